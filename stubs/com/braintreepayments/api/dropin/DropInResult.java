// Stand-in for Braintree Drop-in 3.x DropInResult (a type only: the stand-in drop-in never pays).
package com.braintreepayments.api.dropin;

import android.os.Parcelable;

public abstract class DropInResult implements Parcelable {
}
