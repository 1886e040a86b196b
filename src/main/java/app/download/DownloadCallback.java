/*
 * Receives a download's total size, byte progress, completion and failure.
 */
package app.download;

public interface DownloadCallback {

    void onSize(long totalSize);
    void onProgress(long downloadedSize, long totalSize);
    void onComplete();
    void onError(Exception e);

}
