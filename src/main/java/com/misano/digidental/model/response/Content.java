/*
 * Holds one item's display and ordering data, as parsed by Gson from JSON and passed between
 * Android components as a Parcelable. Gson fills the private fields through the keys in each
 * @SerializedName. The Parcel constructor and writeToParcel copy the same twenty-three fields in
 * one fixed order, so the two must stay in step. Several getters do not return the raw field:
 * counts, price and discount are normalised so that callers see 0 or null instead of some stored
 * values.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content implements Parcelable {

    /**
     * Android's unparcelling entry point. createFromParcel hands the Parcel to the protected
     * constructor, which reads fields in writeToParcel's order. newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {

        @SuppressWarnings({
                "unchecked"
        })
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        public Content[] newArray(int size) {
            return (new Content[size]);
        }

    };

    private static final long serialVersionUID = 5175027429666250625L;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("price")
    @Expose
    private Long price;
    @SerializedName("orginalPrice")
    @Expose
    private Long orginalPrice;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("rate")
    @Expose
    private Long rate;
    @SerializedName("discountPercentage")
    @Expose
    private Long discountPercentage;
    @SerializedName("intentType")
    @Expose
    private Integer intentType;
    @SerializedName("intentId")
    @Expose
    private Integer intentId;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("defaultInfoId")
    @Expose
    private Integer defaultInfoId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("defaultOrderCount")
    @Expose
    private Integer defaultOrderCount;
    @SerializedName("isFavourite")
    @Expose
    private Boolean isFavourite;
    @SerializedName("maxOrderCount")
    @Expose
    private Integer maxOrderCount;
    @SerializedName("isAvailable")
    @Expose
    private Boolean isAvailable;
    @SerializedName("isBuyable")
    @Expose
    private Boolean isBuyable;
    @SerializedName("isSelectable")
    @Expose
    private Boolean isSelectable;
    @SerializedName("defaultColorCode")
    @Expose
    private String defaultColorCode;
    @SerializedName("defaultColorId")
    @Expose
    private Integer defaultColorId;
    @SerializedName("defaultSize")
    @Expose
    private String defaultSize;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readValue returns the boxed
     * value or null, so a missing field survives the round trip as null rather than 0 or false.
     * Adding, removing or reordering a field here without the same change in writeToParcel shifts
     * every later read onto the wrong value and can make the casts fail.
     */
    protected Content(Parcel in) {
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.subTitle = ((String) in.readValue((String.class.getClassLoader())));
        this.imagePath = ((String) in.readValue((String.class.getClassLoader())));
        this.link = ((String) in.readValue((String.class.getClassLoader())));
        this.price = ((Long) in.readValue((Long.class.getClassLoader())));
        this.orginalPrice = ((Long) in.readValue((Long.class.getClassLoader())));
        this.summary = ((String) in.readValue((String.class.getClassLoader())));
        this.rate = ((Long) in.readValue((Long.class.getClassLoader())));
        this.discountPercentage = ((Long) in.readValue((Long.class.getClassLoader())));
        this.intentType = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.intentId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.count = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.defaultInfoId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.defaultOrderCount = ((Integer) in.readValue(Integer.class.getClassLoader()));
        this.isFavourite = ((Boolean) in.readValue(Boolean.class.getClassLoader()));
        this.maxOrderCount = ((Integer) in.readValue(Integer.class.getClassLoader()));
        this.isAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isBuyable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isSelectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.defaultColorCode = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultColorId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.defaultSize = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No-argument constructor, through which Gson can create an instance before filling it; all
     * fields start null.
     */
    public Content() {
    }

    /**
     * A null limit reads as 0, so callers always get a number; a stored 5 comes back as 5.
     */
    public Integer getMaxOrderCount() {
        return maxOrderCount == null ? 0 : maxOrderCount;
    }

    /**
     * Both null and 0 come back as 0, and any other value, including a negative one, is returned
     * unchanged: null gives 0, 3 gives 3.
     */
    public Integer getDefaultOrderCount() {
        return defaultOrderCount == null || defaultOrderCount == 0 ? 0 : defaultOrderCount;
    }

    public void setDefaultOrderCount(Integer defaultOrderCount) {
        this.defaultOrderCount = defaultOrderCount;
    }

    public Boolean getSelectable() {
        return isSelectable;
    }

    public void setSelectable(Boolean selectable) {
        isSelectable = selectable;
    }

    public void setMaxOrderCount(Integer maxOrderCount) {
        this.maxOrderCount = maxOrderCount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Treats a zero price as absent, so 0 gives null. Comparing the Long with 0 unboxes it, so a
     * null price throws a NullPointerException. The empty catch swallows it, and the method falls
     * through and returns that null. Example: 1500 gives 1500, while 0 and null both give null.
     */
    public Long getPrice() {
        try {
            if (price == 0) {
                return null;
            }
        } catch (Exception e) {
        }
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getOrginalPrice() {
        return orginalPrice;
    }

    public void setOrginalPrice(Long orginalPrice) {
        this.orginalPrice = orginalPrice;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Long getRate() {
        return rate;
    }

    public void setRate(Long rate) {
        this.rate = rate;
    }

    /**
     * Clamps the discount to a non-negative value: null or anything at or below zero gives 0, so
     * 15 stays 15 while -5 and null both give 0. The null check runs before the comparison, so the
     * unboxing never sees null.
     */
    public Long getDiscountPercentage() {
        try {
            return discountPercentage != null && discountPercentage > 0 ? discountPercentage : 0;
        } catch (Exception e) {
        }
        return 0l;
    }

    public void setDiscountPercentage(Long discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public Boolean getBuyable() {
        return isBuyable;
    }

    public void setBuyable(Boolean buyable) {
        isBuyable = buyable;
    }

    public Boolean getAvailable() {
        return isAvailable;
    }

    public void setAvailable(Boolean available) {
        isAvailable = available;
    }

    public Integer getIntentType() {
        return intentType;
    }

    public void setIntentType(Integer intentType) {
        this.intentType = intentType;
    }

    public Integer getIntentId() {
        return intentId;
    }

    public void setIntentId(Integer intentId) {
        this.intentId = intentId;
    }

    public Integer getId() {
        return id;
    }

    /**
     * String.valueOf on a boxed Integer goes through the Object overload. So id 42 gives "42", and
     * a null id gives the text "null" rather than failing.
     */
    public String getStringId() {
        return String.valueOf(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(Boolean favourite) {
        isFavourite = favourite;
    }

    /**
     * 0 tells Android that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. writeValue tags each value with its
     * type, which lets null fields and boxed numbers come back intact.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(subTitle);
        dest.writeValue(imagePath);
        dest.writeValue(link);
        dest.writeValue(price);
        dest.writeValue(orginalPrice);
        dest.writeValue(summary);
        dest.writeValue(rate);
        dest.writeValue(discountPercentage);
        dest.writeValue(intentType);
        dest.writeValue(intentId);
        dest.writeValue(count);
        dest.writeValue(defaultInfoId);
        dest.writeValue(id);
        dest.writeValue(defaultOrderCount);
        dest.writeValue(isFavourite);
        dest.writeValue(maxOrderCount);
        dest.writeValue(isAvailable);
        dest.writeValue(isBuyable);
        dest.writeValue(isSelectable);
        dest.writeValue(defaultColorCode);
        dest.writeValue(defaultColorId);
        dest.writeValue(defaultSize);

    }

    public Integer getDefaultInfoId() {
        return defaultInfoId;
    }

    public String getDefaultColorCode() {
        return defaultColorCode;
    }

    public void setDefaultColorCode(String defaultColorCode) {
        this.defaultColorCode = defaultColorCode;
    }

    public String getDefaultSize() {
        return defaultSize;
    }

    public void setDefaultSize(String defaultSize) {
        this.defaultSize = defaultSize;
    }

    public Integer getDefaultColorId() {
        return defaultColorId;
    }

    public void setDefaultColorId(Integer defaultColorId) {
        this.defaultColorId = defaultColorId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
