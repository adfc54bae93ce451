/*
 * Downloads a URL into a directory with OkHttp and reports the saved path or the error on the main
 * thread. One shared instance owns the client and a main-looper Handler. OkHttp runs its callbacks
 * on worker threads, so each result is posted through the Handler before it reaches the caller.
 */
package com.rallevel.yzg.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（okhttp），结果在主线程回调
 */
public class HttpRequestUtils {
    private static HttpRequestUtils sInstance;
    /**
     * One client is reused for every download, so connections and threads are shared.
     */
    private OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper so callbacks can touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        void onError(Request request, Exception e);

        /**
         * @param response 下载好的文件的绝对路径
         */
        void onResponse(Object response);
    }

    public static synchronized HttpRequestUtils getInstance() {
        if (sInstance == null) {
            sInstance = new HttpRequestUtils();
        }
        return sInstance;
    }

    /**
     * 下载 url 到 destDir 目录，文件名取 url 最后一段
     */
    public void downLoadAsyn(final String url, final String destDir, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx responses become an IOException and reach onError the same way
                        // network failures do.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The last path segment is the file name: "/files/report.pdf" saves as
                    // "report.pdf". encodedPath keeps any percent escapes in the name, and a file
                    // with the same name is overwritten.
                    String path = request.url().encodedPath();
                    File dir = new File(destDir);
                    // Creates the target directory when it is missing.
                    dir.mkdirs();
                    final File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
                    in = response.body().byteStream();
                    out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks, so a large file is never held in memory whole.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    // Posted only after the whole body has been written.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    sendError(request, e, callback);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // Closing the response frees its connection for reuse, on errors as well.
                    response.close();
                }
            }
        });
    }

    private void sendError(final Request request, final Exception e, final ResultCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
