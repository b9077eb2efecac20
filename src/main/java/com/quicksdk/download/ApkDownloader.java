/*
 * Downloads an APK over HTTP on a background thread into a per-product directory and reports
 * progress to the caller's Handler through numbered messages. startDownload writes the stream to a
 * timestamp-named file, updating totalMb and downloadedMb for the getters, and renames the file to
 * the requested name when the stream ends. cancel only sets a flag that the download loop checks
 * after each chunk, so the worker thread deletes the partial file. The downloading flag rejects a
 * second start until the running thread finishes.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {

    private static final String logTag = "BaseLib U";

    private Activity       activity;
    private Handler        handler;
    /**
     * Set by startDownload and cleared only in the worker's finally block, so a start requested
     * while a download runs is ignored.
     */
    private boolean        downloading = false;
    private boolean        cancelRequested = false;

    /**
     * Holds the timestamp name of the file being written, which is the name deleteApkFile removes.
     */
    public  String         fileName = "";
    private String         saveDir = "";

    private int            totalMb     = 0;    // 总大小mb
    private int            downloadedMb = 0;   // 已下载mb

    public ApkDownloader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Must run after activity is assigned, because getDownloadDir falls back to the activity's
        // cache directory.
        saveDir = getDownloadDir();
    }

    private void deleteApkFile() {
        File file = new File(saveDir, fileName);
        if(file.exists()) {
            file.delete();
        }
    }

    public final void cancel() {
        cancelRequested = true;
    }

    public final void startDownload(final String url, final String newFileName) {
        if(downloading) {
            return ;
        }
        downloading = true;
        Thread th = new Thread()
        {
            public final void run() {
                try {
                    URL mUrl = new URL(url);
                    HttpURLConnection con = (HttpURLConnection)mUrl.openConnection();
                    con.setRequestProperty("Accept-Encoding", "identity");
                    con.connect();
                    int total = con.getContentLength();           // 总大小byte
                    // Integer division truncates: 5,500,000 bytes gives 5, and an unknown length
                    // of -1 gives 0.
                    totalMb = total / 1024 / 1024;  // 总大小mb
                    handler.sendMessage(handler.obtainMessage(2));
                    InputStream is = con.getInputStream();
                    fileName = System.currentTimeMillis() + ".apk";
                    File outputFile = new File(saveDir, fileName);
                    FileOutputStream os = new FileOutputStream(outputFile);
                    int len = 0;
                    int count = 0;
                    byte[] bs = new byte[512];
                    do {
                        len = is.read(bs);
                        count += len;
                        downloadedMb = count / 1024 / 1024;  // 已下载mb
                        handler.sendMessage(handler.obtainMessage(3));
                        // A read of -1 marks the end of the stream, and only then is the temporary
                        // file renamed to newFileName and message 5 sent.
                        if(len <= 0) {
                            outputFile.renameTo(new File(saveDir, newFileName));
                            handler.sendEmptyMessage(5);
                            break;
                        }
                        os.write(bs, 0, len);
                        // Checked after each chunk is written, so a cancel takes effect once the
                        // current read returns.
                        if(cancelRequested) {
                            break;
                        }
                    } while(true);
                    if(cancelRequested) {
                        deleteApkFile();
                        cancelRequested = false;
                        handler.sendEmptyMessage(6);
                    }
                    os.close();
                    is.close();
                } catch(Exception ex) {
                    Log.e(logTag, "beginDownload ex");
                    ExUtils.printThrowableInfo(ex);
                    // Message 4 carries the exception text, and the partial file is then removed.
                    handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
                    deleteApkFile();
                } finally {
                    Log.d(logTag, "download finish");
                    // Runs on every outcome, so a new download can start after success, cancel or
                    // error.
                    downloading = false;
                }
            }
        };
        th.start();
    }

    public final int getDownloadedMb() {
        return downloadedMb;
    }

    public final int getTotalMb() {
        return totalMb;
    }

    public final String getDownloadDir() {
    		// The base is external storage when it is mounted and the activity cache directory
    		// otherwise, followed by /gameApk/ and the product code. The directory is created if
    		// it is absent.
    		String path = "/gameApk/" + AppConfig.getInstance().getProductCode();
    		String sDir;
	    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		        sDir = Environment.getExternalStorageDirectory() + path;
		    }
		    else {
		        sDir = activity.getCacheDir() + path;
		    }
	    	
		    File dirs = new File(sDir);
	    	if (!dirs.exists()) {
	    		dirs.mkdirs();
	    	}
		    
			Log.e("quicksdk", "path:"+sDir);
			return sDir;
    }
}
