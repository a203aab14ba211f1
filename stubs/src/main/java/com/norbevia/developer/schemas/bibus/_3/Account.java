// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Unlike a bean class that Axis generates, this stub has no constructor that takes every property.
 * It has no equals or hashCode of its own that compare property values. It also has no
 * getTypeDesc, getSerializer or getDeserializer.
 */
public class Account extends BaseClass {
    private static final long serialVersionUID = 1L;
    private StringProp contentLocale;
    private StringProp productLocale;
    private StringProp businessPhone;
    private StringProp mobilePhone;
    private StringProp faxPhone;
    private StringProp homePhone;
    private StringProp postalAddress;
    private StringProp defaultDescription;
    private StringProp pageOrientation;
    private StringProp timeZoneID;
    private StringProp format;
    private BooleanProp useAccessibilityFeatures;
    private BooleanProp viewed;
    private StringProp userName;
    private StringProp email;
    private StringProp givenName;
    private StringProp surname;
    private AddressSMTPProp notificationEMail;
    private OptionArrayProp options;
    private BaseClassArrayProp portalPages;

    public Account() {
    }

    public StringProp getUserName() {
        return userName;
    }

    public void setUserName(StringProp userName) {
        this.userName = userName;
    }

    public StringProp getEmail() {
        return email;
    }

    public void setEmail(StringProp email) {
        this.email = email;
    }

    public StringProp getGivenName() {
        return givenName;
    }

    public void setGivenName(StringProp givenName) {
        this.givenName = givenName;
    }

    public StringProp getSurname() {
        return surname;
    }

    public void setSurname(StringProp surname) {
        this.surname = surname;
    }

    public AddressSMTPProp getNotificationEMail() {
        return notificationEMail;
    }

    public void setNotificationEMail(AddressSMTPProp notificationEMail) {
        this.notificationEMail = notificationEMail;
    }

    public OptionArrayProp getOptions() {
        return options;
    }

    public void setOptions(OptionArrayProp options) {
        this.options = options;
    }

    public BaseClassArrayProp getPortalPages() {
        return portalPages;
    }

    public void setPortalPages(BaseClassArrayProp portalPages) {
        this.portalPages = portalPages;
    }

    public StringProp getContentLocale() {
        return contentLocale;
    }

    public void setContentLocale(StringProp contentLocale) {
        this.contentLocale = contentLocale;
    }

    public StringProp getProductLocale() {
        return productLocale;
    }

    public void setProductLocale(StringProp productLocale) {
        this.productLocale = productLocale;
    }

    public StringProp getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(StringProp businessPhone) {
        this.businessPhone = businessPhone;
    }

    public StringProp getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(StringProp mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public StringProp getFaxPhone() {
        return faxPhone;
    }

    public void setFaxPhone(StringProp faxPhone) {
        this.faxPhone = faxPhone;
    }

    public StringProp getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(StringProp homePhone) {
        this.homePhone = homePhone;
    }

    public StringProp getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(StringProp postalAddress) {
        this.postalAddress = postalAddress;
    }

    public StringProp getDefaultDescription() {
        return defaultDescription;
    }

    public void setDefaultDescription(StringProp defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public StringProp getPageOrientation() {
        return pageOrientation;
    }

    public void setPageOrientation(StringProp pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    public StringProp getTimeZoneID() {
        return timeZoneID;
    }

    public void setTimeZoneID(StringProp timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public StringProp getFormat() {
        return format;
    }

    public void setFormat(StringProp format) {
        this.format = format;
    }

    public BooleanProp getUseAccessibilityFeatures() {
        return useAccessibilityFeatures;
    }

    public void setUseAccessibilityFeatures(BooleanProp useAccessibilityFeatures) {
        this.useAccessibilityFeatures = useAccessibilityFeatures;
    }

    public BooleanProp getViewed() {
        return viewed;
    }

    public void setViewed(BooleanProp viewed) {
        this.viewed = viewed;
    }
}
