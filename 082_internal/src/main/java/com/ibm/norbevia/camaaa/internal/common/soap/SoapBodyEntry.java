/*
 * Defines integer codes for every kind of SOAP body entry, which getType returns, so each constant
 * must stay distinct.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

public interface SoapBodyEntry {

    /**
     * Codes 1 to 9 are requests and 10 to 18 their responses in the same order, so a response code
     * is the request code plus 9; for example LOGON_REQUEST 2 pairs with LOGON_RESPONSE 11.
     */
    public static final int QUERY_REQUEST = 1; 
    public static final int LOGON_REQUEST = 2; 
    public static final int VALIDATE_REQUEST = 3; 
    public static final int LOGOFF_REQUEST = 4; 
    public static final int GENERATE_TC_REQUEST = 5; 
    public static final int RETRIEVE_CREDENTIAL_REQUEST = 6; 
    public static final int SELECT_ROLES_REQUEST = 7; 
    public static final int HAVE_PASSPORTS_EXPIRED_REQUEST = 8; 
    public static final int GET_IDENTITY_REQUEST = 9; 
    public static final int QUERY_RESPONSE = 10; 
    public static final int LOGON_RESPONSE = 11; 
    public static final int VALIDATE_RESPONSE = 12; 
    public static final int LOGOFF_RESPONSE = 13; 
    public static final int GENERATE_TC_RESPONSE = 14; 
    public static final int RETRIEVE_CREDENTIAL_RESPONSE = 15; 
    public static final int SELECT_ROLES_RESPONSE = 16; 
    public static final int HAVE_PASSPORTS_EXPIRED_RESPONSE = 17; 
    public static final int GET_IDENTITY_RESPONSE = 18; 
    /**
     * After the fault code 19, the later codes run in request/response pairs, such as
     * CLONE_PASSPORT 20 and 21 up to SELECT_TENANTS 28 and 29.
     */
    public static final int SOAP_FAULT = 19;
    public static final int CLONE_PASSPORT_REQUEST = 20;
    public static final int CLONE_PASSPORT_RESPONSE = 21;
    public static final int LOGON_TC_REQUEST = 22;
    public static final int LOGON_TC_RESPONSE = 23;
    public static final int RENEW_TC_REQUEST = 24;
    public static final int RENEW_TC_RESPONSE = 25;
    public static final int TERMINATE_SESSIONS_REQUEST = 26;
    public static final int TERMINATE_SESSIONS_RESPONSE = 27;
    public static final int SELECT_TENANTS_REQUEST = 28;
    public static final int SELECT_TENANTS_RESPONSE = 29;
    /**
     * VALIDATE_WITH_RESPONSE_REQUEST is the highest code at 30.
     */
    public static final int VALIDATE_WITH_RESPONSE_REQUEST = 30;

    public int getType();
}
