/*
 * Downloads one URL into a directory on its own thread and reports to two hybrid callbacks. The
 * start callback learns whether the directory and connection could be set up. The listener
 * callback gets throttled progress, a finished result with the saved path, or an error code. run
 * prepares the connection first and only then streams the body into a file named from the response
 * headers or the URL. stopDownLoad may be called from another thread and sets a volatile flag that
 * the copy loop and callbacks check; without a listener set through setListenerCallback, all
 * progress, finished and error events are dropped.
 */
package com.iflytek.croods.cross.download;

import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.utils.JsonUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {

    private final static String TAG = DownloadThread.class.getSimpleName();

    private String mDownloadDir;

    private String mDownloadUrl;

    /**
     * Written by stopDownLoad on another thread and read by the copy loop, hence volatile; once
     * true, the loop ends and no further progress or finished result is sent.
     */
    private volatile boolean mStopDownload = false;

    private static final long MIN_CALLBACK_INTERVAL = 1000L;

    /**
     * Starts at construction time, so the first progress event needs at least one second since
     * this object was created, not since the transfer began.
     */
    private long mLastSendTime = System.currentTimeMillis();

    /**
     * Byte count at the last progress event, used to compute speed over each interval; starts at
     * 0.
     */
    private long mLastPosition;

    private CallbackContext mStartCallback;

    private CallbackContext mListenerCallback;

    public DownloadThread(CallbackContext startCallback, String saveDir, String url) {
        mStartCallback = startCallback;
        mDownloadUrl = url;
        mDownloadDir = saveDir;
    }


    /**
     * A null argument keeps the current listener instead of clearing it.
     */
    public void setListenerCallback(CallbackContext listenerCallback) {
        if (listenerCallback != null) {
            mListenerCallback = listenerCallback;
        }
    }

    public void stopDownLoad() {
        mStopDownload = true;
    }

    @Override
    public void run() {

        final URLConnection connection = prepareConnection();

        if (null == connection) {
            return;
        }

        download(connection);
    }

    /**
     * Creates the save directory if needed, then opens the connection with 30 s connect and read
     * timeouts. The start callback gets success once the connection object exists, before any
     * network read, so a failing server shows up later as a listener error rather than here.
     */
    private URLConnection prepareConnection() {

        URLConnection connection = null;

        File dir = new File(mDownloadDir);

        if (!dir.exists() && !dir.mkdirs()) {
            // 创建下载目录失败
            mStartCallback.result(70026);
            return null;
        }

        URL url = null;
        try {
            url = new URL(mDownloadUrl);
            connection = url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            mStartCallback.success();

            return connection;

        } catch (MalformedURLException e) {
            UnicLog.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            UnicLog.e(TAG, e.getMessage(), e);
        }

        // 连接下载地址失败
        mStartCallback.result(70025, mDownloadUrl);

        return null;
    }

    private void download(URLConnection connection) {

        InputStream input = null;
        FileOutputStream fops = null;

        // Running byte total; it also becomes the reported size in the finished result, since the
        // header length may be unknown.
        long downLoaded = 0L;

        final String path = getDownloadFilePath(connection);

        try {

            // The size comes from the response header, -1 when it has none. With no known total
            // no progress events are sent.
            final long total = connection.getContentLength();

            input = connection.getInputStream();

            fops = new FileOutputStream(path);

            byte[] buffer = new byte[1024 * 128];
            // An empty body on the first read is reported as an error rather than as a zero-byte
            // download.
            int numBytesRead = input.read(buffer);
            if (numBytesRead == -1) {
                callbackError(70030);
                return;
            }

            while (true) {
                writeToFile(fops, buffer, numBytesRead);

                downLoaded += numBytesRead;

                callbackListener(downLoaded, total);

                numBytesRead = input.read(buffer);
                // The stop flag is checked only after each read, so a stop takes effect after at
                // most one more 128 KB read, and the chunk read here is not written.
                if (mStopDownload || numBytesRead == -1) {
                    break;
                }

            }

            // callbackFinished skips sending when stopped, so a stopped download ends with only
            // the closing result from finally.
            callbackFinished(downLoaded, path);

        } catch (FileWriteException e) {
            // FileWriteException is an IOException, so it has to be caught ahead of the generic
            // handler: write failures and an output file that can't be opened get 30001, read
            // failures 70030.
            UnicLog.e(TAG, e.getMessage(), e);
            callbackError(30001);
        } catch (FileNotFoundException e) {
            UnicLog.e(TAG, e.getMessage(), e);
            callbackError(30001);
        } catch (IOException e) {
            UnicLog.e(TAG, e.getMessage(), e);
            callbackError(70030);
        } finally {

            // Runs on success, stop and error; on error paths callbackError has already nulled the
            // listener, so the error code is the last thing it sees, otherwise a result with
            // status -2 closes it.
            if (mListenerCallback != null) {
                mListenerCallback.sendPluginResult(new PluginResult(-2));
                mListenerCallback = null;
            }

            closeStream(input);
            closeStream(fops);
        }
    }

    /**
     * Wraps write failures in FileWriteException so download can tell them apart from read
     * failures, which otherwise share the IOException type.
     */
    private void writeToFile(FileOutputStream fops, byte[] buffer, int numBytesRead) throws FileWriteException {
        try {
            fops.write(buffer, 0, numBytesRead);
        } catch (IOException e) {
            throw new FileWriteException("io error");
        }
    }

    /**
     * Clearing the listener makes the error its only terminal message and stops the finally block
     * from sending another.
     */
    private void callbackError(int errCode) {
        if (mListenerCallback != null) {
            mListenerCallback.result(errCode);
            mListenerCallback = null;
        }
    }

    /**
     * Reports the byte count as both size and downloaded size, with 100 percent and the saved
     * path; speed is left at its default.
     */
    private void callbackFinished(long total, String path) {

        if (!mStopDownload) {

            if (null != mListenerCallback) {

                ResponseData responseData = new ResponseData();
                responseData.setHasDownSize(total / 1024f);
                responseData.setProcess(100f);
                responseData.setSize(total / 1024f);
                responseData.setPath(path);

                PluginResult result = new PluginResult(PluginResult.SUCCESS, JsonUtil
                    .toJson(responseData));
                result.setKeepCallback(true);

                // The flag is checked again just before sending because stopDownLoad can run while
                // the result is being built.
                if (null != mListenerCallback && !mStopDownload) {
                    mListenerCallback.sendPluginResult(result);
                }

            }
        }

    }

    /**
     * 回调监听事件
     */
    private void callbackListener(long downLoaded, long total) {

        if (mStopDownload || null == mListenerCallback) {
            return;
        }

        long newSendMsgTime = System.currentTimeMillis();
        long timeSinceLast = newSendMsgTime - mLastSendTime;
        float percent = (downLoaded * 100f) / total;

        // Events are throttled to one per second and suppressed at 100 percent, leaving that value
        // to the finished result.
        if (timeSinceLast >= MIN_CALLBACK_INTERVAL && total > 0 && !(percent >= 100f)) {

            // KB per second over the interval: 2,621,440 bytes now, 1,048,576 at the last event
            // and 1000 ms elapsed give 1,572,864/1024/1 = 1536 KB/s, and with a 5,242,880-byte
            // total the percent is 50.
            float speed = (downLoaded - mLastPosition) / 1024f
                / (timeSinceLast / 1000f);

            ResponseData responseData = new ResponseData();
            responseData.setHasDownSize(downLoaded / 1024f);
            responseData.setProcess(percent);
            responseData.setSize(total / 1024f);
            responseData.setSpeed(speed);

            PluginResult result = new PluginResult(PluginResult.SUCCESS, JsonUtil
                .toJson(responseData));
            result.setKeepCallback(true);

            if (null != mListenerCallback && !mStopDownload) {
                mListenerCallback.sendPluginResult(result);
            }

            // Updated only when an event is sent, so speed spans the whole interval since the
            // previous event.
            mLastPosition = downLoaded;
            mLastSendTime = newSendMsgTime;
        }

    }

    /**
     * 获得下载文件在本地的存储路径
     */
    private String getDownloadFilePath(URLConnection connection) {

        URL absUrl = connection.getURL();
        UnicLog.i(TAG, "absUrl= " + absUrl);
        // The header's filename parameter is the candidate name; only the text after its last '/'
        // is kept.
        String fileName = connection.getHeaderField("Content-Disposition");
        // The case-insensitive pattern takes the value after filename=, stopping at a quote or
        // semicolon, so attachment; filename="report.pdf" yields report.pdf.
        Matcher matcher = Pattern.compile("(?i)filename\\s*=\\s*\"?([^\";]*)").matcher(fileName == null ? "" : fileName);
        fileName = matcher.find() ? matcher.group(1) : null;

        if (fileName == null || fileName.length() < 1) {
            // Falls back to the URL file part, which includes any query string.
            fileName = absUrl == null ? null : absUrl.getFile();
        }

        if (fileName != null) {
            // Percent-decoding only happens when the name contains a '/', so a URL path
            // /files/a%20b.txt becomes a b.txt while a header name a%20b.txt stays encoded.
            int startIndex = fileName.lastIndexOf("/");
            if (startIndex != -1) {
                fileName = fileName.substring(startIndex + 1, fileName.length());
                try {
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // An undecodable name (a '%' that isn't an escape) is kept as it is.
                    UnicLog.e(TAG, e.getMessage(), e.getCause());
                }
            }
        }

        if (fileName != null) {
            // getName drops any directory part left after decoding, for example from an encoded
            // slash, and . or .. are rejected, so the file lands directly in the download
            // directory.
            fileName = new File(fileName).getName();
            if (".".equals(fileName) || "..".equals(fileName)) {
                fileName = null;
            }
        }

        if (TextUtils.isEmpty(fileName)) {
            // Fallback name is a 14-digit local timestamp to the second, with no extension.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            fileName = format.format(new Date());
        }

        File file = new File(mDownloadDir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Close failures are printed and swallowed so both streams get a close attempt.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static inner subclass used only to mark output-side failures.
     */
    class FileWriteException extends IOException {

        public FileWriteException(String s) {
            super(s);
        }
    }

}
