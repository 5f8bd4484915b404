/*
 * Response wrapping one UserBean under data, alongside the inherited code and msg.
 */
package com.welnodex.easygo.mine.bean;

import com.welnodex.easygo.utils.BaseBean;

public class UserInfoBean extends BaseBean {
    private UserBean data;

    public UserBean getData() { return data; }
    public void setData(UserBean data) { this.data = data; }
}
