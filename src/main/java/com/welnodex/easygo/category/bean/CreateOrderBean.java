/*
 * Response of order creation: BaseBean's fields plus a Parcelable DataBean holding the order id,
 * total amount and payment method names. ConfirmOrderActivity sends that DataBean as an intent
 * extra.
 */
package com.welnodex.easygo.category.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnodex.easygo.utils.BaseBean;

import java.util.List;

public class CreateOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Parcelable {
        private String orderId;
        private String totalAmount;
        private List<String> paymentMethod;

        public DataBean() {
        }

        /**
         * Reads in the same order writeToParcel writes: orderId, totalAmount, then the list.
         * Changing one order without the other mixes up the fields.
         */
        protected DataBean(Parcel in) {
            orderId = in.readString();
            totalAmount = in.readString();
            // A list written as null is read back as null.
            paymentMethod = in.createStringArrayList();
        }

        /**
         * Required by Parcelable; the system uses it to rebuild DataBean from an intent extra.
         */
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
            dest.writeString(orderId);
            dest.writeString(totalAmount);
            dest.writeStringList(paymentMethod);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
        public String getTotalAmount() { return totalAmount; }
        public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }
        public List<String> getPaymentMethod() { return paymentMethod; }
        public void setPaymentMethod(List<String> paymentMethod) { this.paymentMethod = paymentMethod; }
    }
}
