/*
 * Request body that Gson turns into JSON with the keys searchText and token; it is only written,
 * so it has setters and no getters.
 */
package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /Search.
 */
public class SearchReqModel {

    @SerializedName("searchText")
    @Expose
    private String searchText;
    @SerializedName("token")
    @Expose
    private String token;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
