package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wallet top-up offers: the smallest amount allowed and the ready-made amounts.
 */
public class CreditPackageModel extends BaseResponse {

    /**
     * The JSON key is spelled mimimumPrice.
     */
    @SerializedName("mimimumPrice")
    @Expose
    private Integer mimimumPrice;
    @SerializedName("packages")
    @Expose
    private List<Integer> packages = null;

    public Integer getMimimumPrice() {
        return mimimumPrice;
    }

    public List<Integer> getPackages() {
        return packages;
    }
}
