/*
 * Holds one variant as Gson reads it from JSON, with each field filled from the key named in its
 * SerializedName annotation. Only id, colour and size can be set from code; the default flag, the
 * availability flag and the picture id are read-only here.
 */
package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A colour/size variant of a product. Serializable, as ProductDetail parcels its list.
 */
public class ProductInfo implements Serializable {

    /**
     * Fixed serialization version; changing it makes Java serialization reject instances written
     * with the old value, including those stored inside a parcelled ProductDetail.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("infoId")
    @Expose
    private Integer infoId;
    @SerializedName("colorCode")
    @Expose
    private String colorCode;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("isDefault")
    @Expose
    private Boolean isDefault;
    @SerializedName("isAvailable")
    @Expose
    private Boolean isAvailable;
    @SerializedName("pictureId")
    @Expose
    private Integer pictureId;

    public Integer getInfoId() {
        return infoId;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Boxed, so JSON without the isDefault key leaves null; unboxing the result into a boolean
     * without a null check throws NullPointerException.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public Integer getPictureId() {
        return pictureId;
    }
}
