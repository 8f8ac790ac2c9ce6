/*
 * Builds email intents and makes a copy of the app log to attach to them. copyLogFile writes the
 * rotated backup (the log path plus ".1"), if one exists, and then the current log into a new
 * temporary file in an AppLogs folder under the external directory. It keeps that copy in a static
 * field. attachLogFile puts the copy's file URI into an intent as the stream extra. deleteLogFile
 * removes the kept copy, and every new copy calls it first.
 */
package com.evralin.commons;

import android.content.Intent;
import android.net.Uri;

import com.evralin.utils.datastorage.QnFilePathImpl;
import com.evralin.utils.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LogMailer {
    /**
     * Only the latest copy is kept here, and deleteLogFile or the next copy removes it.
     */
    private static File lastLogFile;
    private static final Logger LOG = Logger.getClassLogger(LogMailer.class);

    public static Intent createMailtoIntent(String address, String subject, String body) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        // Each part is URI-encoded, so a subject such as "a&b" cannot start a new query parameter.
        i.setData(Uri.parse("mailto:"+Uri.encode(address)+"?subject="+Uri.encode(subject)+"&body="+Uri.encode(body)));
        return i;
    }

    public static Intent createSendIntent(String address, String subject, String body) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        i.setType("plain/text");

        // A recipient is added only when the address is non-null and non-empty.
        if (address!=null && address.length()>0) {
            i.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        }

        // Returns null instead of an intent without the log when copying fails.
        if(!attachLogFile(i)) {
            return null;
        } else {
            return i;
        }
    }

    public static Intent createBccIntent(String[] address, String subject, String body) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        // Recipients go only into the BCC extra, so the mailto address stays empty.
        i.setData(Uri.parse("mailto:?subject="+Uri.encode(subject)+"&body="+Uri.encode(body)));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        i.putExtra(Intent.EXTRA_BCC, address);
        return i;
    }

    public static boolean attachLogFile(Intent sharingIntent) {
        String path = LOG.getLogFilePath();
        String newpath = copyLogFile(path);

        if (null==newpath) {
            return false;
        }

        LOG.debug("Log file copied from "+path+" to " +newpath+", attaching to email");
        Uri URI = Uri.parse("file://"+newpath);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, URI);
        return true;
    }

    public static String copyLogFile(String path) {
        File originalLogFile;
        OutputStream logFileOutputStream;
        int size = 0;
        int sizeOfLog = 0;

        // The earlier copy is deleted first, so only the latest copy is tracked.
        deleteLogFile();

        try {
            originalLogFile = new File(path);

            String dir = QnFilePathImpl.getExternalDirPath();

            // Without an external directory there is nowhere to write, so null is returned before
            // any file is created.
            if (dir == null) {
                return null;
            }

            File privateDirectory = new File(dir + "AppLogs");
            if (!privateDirectory.exists()) {
                privateDirectory.mkdir();
            }
            // createTempFile puts a unique part between "Log_" and ".txt", so repeated copies do
            // not collide.
            lastLogFile = File.createTempFile("Log_", ".txt", privateDirectory);
            lastLogFile.deleteOnExit();
            logFileOutputStream = new FileOutputStream(lastLogFile);

            // the rotated backup is copied first, if there is one
            try {
                // A missing backup throws FileNotFoundException, which is ignored, and then only
                // the current log is copied after it.
                InputStream in = new FileInputStream(originalLogFile+".1");
                byte b[] = new byte[1024*4];
                int rsize;
                size=0;
                // Reads in 4096-byte chunks until read returns 0 or less, so a 10000-byte backup
                // is written as 4096, 4096 and 1808 bytes.
                while ((rsize = in.read(b)) > 0) {
                    logFileOutputStream.write(b, 0, rsize);
                    size += rsize;
                }
                in.close();
            } catch (FileNotFoundException fne) {}


            InputStream in = new FileInputStream(originalLogFile);
            byte b[] = new byte[1024*4];
            int rsize;
            while ((rsize = in.read(b)) > 0) {
                logFileOutputStream.write(b, 0, rsize);
                sizeOfLog += rsize;
            }
            in.close();
            logFileOutputStream.close();
            LOG.debug("Log backup size: "+size+" Last file size: "+sizeOfLog);
            return lastLogFile.getAbsolutePath();
        } catch (Exception e) {
            LOG.debug("Cannot copy logfile to public directory");
            return null;
        }
    }

    public static void deleteLogFile() {
        if (lastLogFile!=null) {
            lastLogFile.delete();
            lastLogFile = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        deleteLogFile();
        super.finalize();
    }
}
