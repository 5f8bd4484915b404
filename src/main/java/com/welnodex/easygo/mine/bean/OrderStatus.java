/*
 * Holds the status value for all orders; OrderListActivity sends it by default and
 * PersonalSettingActivity passes it as ORDER_TYPE.
 */
package com.welnodex.easygo.mine.bean;

public class OrderStatus {
    public static final String ALL_ORDER = "all";
}
