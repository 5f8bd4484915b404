/*
 * Holds the two HTTP methods a request can use.
 */
package com.welnodex.easygo.utils.net.request;

public class NetRequestConfig {
    public enum Method {
        POST, GET
    }
}
