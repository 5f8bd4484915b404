/*
 * Response whose data holds amount, orderId, sn and stripeClientSecret, all as strings with plain
 * getters and setters.
 */
package com.welnodex.easygo.category.bean;

import com.welnodex.easygo.utils.BaseBean;

public class SrtipeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Kept as text, so any arithmetic on it needs parsing first.
         */
        private String amount;
        private String orderId;
        private String sn;
        private String stripeClientSecret;

        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getStripeClientSecret() { return stripeClientSecret; }
        public void setStripeClientSecret(String stripeClientSecret) { this.stripeClientSecret = stripeClientSecret; }
    }
}
