/*
 * Mutable holder for three strings: a signature, the merchant parameters and the signature
 * version. They are set together by the constructor, then read or replaced one at a time through
 * the getters and setters.
 */
package com.welnodex.easygo.utils.constant;

public class PayBean {


    /**
     * Arguments are assigned by position: signature, then merchant parameters, then signature
     * version. The parameter names differ from the field names, so a swapped call would still
     * compile.
     */
    public PayBean(String ds_Signature, String ds_Merchant_Parameters, String ds_Signature_Version) {
        Ds_Signature=ds_Signature;
        Ds_MerchantParameters=ds_Merchant_Parameters;
        Ds_SignatureVersion=ds_Signature_Version;

    }

    private String Ds_Signature;
    private String Ds_MerchantParameters;
    private String Ds_SignatureVersion;

    public String getDs_Signature() {
        return Ds_Signature;
    }

    public void setDs_Signature(String Ds_Signature) {
        this.Ds_Signature = Ds_Signature;
    }

    public String getDs_MerchantParameters() {
        return Ds_MerchantParameters;
    }

    public void setDs_MerchantParameters(String Ds_MerchantParameters) {
        this.Ds_MerchantParameters = Ds_MerchantParameters;
    }

    public String getDs_SignatureVersion() {
        return Ds_SignatureVersion;
    }

    public void setDs_SignatureVersion(String Ds_SignatureVersion) {
        this.Ds_SignatureVersion = Ds_SignatureVersion;
    }




}
