/*
 * A public class with no fields or methods.
 */
package com.welnodex.easygo.utils;

public class PopupWindowFactory {
}
