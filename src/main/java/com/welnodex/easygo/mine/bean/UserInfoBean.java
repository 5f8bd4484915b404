package com.welnodex.easygo.mine.bean;

import com.welnodex.easygo.utils.BaseBean;

public class UserInfoBean extends BaseBean {
    private String status;
    private UserBean data;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public UserBean getData() { return data; }
    public void setData(UserBean data) { this.data = data; }
}
