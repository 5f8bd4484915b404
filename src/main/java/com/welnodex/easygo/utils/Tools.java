/*
 * Formats a numeric price string as euros with two decimals, so "3.5" becomes "€ 3.50".
 */
package com.welnodex.easygo.utils;

import java.util.Locale;

public class Tools {

    public static String formatPriceText(String price) {
        return String.format(Locale.US, "€ %.2f", Double.parseDouble(price));
    }
}
