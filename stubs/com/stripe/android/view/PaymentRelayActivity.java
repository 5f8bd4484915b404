// Stand-in for the Stripe Android SDK's payment relay screen: hands the confirmation straight back to the caller.
package com.stripe.android.view;

import android.app.Activity;
import android.os.Bundle;

public class PaymentRelayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
