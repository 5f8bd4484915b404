// Stand-in for the Stripe Android SDK's CardInputWidget: card number, MM/YY expiry and CVC fields, checked locally.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardInputWidget extends LinearLayout {
    private final EditText number, expiry, cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field("Card number", 2, InputType.TYPE_CLASS_NUMBER);
        expiry = field("MM/YY", 1, InputType.TYPE_CLASS_DATETIME);
        cvc = field("CVC", 1, InputType.TYPE_CLASS_NUMBER);
    }

    private EditText field(String hint, int weight, int inputType) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        String digits = number.getText().toString().replace(" ", "");
        Matcher date = Pattern.compile("(0?[1-9]|1[0-2])/(\\d{2})").matcher(expiry.getText().toString().trim());
        // Any 12 to 19 digit number passing the Luhn check and any 3 or 4 digit CVC pass here;
        // Stripe's widget also matches lengths to the card brand.
        if (!digits.matches("\\d{12,19}") || !luhn(digits) || !date.matches() || !cvc.getText().toString().matches("\\d{3,4}")) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int months = (2000 + Integer.parseInt(date.group(2))) * 12 + Integer.parseInt(date.group(1)) - 1;
        return months < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) ? null : new PaymentMethodCreateParams();
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
