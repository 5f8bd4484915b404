package com.welnodex.easygo.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records WebView.postUrl (a no-op in Robolectric's shadow) and loads the url. */
@Implements(WebView.class)
public class ShadowPostUrlWebView extends ShadowWebView {
    public String postedUrl;
    public byte[] postedBody;

    @Implementation
    protected void postUrl(String url, byte[] body) {
        postedUrl = url;
        postedBody = body;
        loadUrl(url);
    }
}
