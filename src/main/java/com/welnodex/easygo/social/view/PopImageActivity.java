/*
 * Shows one image full screen for zooming. The image location comes from the popImage string
 * extra, Glide loads it into a PhotoView, and a tap on the image closes the screen.
 */
package com.welnodex.easygo.social.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.Glide;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PopImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_image);
        setTitle("");
        String uri = getIntent().getStringExtra("popImage");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int Width = dm.widthPixels;
        int Height = dm.heightPixels;
        // Sets the window to the display's full pixel width and height.
        getWindow().setLayout(Width, Height);
        PhotoView photoView = (PhotoView) findViewById(R.id.popImage);
        Glide.with(this)
                .load(uri)
                .into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
