/*
 * Carries one id, name and image path that Gson fills from JSON and that Android can flatten into
 * a Parcel. writeToParcel writes id, name and imagePath in that order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so both must change together.
 */
package com.misano.digidental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Id, name and image of a category, state or city. Bundles carry it both as a Serializable and as
 * a Parcelable.
 */
public class PublicModel implements Serializable, Parcelable {

    /**
     * Android calls this to rebuild single instances and arrays when unparcelling; Parcelable
     * requires a public static field with exactly this name.
     */
    public static final Creator<PublicModel> CREATOR = new Creator<PublicModel>() {

        public PublicModel createFromParcel(Parcel in) {
            return new PublicModel(in);
        }

        public PublicModel[] newArray(int size) {
            return (new PublicModel[size]);
        }

    };
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    public PublicModel() {
    }

    /**
     * writeValue tags each value with its type, so a null field is written as null and read back
     * as null instead of failing.
     */
    protected PublicModel(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.imagePath = ((String) in.readValue((String.class.getClassLoader())));
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(imagePath);
    }
}
