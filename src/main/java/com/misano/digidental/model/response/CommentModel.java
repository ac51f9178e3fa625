/*
 * Gson reads the list from the key commentList; the null initializer means a response without that
 * key yields null, not an empty list.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.util.List;

/**
 * One page of a product's comments.
 */
public class CommentModel extends BaseResponse {

    @SerializedName("commentList")
    @Expose
    private List<Comment> commentList = null;

    public List<Comment> getCommentList() {
        return commentList;
    }
}
