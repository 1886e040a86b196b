package app.util;

/**
 * Progress of FileUtils.downloadWithListener. onResult reports a failed write with its message.
 */
public interface DownloadCallback {

    void onStart();

    /**
     * progress is a percentage from 0 to 100.
     */
    void onProgress(int progress);

    void onComplete(String filePath);

    void onResult(String msg);
}
