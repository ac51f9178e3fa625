/*
 * Pairs a download link with a numeric reference, parsed by Gson and passed between components as
 * a Parcelable. The two fields are written and read in the same order, reference first.
 * getLinkReference hands out a primitive, with -1 for a missing value.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadLink implements Parcelable {

    public static final Creator<DownloadLink> CREATOR = new Creator<DownloadLink>() {
        @SuppressWarnings({
                "unchecked"
        })
        public DownloadLink createFromParcel(Parcel in) {
            return new DownloadLink(in);
        }

        public DownloadLink[] newArray(int size) {
            return (new DownloadLink[size]);
        }

    };
    @SerializedName("linkReference")
    @Expose
    private Long linkReference;
    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Reads the reference before the link, matching writeToParcel. readValue keeps a null
     * reference as null; only the getter turns it into -1.
     */
    protected DownloadLink(Parcel in) {
        this.linkReference = ((Long) in.readValue((Long.class.getClassLoader())));
        this.link = ((String) in.readValue((String.class.getClassLoader())));
    }

    public DownloadLink() {
    }

    /**
     * Returns a primitive long, so the stored Long is unboxed here; a missing one reads as -1, no
     * source.
     */
    public long getLinkReference() {
        return linkReference != null ? linkReference : -1;
    }

    public void setLinkReference(Long linkReference) {
        this.linkReference = linkReference;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(linkReference);
        dest.writeValue(link);
    }
}
