/*
 * Gson reads the messages from the key notificationList; the list is null when the key is absent,
 * so callers must check before iterating.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

import java.util.List;

/**
 * The user's messages.
 */
public class NotificationModel extends BaseResponse {

    @SerializedName("notificationList")
    @Expose
    private List<NotificationList> notificationList = null;

    public List<NotificationList> getNotificationList() {
        return notificationList;
    }
}
