// Stand-in for the Stripe Android SDK's PaymentConfiguration: keeps the publishable key given to init.
package com.stripe.android;

public class PaymentConfiguration {
    private static PaymentConfiguration instance;
    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    public static PaymentConfiguration getInstance() {
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
