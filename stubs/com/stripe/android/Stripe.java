// Stand-in for the Stripe Android SDK's Stripe client (a billing service): it contacts no one and answers UNPAID.
// confirmPayment starts PaymentRelayActivity for a result; onPaymentResult turns that result into a PaymentIntent
// whose status is RequiresPaymentMethod. paidForTests is for test code only: set, it makes the answer Succeeded.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.PaymentRelayActivity;

public class Stripe {
    public static boolean paidForTests;
    private static final int REQUEST_CODE = 50000;

    public Stripe(Context context, String publishableKey) {
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        String id = params.getClientSecret().split("_secret_")[0];
        activity.startActivityForResult(new Intent(activity, PaymentRelayActivity.class).putExtra("id", id), REQUEST_CODE);
    }

    public void onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode == REQUEST_CODE && data != null) {
            callback.onSuccess(new PaymentIntentResult(new PaymentIntent(data.getStringExtra("id"),
                    paidForTests ? StripeIntent.Status.Succeeded : StripeIntent.Status.RequiresPaymentMethod)));
        }
    }
}
