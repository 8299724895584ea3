/*
 * Measures and clears the app's files directory, cache directory and external cache directory. The
 * size is the byte total of all three trees, formatted as B, KB, MB or GB. Clearing walks the same
 * directories and deletes entries last modified before the call's timestamp. One shared instance,
 * built from the first context passed to get_Instance, serves all callers.
 */
package com.daldara.yflLibrary.java;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 检测缓存帮助类
 */

public class JavaLocaUtil {
    private Context mContext;
    private Context context;

    public JavaLocaUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns "0KB" when the total is zero, and a formatted size otherwise.
     */
    public String getCacheSize() {
        File filesDir = context.getApplicationContext().getFilesDir();
        File cacheDir = context.getCacheDir();
        long fileSize = 0;
        fileSize += getDirSize(filesDir);
        fileSize += getDirSize(cacheDir);
        if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = getExternalCacheDir(context);
            fileSize += getDirSize(externalCacheDir);
        }
        String cacheSize = "0KB";
        if (fileSize > 0)
            cacheSize = formatFileSize(fileSize);
        return cacheSize;
    }


    public void clearAppCache() {
        clearCacheFolder(context.getFilesDir(), System.currentTimeMillis());
        clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
        if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
            clearCacheFolder(getExternalCacheDir(context),
                    System.currentTimeMillis());
        }
    }


    /**
     * Children are cleared before the parent is deleted, because File.delete fails on a non-empty
     * directory. It returns the number of entries deleted, and any exception stops the walk but
     * keeps the count reached so far.
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Adds the length the file system reports for each subdirectory entry as well as the size of
     * its contents, and returns 0 for null or non-directory input.
     */
    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += file.length();
                dirSize += getDirSize(file);
            }
        }
        return dirSize;
    }

    /**
     * 格式化文件大小，保留两位小数（截断）
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString;
        if (fileS >= 1073741824L) {
            float size = fileS / 1073741824F;
            int dotIndex = String.valueOf(size).indexOf(".");
            fileSizeString = (size + "000").substring(0, dotIndex + 3) + "GB";
        } else if (fileS >= 1048576L) {
            float size = fileS / 1048576F;
            int dotIndex = String.valueOf(size).indexOf(".");
            fileSizeString = (size + "000").substring(0, dotIndex + 3) + "MB";
        } else if (fileS >= 1024L) {
            float size = fileS / 1024F;
            int dotIndex = String.valueOf(size).indexOf(".");
            fileSizeString = (size + "000").substring(0, dotIndex + 3) + "KB";
        } else {
            fileSizeString = Long.toString(fileS) + "B";
        }
        return fileSizeString;
    }

    /**
     * 判断系统版本
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * 获取系统SD卡缓存文件
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }


    /**
     * volatile makes the instance fully built before other threads see the reference in
     * get_Instance's unlocked check.
     */
    private static volatile JavaLocaUtil _singleton = null;

    /**
     * Uses double-checked locking, so only the first caller's context is stored; contexts passed
     * later are ignored.
     */
    public static JavaLocaUtil get_Instance(Context mContext) {
        if (_singleton == null) {
            synchronized (JavaLocaUtil.class) {
                if (_singleton == null) {
                    _singleton = new JavaLocaUtil(mContext);
                }
            }
        }
        return _singleton;
    }
}
