/*
 * Holds one address record that Gson fills from JSON and that can be passed on as a Parcelable or
 * through Java serialization. Each @SerializedName ties a JSON key to a field. writeToParcel and
 * the protected Parcel constructor handle the same thirteen fields in the same order, and nothing
 * else keeps them in step. A field added to one of them without the other shifts every later value
 * when it is read back.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Addresslist implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible while the field layout stays
     * the same. Changing it makes streams written earlier unreadable.
     */
    private final static long serialVersionUID = 6215048038615074947L;

    /**
     * Android rebuilds parcelled objects through the static field named CREATOR. createFromParcel
     * passes to the protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<Addresslist> CREATOR = new Creator<Addresslist>() {

        public Addresslist createFromParcel(Parcel in) {
            return new Addresslist(in);
        }

        public Addresslist[] newArray(int size) {
            return (new Addresslist[size]);
        }

    };
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("cityId")
    private Integer cityId;
    @Expose
    @SerializedName("statedId")
    private Integer statedId;
    /**
     * The numeric fields are boxed Integers, so a JSON key that is missing leaves null rather than
     * 0. Callers that unbox deliveryPrice or the ids must check for null first.
     */
    @Expose
    @SerializedName("deliveryPrice")
    private Integer deliveryPrice;    @Expose
    @SerializedName("receiverName")
    private String receiverName;
    @Expose
    @SerializedName("postalCode")
    private String postalCode;
    @Expose
    @SerializedName("phonePreCode")
    private String phonePreCode;
    /**
     * The JSON key fullAddress is stored in the field address, and the getters and setters use the
     * field name.
     */
    @Expose
    @SerializedName("fullAddress")
    private String address;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("emergencyPhonenumber")
    private String emergencyPhonenumber;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("cityName")
    private String cityName;
    @Expose
    @SerializedName("stateName")
    private String stateName;

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. readValue reads the type
     * tag that writeValue stored, so null fields come back as null. If cityName and stateName were
     * swapped in only one method, the city would show the state's name and the state would show
     * the city's.
     */
    protected Addresslist(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.cityId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.statedId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.deliveryPrice = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.receiverName = ((String) in.readValue((String.class.getClassLoader())));
        this.postalCode = ((String) in.readValue((String.class.getClassLoader())));
        this.phonePreCode = ((String) in.readValue((String.class.getClassLoader())));
        this.address = ((String) in.readValue((String.class.getClassLoader())));
        this.phoneNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.emergencyPhonenumber = ((String) in.readValue((String.class.getClassLoader())));
        this.token = ((String) in.readValue((String.class.getClassLoader())));
        this.cityName = ((String) in.readValue((String.class.getClassLoader())));
        this.stateName = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Leaves every field null. Gson uses this no-argument constructor before it sets the fields
     * found in the JSON.
     */
    public Addresslist() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getStatedId() {
        return statedId;
    }

    public void setStatedId(Integer statedId) {
        this.statedId = statedId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhonePreCode() {
        return phonePreCode;
    }

    public void setPhonePreCode(String phonePreCode) {
        this.phonePreCode = phonePreCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmergencyPhonenumber() {
        return emergencyPhonenumber;
    }

    public void setEmergencyPhonenumber(String emergencyPhonenumber) {
        this.emergencyPhonenumber = emergencyPhonenumber;
    }

    public Integer getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(Integer deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format read by the Parcel constructor, from id first to stateName
     * last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(cityId);
        dest.writeValue(statedId);
        dest.writeValue(deliveryPrice);
        dest.writeValue(receiverName);
        dest.writeValue(postalCode);
        dest.writeValue(phonePreCode);
        dest.writeValue(address);
        dest.writeValue(phoneNumber);
        dest.writeValue(emergencyPhonenumber);
        dest.writeValue(token);
        dest.writeValue(cityName);
        dest.writeValue(stateName);
    }
}
