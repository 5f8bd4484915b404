/*
 * An enum whose only constant is HEADER.
 */
package com.welnodex.easygo.utils;

public enum PullMode {
    HEADER
}
