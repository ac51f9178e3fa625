/*
 * Write-only request body: Gson serializes the token as a string and the Address object as a
 * nested JSON object under the key address.
 */
package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /updateAddress: the user's token and the address.
 */
public class SendAddressModel {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("address")
    @Expose
    private Address address;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
