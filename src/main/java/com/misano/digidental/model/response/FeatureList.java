/*
 * Gson fills name and value from JSON, and Parcelable lets an Intent or Bundle carry instances
 * between screens. writeToParcel writes name and then value, and the Parcel constructor, called
 * through CREATOR, reads them back in that same order.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product feature, name and value; the feature screen receives the list as Parcelables.
 */
public class FeatureList implements Parcelable {

    public static final Creator<FeatureList> CREATOR = new Creator<FeatureList>() {

        public FeatureList createFromParcel(Parcel in) {
            return new FeatureList(in);
        }

        public FeatureList[] newArray(int size) {
            return (new FeatureList[size]);
        }

    };
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;

    public FeatureList() {
    }

    /**
     * readValue returns null for a null written by writeValue, so a missing name or value survives
     * the round trip as null.
     */
    protected FeatureList(Parcel in) {
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.value = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are inside.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(value);
    }
}
