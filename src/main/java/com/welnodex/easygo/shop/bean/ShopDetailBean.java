/*
 * Response for one shop's details: the inherited code and msg plus a DataBean of shop strings
 * under data. Values are reached only through the getters and setters.
 */
package com.welnodex.easygo.shop.bean;

import com.welnodex.easygo.utils.BaseBean;

public class ShopDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Static nested class, so it can be created without a ShopDetailBean instance. Every field is
     * a String and stays null until set.
     */
    public static class DataBean {
        private String shopName;
        private String intro;
        private String tel;
        private String email;
        private String address;
        private String bg;
        private String logo;
        /**
         * classLevel is a String, not a number, so compare it as text or parse it first.
         */
        private String classLevel;

        public String getShopName() { return shopName; }
        public void setShopName(String shopName) { this.shopName = shopName; }
        public String getIntro() { return intro; }
        public void setIntro(String intro) { this.intro = intro; }
        public String getTel() { return tel; }
        public void setTel(String tel) { this.tel = tel; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getBg() { return bg; }
        public void setBg(String bg) { this.bg = bg; }
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public String getClassLevel() { return classLevel; }
        public void setClassLevel(String classLevel) { this.classLevel = classLevel; }
    }
}
