/*
 * Gives the app one file type over two access paths: a random-access FileAccess delegate made by
 * RandomAccessHelperFactory, and data streams from StreamHelper. Instance methods forward to the
 * delegate, while openInput and openOutput go to the stream helper on fullPath. The static methods
 * resolve a name against QnFilePath's internal dir unless told to use it as an absolute path. They
 * use FileDirectoryUtility for directories and existence checks. A RawFile needs a constructor
 * that opens a delegate before any random-access call, and a close afterwards.
 */
package com.evralin.utils.datastorage;

import com.evralin.c.ComponentFactory;
import com.evralin.utils.logger.Logger;

import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * This class provides the functionality to create a file in the
 * app's private data directory and write/read raw binary data from it.
 * The file must be closed after usage.
 *
 */
public class RawFile implements FileAccess
{

	/**
	 * Source of the internal dir that relative names are appended to.
	 */
	protected final QnFilePath pathHelper =
			 QnFilePath.getInstance();

	/**
	 * Random-access calls go to delegate and stream calls go to streamHelper. close() only closes
	 * delegate, so streams from openInput or openOutput must be closed separately.
	 */
	protected FileAccess delegate;

	/**
	 * Shared by all instances and by the static methods. createHelper takes a full path and an
	 * access mode such as "r" or "rw".
	 */
	private static RandomAccessHelperFactory fileFactory =
	            RandomAccessHelperFactory.getInstance();

	/**
	 * Streams from it open on the path last given to setPath.
	 */
	protected final StreamHelper streamHelper = 
			StreamHelper.getInstance();

	/**
	 * Resolved path of this file: with an internal dir of /x/ and the name a.bin, it is /x/a.bin.
	 */
	protected String fullPath;

	/**
	 * Only builds the path. delegate stays null and streamHelper has no path, so the caller must
	 * set the stream path itself and must not use the random-access methods.
	 */
	protected RawFile(String name)
	{
		 // name is appended directly to the internal dir, so any separator has to come from one of
		 // the two.
		 this.fullPath = new StringBuffer().append(pathHelper               .getInternalDir()).append(name).toString();
	}


	/**
	 * Opens an existing file or creates new one
	 */
	public RawFile(String name, String accessMode)
	{
		// fullPath must be set before open, which creates the delegate from it. The stream path is
		// set last.
		this.fullPath = new StringBuffer().append(pathHelper               .getInternalDir()).append(name).toString();
		open(accessMode);
		streamHelper.setPath(fullPath);
	}


	/**
	 * Opens an existing file or creates new one. If allowExternal
	 *  is true the name is treated as absolute path to the file
	 *
	 * @param name String
	 * @param accessMode String
	 * @param allowExternal boolean
	 */
	public RawFile(String name, String accessMode, 
	    boolean allowExternal)
	{
		if (allowExternal)
		{
			this.fullPath = name;
		}
		else
		{
			this.fullPath = new StringBuffer().append(pathHelper               .getInternalDir()).append(name).toString();
		}
		open(accessMode);
		streamHelper.setPath(fullPath);
	}


	/**
	 * Creates the helper used for accessing the file in the
	 * requested access mode
	 *
	 * @param accessMode String
	 */
	protected void open(String accessMode)
	{
		// Replaces delegate. A delegate from an earlier open is not closed here.
		delegate = fileFactory
			 .createHelper(fullPath, accessMode);
	}

    /**
     * FileDirectoryUtility class, looked up on first use by ensureFile, removeDirectory or
     * checkExists and then reused. Each use creates a new instance from it through
     * ComponentFactory.
     */
    static Class fileDirectoryUtilityClass;

	/**
	 * Creates an empty file or a directory identified by name
	 *
	 * @param name is name of the file relative to internal
	 *  storage path.
	 * @throws IOException
	 */
	public static void createFile(String name, boolean directory)
	     throws IOException
	{
		// name is taken relative to the internal dir.
		ensureFile(name, directory, false);
	}

