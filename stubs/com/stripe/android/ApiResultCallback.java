// Stand-in for the Stripe Android SDK's ApiResultCallback: the outcome of a payment confirmation.
package com.stripe.android;

public interface ApiResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
