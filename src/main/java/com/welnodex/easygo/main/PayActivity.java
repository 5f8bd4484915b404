/*
 * Card payment screen: reads the three Ds_ signature fields and the form action from the launching
 * intent. It encodes them as a form body and POSTs it inside a WebView with JavaScript enabled.
 */
package com.welnodex.easygo.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.utils.constant.PayBean;

/**
 * 信用卡支付：把Redsys表单提交到支付页面
 */
public class PayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setBarTitle("信用卡支付");
        Intent intent = getIntent();
        PayBean payBean = new PayBean(intent.getStringExtra("Ds_Signature"),
                intent.getStringExtra("Ds_MerchantParameters"), intent.getStringExtra("Ds_SignatureVersion"));
        // Uri.Builder is used only for encoding. getEncodedQuery yields percent-encoded key=value
        // pairs joined by &, which is the form body that postUrl sends.
        String body = new Uri.Builder()
                .appendQueryParameter("Ds_SignatureVersion", payBean.getDs_SignatureVersion())
                .appendQueryParameter("Ds_MerchantParameters", payBean.getDs_MerchantParameters())
                .appendQueryParameter("Ds_Signature", payBean.getDs_Signature())
                .build().getEncodedQuery();
        WebView webView = (WebView) findViewById(R.id.pay_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // The default WebViewClient keeps redirects from the payment page inside this WebView
        // instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.postUrl(intent.getStringExtra("form_action"), body.getBytes());
    }
}
