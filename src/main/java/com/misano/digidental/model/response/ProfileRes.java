package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;

/**
 * A profile with its token: the answer of /getProfile and /verifyMobile, and the body of
 * /editProfile.
 */
public class ProfileRes extends BaseResponse {

    @SerializedName("profile")
    @Expose
    private ProfileModel profile;
    @SerializedName("token")
    @Expose
    private String token;

    public ProfileModel getProfile() {
        return profile;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
