package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The last order's state: getReceipt is true while its delivery waits to be confirmed.
 */
public class StatusOrderModel extends BaseResponse {

    @SerializedName("getReceipt")
    @Expose
    private Boolean getReceipt;
    @SerializedName("id")
    @Expose
    private Integer id;

    public Boolean getGetReceipt() {
        return getReceipt;
    }

    public Integer getId() {
        return id;
    }
}
