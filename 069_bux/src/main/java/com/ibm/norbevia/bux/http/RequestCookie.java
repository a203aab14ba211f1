/*
 * Mutable holder of a cookie's name, value and attributes, set and read through plain accessors
 * with no checks, so any field may be null and any number negative. The copy constructor copies
 * field by field, so the strings end up shared, which is harmless because String is immutable.
 */
package com.ibm.norbevia.bux.http;

/**
 * A cookie carried by a request or set by a response, with the attributes of an HTTP cookie.
 */
public class RequestCookie {

	private String name;
	private String value;
	private String comment;
	private String domain;
	private String path;
	/**
	 * Starts at -1, unlike version, which starts at 0, and secure, which starts false.
	 */
	private int maxAge = -1;
	private boolean secure;
	private int version;

	public RequestCookie() {
	}

	/**
	 * Copies every attribute of another cookie.
	 */
	public RequestCookie(RequestCookie other) {
		// Reads the fields of other directly, so a null other throws NullPointerException.
		name = other.name;
		value = other.value;
		comment = other.comment;
		domain = other.domain;
		path = other.path;
		maxAge = other.maxAge;
		secure = other.secure;
		version = other.version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
