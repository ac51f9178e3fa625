/*
 * Holds a profile that Gson writes to JSON for requests and reads from JSON in responses, each
 * field under the key in its SerializedName annotation. Every field is a String or a boxed
 * Integer, so keys the server omits stay null. With Gson's default of skipping nulls, fields left
 * unset are also left out of the request JSON. nationalCode has a setter but no getter, so it only
 * flows out in requests.
 */
package com.misano.digidental.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's profile: sent by /register and /editProfile, returned inside ProfileRes.
 * genderType 1 is a woman, 0 a man.
 */
public class ProfileModel {

    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * An Integer, so an unset gender is null rather than 0; a primitive 0 would read as a man
     * under the rule above.
     */
    @SerializedName("genderType")
    @Expose
    private Integer genderType;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("phonenumber")
    @Expose
    private String phonenumber;
    @SerializedName("nezamPezeshkiCode")
    @Expose
    private String nezamPezeshkiCode;
    @SerializedName("nationalCode")
    @Expose
    private String nationalCode;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * Returns null when the key is absent; unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getGenderType() {
        return genderType;
    }

    public void setGenderType(Integer genderType) {
        this.genderType = genderType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getNezamPezeshkiCode() {
        return nezamPezeshkiCode;
    }

    public void setNezamPezeshkiCode(String nezamPezeshkiCode) {
        this.nezamPezeshkiCode = nezamPezeshkiCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }
}
