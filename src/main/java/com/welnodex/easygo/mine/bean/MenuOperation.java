/*
 * Contract for an operation run through perform() that reports a name.
 */
package com.welnodex.easygo.mine.bean;

public interface MenuOperation {
    public void perform();
    public String getName();
}
