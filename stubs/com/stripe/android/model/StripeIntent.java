// Stand-in for the Stripe Android SDK's StripeIntent: the states of a payment intent the app tells apart.
package com.stripe.android.model;

public interface StripeIntent {
    enum Status {Succeeded, RequiresPaymentMethod}
}
