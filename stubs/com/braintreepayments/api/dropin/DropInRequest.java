// Stand-in for Braintree Drop-in 3.x DropInRequest (a billing service): its intent opens DropInActivity, which ends
// cancelled at once, so the token and the disabled methods are never read.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {
    public DropInRequest clientToken(String clientToken) {
        return this;
    }

    public void disableAndroidPay() {
    }

    public void disableVenmo() {
    }

    public void disablePayPal() {
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class);
    }
}
