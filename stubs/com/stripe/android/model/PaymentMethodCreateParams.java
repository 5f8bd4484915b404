// Stand-in for the Stripe Android SDK's PaymentMethodCreateParams: made only from card input that passed the checks.
package com.stripe.android.model;

public class PaymentMethodCreateParams {
}
