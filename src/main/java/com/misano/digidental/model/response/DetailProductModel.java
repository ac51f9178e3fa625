/*
 * Wraps a single ProductDetail from a response on top of BaseResponse, and can travel as a
 * Parcelable or by Java serialization. The parcel holds only that one value. It is written with
 * writeValue and read back with ProductDetail's class loader, so a null detail round-trips as
 * null.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.io.Serializable;

public class DetailProductModel extends BaseResponse implements Serializable, Parcelable {

    public static final Creator<DetailProductModel> CREATOR = new Creator<DetailProductModel>() {
        @SuppressWarnings({
                "unchecked"
        })
        public DetailProductModel createFromParcel(Parcel in) {
            return new DetailProductModel(in);
        }

        public DetailProductModel[] newArray(int size) {
            return (new DetailProductModel[size]);
        }

    };
    private static final long serialVersionUID = 280377370737357611L;
    @SerializedName("productDetail")
    @Expose
    private ProductDetail productDetail;

    /**
     * The cast relies on the parcel holding a ProductDetail or null, which is what writeToParcel
     * writes.
     */
    protected DetailProductModel(Parcel in) {
        this.productDetail = ((ProductDetail) in.readValue((ProductDetail.class.getClassLoader())));
    }

    public DetailProductModel() {
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(productDetail);
    }
}
