/*
 * Response whose data wraps a Redsys object of four strings: a form_action and three fields with
 * the Ds_ prefix, all reached through plain getters and setters.
 */
package com.welnodex.easygo.category.bean;

import com.welnodex.easygo.utils.BaseBean;

public class RedSysBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private Redsys redsys;

        public Redsys getRedsys() { return redsys; }
        public void setRedsys(Redsys redsys) { this.redsys = redsys; }
    }

    /**
     * Holds the four strings as received; the getters return them unchanged, and nothing here
     * checks or combines them.
     */
    public static class Redsys {
        private String form_action;
        private String Ds_MerchantParameters;
        private String Ds_Signature;
        private String Ds_SignatureVersion;

        public String getForm_action() { return form_action; }
        public void setForm_action(String form_action) { this.form_action = form_action; }
        public String getDs_MerchantParameters() { return Ds_MerchantParameters; }
        public void setDs_MerchantParameters(String Ds_MerchantParameters) { this.Ds_MerchantParameters = Ds_MerchantParameters; }
        public String getDs_Signature() { return Ds_Signature; }
        public void setDs_Signature(String Ds_Signature) { this.Ds_Signature = Ds_Signature; }
        public String getDs_SignatureVersion() { return Ds_SignatureVersion; }
        public void setDs_SignatureVersion(String Ds_SignatureVersion) { this.Ds_SignatureVersion = Ds_SignatureVersion; }
    }
}
