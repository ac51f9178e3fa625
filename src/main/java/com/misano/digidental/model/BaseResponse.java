package com.misano.digidental.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the server's answers: whether the call succeeded and a message to show.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("isSuccessful")
    @Expose
    private Boolean isSuccessful;
    @SerializedName("message")
    @Expose
    private String message;

    public BaseResponse() {
    }

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public String getMessage() {
        return message;
    }
}
