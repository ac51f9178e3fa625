package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /GetChargeStatus: the id of the charge that /ChargeCredit returned.
 */
public class CreditStatusReq {

    @SerializedName("chargeId")
    @Expose
    private int chargeId;
    @SerializedName("token")
    @Expose
    private String token;

    public CreditStatusReq(int chargeId, String token) {
        this.chargeId = chargeId;
        this.token = token;
    }
}