	/**
	 * Same as above, but if allowExternal is true,
	 * the name of the file will be used as it is.
	 * Otherwise it will be assumed as relative path to the
	 * applications' internal file storage
	 * 
	 * @param name
	 * @param allowExternal
	 * @throws IOException
	 */
	public static void ensureFile(String name, boolean directory, 
        boolean allowExternal) throws IOException
	{
		if (!allowExternal)
		{

			QnFilePath pathHelper =
				 QnFilePath.getInstance();
			 // The resolved path replaces name for both the directory branch and the file branch.
			 name = new StringBuffer().append(pathHelper.getInternalDir()).append(name).toString();
		}
		// Directories are created through FileDirectoryUtility. Files are created by opening them
		// in "rw" mode and closing them at once.
		if (directory)
		{
		    fileDirectoryUtilityClass = (null == fileDirectoryUtilityClass ? (fileDirectoryUtilityClass = classForName("com.evralin.utils.datastorage.FileDirectoryUtility")) : fileDirectoryUtilityClass);
		    ((FileDirectoryUtility)ComponentFactory.createInstance(fileDirectoryUtilityClass)).
			    createDirectory(name);
		}
		else
		{

			FileAccess file = 
				fileFactory.createHelper(name, "rw");
			 // Closed at once, because only the file's existence is wanted and no handle should be
			 // left open.
			 file.close();
		}
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the lazy
	 * lookups need no try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	public static void createIfMissing(String name, boolean directory, 
	     boolean allowExternal) throws IOException
	{
		// checkExists and ensureFile resolve name with the same allowExternal, so both look at the
		// same path. An existing file or directory is left untouched.
		if (!checkExists(name, allowExternal))
		{
			ensureFile(name, directory, allowExternal);
		}
	}

	/**
	 * name is always taken relative to the internal dir.
	 */
	public static void removeDirectory(String name)
	{

		QnFilePath pathHelper =
			 QnFilePath.getInstance();
		// Goes through FileDirectoryUtility.deletePath rather than through a delegate, so no file
		// is opened.
		fileDirectoryUtilityClass = (null == fileDirectoryUtilityClass ? (fileDirectoryUtilityClass = classForName("com.evralin.utils.datastorage.FileDirectoryUtility")) : fileDirectoryUtilityClass);
		((FileDirectoryUtility)ComponentFactory.createInstance(fileDirectoryUtilityClass))
			 .deletePath(new StringBuffer().append(pathHelper.getInternalDir()).append(name).toString());
	}

	
	/**
	 * With allowExternal, name is used as an absolute path. Otherwise it is taken relative to the
	 * internal dir.
	 */
	public static boolean checkExists(String name, boolean allowExternal)
	{
        if (!allowExternal)
        {

            QnFilePath pathHelper =
                 QnFilePath.getInstance();
            name = new StringBuffer().append(pathHelper.getInternalDir()).append(name).toString();
        }
		fileDirectoryUtilityClass = (null == fileDirectoryUtilityClass ? (fileDirectoryUtilityClass = classForName("com.evralin.utils.datastorage.FileDirectoryUtility")) : fileDirectoryUtilityClass);
		// exists2 is asked about the resolved path, so checkExists("a.bin", false) tests the
		// internal dir plus a.bin.
		return ((FileDirectoryUtility)ComponentFactory.createInstance(fileDirectoryUtilityClass))
			 .exists2(name);
	}


	/**
	 * Shorthand for checkExists(name, false); existsAbsolute below passes true.
	 */
	public static boolean existsRelative(String name)
	{
		return checkExists(name, false);
	}

	public static boolean existsAbsolute(String name)
	{
		return checkExists(name, true);
	}

	/**
	 * @return the stream to be used for reading from this file.
	 * @throws IOException
	 */
	public DataInputStream openInput() throws IOException
	{
		// Each call opens a new stream on the path set in the constructor.
		return streamHelper.openInput();
	}

	/**
	 * The internal branch opens no random-access delegate; only the returned stream is opened.
	 */
	public static DataInputStream openInputAt(String name, 
	     boolean allowExternal) throws IOException
	{
		RawFile file = null;
		// The external branch goes through the public constructor, which opens a delegate in "r"
		// mode as well as setting the stream path.
		if (allowExternal)
		{
			file = new RawFile(name, "r", true);
		}
		else
		{
			// The protected constructor leaves streamHelper without a path, so the path is set
			// here.
			file = new RawFile(name);
			file.streamHelper.setPath(file.fullPath);
		}
		// The caller owns the returned stream and must close it.
		return file.streamHelper.openInput();
	}


	/**
	 * Delegates to pathHelper.rename. With rawName both names are used as given; otherwise both
	 * are resolved under the internal dir.
	 */
	public static boolean copyFile(String src, String target, 
	     boolean rawName)
	{
		QnFilePath pathHelper =
			 QnFilePath.getInstance();
		// The prefix is empty when rawName is set, so one concatenation serves both cases: src
		// a.bin becomes the internal dir plus a.bin, or a.bin alone.
		String basePath = rawName ? "" : pathHelper.getInternalDir();
		return pathHelper.rename(
			new StringBuffer().append(basePath).append(src)
			.toString(), 
			new StringBuffer().append(basePath).append(target)
			.toString());
	}


    /**
     * Class used for the logger in copyTo, looked up on the first failure.
     */
    static Class selfClass;

	/**
	 * Copies source file which is externally/or internally created
	 *  into the target directory, keeping its file name.
	 *
	 * @param src File
	 * @param targetPath String
	 * @return boolean
	 */
	public static boolean copyTo(String src, 
        String targetPath)
	{
		// Both src and targetPath are absolute. The target file name is the file name taken from
		// src.
		QnFilePath pathHelper =
			 QnFilePath.getInstance();
		// File name part of src, reused as the name inside targetPath.
		String fileName = pathHelper.getFileName(src);
		RawFile in = null;
		RawFile out = null;
		DataInputStream inputStream = null;
		DataOutputStream outputStream = null;
		try
		{
			in = new RawFile(src, "r", true);
			inputStream = in.openInput();
			// The target is targetPath passed through ensureTrailingSeparator, followed by the
			// file name.
			String targetFileName = new StringBuffer()
				 .append(pathHelper.ensureTrailingSeparator(targetPath)).append(fileName)
				 .toString();
			out = new RawFile(targetFileName, "rw", true);
			// append false, so an existing target is overwritten from its start.
			outputStream = out.openOutput(false);
			// The whole content is read into one array sized by available() and written in one
			// call, so memory use grows with the file size.
			byte[] bytes = new byte[inputStream.available()];
			inputStream.readFully(bytes);
			outputStream.write(bytes);
			outputStream.flush();
			// Returns true only after both the write and the flush have finished. The streams and
			// files are still closed in finally.
			return true;
		}
		catch (IOException e)
		{

            // IOExceptions are only logged, and the method then returns false.
            selfClass = (null == selfClass ? (selfClass = classForName("com.evralin.utils.datastorage.RawFile")) : selfClass);
			Logger.getClassLogger(selfClass).errorException(e);
		}
		finally
		{
			// Each stream is closed before its file. Close errors are ignored, so the return value
			// reflects only the copy itself.
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (in != null)
				{
					in.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
			}
		}
		// Reached only after an IOException has been logged.
		return false;
	}

	public DataOutputStream openOutput(boolean append)
	     throws IOException
	{
		// Like openInput, each call opens a new stream that the caller must close.
		return streamHelper.openOutput(append);
	}


	@Override
	public void delete() throws IOException
	{
		// Needs a delegate, so the object must come from a constructor that opens one.
		delegate.delete();
	}


	/**
	 * Does nothing if the file is missing. The file is opened with "r" only to obtain a delegate
	 * to delete through.
	 */
	public static void delete(String name) throws IOException
	{
		// The name is resolved relative to the internal dir both in the test and in the
		// constructor, so both steps see the same file.
		if (existsRelative(name))
		{
			RawFile file = new RawFile(name, "r");
			file.delete();
		}

	}

	public static void deleteAbsolute(String name)
	     throws IOException
	{
		// Same as delete(String), but with name used as an absolute path in both steps.
		if (existsAbsolute(name))
		{
			RawFile file = new RawFile(name, "r", true);
			file.delete();
		}

	}

	@Override
	public long length() throws IOException
	{
		return delegate.length();
	}

	/**
	 * Takes an absolute path. A missing file returns 0, the same as an empty one.
	 */
	public static long lengthOf(String name) throws IOException
	{
		if (!existsAbsolute(name))
		{
			return 0;
		}
		// The file is opened in "r" mode and closed again before the length is returned.
		RawFile file = new RawFile(name, "r", true);
		long len = file.length();
		file.close();
		return len;
	}

	@Override
	public int read(byte[] b, int off, int len) 
	     throws IOException
	{
		// Returns the count the delegate read, or -1 at the end, which is the value readBlockParts
		// checks.
		return delegate.read(b, off, len);
	}


	/**
	 * An IOException from the delegate passes through undeclared.
	 */
	@Override
	@SneakyThrows
	public void close()
	{
		// A RawFile from the name-only constructor has no delegate to close.
		delegate.close();
	}


	@Override
	public void write(byte[] b, int off, int len)
	     throws IOException
	{
		delegate.write(b, off, len);
	}


	@Override
	public void seek(long pos) throws IOException
	{
		delegate.seek(pos);
	}


	@Override
	public void readFully(byte[] b) throws IOException
	{
		delegate.readFully(b);
	}


	@Override
	public long getFilePointer() throws IOException
	{
		return delegate.getFilePointer();
	}


	@Override
	public int readInt() throws IOException
	{
		return delegate.readInt();
	}


	@Override
	public String readUTF() throws IOException
	{
		return delegate.readUTF();
	}


	@Override
	public void write(byte[] b) throws IOException
	{
		delegate.write(b);
	}


	@Override
	public void writeInt(int v) throws IOException
	{
		delegate.writeInt(v);
	}

	@Override
	public void writeUTF(String str) throws IOException
	{
		delegate.writeUTF(str);
	}

	/**
	 * Fills the three arrays in order. For the first two reads only end of stream counts as an
	 * error. Returns the number of bytes read into third.
	 */
	protected int readBlockParts(byte[] first, byte[] second, 
		byte[] third) throws IOException
	{
		// Example: with arrays of 4, 16 and 4096 bytes, a full file gives 4 and 16 bytes to the
		// first two arrays and up to 4096 to the third. A short read into first or second is not
		// an error, and the rest of that array keeps its old content.
		if (read(first, 0, first.length) == -1)
			throw new EOFException();
		if (read(second, 0, second.length) == -1)
			throw new EOFException();
		// third may get fewer bytes than its length, as at the end of the file. The returned count
		// tells the caller how many of them are valid.
		int num = read(third, 0, third.length);
		if (num == -1)
			throw new EOFException();
		return num;
	}


	@Override
	public boolean isAtEnd() throws IOException
	{
		// FileCopier loops until this returns true.
		return delegate.isAtEnd();
	}
	
	@Override
	public void truncate(long len) throws IOException
	{
	    delegate.truncate(len);
	}


	/**
	 * The forms below are the names the callers use for the operations above. Names are taken
	 * relative to the internal dir unless the operation says otherwise.
	 */
	public static boolean exists(String name)
	{
		return existsRelative(name);
	}

	/**
	 * Takes an absolute path.
	 */
	public static boolean fileExists(String name)
	{
		return existsAbsolute(name);
	}

	public static void createDirectory(String name, boolean directory)
	     throws IOException
	{
		// When directory is false, createDirectory makes a file, as createFile does.
		createFile(name, directory);
	}

	public static void createDirectories(String name, boolean directory,
	     boolean allowExternal) throws IOException
	{
		ensureFile(name, directory, allowExternal);
	}

	public static void deleteDirectory(String name)
	{
		removeDirectory(name);
	}

	public static boolean moveFile(String src, String target, boolean rawName)
	{
		// moveFile and copy both end in copyFile, so both are pathHelper.rename on the resolved
		// names.
		return copyFile(src, target, rawName);
	}

	public static boolean copy(String src, String target, boolean rawName)
	{
		return copyFile(src, target, rawName);
	}

	/**
	 * Both paths are absolute; the file keeps its name in targetPath.
	 */
	public static boolean copyFile(String src, String targetPath)
	{
		// This two-argument form copies the content through copyTo, unlike the three-argument
		// copyFile.
		return copyTo(src, targetPath);
	}

	/**
	 * Takes an absolute path.
	 */
	public static boolean isDirectory(String name)
	{
		// Checks with java.io.File directly, not through FileDirectoryUtility.
		return new java.io.File(name).isDirectory();
	}

	/**
	 * Takes an absolute path, as lengthOf.
	 */
	public static long length(String name) throws IOException
	{
		return lengthOf(name);
	}

	public static long sizeOf(String name) throws IOException
	{
		// A missing file gives 0, as in lengthOf.
		return lengthOf(name);
	}

}
