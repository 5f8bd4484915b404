/*
 * Parsed response whose data carries a qrcode string and a url, with code and msg inherited from
 * BaseBean.
 */
package com.welnodex.easygo.mine.bean;

import com.welnodex.easygo.utils.BaseBean;

public class PicBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String qrcode;
        private String url;

        public String getQrcode() { return qrcode; }
        public void setQrcode(String qrcode) { this.qrcode = qrcode; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
