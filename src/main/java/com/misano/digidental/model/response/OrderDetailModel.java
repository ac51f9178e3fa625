/*
 * Gson reads the order's products from the key content into a list of Content; the list is null
 * when that key is absent.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.util.List;

/**
 * The products of one order.
 */
public class OrderDetailModel extends BaseResponse {

    @SerializedName("content")
    @Expose
    private List<Content> content = null;

    public List<Content> getContent() {
        return content;
    }
}
