package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.response.Content;

import java.util.List;

/**
 * Products of a category, a search, the favourites or a special list, with the list's title.
 */
public class CategoryProductModel extends BaseResponse {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private List<Content> content = null;

    public String getTitle() {
        return title;
    }

    public List<Content> getContent() {
        return content;
    }
}
