/*
 * Runs GET and POST requests to server paths on two background threads, adds the stored token to
 * every request, parses the reply with fastjson into the class given, and posts the result to the
 * callback on the main thread. call builds the URL and the encoded query on the caller's thread,
 * and parse does the network work on the pool. Any failure becomes a null result, so callbacks
 * must handle null.
 */
package com.app.controller;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.RuntimeData;
import com.app.util.LogUtil;
import com.app.util.PrefsManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the server's JSON API off the main thread with the signed-in user's token and hands the
 * parsed answer to the callback on the main thread.
 */
public class HTTPCaller {
    /**
     * Made on first use inside the synchronized getInstance.
     */
    private static HTTPCaller instance;
    /**
     * At most two requests run at once; the rest wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized HTTPCaller getInstance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    public <T> void get(Class<T> cls, String path, Map<String, String> params, ResultCallback<T> callback) {
        call(cls, "GET", path, params, callback);
    }

    /** A request that changes something on the server; its params go in the body. */
    public <T> void post(Class<T> cls, String path, Map<String, String> params, ResultCallback<T> callback) {
        call(cls, "POST", path, params, callback);
    }

    /** Request params from names and values in turn. */
    public static Map<String, String> params(Object... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        // Names and values are paired in order and a trailing name without a value is dropped:
        // params("page", 2, "type", "hot") gives {page=2, type=hot}, params("page") gives an empty
        // map. A null value becomes the text "null".
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(String.valueOf(namesAndValues[i]), String.valueOf(namesAndValues[i + 1]));
        }
        return params;
    }

    private <T> void call(final Class<T> cls, final String method, String path, Map<String, String> params, final ResultCallback<T> callback) {
        // Built before the task is queued, so the params map, token included, is read on the
        // caller's thread.
        final String url = RuntimeData.getInstance().getURL(path);
        final String query = query(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = parse(cls, method, url, query);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Called even when result is null; a null callback throws here on the main
                        // thread.
                        callback.dataCallback(result);
                    }
                });
            }
        });
    }

    private String query(Map<String, String> params) {
        // Writes into the caller's map, replacing any "token" entry, so the map must accept
        // changes.
        params.put("token", PrefsManager.getInstance().getString(PrefsManager.KEY_TOKEN));
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys go in as they are and values are URL-encoded, a null value as empty; pairs
                // follow the map's iteration order.
                builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private <T> T parse(Class<T> cls, String method, String url, String query) {
        try {
            // GET carries the query in the URL; other methods send it as a form-encoded body.
            HttpURLConnection connection = (HttpURLConnection) new URL("GET".equals(method) ? url + "?" + query : url).openConnection();
            if (!"GET".equals(method)) {
                connection.setRequestMethod(method);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(query.getBytes("UTF-8"));
            }
            // For status 400 and above the error stream is read, so the server's error body is
            // still parsed.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // SupportNonPublicField lets fastjson fill fields that are not public.
            return JSON.parseObject(out.toString("UTF-8"), cls, Feature.SupportNonPublicField);
        } catch (Exception e) {
            // Every failure, from connecting to parsing, is logged and answered with null.
            LogUtil.e("HTTPCaller", url + ": " + e);
            return null;
        }
    }
}
