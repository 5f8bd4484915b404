/*
 * Plain holder for one request, read by HttpRequest: a method code, a URL and form parameters.
 */
package com.welnodex.easygo.cart.api;

import java.util.Map;

public class HttpCall {
    /**
     * The only method code checked; HttpRequest sends any other methodtype value as POST.
     */
    public static final int GET = 1;
    private int methodtype;
    private String url;
    private Map<String, String> params;

    public int getMethodtype() { return methodtype; }
    public void setMethodtype(int methodtype) { this.methodtype = methodtype; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
}
