/*
 * Holds the isUpdated and isForce flags and a list of DownloadLink entries read by Gson from JSON.
 * It is Parcelable with a fixed layout of two Boolean values followed by the list.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateRes implements Parcelable {

    @SerializedName("isUpdated")
    @Expose
    private Boolean isUpdated;
    @SerializedName("isForce")
    @Expose
    private Boolean isForce;
    @SerializedName("downloadLinks")
    @Expose
    private List<DownloadLink> downloadLinks = null;

    public UpdateRes() {
    }

    /**
     * Reads the two flags first and the list last, mirroring writeToParcel. DownloadLink's class
     * loader is passed so list elements can be rebuilt, and downloadLinks is always a new list
     * afterwards.
     */
    protected UpdateRes(Parcel in) {
        this.isUpdated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isForce = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.downloadLinks = new ArrayList<>();
        in.readList(this.downloadLinks, DownloadLink.class.getClassLoader());
    }

    public Boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public Boolean getIsForce() {
        return isForce;
    }

    public void setIsForce(Boolean isForce) {
        this.isForce = isForce;
    }

    public List<DownloadLink> getDownloadLinks() {
        return downloadLinks;
    }

    public void setDownloadLinks(List<DownloadLink> downloadLinks) {
        this.downloadLinks = downloadLinks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Boolean fields go through writeValue so that null survives the round trip, which a
        // primitive byte could not express.
        dest.writeValue(this.isUpdated);
        dest.writeValue(this.isForce);
        dest.writeList(this.downloadLinks);
    }

    public static final Parcelable.Creator<UpdateRes> CREATOR = new Parcelable.Creator<UpdateRes>() {
        @Override
        public UpdateRes createFromParcel(Parcel source) {
            return new UpdateRes(source);
        }

        @Override
        public UpdateRes[] newArray(int size) {
            return new UpdateRes[size];
        }
    };
}
