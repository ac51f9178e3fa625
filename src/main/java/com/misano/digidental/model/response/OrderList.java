/*
 * Holds one order as Gson reads it from JSON, and flattens it into a Parcel so it can pass between
 * screens. writeToParcel writes the six fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order with matching casts. Adding or
 * reordering a field means changing both methods.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order of the history lists, handed to the order's detail screen as a Parcelable.
 */
public class OrderList implements Parcelable {

    /**
     * Android's hook for rebuilding instances and arrays from a Parcel; it must be public, static
     * and named CREATOR.
     */
    public static final Creator<OrderList> CREATOR = new Creator<OrderList>() {

        public OrderList createFromParcel(Parcel in) {
            return new OrderList(in);
        }

        public OrderList[] newArray(int size) {
            return (new OrderList[size]);
        }

    };
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("registrationDate")
    @Expose
    private String registrationDate;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A Long rather than an Integer, so the total has room beyond the 32-bit range; the Parcel
     * constructor casts it back to Long to match.
     */
    @SerializedName("totalPrice")
    @Expose
    private Long totalPrice;
    @SerializedName("hasCardInfo")
    @Expose
    private Boolean hasCardInfo;

    public OrderList() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected OrderList(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.registrationDate = ((String) in.readValue((String.class.getClassLoader())));
        this.count = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.status = ((String) in.readValue((String.class.getClassLoader())));
        this.totalPrice = ((Long) in.readValue((Long.class.getClassLoader())));
        this.hasCardInfo = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
    }

    public Integer getId() {
        return id;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public Integer getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public Long getTotalPrice() {
        return totalPrice;
    }

    public Boolean getHasCardInfo() {
        return hasCardInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written with a type tag, so null fields, such as hasCardInfo when the JSON
        // lacks it, round-trip as null.
        dest.writeValue(id);
        dest.writeValue(registrationDate);
        dest.writeValue(count);
        dest.writeValue(status);
        dest.writeValue(totalPrice);
        dest.writeValue(hasCardInfo);
    }
}
