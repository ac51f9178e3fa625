/*
 * Wraps the list of past orders in a response on top of BaseResponse and carries it between
 * components as a Parcelable. writeToParcel writes the list with writeList. The Parcel constructor
 * reads it into a new ArrayList using OrderList's class loader.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderModel extends BaseResponse implements Parcelable {

    public static final Creator<HistoryOrderModel> CREATOR = new Creator<HistoryOrderModel>() {

        @SuppressWarnings({
                "unchecked"
        })
        public HistoryOrderModel createFromParcel(Parcel in) {
            return new HistoryOrderModel(in);
        }

        public HistoryOrderModel[] newArray(int size) {
            return (new HistoryOrderModel[size]);
        }
    };
    @SerializedName("orderList")
    @Expose
    private List<OrderList> orderList = null;


    /**
     * Creating the list first means orderList is non-null after unparcelling, even though a
     * freshly built instance starts with null.
     */
    protected HistoryOrderModel(Parcel in) {
        this.orderList = new ArrayList<>();
        in.readList(this.orderList, (OrderList.class.getClassLoader()));
    }

    public HistoryOrderModel() {
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(orderList);
    }
}
