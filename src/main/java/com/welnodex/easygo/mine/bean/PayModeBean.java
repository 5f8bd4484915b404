/*
 * A payment option: its label is fixed at construction, and its checked flag is rewritten by
 * PayModeAdapter on each tap.
 */
package com.welnodex.easygo.mine.bean;

public class PayModeBean {
    private String payMode;
    private boolean check;

    public PayModeBean(String payMode, boolean check) {
        this.payMode = payMode;
        this.check = check;
    }

    public String getPayMode() { return payMode; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
