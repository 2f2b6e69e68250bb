/*
 * Offers a connectivity check and HTTP GET helpers. The blocking get reads the body through
 * getStringFromInputStream and turns every failure into null. The callback variant runs that same
 * call on a new thread and hands the result back through a Handler.
 */
package com.xiaomi.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
    public interface Callback {
        void onResponse(String text);
    }

    /**
     * Returns true only when an active network exists and reports itself available; with no active
     * network it returns false.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null && info.isAvailable());
    }

    /**
     * Returns the body only for status 200; any other status or any exception gives null. The
     * connect and read phases may each wait up to 5000 ms.
     */
    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection)u.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return getStringFromInputStream(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * The Handler binds to the calling thread's Looper, so call this from a Looper thread such as
     * the main thread; the callback runs there and receives null on failure.
     */
    public static void get(String url, Callback callback) {
        final Handler handler = new Handler();
        (new Thread(new Runnable() { public void run() {
              final String config = NetUtils.get(url);
              handler.post(new Runnable() {
                    public void run() {
                      callback.onResponse(config);
                    }
              });
        }})).start();
    }

    /**
     * Reads to end of stream in 1024-byte chunks, closes the stream, and decodes the bytes with
     * the platform default charset.
     */
    public static String getStringFromInputStream(InputStream is) throws IOException {
        int len;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        is.close();
        String result = bos.toString();
        bos.close();
        return result;
    }
}
