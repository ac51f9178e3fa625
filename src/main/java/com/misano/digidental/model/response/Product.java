package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of an order: product, chosen variant and count. Serializable, as OrderReqModel parcels
 * its list.
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("infoId")
    @Expose
    private Integer infoId;
    @SerializedName("count")
    @Expose
    private Integer count;

    public Product(Integer productId, Integer infoId, Integer count) {
        this.productId = productId;
        this.infoId = infoId;
        this.count = count;
    }
}
