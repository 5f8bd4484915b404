/*
 * Bridges HttpCall to NetEngine. Map entries become KeyValuePair items and the method code picks
 * GET or POST. A NetException becomes its status note, so a caller always gets one string and
 * overrides onResponse to use it.
 */
package com.welnodex.easygo.cart.api;

import android.os.AsyncTask;
import android.util.Log;

import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetException;
import com.welnodex.easygo.utils.net.core.NetEngine;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one HttpCall off the main thread; onResponse gets the body, or the failure's note, on the main thread.
 */
public class HttpRequest extends AsyncTask<HttpCall, Void, String> {
    private static final String TAG = "HttpRequest";

    @Override
    protected String doInBackground(HttpCall... calls) {
        // Only the first call is sent; any further arguments to execute are ignored.
        HttpCall call = calls[0];
        List<KeyValuePair> pairs = new ArrayList<>();
        // Null params gives an empty pair list rather than an error.
        if (call.getParams() != null) {
            for (Map.Entry<String, String> entry : call.getParams().entrySet()) {
                pairs.add(new BasicKeyValuePair(entry.getKey(), entry.getValue()));
            }
        }
        NetRequestConfig.Method method = call.getMethodtype() == HttpCall.GET ? NetRequestConfig.Method.GET : NetRequestConfig.Method.POST;
        try {
            return new NetEngine().request(method, call.getUrl(), pairs, null);
        } catch (NetException e) {
            // The exception message must be the name of a NetRequestStatus constant; valueOf
            // throws IllegalArgumentException for any other text and NullPointerException for
            // null.
            return NetUtils.NetRequestStatus.valueOf(e.getMessage()).getNote();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        onResponse(result);
    }

    /**
     * Default only logs. Subclasses override it, and the string may be either a response body or a
     * status note, with nothing marking which.
     */
    public void onResponse(String result) {
        Log.i(TAG, "onResponse: " + result);
    }
}
