package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /ChargeCredit: the amount to add to the wallet.
 */
public class ChargeCreditReq {

    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("token")
    @Expose
    private String token;

    public ChargeCreditReq(int amount, String token) {
        this.amount = amount;
        this.token = token;
    }
}
