/*
 * Wraps a response's categoryList array as a list of PublicModel, builds on BaseResponse and can
 * be parcelled or serialized. Only categories is written to and read from a Parcel, so any fields
 * inherited from BaseResponse do not cross a Parcel boundary through this code.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.BaseResponse;
import com.misano.digidental.model.PublicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryModel extends BaseResponse implements Serializable , Parcelable {

    public static final Parcelable.Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        public CategoryModel[] newArray(int size) {
            return (new CategoryModel[size]);
        }

    };

    /**
     * Fixes the Java serialization version so stored streams stay readable while the fields stay
     * the same.
     */
    private final static long serialVersionUID = -4338816093577976550L;
    @Expose
    @SerializedName("categoryList")
    private List<PublicModel> categories = null;

    public CategoryModel() {

    }

    /**
     * Always starts from a new list. A null list written by writeList is read back as an empty
     * list, not null. Each element is read with PublicModel's class loader, so the elements must
     * be types that a Parcel can write.
     */
    protected CategoryModel(Parcel in) {
        this.categories = new ArrayList<>();
        in.readList(this.categories, (PublicModel.class.getClassLoader()));
    }

    public List<PublicModel> getCategories() {
        return categories;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getCategories.
     */
    public void setCategories(List<PublicModel> categories) {
        this.categories = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the only value written, because the Parcel constructor reads back a single
        // list and nothing more.
        dest.writeList(categories);
    }
}
