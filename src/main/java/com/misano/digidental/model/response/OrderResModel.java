/*
 * Carries the server's answer to an order (bank link, order id, charge id, encrypted id and total
 * price), filled by Gson from the JSON keys shown. It is Parcelable so it can travel in Intents or
 * Bundles, and writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

public class OrderResModel extends BaseResponse implements Parcelable {

    @SerializedName("bankLink")
    @Expose
    private String bankLink;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @SerializedName("orderId")
    @Expose
    private String orderId;

    public Integer getChargeId() {
        return chargeId;
    }

    public void setChargeId(Integer chargeId) {
        this.chargeId = chargeId;
    }

    @SerializedName("chargeId")
    @Expose
    private Integer chargeId;


    @SerializedName("encryptedId")
    @Expose
    private String encryptedId;

    public String getEncryptedId() {
        return encryptedId;
    }

    public void setEncryptedId(String encryptedId) {
        this.encryptedId = encryptedId;
    }

    /**
     * Held as a boxed Long so an absent JSON value stays null. The Parcel constructor casts
     * readValue's result to Long, so the written value must keep this type.
     */
    @SerializedName("totalPrice")
    @Expose
    private Long totalPrice;


    /**
     * The order is bankLink, orderId, encryptedId, totalPrice, chargeId, which follows
     * writeToParcel rather than the order the fields are declared in; chargeId comes last in both.
     */
    protected OrderResModel(Parcel in) {
        this.bankLink = (String) in.readValue(String.class.getClassLoader());
        this.orderId = (String) in.readValue(String.class.getClassLoader());
        this.encryptedId = (String) in.readValue(String.class.getClassLoader());
        this.totalPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.chargeId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public OrderResModel() {
    }

    public String getBankLink() {
        return bankLink;
    }

    public void setBankLink(String bankLink) {
        this.bankLink = bankLink;
    }

    public Long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Long totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so nulls round-trip as null. The reader's
        // casts succeed only while the types written here match the fields.
        dest.writeValue(this.bankLink);
        dest.writeValue(this.orderId);
        dest.writeValue(this.encryptedId);
        dest.writeValue(this.totalPrice);
        dest.writeValue(this.chargeId);
    }

    public static final Creator<OrderResModel> CREATOR = new Creator<OrderResModel>() {
        @Override
        public OrderResModel createFromParcel(Parcel source) {
            return new OrderResModel(source);
        }

        @Override
        public OrderResModel[] newArray(int size) {
            return new OrderResModel[size];
        }
    };
}
