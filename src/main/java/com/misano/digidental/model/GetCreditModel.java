/*
 * Adds the wallet balance to the common flag and message.
 */
package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's wallet balance.
 */
public class GetCreditModel extends BaseResponse {

    @SerializedName("accountCharge")
    @Expose
    private Integer accountCharge;

    public Integer getAccountCharge() {
        return accountCharge;
    }
}
