// Stand-in for the AppUpdate library (com.vector.update_app): holds the download callback type; nothing is downloaded.
package com.vector.update_app.service;

import java.io.File;

/**
 * Here this is a plain holder class. The library's DownloadService is an Android Service that
 * downloads the APK.
 */
public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        boolean onFinish(File file);

        void onError(String msg);

        boolean onInstallAppAndAppOnForeground(File file);
    }
}
