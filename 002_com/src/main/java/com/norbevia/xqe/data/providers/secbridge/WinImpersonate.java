package com.norbevia.xqe.data.providers.secbridge;

/**
 * The utility class used for interacting with the security bridge DLL.
 * <p/>
 * This class is used to perform Windows impersonation on a dll.
 */
public final class WinImpersonate {

    /**
     * Error text when a domain was null.
     */
    private static final String ERRMSG_DOMAIN_WAS_NULL = "domain was null"; 

    /**
     * Error text when a user was null.
     */
    private static final String ERRMSG_USER_WAS_NULL = "user was null"; 

    /**
     * Error text when a password was null.
     */
    private static final String ERRMSG_PASSWORD_WAS_NULL = "password was null";

    //------------------------------------------------------------
    /**
     * Constructor.
     */
    private WinImpersonate() { }

    /**
     * Gets the current user.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @return The user name.
     * @throws NativeException Was raised if the lower level native code failed.
     */
    public static String getCurrentUserName(final int errMsgLocale) throws NativeException {
        // The first call from any caller triggers native library loading and may throw
        // MoserException, which is unchecked, besides NativeException.
        return SecBridge.getInstance().getCurrentUserName(errMsgLocale); 
    } // getCurrentUserName(int)
    
    /**
     * Checks to see if the current user can impersonate.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @return true if the current user can perform windows impersonation (SE_IMPERSONATE_NAME), otherwise false. 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    public static boolean canCurrentUserImpersonate(final int errMsgLocale) throws NativeException {
        // Reports only whether the current process user holds the impersonation privilege; nothing
        // is changed.
        return SecBridge.getInstance().canCurrentUserImpersonate(errMsgLocale); 
    } // canCurrentUserImpersonate(int)
    
    /**
     * Begins windows impersonation.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param domain The domain name (can be empty, but not null).
     * @param user The user name.
     * @param password The password. 
     * 
     * @return The window's token. 
     * 
     * @throws NativeException Was raised if there was a failure ({@link #revertImpersonation(int, long)} should be called).
     */
    public static long beginImpersonation(
        final int errMsgLocale, 
        final String domain, 
        final String user, 
        final String password) throws NativeException {
        
        // Nulls are rejected here so they never reach native code; an empty domain is still
        // allowed through.
        if (null == domain) {
            throw new NullPointerException(ERRMSG_DOMAIN_WAS_NULL); 
        } // if 
    
        if (null == user) {
            throw new NullPointerException(ERRMSG_USER_WAS_NULL); 
        } // if 

        if (null == password) {
            throw new NullPointerException(ERRMSG_PASSWORD_WAS_NULL); 
        } // if 
        
        // The caller owns the returned token and must pass it to revertImpersonation when done.
        return SecBridge.getInstance().beginWinImpersonation(
            errMsgLocale,
            domain, 
            user, 
            password); 
    } // beginImpersonation(int, String, String, String)

    /**
     * Reverts a windows 'session'. 
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param token The token received from {@link #beginImpersonation(int, String, String, String)}
     * 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    public static void revertImpersonation(final int errMsgLocale, final long token) throws NativeException {
        // Reverting uses the same locale rules as begin; the token is not checked in Java.
        SecBridge.getInstance().revertWinImpersonation(errMsgLocale, token); 
    } // revertImpersonation(int, long)

} // end of class WinImpersonate
