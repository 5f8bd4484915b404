/*
 * Response whose data holds a single clientToken string, read as getData().getClientToken().
 */
package com.welnodex.easygo.category.bean;

import com.welnodex.easygo.utils.BaseBean;

public class PaypalTokenBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String clientToken;

        public String getClientToken() { return clientToken; }
        public void setClientToken(String clientToken) { this.clientToken = clientToken; }
    }
}
