/*
 * Unchecked exception type, built with or without a detail message.
 */
package com.welnodex.easygo.utils.net;

public class NetException extends RuntimeException
{
    public NetException() {
    }

    public NetException(String detailMessage) {
        super(detailMessage);
    }
}
