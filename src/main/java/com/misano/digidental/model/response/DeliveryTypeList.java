/*
 * Gson fills id, name and price from JSON, with price as a Long; the class declares no accessors,
 * so its fields are reached only through serialization or reflection.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery type. Serializable, as DeliveryTypeModel parcels its list.
 */
public class DeliveryTypeList implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private Long price;
}
