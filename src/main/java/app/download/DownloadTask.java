/*
 * Downloads one URL into a file in a given directory on a background thread and reports through a
 * Handler. prepareFile must run first, off the main thread: it follows redirects, reads the
 * content length into fileLength and preallocates the file. start2 then launches a DownloadThread
 * that streams the body into the file and sends one message per chunk, with the chunk's byte count
 * in arg1. An arg1 of -1 marks a failure, and obj holds the exception when there was one. The
 * state field keeps start2 from launching a second thread while one is running.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务类
 *
 */

public class DownloadTask {

    public String url;             // 下载地址
    public String directory;       // 下载到指定目录
    public String fileName;        // 指定下载的文件名
    /**
     * Sent as what on download messages so a shared handler can tell tasks apart; failure messages
     * from prepareFile leave what at 0.
     */
    public int messageWhat = 0;
    public Handler handler;        // 用于更新下载进度
    public long fileLength;        // 文件总大小

    public enum State {
        Downloading, Ready
    };
    public State state = State.Ready;

    /**
     * 这个构造函数用于初始化 DownloadTask
     * */
    public DownloadTask(String url, String directory, String fileName, Handler handler, int messageWhat) {
        this.url = url;
        this.directory = directory;
        this.handler = handler;
        this.fileName = fileName;
        this.messageWhat = messageWhat;
    }

    /**
     * 返回该下载任务的下载文件大小
     * @return [long]
     * */
    public long getFileLength() {
        return this.fileLength;
    }

    /**
     * 在正式下载以前，应该使用新开启一个线程来执行它，
     * 并调用DownloadTask的这个函数来判断文件的大小。
     * */
    public final void prepareFile() {
        try {
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();

            // On a 301 or 302, the Location header replaces url and the whole step repeats on a
            // new connection, so the later download uses the final address.
            if (code == 301 || code == 302) {
                this.url = connection.getHeaderField("location");
                connection.disconnect();
                this.prepareFile();
                return;
            }

            // Any other non-200 status sets fileLength to 0 and reports failure with arg1 -1 and
            // no exception in obj.
            if (code != 200) {
                fileLength = 0;
                connection.disconnect();
                Message message = Message.obtain();
                message.arg1 = -1;
                handler.sendMessage(message);
                return;
            }

            // getContentLength returns an int, and -1 when the server sends no length.
            fileLength = connection.getContentLength();

            // 在本地创建一个与服务器端一样大小的文件
            File dir = new File(directory);
            // mkdir creates only the last directory level, so the parent path must already exist.
            if (!dir.exists())
                dir.mkdir();
            File file = new File(dir, fileName);
            if (!file.exists())
                file.createNewFile();
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                // Sets the local file to the server's full size before any body bytes arrive.
                raf.setLength(fileLength);
            } finally {
                raf.close();
            }
            connection.disconnect();
        }
        catch (Exception e) {
            Message message = Message.obtain();
            message.obj = e;
            message.arg1 = -1;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }

    /**
     * 在正式下载以前，应该使用新开启一个线程来执行它，
     * 并调用DownloadTask的prepare先判断是否可以下载，以及下载文件的大小。
     * */
    public void prepare() {
        prepareFile();
    }

    /**
     * 下载单个任务时，您可以直接开启一个任务来完成下载，
     * 因为真正的下载过程在另外一个新开启的线程中，
     * 此方法最后执行return语句返回；
     * */
    public void start2() {
        // Returns at once while a thread from an earlier call is still running.
        if (state == State.Downloading) {
            return;
        }
        state = State.Downloading;

        new DownloadThread().start();
    }

    /**
     * 下载文件的具体执行线程
     * */
    public class DownloadThread extends Thread {
        @Override
        public void run() {
            RandomAccessFile raf = null;
            InputStream is = null;
            HttpURLConnection connection = null;
            try {
                // Mode rwd writes each chunk's content to storage synchronously. The file pointer
                // starts at 0, so the body overwrites the preallocated file from its start.
                raf = new RandomAccessFile(directory + "/" + fileName, "rwd");
                // Reads url again, so a redirect target stored by prepareFile is used here.
                URL url = new URL(DownloadTask.this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                is = connection.getInputStream();

                int len;
                byte[] buff = new byte[16 * 1024];
                while ((len = is.read(buff)) != -1) {
                    raf.write(buff, 0, len);

                    // 写长度表示读取了多少字节
                    Message message = Message.obtain();
                    message.what = messageWhat;
                    message.obj = DownloadTask.this.url;
                    // Only the chunk size is sent, at most 16,384 bytes; the receiver adds these
                    // up to get the downloaded total.
                    message.arg1 = len;
                    handler.sendMessage(message);
                }

            }
            // 这个异常用于标识下载不成功
            catch (Exception e) {
                Message message = Message.obtain();
                message.what = messageWhat;
                message.obj = e;
                message.arg1 = -1;
                handler.sendMessage(message);
                e.printStackTrace();
            }
            // 在finally语句中关闭文件和连接
            finally {
                // Reset in finally so that start2 can run again after either success or failure.
                state = DownloadTask.State.Ready;
                try {
                    if (is != null)
                        is.close();
                    raf.close();
                    connection.disconnect();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
