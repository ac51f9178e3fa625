/*
 * Holds an order request: a product list, address, delivery and payment type ids, a credit flag
 * and a token, each mapped to a JSON key by Gson's @SerializedName, and passed between Android
 * components as a Parcelable. Parcel values carry no names, so writeToParcel and the Parcel
 * constructor must handle the six fields in the same order. CREATOR is what Android calls to
 * rebuild instances.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderReqModel implements Parcelable {

    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    @SerializedName("addressId")
    @Expose
    private Integer addressId;
    /**
     * The JSON key is spelled "devilveryId", so incoming JSON must use that exact key to fill this
     * field.
     */
    @SerializedName("devilveryId")
    @Expose
    private Integer devilveryId;

    @SerializedName("paymentTypeId")
    @Expose
    private Integer paymentTypeId;

    public Integer getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public Boolean getUseCredit() {
        return useCredit;
    }

    public void setUseCredit(Boolean useCredit) {
        this.useCredit = useCredit;
    }

    @SerializedName("useCredit")
    @Expose
    private Boolean useCredit;

    @SerializedName("token")
    @Expose
    private String token;

    public OrderReqModel() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: products, addressId, devilveryId,
     * paymentTypeId, useCredit, token. products is always a non-null list after this, because a
     * new list is created and then filled.
     */
    protected OrderReqModel(Parcel in) {
        this.products = new ArrayList<>();
        in.readList(this.products, Product.class.getClassLoader());
        this.addressId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.devilveryId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.paymentTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.useCredit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.token = (String) in.readValue(String.class.getClassLoader());
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getDevilveryId() {
        return devilveryId;
    }

    public void setDevilveryId(Integer devilveryId) {
        this.devilveryId = devilveryId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readValue in the constructor casts each slot back to its declared type. Adding or
        // reordering a write here without the same change there shifts every later field, which
        // gives wrong values or a ClassCastException.
        dest.writeList(this.products);
        dest.writeValue(this.addressId);
        dest.writeValue(this.devilveryId);
        dest.writeValue(this.paymentTypeId);
        dest.writeValue(this.useCredit);
        dest.writeValue(this.token);
    }

    public static final Parcelable.Creator<OrderReqModel> CREATOR = new Parcelable.Creator<OrderReqModel>() {
        @Override
        public OrderReqModel createFromParcel(Parcel source) {
            return new OrderReqModel(source);
        }

        @Override
        public OrderReqModel[] newArray(int size) {
            return new OrderReqModel[size];
        }
    };
}
