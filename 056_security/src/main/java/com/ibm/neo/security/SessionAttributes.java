/*
 * Holds the string keys under which session attributes are written and read, so writers such as
 * AnonymoustHelper.bind and readers through SubjectHelper.getSessionAttribute agree on names.
 */
package com.ibm.neo.security;

public class SessionAttributes {

    public static final String ACCOUNT_ID = "account.id";
    /**
     * The "wa." keys are distinct from the plain ones; a value stored under one is not found under
     * the other.
     */
    public static final String WA_ACCOUNT_ID = "wa.account.id";

    public static final String ACCOUNT_NAME = "account.name";

	public static final String USER_ID = "user.id";
	public static final String WA_USER_ID = "wa.user.id";

    public static final String USER_NAME = "user.name";
    public static final String USER_EMAIL = "user.email";

    public static final String TENANT_ID = "tenant.id";
    public static final String WA_TENANT_ID = "wa.tenant.id";

    public static final String TENANT_NAME = "tenant.name";
    public static final String TENANT_CONTENT_VERSION = "tenant.content.version";
    public static final String TENANT_CONTENT_MODEL = "tenant.content.model";

    @Deprecated
    public static final String HTTP_HEADERS = "http.headers";

    public static final String ROLE_IDS = "role.ids";

    /**
     * The stored key carries a "user." prefix that the constant name lacks.
     */
    public static final String IDENTITY = "user.identity";
    
}
