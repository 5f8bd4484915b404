/*
 * Contract for a string key paired with a string value.
 */
package com.welnodex.easygo.utils.net;

public interface KeyValuePair
{
    String getKey();
    String getValue();
}
