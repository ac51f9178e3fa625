/*
 * Holds an upload result (image path, success flag, message and error code) filled by Gson. It is
 * passed between components as a Parcelable whose constructor and writeToParcel use the same
 * four-field order.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadRes implements Parcelable {

    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("isSuccessful")
    @Expose
    private Boolean isSuccessful;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Typed as Object so Gson keeps whatever JSON form arrives: a string stays a String, a number
     * becomes a Double and an object becomes a map.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;

    protected UploadRes(Parcel in) {
        this.imagePath = (String) in.readValue(String.class.getClassLoader());
        this.isSuccessful = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
        // No cast is applied, so this returns whatever type writeValue stored. writeToParcel
        // throws for an errorCode whose type Parcel cannot marshal.
        this.errorCode = in.readValue(Object.class.getClassLoader());
    }

    public UploadRes() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay imagePath, isSuccessful, message, errorCode to match the
        // constructor.
        dest.writeValue(this.imagePath);
        dest.writeValue(this.isSuccessful);
        dest.writeValue(this.message);
        dest.writeValue(this.errorCode);
    }

    public static final Parcelable.Creator<UploadRes> CREATOR = new Parcelable.Creator<UploadRes>() {
        @Override
        public UploadRes createFromParcel(Parcel source) {
            return new UploadRes(source);
        }

        @Override
        public UploadRes[] newArray(int size) {
            return new UploadRes[size];
        }
    };
}
