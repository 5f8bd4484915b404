/*
 * Response wrapping one ListSocial under data. NewCommentActivity takes its refreshed comments
 * from it.
 */
package com.welnodex.easygo.social.bean;

import com.welnodex.easygo.utils.BaseBean;

public class MomentBean extends BaseBean {
    private ListSocial data;

    public ListSocial getData() { return data; }
    public void setData(ListSocial data) { this.data = data; }
}
