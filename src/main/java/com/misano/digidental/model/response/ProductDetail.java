/*
 * Holds one product's page as Gson reads it from JSON, and flattens it into a Parcel so it can
 * travel between screens. writeToParcel writes seventeen single values with writeValue and then
 * six lists with writeList, and the Parcel constructor, reached through CREATOR, reads them back
 * in exactly that order. Any new field must go in at the same place on both sides. ProductInfo and
 * Images are Serializable and FeatureList is Parcelable, which is what lets the Parcel store them.
 * Getters hand back the stored lists themselves, not copies.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product's page: texts, prices, flags, variants, pictures, features and similar products.
 * Every field is boxed, so a missing key stays null.
 */
public class ProductDetail implements Parcelable {

    /**
     * Android calls this to rebuild instances and arrays from a Parcel; it must be public, static
     * and named CREATOR.
     */
    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {

        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        public ProductDetail[] newArray(int size) {
            return (new ProductDetail[size]);
        }

    };
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("shareLink")
    @Expose
    private String shareLink;
    @SerializedName("price")
    @Expose
    private Long price;
    /**
     * The SerializedName value, not the field name, must match the JSON key, so renaming the field
     * is harmless but changing the string stops the price from being read.
     */
    @SerializedName("orginalPrice")
    @Expose
    private Long orginalPrice;
    @SerializedName("discountPercentage")
    @Expose
    private Long discountPercentage;
    @SerializedName("maxOrderCount")
    @Expose
    private Integer maxOrderCount;
    @SerializedName("defaultOrderCount")
    @Expose
    private Integer defaultOrderCount;
    @SerializedName("isBuyable")
    @Expose
    private Boolean isBuyable;
    @SerializedName("isAvailable")
    @Expose
    private Boolean isAvailable;
    @SerializedName("isSelectable")
    @Expose
    private Boolean isSelectable;
    @SerializedName("isLiked")
    @Expose
    private Boolean isLiked;
    @SerializedName("isSelectableAll")
    @Expose
    private Boolean isSelectableAll;
    /**
     * The default variant, kept as its own object next to the list; writeValue stores it through
     * Java serialization because ProductInfo is Serializable and not Parcelable.
     */
    @SerializedName("infosDef")
    @Expose
    private ProductInfo infosDef;
    /**
     * The null initializers mean Gson leaves null here when a key is absent, so code handling a
     * freshly parsed object must check every list before iterating.
     */
    @SerializedName("infos")
    @Expose
    private List<ProductInfo> infos = null;
    @SerializedName("images")
    @Expose
    private List<Images> images = null;
    @SerializedName("imageList")
    @Expose
    private List<String> imageList = null;
    @SerializedName("featureList")
    @Expose
    private List<FeatureList> featureList = null;
    @SerializedName("similarProducts")
    @Expose
    private List<Content> similarProducts = null;
    @SerializedName("notes")
    @Expose
    private List<String> notes = null;

    public ProductDetail() {
    }

    /**
     * Reads in the order writeToParcel writes; lists come back empty rather than null.
     */
    protected ProductDetail(Parcel in) {
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.subTitle = ((String) in.readValue((String.class.getClassLoader())));
        this.summary = ((String) in.readValue((String.class.getClassLoader())));
        this.category = ((String) in.readValue((String.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
        this.shareLink = ((String) in.readValue((String.class.getClassLoader())));
        this.price = ((Long) in.readValue((Long.class.getClassLoader())));
        this.orginalPrice = ((Long) in.readValue((Long.class.getClassLoader())));
        this.discountPercentage = ((Long) in.readValue((Long.class.getClassLoader())));
        this.maxOrderCount = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.defaultOrderCount = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isBuyable = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.isAvailable = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.isSelectable = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.isLiked = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.isSelectableAll = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        // The cast holds because writeValue stored the object as a Serializable and readValue
        // deserializes it with ProductInfo's class loader.
        this.infosDef = ((ProductInfo) in.readValue((ProductInfo.class.getClassLoader())));
        // Each list is created before readList because readList only appends to the list it is
        // given; a list written as null adds nothing, so it stays empty.
        this.infos = new ArrayList<>();
        in.readList(this.infos, (ProductInfo.class.getClassLoader()));
        this.images = new ArrayList<>();
        in.readList(this.images, (Images.class.getClassLoader()));
        this.imageList = new ArrayList<>();
        in.readList(this.imageList, (String.class.getClassLoader()));
        this.featureList = new ArrayList<>();
        in.readList(this.featureList, (FeatureList.class.getClassLoader()));
        this.similarProducts = new ArrayList<>();
        in.readList(this.similarProducts, (Content.class.getClassLoader()));
        this.notes = new ArrayList<>();
        in.readList(this.notes, (String.class.getClassLoader()));
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getShareLink() {
        return shareLink;
    }

    public Long getPrice() {
        return price;
    }

    public Long getOrginalPrice() {
        return orginalPrice;
    }

    public Long getDiscountPercentage() {
        return discountPercentage;
    }

    public Integer getMaxOrderCount() {
        return maxOrderCount;
    }

    public Integer getDefaultOrderCount() {
        return defaultOrderCount;
    }

    /**
     * May return null when the key is missing; unboxing the result straight into a boolean
     * condition would throw NullPointerException, as with the other Boolean getters.
     */
    public Boolean getBuyable() {
        return isBuyable;
    }

    public Boolean getAvailable() {
        return isAvailable;
    }

    public Boolean getSelectable() {
        return isSelectable;
    }

    public Boolean getLiked() {
        return isLiked;
    }

    /**
     * A missing isSelectableAll key reads as false.
     */
    public boolean isSelectableAll() {
        // Checking null first avoids the NullPointerException that unboxing a null Boolean throws;
        // for example, null gives false, FALSE gives false and TRUE gives true.
        return isSelectableAll != null && isSelectableAll;
    }

    public ProductInfo getInfosDef() {
        return infosDef;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this object and
     * what writeToParcel later writes.
     */
    public List<ProductInfo> getInfos() {
        return infos;
    }

    public List<Images> getImages() {
        return images;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<FeatureList> getFeatureList() {
        return featureList;
    }

    public List<Content> getSimilarProducts() {
        return similarProducts;
    }

    public List<String> getNotes() {
        return notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read; a mismatch would cast a
        // value read back from the Parcel to the wrong type and throw ClassCastException.
        dest.writeValue(title);
        dest.writeValue(subTitle);
        dest.writeValue(summary);
        dest.writeValue(category);
        dest.writeValue(description);
        dest.writeValue(shareLink);
        dest.writeValue(price);
        dest.writeValue(orginalPrice);
        dest.writeValue(discountPercentage);
        dest.writeValue(maxOrderCount);
        dest.writeValue(defaultOrderCount);
        dest.writeValue(isBuyable);
        dest.writeValue(isAvailable);
        dest.writeValue(isSelectable);
        dest.writeValue(isLiked);
        dest.writeValue(isSelectableAll);
        dest.writeValue(infosDef);
        // writeList tags each element by its own type, so ProductInfo and Images go through Java
        // serialization, FeatureList through its own writeToParcel, and strings as plain strings.
        dest.writeList(infos);
        dest.writeList(images);
        dest.writeList(imageList);
        dest.writeList(featureList);
        dest.writeList(similarProducts);
        dest.writeList(notes);
    }

    /**
     * A picture of the product: its id (variants point at it) and, in name, its URL.
     */
    public static class Images implements Serializable {

        /**
         * Fixed serialization version; changing it makes Java serialization reject pictures
         * written with the old value.
         */
        private static final long serialVersionUID = 1L;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

        public Images(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
