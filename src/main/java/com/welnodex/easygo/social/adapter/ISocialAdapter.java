/*
 * Single no-argument updateUi callback that implementers use to refresh their UI.
 */
package com.welnodex.easygo.social.adapter;

public interface ISocialAdapter {
    void updateUi();
}
