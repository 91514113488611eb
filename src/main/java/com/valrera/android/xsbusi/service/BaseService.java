/*
 * Fetches a per-subclass config by POSTing JSON to the SDK server and mirrors it into DataCenter.
 * checkConfigUpdate starts the path: when isExpired holds and an action is given it calls
 * requestConfig, which runs request on a shared daemon pool. Each answer is delivered through
 * mainHandler, so handler callbacks, writes to config and the retry timers all run on the main
 * thread. A success stores config, marks it fetched and, by default, saves it; a failure waits
 * RETRY_DELAY and asks again until the tries run out, then calls onUpdateConfigFailOver.
 * Subclasses choose the action, params, expiry and blocking through the protected hooks.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.module.BaseRespBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service with a config of type T from the SDK server. The config is kept in DataCenter, so a new
 * instance starts from the last one saved.
 */
public abstract class BaseService<T> {

    /**
     * Requests per fetch: requestConfig(3) fails, then 2, then 1, and only then does the fail-over
     * hook run, unless isUpdateBlocked keeps it going.
     */
    private static final int CONFIG_TRIES = 3;
    private static final long RETRY_DELAY = 5 * 1000;
    private static final int TIMEOUT = 5 * 1000;
    /**
     * Every callback and retry is posted here, so they run one at a time on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool gives each concurrent request a thread, reusing idle ones; daemon threads do
     * not keep the process alive.
     */
    private static final ExecutorService requestExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xs-request");
        thread.setDaemon(true);
        return thread;
    });

    public T config;
    private final Type configType;
    /**
     * Held only in memory, so a new instance counts as expired until its first successful fetch,
     * even with a saved config.
     */
    private boolean fetched;

    public BaseService() {
        // Reads T from the direct superclass, so a subclass must itself extend BaseService with a
        // concrete type argument, as DeepService does with DeepConfig.
        configType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String saved = DataCenter.getString(getConfigKey(), null);
        if (saved != null) {
            config = JSON.parseObject(saved, configType);
        }
    }

    /**
     * Keyed by simple class name, so two services sharing a simple name would share one saved
     * config.
     */
    private String getConfigKey() {
        return "config_" + getClass().getSimpleName();
    }

    /**
     * True while the config must be fetched: by default until it has been fetched once in this run.
     */
    protected boolean isExpired() {
        return !fetched;
    }

    protected String getRequestAction() {
        return null;
    }

    protected Map<String, Object> getRequestParams() {
        return new HashMap<>();
    }

    /**
     * A blocked service cannot do without its config: its fetch is retried until it arrives, never
     * given up.
     */
    protected boolean isUpdateBlocked() {
        return false;
    }

    protected void onUpdateConfigSuccess() {
        restoreConfig();
    }

    /**
     * The fetch failed CONFIG_TRIES times; config stays as it was.
     */
    protected void onUpdateConfigFailOver() {
    }

    public void restoreConfig() {
        DataCenter.putString(getConfigKey(), JSON.toJSONString(config));
    }

    /**
     * Fetches the config again, even if it is not expired.
     */
    protected void updateConfig() {
        // Clearing fetched makes the default isExpired true so the fetch starts; a subclass
        // overriding isExpired may still skip it.
        fetched = false;
        checkConfigUpdate();
    }

    public void checkConfigUpdate() {
        if (isExpired() && getRequestAction() != null) {
            requestConfig(CONFIG_TRIES);
        }
    }

    private void requestConfig(final int tries) {
        request(getRequestAction(), getRequestParams(), configType, new RequestHandler<T>() {
            @Override
            public void onPostRequestSuccess(String url, T resp, String originalData) {
                config = resp;
                fetched = true;
                onUpdateConfigSuccess();
            }

            @Override
            public void onPostRequestFail(String url, int code, String msg) {
                retryConfig(tries);
            }

            @Override
            public void onPostRequestServerError(String url, String code, String msg) {
                retryConfig(tries);
            }
        });
    }

    private void retryConfig(final int tries) {
        // tries counts down from CONFIG_TRIES; a blocked service ignores it and asks again every
        // RETRY_DELAY ms without end.
        if (isUpdateBlocked() || tries > 1) {
            mainHandler.postDelayed(() -> requestConfig(tries - 1), RETRY_DELAY);
        } else {
            onUpdateConfigFailOver();
        }
    }

    /**
     * Posts params as JSON to the SDK server's base URL plus action, on a background thread. The
     * answer is parsed into the handler's type argument.
     */
    public <R> void postRequest(String action, Map<String, Object> params, RequestHandler<R> handler) {
        // Takes R from the handler class's first implemented interface, so it must implement
        // RequestHandler directly with a concrete argument, as the anonymous handlers here do.
        Type type = ((ParameterizedType) handler.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        request(action, params, type, handler);
    }

    private <R> void request(String action, Map<String, Object> params, final Type type, final RequestHandler<R> handler) {
        // Drops one leading slash, so "/withdraw/list" joins the base URL like "withdraw/list"; no
        // separator is added.
        final String url = XSBusi.getBaseUrl() + (action.startsWith("/") ? action.substring(1) : action);
        // A null params map sends {}.
        final String body = JSON.toJSONString(params != null ? params : new HashMap<>());
        requestExecutor.execute(() -> {
            // Stays -1 unless a response code was read; onPostRequestFail reports it as the code.
            int status = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                // Any status but 200 becomes an exception, so it reaches onPostRequestFail with
                // that status.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + status);
                }
                final String answer = readAll(connection.getInputStream());
                // Parsed twice: first as the bare envelope to read code, then, only when code is
                // "0", into the caller's type.
                final BaseRespBean envelope = JSON.parseObject(answer, BaseRespBean.class);
                if ("0".equals(envelope.code)) {
                    final R resp = JSON.parseObject(answer, type);
                    mainHandler.post(() -> handler.onPostRequestSuccess(url, resp, answer));
                } else {
                    mainHandler.post(() -> handler.onPostRequestServerError(url, envelope.code, envelope.msg));
                }
            } catch (Exception e) {
                final int code = status;
                final String msg = String.valueOf(e.getMessage());
                mainHandler.post(() -> handler.onPostRequestFail(url, code, msg));
            }
        });
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until end of stream, where read returns -1.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
