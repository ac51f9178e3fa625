/*
 * The list is read from the key addresslist and stays null when that key is absent, so callers
 * must check for null before iterating.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.util.List;

/**
 * The user's saved addresses.
 */
public class AddressModel extends BaseResponse {

    @SerializedName("addresslist")
    @Expose
    private List<Addresslist> addresslist = null;

    public List<Addresslist> getAddresslist() {
        return addresslist;
    }
}
