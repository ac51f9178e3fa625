/*
 * Holds the app's configuration response: version, about and contact texts and images, splash
 * images, policy links, user-facing messages, a result flag with message and error code, and
 * account details. Gson fills it from JSON, and it travels as a Parcelable. Unlike the other
 * response models here, it does not implement Serializable. writeToParcel and the protected Parcel
 * constructor handle all twenty-five fields in one fixed order, and each new field must be placed
 * at the same position in both.
 */
package com.misano.digidental.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigModel implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild a ConfigModel. newArray returns slots that are
     * all null.
     */
    public static final Parcelable.Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {


        public ConfigModel createFromParcel(Parcel in) {
            return new ConfigModel(in);
        }

        public ConfigModel[] newArray(int size) {
            return (new ConfigModel[size]);
        }

    };
    @Expose
    @SerializedName("appVersion")
    private String appVersion;
    @Expose
    @SerializedName("aboutUsContent")
    private String aboutUsContent;
    /**
     * The JSON key is spelled contacUsContent, and the field and accessors keep the same spelling.
     * Gson binds by the annotation's key, so renaming the field alone would not break parsing.
     */
    @Expose
    @SerializedName("contacUsContent")
    private String contacUsContent;
    @Expose
    @SerializedName("webSiteUrl")
    private String webSiteUrl;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("aboutUsImagePath")
    private String aboutUsImagePath;
    @Expose
    @SerializedName("contactUsImagePath")
    private String contactUsImagePath;
    /**
     * Stays null when the JSON has no splashImageList. After a round trip through a Parcel it
     * becomes an empty list instead.
     */
    @Expose
    @SerializedName("splashImageList")
    private List<String> splashImageList = null;
    @Expose
    @SerializedName("contactEmail")
    private String contactEmail;
    @Expose
    @SerializedName("contactAddress")
    private String contactAddress;
    @Expose
    @SerializedName("aboutUsFooter")
    private String aboutUsFooter;
    /**
     * The JSON keys with _en and _fa suffixes map to camelCase fields. Only the annotation's
     * string must match the server's key.
     */
    @Expose
    @SerializedName("privacyLink_en")
    private String privacyLinkEn;
    @Expose
    @SerializedName("privacyLink_fa")
    private String privacyLinkFa;
    @Expose
    @SerializedName("termsAndConditionsLink_en")
    private String termsAndConditionsLinkEn;
    @Expose
    @SerializedName("termsAndConditionsLink_fa")
    private String termsAndConditionsLinkFa;
    @Expose
    @SerializedName("helpVideoUrl")
    private String helpVideoUrl;
    @Expose
    @SerializedName("registerMessage")
    private String registerMessage;
    @Expose
    @SerializedName("notBuyableMessage")
    private String notBuyableMessage;
    @Expose
    @SerializedName("registerOrderMessage")
    private String registerOrderMessage;
    /**
     * A boxed Boolean, so it is null when the key is missing; unboxing it directly in an if would
     * throw. Two accessor pairs, getIsSuccessful and getSuccessful, read and write this same
     * field.
     */
    @Expose
    @SerializedName("isSuccessful")
    private Boolean isSuccessful;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("errorCode")
    private String errorCode;
    @Expose
    @SerializedName("accountNumber")
    private String accountNumber;
    @Expose
    @SerializedName("accountHolderName")
    private String accountHolderName;

    /**
     * Leaves every field null, including splashImageList, until Gson or the setters fill them.
     */
    public ConfigModel() {
    }

    /**
     * Reads the values in the exact order writeToParcel wrote them. A mismatch would put each
     * later value into the wrong field, for example a message text into errorCode.
     */
    protected ConfigModel(Parcel in) {
        this.appVersion = ((String) in.readValue((String.class.getClassLoader())));
        this.aboutUsContent = ((String) in.readValue((String.class.getClassLoader())));
        this.contacUsContent = ((String) in.readValue((String.class.getClassLoader())));
        this.webSiteUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.phoneNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.mobile = ((String) in.readValue((String.class.getClassLoader())));
        this.aboutUsImagePath = ((String) in.readValue((String.class.getClassLoader())));
        this.contactUsImagePath = ((String) in.readValue((String.class.getClassLoader())));
        // Creates a new list before readList, which appends to the list it is given. A null list
        // written earlier comes back empty, so readers never see a null splashImageList after
        // parcelling.
        this.splashImageList = new ArrayList<>();
        in.readList(this.splashImageList, (String.class.getClassLoader()));
        this.contactEmail = ((String) in.readValue((String.class.getClassLoader())));
        this.contactAddress = ((String) in.readValue((String.class.getClassLoader())));
        this.aboutUsFooter = ((String) in.readValue((String.class.getClassLoader())));
        this.privacyLinkEn = ((String) in.readValue((String.class.getClassLoader())));
        this.privacyLinkFa = ((String) in.readValue((String.class.getClassLoader())));
        this.termsAndConditionsLinkEn = ((String) in.readValue((String.class.getClassLoader())));
        this.termsAndConditionsLinkFa = ((String) in.readValue((String.class.getClassLoader())));
        this.helpVideoUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.registerMessage = ((String) in.readValue((String.class.getClassLoader())));
        this.notBuyableMessage = ((String) in.readValue((String.class.getClassLoader())));
        this.registerOrderMessage = ((String) in.readValue((String.class.getClassLoader())));
        // readValue restores the Boolean tag, so a null isSuccessful comes back as null.
        this.isSuccessful = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.message = ((String) in.readValue((String.class.getClassLoader())));
        this.errorCode = ((String) in.readValue((String.class.getClassLoader())));
        this.accountNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.accountHolderName = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAboutUsContent() {
        return aboutUsContent;
    }

    public void setAboutUsContent(String aboutUsContent) {
        this.aboutUsContent = aboutUsContent;
    }

    public String getContacUsContent() {
        return contacUsContent;
    }

    public void setContacUsContent(String contacUsContent) {
        this.contacUsContent = contacUsContent;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAboutUsImagePath() {
        return aboutUsImagePath;
    }

    public void setAboutUsImagePath(String aboutUsImagePath) {
        this.aboutUsImagePath = aboutUsImagePath;
    }

    public String getContactUsImagePath() {
        return contactUsImagePath;
    }

    public void setContactUsImagePath(String contactUsImagePath) {
        this.contactUsImagePath = contactUsImagePath;
    }

    public List<String> getSplashImageList() {
        return splashImageList;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setSplashImageList(List<String> splashImageList) {
        this.splashImageList = splashImageList;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getAboutUsFooter() {
        return aboutUsFooter;
    }

    public void setAboutUsFooter(String aboutUsFooter) {
        this.aboutUsFooter = aboutUsFooter;
    }

    public String getPrivacyLinkEn() {
        return privacyLinkEn;
    }

    public void setPrivacyLinkEn(String privacyLinkEn) {
        this.privacyLinkEn = privacyLinkEn;
    }

    public String getPrivacyLinkFa() {
        return privacyLinkFa;
    }

    public void setPrivacyLinkFa(String privacyLinkFa) {
        this.privacyLinkFa = privacyLinkFa;
    }

    public String getTermsAndConditionsLinkEn() {
        return termsAndConditionsLinkEn;
    }

    public void setTermsAndConditionsLinkEn(String termsAndConditionsLinkEn) {
        this.termsAndConditionsLinkEn = termsAndConditionsLinkEn;
    }

    public String getTermsAndConditionsLinkFa() {
        return termsAndConditionsLinkFa;
    }

    public void setTermsAndConditionsLinkFa(String termsAndConditionsLinkFa) {
        this.termsAndConditionsLinkFa = termsAndConditionsLinkFa;
    }

    public String getHelpVideoUrl() {
        return helpVideoUrl;
    }

    public void setHelpVideoUrl(String helpVideoUrl) {
        this.helpVideoUrl = helpVideoUrl;
    }

    public String getRegisterMessage() {
        return registerMessage;
    }

    public void setRegisterMessage(String registerMessage) {
        this.registerMessage = registerMessage;
    }

    public String getNotBuyableMessage() {
        return notBuyableMessage;
    }

    public void setNotBuyableMessage(String notBuyableMessage) {
        this.notBuyableMessage = notBuyableMessage;
    }

    public String getRegisterOrderMessage() {
        return registerOrderMessage;
    }

    public void setRegisterOrderMessage(String registerOrderMessage) {
        this.registerOrderMessage = registerOrderMessage;
    }

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Another name for the same isSuccessful field as getIsSuccessful. Both return the same value,
     * and either setter changes what both getters return.
     */
    public Boolean getSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(Boolean successful) {
        isSuccessful = successful;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is the wire format: eight strings, then the splash list, then sixteen more values
     * from contactEmail to accountHolderName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(appVersion);
        dest.writeValue(aboutUsContent);
        dest.writeValue(contacUsContent);
        dest.writeValue(webSiteUrl);
        dest.writeValue(phoneNumber);
        dest.writeValue(mobile);
        dest.writeValue(aboutUsImagePath);
        dest.writeValue(contactUsImagePath);
        // writeList sits ninth to match the readList position in the constructor. Moving it on
        // only one side would read the list's length as if it were a string.
        dest.writeList(splashImageList);
        dest.writeValue(contactEmail);
        dest.writeValue(contactAddress);
        dest.writeValue(aboutUsFooter);
        dest.writeValue(privacyLinkEn);
        dest.writeValue(privacyLinkFa);
        dest.writeValue(termsAndConditionsLinkEn);
        dest.writeValue(termsAndConditionsLinkFa);
        dest.writeValue(helpVideoUrl);
        dest.writeValue(registerMessage);
        dest.writeValue(notBuyableMessage);
        dest.writeValue(registerOrderMessage);
        // writeValue tags the Boolean, so null, true and false all survive the round trip.
        dest.writeValue(isSuccessful);
        dest.writeValue(message);
        dest.writeValue(errorCode);
        dest.writeValue(accountNumber);
        dest.writeValue(accountHolderName);
    }
}
