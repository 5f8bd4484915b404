package com.welnodex.easygo.utils.net.core;

import android.util.Log;

import com.welnodex.easygo.utils.net.Canceller;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetException;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetEngine {
    private static final String TAG = "NetEngine";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Set<Object> taskTags = Collections.synchronizedSet(new HashSet<>());

    /**
     * With the system property easygo.server set, the url's scheme, host and port are replaced by those of the setting.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("easygo.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl s = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build().toString();
    }

    public void addTaskTag(Object tag) {
        taskTags.add(tag);
    }

    public void cancelTask(Canceller canceller) {
        Object tag = canceller.getTaskTag();
        taskTags.remove(tag);
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Unregisters the tag; false when the task was cancelled.
     */
    public boolean finishTask(Object tag) {
        return taskTags.remove(tag);
    }

    /**
     * Sends the pairs (null values left out) as a form, or as the query of a GET, and returns the body.
     * Failures raise a NetException whose message is the name of the NetRequestStatus.
     */
    public String request(NetRequestConfig.Method method, String url, List<KeyValuePair> pairs, Object tag) {
        HttpUrl.Builder u = HttpUrl.get(serverUrl(url)).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValuePair pair : pairs) {
            if (pair.getValue() == null) {
                continue;
            }
            if (method == NetRequestConfig.Method.GET) {
                u.addQueryParameter(pair.getKey(), pair.getValue());
            } else {
                form.add(pair.getKey(), pair.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(u.build()).tag(tag);
        if (method != NetRequestConfig.Method.GET) {
            builder.post(form.build());
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                Log.w(TAG, url + " -> " + response.code());
                throw new NetException(NetUtils.NetRequestStatus.SERVER_ERROR.name());
            }
            return response.body().string();
        } catch (IOException e) {
            Log.w(TAG, url, e);
            throw new NetException(NetUtils.NetRequestStatus.NET_ERROR.name());
        }
    }
}
