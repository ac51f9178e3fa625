/*
 * Gson reads the sections from the key data into a list; the list stays null when the response
 * omits that key.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.util.List;

/**
 * The home tab's sections.
 */
public class HomeModel extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<DataContent> data = null;

    public List<DataContent> getData() {
        return data;
    }
}
