/*
 * Callback contract NewCartDetailAdapter invokes after a successful cart quantity update.
 */
package com.welnodex.easygo.cart.adapter;

public interface ICartDetailAdapter {
    void onUpdateUI();
}
