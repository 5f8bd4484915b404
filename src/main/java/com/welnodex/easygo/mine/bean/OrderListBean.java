/*
 * Parsed order-list response: data wraps a list of orders, each with a number, a total and a
 * status name, all strings that OrderListActivity joins into row text.
 */
package com.welnodex.easygo.mine.bean;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class OrderListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean {
            /**
             * The three fields are shown exactly as received; the total gets no number formatting.
             */
            private String sn;
            private String totalAmount;
            private String statusName;

            public String getSn() { return sn; }
            public void setSn(String sn) { this.sn = sn; }
            public String getTotalAmount() { return totalAmount; }
            public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }
            public String getStatusName() { return statusName; }
            public void setStatusName(String statusName) { this.statusName = statusName; }
        }
    }
}
