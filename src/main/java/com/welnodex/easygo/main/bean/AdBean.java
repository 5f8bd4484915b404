/*
 * Parsed ad-list response: code and msg come from BaseBean, and data holds one entry per ad with
 * its image, link type, link id and name, all kept as raw strings.
 */
package com.welnodex.easygo.main.bean;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class AdBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String img;
        /**
         * Nothing in this class interprets linkType or linkId; they are stored exactly as
         * received.
         */
        private String linkType;
        private String linkId;
        private String adName;

        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getLinkType() { return linkType; }
        public void setLinkType(String linkType) { this.linkType = linkType; }
        public String getLinkId() { return linkId; }
        public void setLinkId(String linkId) { this.linkId = linkId; }
        public String getAdName() { return adName; }
        public void setAdName(String adName) { this.adName = adName; }
    }
}
