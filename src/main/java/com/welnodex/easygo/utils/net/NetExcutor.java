/*
 * Runs a listener-described HTTP request on AsyncTask's thread pool and hands the parsed bean back
 * on the main thread. The listener supplies params, method and url. NetEngine performs the call
 * under the Canceller's tag, and finishTask decides on the main thread whether the result is still
 * wanted.
 */
package com.welnodex.easygo.utils.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.welnodex.easygo.utils.net.core.NetEngine;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class NetExcutor {
    /**
     * One engine serves all requests, so its tag set covers every running task.
     */
    private static final NetEngine ENGINE = new NetEngine();

    /**
     * Call on the main thread. onComplete also runs there, with a null bean when the status is a failure.
     */
    @SuppressWarnings("unchecked")
    public static <T> Canceller executorCommonRequest(Context context, final CommonNetUIListener<T> listener) {
        Object params = listener.submitNetParams();
        // Nothing is sent and onComplete is never called; the Canceller holds no engine.
        if (params == null) {
            return new Canceller(null);
        }
        final List<KeyValuePair> pairs = params instanceof List ? (List<KeyValuePair>) params : Collections.<KeyValuePair>emptyList();
        // Needs the listener class to extend CommonNetUIListener directly with a type argument, as
        // in new CommonNetUIListener<UserBean>() {...}; a superclass without one fails the cast.
        final Type type = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final NetRequestConfig.Method method = listener.getMethod();
        final String url = listener.createUrl();
        final Canceller canceller = new Canceller(ENGINE);
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T bean = null;
                NetUtils.NetRequestStatus status;
                try {
                    bean = JSON.parseObject(ENGINE.request(method, url, pairs, canceller.getTaskTag()), type);
                    // A body of JSON null parses to null, which is reported as PARSE_ERROR.
                    status = bean == null ? NetUtils.NetRequestStatus.PARSE_ERROR : NetUtils.NetRequestStatus.SUCCESS;
                } catch (NetException e) {
                    // NetEngine puts a status name in the message, so valueOf maps it back.
                    status = NetUtils.NetRequestStatus.valueOf(e.getMessage());
                } catch (JSONException e) {
                    status = NetUtils.NetRequestStatus.PARSE_ERROR;
                }
                final T result = bean;
                final NetUtils.NetRequestStatus finalStatus = status;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is false when cancelTask already removed the tag, so a cancelled
                        // task reports nothing.
                        if (ENGINE.finishTask(canceller.getTaskTag())) {
                            listener.onComplete(result, finalStatus);
                        }
                    }
                });
            }
        });
        return canceller;
    }
}
