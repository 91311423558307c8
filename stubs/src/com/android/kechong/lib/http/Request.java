package com.android.kechong.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.android.kechong.lib.http.listener.JsonRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the kechong library's HTTP request: POSTs the entity as UTF-8 JSON on a background
 * thread and hands the reply, parsed as a JSONObject, to the listener on the main thread. When the
 * system property stubs.server is set, it takes the place of the URL's scheme and host.
 */
public class Request {

    private final String url;
    private int outTime = 10000;
    private String entity = "";
    private JsonRequestListener listener;
    private volatile boolean cancelled;

    public Request(String url) {
        this.url = url;
    }

    public void setOutTime(int outTime) {
        this.outTime = outTime;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setIRequestListener(JsonRequestListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = new JSONObject(post(target(url), entity, outTime));
                } catch (Exception e) {
                    result = e;
                }
                final Object reply = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled || listener == null) {
                            return;
                        }
                        if (reply instanceof Exception) {
                            listener.onFilure((Exception) reply);
                        } else {
                            listener.onSuccess(reply);
                        }
                    }
                });
            }
        }).start();
    }

    /** The URL with stubs.server in place of its scheme and host, when that is set. */
    public static String target(String url) throws IOException {
        String server = System.getProperty("stubs.server");
        return server == null ? url : server + new URL(url).getFile();
    }

    /** POSTs json to url and returns the reply text; an HTTP error is an IOException. */
    public static String post(String url, String json, int outTime) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(outTime);
            connection.setReadTimeout(outTime);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
