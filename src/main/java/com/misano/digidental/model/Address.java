/*
 * Holds the four values Gson writes under their SerializedName keys. Only the city id can be read
 * back; the others are set before sending.
 */
package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Address sent to /updateAddress.
 */
public class Address {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("fullAddress")
    @Expose
    private String fullAddress;
    @SerializedName("postalCode")
    @Expose
    private String postalCode;
    @SerializedName("cityId")
    @Expose
    private Long cityId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }
}
