/*
 * Holds the details of one account as a plain mutable record. The constructor fixes four identity
 * values after checking three of them. Every other attribute starts at its Java default (null, 0
 * or false) until a caller sets it. The portal page list starts as an empty array and either grows
 * one entry at a time through addPortalPage or is replaced whole through setPortalPages. A static
 * logger shared by all instances reports construction and rejected input.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.util.Date;

public class AccountDetailItem 
{
    private String _accountSearchPath;
    private String _accountStoreId;
    private String _namespaceSearchPath;
    private String _namespaceId;
    private String _accountName;
    /**
     * Never null after construction, because the constructor sets an empty array and
     * setPortalPages turns a null argument into one. Code that reads its length needs no null
     * check.
     */
    private String[] _portalPages;
    private String _parentSp;
    private String _parentId;
    private String _userName;
    private String _givenName;
    private String _surname;
    private String _contentLocale;
    private String _productLocale;
    private String _email;
    private String _businessPhone;
    private String _mobilePhone;
    private String _faxPhone;
    private String _homePhone;
    private String _mobileDeviceId;
    private String _postalAddress;
    private String _defaultDescription;
    private String _pageOrientation;
    private String _timeZoneID;
    private boolean _useAccessibilityFeatures;
    private String _format;
    private int _version;
    private boolean _viewed;
    /**
     * Both dates stay null until set, and the setters keep the Date reference they are given.
     */
    private Date _creationTime;
    private Date _modificationTime;
    private boolean _disabled;
    /**
     * Like the other int and boolean fields, the page options default to 0 or false, so a reader
     * cannot tell an unset option from one set to 0 or false.
     */
    private int _optAutomaticPageRefresh;
    private int _optLinesPerPage;
    private boolean _optShowOptionSummary;
    private boolean _optShowWelcomePage;
    private int _optColumnsPerPage;
    private String _optDisplayMode;
    private String _optSkin;
    private String _optListViewSeparator;

    /**
     * Static, so one logger serves every AccountDetailItem.
     */
    private static LogEngine _logger = new LogEngine();
    /**
     * Read once per instance when the object is built, so a later change to the debug level does
     * not affect items that already exist.
     */
    private boolean _isDebug = _logger.isDebugEnabled();

    /**
     * The search path, store ID and namespace ID must each be non-null and non-empty, and they are
     * checked in that order. The first failure is logged and thrown as a plain Exception, so no
     * half-built item is returned. accountName is not checked and may be null.
     */
    public AccountDetailItem (String accountSp, String accountId, String namespaceId, String accountName) throws Exception
    {
        if (_isDebug) _logger.debug("Creating new AuditDetailItem");

        if (accountSp == null || accountSp.length() == 0) {
            String exMsg = "Invalid (empty) item search path used to create RoleAuditAccountItem";
            _logger.error(exMsg);
            throw new Exception(exMsg);
        } // if

        if (accountId == null || accountId.length() == 0) {
            String exMsg = "Invalid (empty) item store ID used to create RoleAuditAccountItem";
            _logger.error(exMsg);
            throw new Exception(exMsg);
        } // if

        if (namespaceId == null || namespaceId.length() == 0) {
            String exMsg = "Invalid (empty) namespace namespaceId";
            _logger.error(exMsg);
            throw new Exception(exMsg);
        } // if

        _accountSearchPath = accountSp;
        _accountStoreId = accountId;
        // Wraps the namespace ID in double quotes inside the fixed CAMID( ) form, so namespace ID
        // ns1 gives the search path CAMID("ns1"). The raw ID is also kept in _namespaceId.
        _namespaceSearchPath = "CAMID(\"" + namespaceId + "\")";     // DO NOT TRANSLATE !
        _namespaceId = namespaceId;
        _accountName = accountName;
        _portalPages = new String[0];
    } // constructor
    
    @Override
    public String toString() {
        // Shows only the identity values set by the constructor, each attribute on its own line.
        // None of the values set later through setters appear.
        StringBuffer retBuf = new StringBuffer();
        retBuf.append("AccountDetailItem: ");
        retBuf.append(this._accountSearchPath);
        retBuf.append(" / ");
        retBuf.append(_accountStoreId);
        retBuf.append("\nAttribute namespaceSearchPath: ");
        retBuf.append(this._namespaceSearchPath);
        retBuf.append("\nAttribute namespaceId: ");
        retBuf.append(_namespaceId);
        retBuf.append("\nAttribute accountName: ");
        retBuf.append(_accountName);

        return retBuf.toString();
    } // toString
    
    /**
     * Returns the account name passed to the constructor, which may be null because it is never
     * checked.
     */
    public String getItemName() {
        return _accountName;
    }
    
    public String getAccountSearchPath() {
        return _accountSearchPath;
    } // getAccountSearchPath
    
    public String getAccountStoreId() {
        return _accountStoreId;
    } // getAccountStoreId


    public String getNamespaceId() {
        return _namespaceId;
    } // getNamespaceId

    public String getNamespaceSearchPath() {
        return _namespaceSearchPath;
    } // getNamespaceSearchPath

    /**
     * Returns the held array itself rather than a copy, so writing into it changes this item.
     */
    public String[] getPortalPages() {
        return _portalPages;
    }

    /**
     * A null argument is stored as an empty array, which keeps _portalPages non-null. A non-null
     * array is kept as given, not copied.
     */
    public void setPortalPages(String[] pages)
    {
        if (pages == null) pages = new String[0];
        this._portalPages = pages;
    }

    /**
     * Null or empty search paths are ignored. Otherwise the pages are copied into an array one
     * slot longer, with the new path in the last slot. For example, with two pages held, a call
     * gives a three-slot array ending in pageSp. Duplicates are not checked, so the same path can
     * be added twice.
     */
    public void addPortalPage(String pageSp)
    {
        if (pageSp == null || pageSp.length() == 0) return;

        String[] newPages = new String[_portalPages.length + 1];

        // Copies element by element, so the old array is left as it was and is then dropped.
        for (int i = 0; i < _portalPages.length; i++) {
            newPages[i] = _portalPages[i];
        } // for

        newPages[_portalPages.length] = pageSp;
        _portalPages = newPages;
    }

    public String getBusinessPhone() {
        return _businessPhone;
    }

    public void setBusinessPhone(String phone) {
        this._businessPhone = phone;
    }

    public String getContentLocale() {
        return _contentLocale;
    }

    public void setContentLocale(String locale) {
        this._contentLocale = locale;
    }

    public Date getCreationTime() {
        return _creationTime;
    }

    public void setCreationTime(Date time) {
        this._creationTime = time;
    }

    public String getDefaultDescription() {
        return _defaultDescription;
    }

    public void setDefaultDescription(String description) {
        this._defaultDescription = description;
    }

    public boolean isDisabled() {
        return _disabled;
    }

    public void setDisabled(boolean disabled) {
        this._disabled = disabled;
    }

    public String getEmail() {
        return _email;
    }

    public void setEmail(String email) {
        this._email = email;
    }

    public String getFaxPhone() {
        return _faxPhone;
    }

    public void setFaxPhone(String phone) {
        this._faxPhone = phone;
    }

    public String getFormat() {
        return _format;
    }

    public void setFormat(String format) {
        this._format = format;
    }

    public String getGivenName() {
        return _givenName;
    }

    public void setGivenName(String name) {
        this._givenName = name;
    }

    public String getHomePhone() {
        return _homePhone;
    }

    public void setHomePhone(String phone) {
        this._homePhone = phone;
    }

    public String getMobileDeviceId() {
        return _mobileDeviceId;
    }

    public void setMobileDeviceId(String id) {
        this._mobileDeviceId = id;
    }

    public String getMobilePhone() {
        return _mobilePhone;
    }

    public void setMobilePhone(String phone) {
        this._mobilePhone = phone;
    }

    public Date getModificationTime() {
        return _modificationTime;
    }

    public void setModificationTime(Date time) {
        this._modificationTime = time;
    }

    public int getOptAutomaticPageRefresh() {
        return _optAutomaticPageRefresh;
    }

    public void setOptAutomaticPageRefresh(int automaticPageRefresh) {
        this._optAutomaticPageRefresh = automaticPageRefresh;
    }

    public int getOptColumnsPerPage() {
        return _optColumnsPerPage;
    }

    public void setOptColumnsPerPage(int columnsPerPage) {
        this._optColumnsPerPage = columnsPerPage;
    }

    public String getOptDisplayMode() {
        return _optDisplayMode;
    }

    public void setOptDisplayMode(String displayMode) {
        this._optDisplayMode = displayMode;
    }

    public int getOptLinesPerPage() {
        return _optLinesPerPage;
    }

    public void setOptLinesPerPage(int linesPerPage) {
        this._optLinesPerPage = linesPerPage;
    }

    public String getOptListViewSeparator() {
        return _optListViewSeparator;
    }

    public void setOptListViewSeparator(String listViewSeparator) {
        this._optListViewSeparator = listViewSeparator;
    }

    public boolean getOptShowOptionSummary() {
        return _optShowOptionSummary;
    }

    public void setOptShowOptionSummary(boolean showOptionSummary) {
        this._optShowOptionSummary = showOptionSummary;
    }

    public boolean getOptShowWelcomePage() {
        return _optShowWelcomePage;
    }

    public void setOptShowWelcomePage(boolean showWelcomePage) {
        this._optShowWelcomePage = showWelcomePage;
    }

    public String getOptSkin() {
        return _optSkin;
    }

    public void setOptSkin(String skin) {
        this._optSkin = skin;
    }

    public String getPageOrientation() {
        return _pageOrientation;
    }

    public void setPageOrientation(String orientation) {
        this._pageOrientation = orientation;
    }

    public String getPostalAddress() {
        return _postalAddress;
    }

    public void setPostalAddress(String address) {
        this._postalAddress = address;
    }

    public String getProductLocale() {
        return _productLocale;
    }

    public void setProductLocale(String locale) {
        this._productLocale = locale;
    }

    public String getSurname() {
        return _surname;
    }

    public void setSurname(String surname) {
        this._surname = surname;
    }

    public String getTimeZoneID() {
        return _timeZoneID;
    }

    public void setTimeZoneID(String zoneID) {
        this._timeZoneID = zoneID;
    }

    public boolean getUseAccessibilityFeatures() {
        return _useAccessibilityFeatures;
    }

    public void setUseAccessibilityFeatures(boolean accessibilityFeatures) {
        this._useAccessibilityFeatures = accessibilityFeatures;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String name) {
        this._userName = name;
    }

    public int getVersion() {
        return _version;
    }

    public void setVersion(int version) {
        this._version = version;
    }

    public boolean isViewed() {
        return _viewed;
    }

    public void setViewed(boolean viewed) {
        this._viewed = viewed;
    }

    /**
     * The parent ID and search path are not set by the constructor and stay null until a caller
     * sets them.
     */
    public String getParentId() {
        return _parentId;
    }

    public void setParentId(String id) {
        this._parentId = id;
    }

    public String getParentSp() {
        return _parentSp;
    }

    public void setParentSp(String sp) {
        this._parentSp = sp;
    }


} // AccountDetailItem
