/*
 * Android version of the path base: internal paths come from the app Context files directory,
 * external ones from Environment's external storage, and media folders are built as root, then app
 * id, then "appId Type", created on demand.
 */
package com.evralin.utils.datastorage;

import com.evralin.utils.device.AppContextHolder;

import java.io.File;

/**
 * Default implementation of access to corresponding external-drive folders.
 */
public class QnFilePathImpl extends QnFilePath {

    @Override
    public String getInternalDir() {
        return getInternalDirPath();
    }

    public static String getInternalDirPath() {
        // null before a Context is available; otherwise the files directory with a trailing
        // separator.
        return AppContextHolder.getContext() != null?
            AppContextHolder.getContext().getFilesDir() + File.separator : null;
    }

    @Override
    public String getSeparator() {
        return File.separator;
    }

    public static String getExternalDirPath() {
        String state = android.os.Environment.getExternalStorageState();
        // Read-only media counts as available here, while isExternalMounted accepts only fully
        // mounted storage.
        boolean available = android.os.Environment.MEDIA_MOUNTED.equals(state) ||
                            android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        String basePath;
        if (!available) {
            basePath = null;
        } else {
            basePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return basePath;
    }

    @Override
    public boolean isExternalMounted() {
        String state = android.os.Environment.getExternalStorageState();
        return state.equals(android.os.Environment.MEDIA_MOUNTED);
    }

    @Override
    public String getExternalRoot() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    protected String getAppFolderName() {
        return AppContextHolder.getAppId();
    }

    /**
     * With external root R, app id A and type Images this gives R/A/A Images/ with a trailing
     * separator, created with its parents; null when storage is not mounted.
     */
    private String buildSubDir(String typeName) {
        if (!isExternalMounted()) {
            return null;
        }

        String appId = getAppFolderName();
        String subDir = ensureTrailingSeparator(getExternalRoot()) + appId + getSeparator() + appId
                + " " + typeName + getSeparator();
        ensureDir(subDir);

        return subDir;
    }


    @Override
    public String getImagesDir() {
        return buildSubDir("Images");
    }


    @Override
    public String getVideoDir() {
        return buildSubDir("Video");
    }


    @Override
    public String getAudioDir() {
        return buildSubDir("Audio");
    }


    @Override
    public String getDownloadsDir() {
        return buildSubDir("Downloads");
    }        
    
    @Override
    public boolean rename(String oldPath, String newPath) {
        File f2 = new File(newPath);
        File f1 = new File(oldPath);

        // A missing source gives false; otherwise the result of File.renameTo, which is false when
        // the move cannot be done.
        if (f1.exists()) {
            return f1.renameTo(f2);
        } else
            return false;
    }
    
    @Override
    public String ensureDir(String dirPath) {
        File dir = new File(dirPath);
        // mkdirs creates missing parents too; its result is ignored and the input path is returned
        // either way.
        if (!dir.exists())
            dir.mkdirs();

        return dirPath;
    }

}
