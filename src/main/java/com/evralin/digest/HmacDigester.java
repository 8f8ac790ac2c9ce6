package com.evralin.digest;

import com.evralin.security.CipherException;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Computes an HMAC over a file's contents plus extra in-memory data,
 * optionally running the data through a CTR cipher first.
 */

public class HmacDigester {

	protected static Logger logger = Logger.getClassLogger(HmacDigester.class);

	Hmac hmac;
	private ByteArrayInputStream prefixStream;
	private long bytesProcessed;
	private long bytesRemaining;
	private String filePath;

	protected byte[] digest;

	protected CtrCipher cipher;
	private int bufferSize;

	/**
	 * Prepares the HMAC engine for the given file and extra data.
	 * 
	 * @exception CipherException
	 *                if the HMAC engine cannot be created
	 * @exception IOException
	 *                if the file does not exist
	 */
	public HmacDigester(String filePath, byte[] prefix, int hmacAlgo, byte[] key) throws CipherException, IOException {
		// The extra data is read only after the file data, never before it, even though the field
		// is called prefix.
		prefixStream = new ByteArrayInputStream(prefix);
		hmac = Hmac.create(hmacAlgo, key);

		if (hmac == null)
			throw new CipherException("Cannot create hmac engine");
		if (RawFile.existsAbsolute(filePath))
			this.filePath = filePath;
		else
			throw new IOException("File not found: " + filePath);
	}

	public void setCipher(CtrCipher cipher, int bufferSize) {
		this.cipher = cipher;
		this.bufferSize = bufferSize;
	}

	public final void run() {
		try {
			bytesProcessed = 0;
			// Only file bytes are counted here; what is left of the extra data is tracked by
			// prefixStream.available().
			bytesRemaining = RawFile.lengthOf(filePath);
			digestStream(RawFile.openInputAt(filePath, true));
		} catch (IOException ex) {
			logger.warn("Exception while HMAC-ing " + filePath + " (" + ex + ")");
			// Dropping the engine makes getDigest return null after a read failure, unless a
			// digest had already been computed.
			hmac = null;
			finish();
		}
	}

	protected void digestStream(InputStream is) throws IOException {
		while (processChunk(is)) {
			/* empty */
		}
	}

	/**
	 * Computed on the first call and cached; later calls return the same array.
	 */
	public byte[] getDigest() {
		if (digest == null && hmac != null)
			digest = hmac.digest();

		return digest;
	}

	/**
	 * Reads the next chunk (file data first, then the extra data), passes it
	 * through the cipher if one is set and feeds it to the HMAC. Returns false
	 * once everything has been consumed or the cipher fails.
	 */
	protected final boolean processChunk(InputStream is) throws IOException {
		boolean retval;
		// A negative remaining count is treated as zero, so the file is not read again once it has
		// delivered more bytes than its length.
		long availableBytes = Math.max(0, bytesRemaining);
		int bufferSize;

		if (this.bufferSize != 0)
			bufferSize = this.bufferSize;
		else
			bufferSize = (int) availableBytes + prefixStream.available();

		byte[] data = new byte[bufferSize];

		if ((availableBytes <= 0) && (prefixStream.available() <= 0)) {
			is.close();
			finish();
			retval = false;
		} else {
			int count = availableBytes > 0 ? is.read(data) : 0;

			// A short file read is topped up with extra data in the same chunk, so the cipher and
			// the HMAC see one continuous stream.
			if (count < bufferSize && prefixStream.available() > 0)
				count += prefixStream.read(data, count, bufferSize - count);

			if (cipher != null) {
				try {
					// The counter block index is the byte offset divided by 16. For example, 4096
					// processed bytes gives block 256. This only lines up when every earlier chunk
					// was a multiple of 16 bytes.
					cipher.process(data, 0, count, data, bytesProcessed / 16);
				} catch (CipherException ex) {
					logger.error(ex.getClass().toString() + ": " + ex.getMessage());
					return false;
				}
			}

			bytesRemaining -= count;
			bytesProcessed += count;
			hmac.update(data, 0, count);
			retval = true;
		}

		return retval;
	}

	protected void finish() {
	}
}
