package com.welnodex.easygo.utils.net.listener;

import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

/**
 * T, the bean the answer is parsed into, is read from the type argument of the (anonymous) subclass.
 */
public abstract class CommonNetUIListener<T> {
    public abstract void onComplete(T bean, NetUtils.NetRequestStatus status);

    public abstract NetRequestConfig.Method getMethod();

    /**
     * A List of KeyValuePair (the form fields), "" for no fields, or null to send nothing.
     */
    public abstract Object submitNetParams();

    public abstract String createUrl();
}
