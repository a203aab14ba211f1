/*
 * Holds the details of a failed or partly failed request and carries them in three forms: XML
 * attributes through the annotated getters, an ION key/value object through encodeION and
 * decodeION, and a readable string through toString. encodeION and decodeION first let the
 * superclass handle its own state, then read or write each field under one of the KEY_ constants.
 * equals and hashCode combine the superclass result with every field, so two instances match only
 * when both levels agree.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Stores error information resulting from a failed or partially failed request.
 */
@XmlRootElement(name = "errorInfo")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
public class ErrorInfo extends Nobject {

	/**
	 * These keys are shared by encodeION and decodeION, so a key changed here changes both what is
	 * written and what is looked up.
	 */
	public static final String KEY_HTTP_STATUS = "http-status";
	public static final String KEY_ERROR_SOURCE = "error-source";
	public static final String KEY_ERROR_CODE = "error-code";
	public static final String KEY_USER_MESSAGE = "user-message";
	public static final String KEY_DEV_MESSAGE = "dev-message";
	public static final String KEY_STACK_TRACE = "stack-trace";
	public static final String KEY_INFO_URL = "info-url";
	public static final String KEY_ERROR_CONTEXT = "error-context";

	/**
	 * Being a primitive, httpStatus is never null: an unset instance holds 0, and that 0 is what
	 * encodeION writes.
	 */
	private int httpStatus;
	private String errorSource;
	private String errorCode;
	private String userMessage;
	private String devMessage;
	private String stackTrace;
	private String infoUrl;
	private IONObject errorContext;

	
	@XmlAttribute(name="httpStatus", required = false)
	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	@XmlAttribute(name="errorSource", required = false)
	public String getErrorSource() {
		return errorSource;
	}

	public void setErrorSource(String errorSource) {
		this.errorSource = errorSource;
	}

	@XmlAttribute(name="errorCode", required = false)
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@XmlAttribute(name="userMessage", required = false)
	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	@XmlAttribute(name="devMessage", required = false)
	public String getDevMessage() {
		return devMessage;
	}

	public void setDevMessage(String devMessage) {
		this.devMessage = devMessage;
	}

	@XmlAttribute(name="stackTrace", required = false)
	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	@XmlAttribute(name="infoUrl", required = false)
	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	/**
	 * Returns the held object itself, not a copy, so a caller who changes it changes this
	 * ErrorInfo's state.
	 */
	public IONObject getErrorContext() {
		return errorContext;
	}

	/**
	 * The first call wraps the argument in a new IONObject. Later calls empty the object already
	 * held and fill it from the argument, so a reference obtained earlier from getErrorContext
	 * sees the new contents.
	 */
	public void setErrorContext(IONObject errorContext) {
		if(this.errorContext == null) {
			this.errorContext = new IONObject(errorContext);
		} else {
			this.errorContext.clear();
			this.errorContext.putAll(errorContext);
		}
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);

	    // Only the status is written unconditionally; the other fields go through putIfNotNull, so
	    // null fields leave no key behind.
	    ionObj.put(KEY_HTTP_STATUS, this.httpStatus);
	    ionObj.putIfNotNull(KEY_ERROR_SOURCE, this.errorSource);
	    ionObj.putIfNotNull(KEY_ERROR_CODE,  this.errorCode);	    
	    ionObj.putIfNotNull(KEY_USER_MESSAGE,  this.userMessage);
	    ionObj.putIfNotNull(KEY_DEV_MESSAGE,  this.devMessage);
	    ionObj.putIfNotNull(KEY_STACK_TRACE,  this.stackTrace);
	    ionObj.putIfNotNull(KEY_INFO_URL,  this.infoUrl);
	    ionObj.putIfNotNull(KEY_ERROR_CONTEXT, this.errorContext);
	}

	
	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		
	    // The 500 fallback applies only when the key is missing. An instance encoded with status 0
	    // still decodes to 0, because encodeION always writes the key.
	    this.httpStatus = ionObj.getInt(KEY_HTTP_STATUS, 500);
	    this.errorSource = ionObj.getString(KEY_ERROR_SOURCE);
	    this.errorCode = ionObj.getString(KEY_ERROR_CODE);
	    this.userMessage =  ionObj.getString(KEY_USER_MESSAGE);
	    this.devMessage =  ionObj.getString(KEY_DEV_MESSAGE);
	    this.stackTrace =  ionObj.getString(KEY_STACK_TRACE);
	    this.infoUrl =  ionObj.getString(KEY_INFO_URL);
	    // The decoded object is assigned directly here, bypassing the wrap-or-refill path of
	    // setErrorContext.
	    this.errorContext =  ionObj.getIONObject(KEY_ERROR_CONTEXT);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ErrorInfo))
			return false;
		ErrorInfo other = (ErrorInfo) o;
		// hashCode below uses the same fields, so objects that are equal here also produce equal
		// hash codes.
		return new EqualsBuilder().appendSuper(super.equals(other))
				.append(getHttpStatus(), other.getHttpStatus())
				.append(getErrorSource(), other.getErrorSource())
				.append(getErrorCode(), other.getErrorCode())
				.append(getUserMessage(), other.getUserMessage())
				.append(getDevMessage(), other.getDevMessage())
				.append(getStackTrace(), other.getStackTrace())
				.append(getInfoUrl(), other.getInfoUrl())
				.append(getErrorContext(), other.getErrorContext()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().appendSuper(super.hashCode())
				.append(getHttpStatus()).append(getErrorSource())
				.append(getErrorCode()).append(getUserMessage())
				.append(getDevMessage()).append(getStackTrace())
				.append(getInfoUrl()).append(getErrorContext()).toHashCode();
	}

	@Override
	public String toString() {
		
		// The context prints as empty text when it is null or when serializing it throws, so
		// toString does not fail because of the context.
		String strErrCtx = "";
		if (this.errorContext != null) {
			try {
				strErrCtx = errorContext.toJSONArtifact().serialize();
			} catch (Exception e) {
				// Do nothing
			}
		}

		return "ErrorInfo [httpStatus=" + httpStatus + ", errorSource=" + errorSource
				+ ", errorCode=" + errorCode + ", userMessage=" + userMessage
				+ ", devMessage=" + devMessage + ", stackTrace="
				+ stackTrace + ", infoUrl=" + infoUrl + ", errorContext="
				+ strErrCtx  + "]";
	}

}
