/*
 * Response carrying a tree of sort categories, where each DataBean holds an id, a name, a cover
 * and a list of child DataBeans of the same type. DataBean is Parcelable, so a node and its whole
 * subtree can be put in an Intent or Bundle. The receiving side rebuilds it through CREATOR.
 */
package com.welnodex.easygo.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class SortListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Parcelable {
        private String sortId;
        private String sortName;
        private String sortCover;
        private List<DataBean> sons;

        /**
         * No-argument constructor for code that builds beans without a Parcel.
         */
        public DataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Changing either order alone
         * scrambles the fields.
         */
        protected DataBean(Parcel in) {
            sortId = in.readString();
            sortName = in.readString();
            sortCover = in.readString();
            // Children are read with the same CREATOR, so the recursion rebuilds the subtree level
            // by level. A null list written by writeTypedList comes back as null.
            sons = in.createTypedArrayList(CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sortId);
            dest.writeString(sortName);
            dest.writeString(sortCover);
            dest.writeTypedList(sons);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        public String getSortId() { return sortId; }
        public void setSortId(String sortId) { this.sortId = sortId; }
        public String getSortName() { return sortName; }
        public void setSortName(String sortName) { this.sortName = sortName; }
        public String getSortCover() { return sortCover; }
        public void setSortCover(String sortCover) { this.sortCover = sortCover; }
        public List<DataBean> getSons() { return sons; }
        public void setSons(List<DataBean> sons) { this.sons = sons; }
    }
}
