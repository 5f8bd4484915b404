// Stand-in for the Stripe Android SDK's PaymentIntent: an intent id and its status.
package com.stripe.android.model;

public class PaymentIntent {
    private final String id;
    private final StripeIntent.Status status;

    public PaymentIntent(String id, StripeIntent.Status status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public StripeIntent.Status getStatus() {
        return status;
    }
}
