/*
 * Describes one uploaded document: its image path, status, file type, rejection message, title and
 * id as parsed by Gson, plus a local Uri. getStatus maps the stored number onto
 * DocumentStatusEnum. The seven fields move through a Parcel in one fixed order shared by the
 * Parcel constructor and writeToParcel.
 */
package com.misano.digidental.model.response;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidental.model.enums.DocumentStatusEnum;

import java.io.Serializable;

public class DocumentList implements Serializable, Parcelable {

    public static final Creator<DocumentList> CREATOR = new Creator<DocumentList>() {

        @SuppressWarnings({
                "unchecked"
        })
        public DocumentList createFromParcel(Parcel in) {
            return new DocumentList(in);
        }

        public DocumentList[] newArray(int size) {
            return (new DocumentList[size]);
        }

    };
    private final static long serialVersionUID = -684288285519512983L;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("fileType")
    @Expose
    private Integer fileType;
    @SerializedName("rejectMessage")
    @Expose
    private String rejectMessage;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("id")
    @Expose
    private Long id;

    @Expose
    private Uri uri;

    /**
     * Reads the fields in writeToParcel's order, ending with the Uri, which writeValue stores as a
     * Parcelable and which comes back through Uri's class loader. A field out of step here shifts
     * every later read.
     */
    protected DocumentList(Parcel in) {
        this.imagePath = ((String) in.readValue((String.class.getClassLoader())));
        this.status = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.fileType = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.rejectMessage = ((String) in.readValue((String.class.getClassLoader())));
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.id = ((Long) in.readValue((Long.class.getClassLoader())));
        this.uri = ((Uri) in.readValue((Uri.class.getClassLoader())));
    }

    public DocumentList() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Unboxes status in the switch, so it must be non-null. 0 gives NotSent, 1 gives Checking and
     * 2 gives Verified. Any other code, such as 3, is also reported as NotSent.
     */
    public DocumentStatusEnum getStatus() {//else --> do not send
        switch (status) {
            case 0:
                return DocumentStatusEnum.NotSent;
            case 1:
                return DocumentStatusEnum.Checking;
            case 2:
                return DocumentStatusEnum.Verified;
            default:
                return DocumentStatusEnum.NotSent;
        }
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getFileType() {
        return fileType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRejectMessage(String rejectMessage) {
        this.rejectMessage = rejectMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write the same seven values in the same order the Parcel constructor reads them, the
     * Uri last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imagePath);
        dest.writeValue(status);
        dest.writeValue(fileType);
        dest.writeValue(rejectMessage);
        dest.writeValue(title);
        dest.writeValue(id);
        dest.writeValue(uri);
    }
}
