/*
 * Groups a titled list of Content items into one section with a position and a numeric type,
 * parsed by Gson and moved between components as a Parcelable. getType turns the stored number
 * into a HomeItemTypeEnum, and getPosition shifts the stored position down by one, so callers read
 * derived values rather than raw fields. The parcel carries the four scalar fields first and then
 * the item list. Each Content item is written and rebuilt through its own Parcelable code.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.enums.HomeItemTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class DataContent implements Parcelable {

    public static final Creator<DataContent> CREATOR = new Creator<DataContent>() {

        @SuppressWarnings({
                "unchecked"
        })
        public DataContent createFromParcel(Parcel in) {
            return new DataContent(in);
        }

        public DataContent[] newArray(int size) {
            return (new DataContent[size]);
        }

    };
    private static final long serialVersionUID = 1387926156496299302L;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("position")
    @Expose
    private Long position;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("content")
    @Expose
    private List<Content> content = null;

    public DataContent() {
    }

    /**
     * The list is created here before readList fills it, so content is never null after
     * unparcelling, even when the list was empty.
     */
    protected DataContent(Parcel in) {
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.position = ((Long) in.readValue((Long.class.getClassLoader())));
        this.type = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.content = new ArrayList<>();
        in.readList(this.content, (Content.class.getClassLoader()));
    }

    /**
     * Stores the given list reference itself, so later changes made through either holder show up
     * in both.
     */
    public DataContent(String title, Long position, Integer type, Integer id, List<Content> content) {
        this.title = title;
        this.position = position;
        this.type = type;
        this.id = id;
        this.content = content;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unboxes position and subtracts one, so a stored 1 gives 0 and 4 gives 3. The position must
     * be set, as a null one throws on unboxing.
     */
    public Long getPosition() {
        return position-1L;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    /**
     * The switch unboxes type, so it must not be null. Values 0 to 6 map one-to-one. Any other
     * number, for example 7 or -1, falls back to Product, the same result as 1.
     */
    public HomeItemTypeEnum getType() {
        switch (type) {
            case 0:
                return HomeItemTypeEnum.Slider;
            case 1:
                return HomeItemTypeEnum.Product;
            case 2:
                return HomeItemTypeEnum.Banner;
            case 3:
                return HomeItemTypeEnum.Hint;
            case 4:
                return HomeItemTypeEnum.GridBanner;
            case 5:
                return HomeItemTypeEnum.Special;
            case 6:
                return HomeItemTypeEnum.New;
            default:
                return HomeItemTypeEnum.Product;
        }
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public boolean isSelectable() {
        // Starts true, so a null or empty list counts as selectable. A single item with false
        // makes the whole group false.
        boolean selectable = true;
        if (this.content != null) {
            for (Content content : this.content) {
                // getSelectable returns a Boolean that is unboxed here, so every item needs a
                // non-null flag. The non-short-circuit &= still visits all items after one is
                // false.
                selectable &= content.getSelectable();
            }
        }
        return selectable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(position);
        dest.writeValue(type);
        dest.writeValue(id);
        // writeList writes each Content through writeValue after the four scalars, matching the
        // read order in the Parcel constructor.
        dest.writeList(content);
    }
}
