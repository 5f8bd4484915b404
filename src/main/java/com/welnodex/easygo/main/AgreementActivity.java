/*
 * Shows the privacy policy page: a static layout with a bar title and no further logic.
 */
package com.welnodex.easygo.main;

import android.os.Bundle;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;

public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setBarTitle("《216隐私政策》");
    }
}
