/*
 * Read-only item that Gson fills from one comment's JSON object; name and content come from keys
 * of the same names and stay null if absent.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product comment: who wrote it and what.
 */
public class Comment {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("content")
    @Expose
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
