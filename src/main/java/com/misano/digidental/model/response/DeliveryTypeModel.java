/*
 * Wraps the list of delivery types returned in a response, adding it to BaseResponse. It can be
 * passed between components as a Parcelable or with Java serialization. Only the list travels in
 * the parcel: writeToParcel writes it with writeList, and the Parcel constructor reads it back
 * into a fresh ArrayList, loading items with DeliveryTypeList's class loader.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryTypeModel extends BaseResponse implements Serializable, Parcelable {

    public static final Creator<DeliveryTypeModel> CREATOR = new Creator<DeliveryTypeModel>() {
        @SuppressWarnings({
                "unchecked"
        })
        public DeliveryTypeModel createFromParcel(Parcel in) {
            return new DeliveryTypeModel(in);
        }

        public DeliveryTypeModel[] newArray(int size) {
            return (new DeliveryTypeModel[size]);
        }

    };
    private final static long serialVersionUID = -5356753588016180193L;

    @SerializedName("deliveryTypeList")
    @Expose
    private List<DeliveryTypeList> deliveryTypeList = null;

    /**
     * A new list is always created before reading, so the field is non-null after unparcelling,
     * unlike a freshly built instance where it starts null.
     */
    protected DeliveryTypeModel(Parcel in) {
        this.deliveryTypeList = new ArrayList<>();
        in.readList(this.deliveryTypeList, (DeliveryTypeList.class.getClassLoader()));
    }

    public DeliveryTypeModel() {
    }

    public List<DeliveryTypeList> getDeliveryTypeList() {
        return deliveryTypeList;
    }

    public void setDeliveryTypeList(List<DeliveryTypeList> deliveryTypeList) {
        this.deliveryTypeList = deliveryTypeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(deliveryTypeList);
    }
}
