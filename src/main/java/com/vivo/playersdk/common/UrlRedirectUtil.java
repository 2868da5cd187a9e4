/*
 * Resolves a play URL hop by hop with HEAD requests and never lets the connection follow redirects
 * itself. redirect passes resolve to the shared executor and posts the result back through a
 * main-looper Handler. The listener, fixed at construction, is the only output.
 */
package com.vivo.playersdk.common;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows HTTP redirects of a play URL on the shared executor and hands the final URL to the
 * listener on the main thread. A failure hands on "".
 */
public class UrlRedirectUtil {
    private static final String TAG = "UrlRedirectUtil";
    private static final int MAX_REDIRECTS = 5;
    private final UrlRedirectListener listener;

    public UrlRedirectUtil(UrlRedirectListener listener) {
        this.listener = listener;
    }

    public void redirect(final String url) {
        SharedExecutor.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                final String finalUrl = resolve(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUrlRedirected(finalUrl);
                    }
                });
            }
        });
    }

    private String resolve(String url) {
        int timeOut = PlaySDKConfig.getInstance().getRedirectTimeOut();
        try {
            // i runs from 0 to MAX_REDIRECTS, so there are at most six requests: the first plus
            // five redirects. A sixth redirect falls out of the loop and yields "".
            for (int i = 0; i <= MAX_REDIRECTS; i++) {
                URL current = new URL(url);
                // Non-HTTP schemes such as file are returned unchanged; https passes this check
                // because it starts with "http".
                if (!current.getProtocol().startsWith("http")) {
                    return url;
                }
                HttpURLConnection connection = (HttpURLConnection) current.openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(timeOut);
                connection.setReadTimeout(timeOut);
                connection.setRequestMethod("HEAD");
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // Stops on anything but a 3xx with a Location header. A 200 returns the current
                // URL, a 304 without Location also returns it, and a 404 or 500 returns "".
                if (code < 300 || code >= 400 || location == null) {
                    return code < 400 ? url : "";
                }
                // Resolves a relative Location against the current URL, so a bare path keeps the
                // current host.
                url = new URL(current, location).toString();
            }
        } catch (Exception e) {
            LogEx.w(TAG, "redirect failed: " + e);
        }
        return "";
    }

    public interface UrlRedirectListener {
        void onUrlRedirected(String finalUrl);
    }
}
