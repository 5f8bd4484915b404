/*
 * Shared base for the app's screens. Its onCreate hands this activity to AuthPreferences and
 * ImageLoaderUtils. Subclasses call super.onCreate before their own setup, so both helpers are
 * ready when that setup runs. The other helpers wire the shared title bar, show short toasts, keep
 * one reusable loading dialog, dim the window and load images through Glide.
 */
package com.welnodex.easygo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.utils.AuthPreferences;
import com.welnodex.easygo.utils.ImageLoaderUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, so each screen logs under its own tag.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Null until the first showLoadingDialog, then kept and reused by later calls.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthPreferences.init(this);
        ImageLoaderUtils.init(this);
    }

    /**
     * Needs the layout_titlebar include; its back arrow closes the screen.
     */
    public void setBarTitle(String title) {
        ((TextView) findViewById(R.id.title_titlebar_tv)).setText(title);
        findViewById(R.id.back_titlebar_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes a View visibility constant such as View.GONE and needs the same title bar include as
     * setBarTitle.
     */
    public void setBackVisible(int visibility) {
        findViewById(R.id.back_titlebar_iv).setVisibility(visibility);
    }

    public void tip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        // Alias of tip.
        tip(msg);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // No title, indeterminate and cancelable, so the back key can close it; the dialog is
            // kept so later calls show the same one again.
            loadingDialog = ProgressDialog.show(this, null, "加载中...", true, true);
        } else {
            loadingDialog.show();
        }
    }

    public void cancelLoadingDialog() {
        // Does nothing if the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dims the window (0.5f) behind a popup; 1f undoes it.
     */
    public void bgAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        // Changing params alone does not reach the window; setAttributes applies the new alpha.
        getWindow().setAttributes(params);
    }

    public void LoadImageUrl(ImageView imageView, String url) {
        // The placeholder shows until Glide finishes, and the request is tied to this activity's
        // lifecycle.
        Glide.with(this).load(url).apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder)).into(imageView);
    }
}
