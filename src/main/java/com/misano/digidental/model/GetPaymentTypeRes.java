package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ways of paying offered for the chosen address.
 */
public class GetPaymentTypeRes extends BaseResponse {

    @SerializedName("paymentTypeList")
    @Expose
    private List<PaymentType> paymentTypeList = null;

    public List<PaymentType> getPaymentTypeList() {
        return paymentTypeList;
    }
}
