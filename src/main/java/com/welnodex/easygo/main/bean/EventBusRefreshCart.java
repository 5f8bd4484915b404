/*
 * A single stateless event object; the private constructor leaves getInstance as the only way to
 * get it, so every post shares one instance.
 */
package com.welnodex.easygo.main.bean;

public class EventBusRefreshCart {
    private static final EventBusRefreshCart INSTANCE = new EventBusRefreshCart();

    private EventBusRefreshCart() {
    }

    public static EventBusRefreshCart getInstance() { return INSTANCE; }
}
