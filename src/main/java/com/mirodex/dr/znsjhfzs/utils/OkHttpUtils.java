/*
 * Sends POST requests with a JSON body through one shared OkHttpClient. OkHttp runs its callbacks
 * on its own thread, so postJson posts each outcome through the main-looper handler before
 * HttpCallBack sees it. A body that parses as a JSON object counts as success whatever the HTTP
 * status. Anything else, including a network failure, reaches onError as text.
 */
package com.mirodex.dr.znsjhfzs.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts JSON to the app's server. The answer reaches the callback on the main thread: the body as
 * a JSONObject, or an error message.
 */
public class OkHttpUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface HttpCallBack {
        void onSuccess(JSONObject data);

        void onError(String meg);
    }

    /**
     * Lazy singleton, synchronized so two threads cannot each build a client on first use.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void postJson(String url, String json, Map<String, String> headers, HttpCallBack callBack) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        // A null map adds no headers; addHeader appends, so a name can repeat.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // some callers take the message as non-null
                String meg = e.getMessage() != null ? e.getMessage() : e.toString();
                handler.post(() -> callBack.onError(meg));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the whole body. A non-JSON reply, such as an HTML
                // error page with status 500, reaches the catch and is reported as "HTTP 500: "
                // followed by that page.
                String body = response.body().string();
                try {
                    JSONObject data = new JSONObject(body);
                    handler.post(() -> callBack.onSuccess(data));
                } catch (JSONException e) {
                    handler.post(() -> callBack.onError("HTTP " + response.code() + ": " + body));
                }
            }
        });
    }
}
