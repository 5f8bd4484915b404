/*
 * Response of the feed endpoints: a status string and a Data holding the page of ListSocial posts.
 * ISocialClient also uses it as the reply type for liking and posting.
 */
package com.welnodex.easygo.social.bean;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class SocialBean extends BaseBean {
    private String status;
    private Data data;

    public String getStatus() { return status; }
    public Data getData() { return data; }

    public static class Data {
        private List<ListSocial> list;

        public List<ListSocial> getList() { return list; }
    }
}
