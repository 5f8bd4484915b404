/*
 * Parsed flash-sale response: data is a list of sale blocks, each pairing an end time with its
 * goods, and the nested GoodsBean is the item type FlashSaleAdapter renders.
 */
package com.welnodex.easygo.main.bean;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class FlashSaleBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        /**
         * Kept as a string exactly as received; no date parsing happens here.
         */
        private String endTime;
        private List<GoodsBean> goods;

        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public List<GoodsBean> getGoods() { return goods; }
        public void setGoods(List<GoodsBean> goods) { this.goods = goods; }

        public static class GoodsBean {
            private String spuId;
            private String spuName;
            private String cover;
            /**
             * Price stays a string and is shown as-is by the adapter, so no rounding or currency
             * formatting is applied.
             */
            private String price;

            public String getSpuId() { return spuId; }
            public void setSpuId(String spuId) { this.spuId = spuId; }
            public String getSpuName() { return spuName; }
            public void setSpuName(String spuName) { this.spuName = spuName; }
            public String getCover() { return cover; }
            public void setCover(String cover) { this.cover = cover; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
        }
    }
}
