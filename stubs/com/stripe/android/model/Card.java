// Stand-in for the Stripe Android SDK's Card (named as a field type only).
package com.stripe.android.model;

public class Card {
}
