/*
 * Adds to BaseResponse one flag that Gson reads from the "isLiked" key; if that key is absent, the
 * flag stays null.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.io.Serializable;

public class LikeModel extends BaseResponse implements Serializable {
    @SerializedName("isLiked")
    private Boolean isLiked;

    public Boolean getLiked() {
        return isLiked;
    }

    public void setLiked(Boolean liked) {
        isLiked = liked;
    }
}
