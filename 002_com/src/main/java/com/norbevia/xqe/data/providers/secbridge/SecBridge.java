package com.norbevia.xqe.data.providers.secbridge;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.aurora.core.util.SingletonHelper;

/**
 * The security bridge implementation. 
 */
public final class SecBridge {

    /**
     * True if the JVM is running on a Windows platform. 
     */
    private static final boolean WINDOWS_PLATFORM = System.getProperty("os.name").indexOf("Windows") >= 0;

    /**
     * Lifecycle is delegated to the helper: newInstance only constructs, initializeImpl loads the
     * native library, and releaseImpl tears it down, so construction never touches native code.
     */
    private static SingletonHelper<SecBridge> singletonHelper = new SingletonHelper<SecBridge>() {
        @Override
        protected SecBridge newInstance() {
            return new SecBridge(); 
        }
    
        @Override
        protected void initializeImpl(final SecBridge theInstance) {
            // Any MoserException from initialize propagates out of the helper, so a failed load or
            // unsupported platform surfaces at the first getInstance call.
            theInstance.initialize(); 
        }
    
        @Override
        protected void releaseImpl(final SecBridge theInstance) {
            // terminate may throw MoserException; the helper's release path receives it unchanged.
            theInstance.terminate(); 
        }
        
    }; // new SingletonHelper<SecBridge>() {
    
    //------------------------------------------------------------
    /**
     * Constructor.
     */
    private SecBridge() { }
    
    /**
     * Gets the instance. 
     * 
     * @return The instance.
     */
    public static SecBridge getInstance() {
        // Every bridge call goes through here, so on a non-Windows platform each caller gets
        // MSR_WSB_UNSUPPORTED_PLATFORM instead of an UnsatisfiedLinkError from a native method.
        return singletonHelper.getInstance();  
    } // getInstance()

    /**
     * Destroys the instance.
     */
    public static void releaseInstance() {
        // After release, cTerminate has run; a later getInstance goes back to the helper rather
        // than reusing the terminated instance through this class.
        singletonHelper.releaseInstance(); 
    } // releaseInstance()
    
    /**
     * Initializes the native code library. 
     * 
     * @throws MoserException Was raised if the SecBridge DLL was not found, initialization failed, the platform is not Windows, or something unexpected (JNI failure?) has occurred. 
     */
    private void initialize() {
        // The native methods are only bound once the library is loaded, so nothing else in this
        // class may run native code unless this branch succeeded.
        if (WINDOWS_PLATFORM) {
            LoggerAdapter.info(this, "Loading SecBridge DLL."); 

            // this causes SecBridge.dll to get loaded from java.library.path
            try {
                // Throwable is caught because a missing library or wrong architecture raises
                // UnsatisfiedLinkError, an Error that an Exception catch would not see.
                System.loadLibrary("SecBridge");
            } catch (Throwable ex) {
                LoggerAdapter.error(this, "Unexpected exception caught from System.loadLibrary(): ", ex); 
                // The original throwable is logged but not chained, so the MoserException carries
                // only the error code.
                throw new MoserException(MoserError.MSR_WSB_BRIDGE_INIT_ERROR); 
            } // try/catch

            // cInitialize must follow loadLibrary; calling it first would fail to link.
            try {
                // Ask JNI module to initialize
                LoggerAdapter.info(this, "Initializing JNI for SecBridge."); 
                cInitialize();
            } catch (NativeException ex) {
                final ErrorStatus status = ex.getErrorStatus();
                // The native error status is logged in full here, while terminate logs only its
                // message.
                LoggerAdapter.error(this, "An error was returned from SecBridge.cInitialize: " + status.toString()); 

                // NativeException is chained so callers can still reach the native ErrorStatus
                // through the cause.
                throw new MoserException(MoserError.MSR_WSB_BRIDGE_INIT_ERROR, ex);
            } catch (Throwable ex) {
                LoggerAdapter.error(this, "Unexpected exception caught in SecBridge.cInitialize: ", ex); 
    
                // Any other throwable, including a linkage error on cInitialize itself, is
                // reported under the same init error code without a cause.
                throw new MoserException(MoserError.MSR_WSB_BRIDGE_INIT_ERROR);
            } // try/catch
        } else {
            // No library is loaded on this path, so the instance must not be used; throwing keeps
            // it from being handed out.
            LoggerAdapter.error(this, "Non-windows plaform, windows security bridge DLL not loaded."); 
            throw new MoserException(MoserError.MSR_WSB_UNSUPPORTED_PLATFORM); 
        } // if
    } // initialize()

    /**
     * Terminates the native code.
     * 
     * @throws MoserException Was raised if the native code failed or something unexpected has occurred.
     */
    private void terminate() {
        try {
            // This runs on every release, even on a platform where the library was never loaded;
            // in that case the linkage error falls into the Throwable branch below.
            cTerminate();
        } catch (NativeException ex) {
            final ErrorStatus status = ex.getErrorStatus();
            LoggerAdapter.error(this, "An error was returned from SecBridge.cTerminate: " + status.getMessage()); 
            // Termination errors use a distinct code from initialization so the failing phase can
            // be told apart.
            throw new MoserException(MoserError.MSR_WSB_BRIDGE_TERM_ERROR, ex); 
        } catch (Throwable ex) {
            LoggerAdapter.error(this, "Unexpected exception caught in SecBridge.cTerminate: ", ex);
            throw new MoserException(MoserError.MSR_WSB_BRIDGE_TERM_ERROR);
        } // try/catch
    } // terminate()

    /**
     * Gets the current user.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @return The user name.
     * @throws NativeException Was raised if the lower level native code failed.
     */
    String getCurrentUserName(final int errMsgLocale) throws NativeException {
        // The instance methods are thin pass-throughs to the static natives; going through the
        // instance makes sure initialize ran first.
        return cGetCurrentUserName(errMsgLocale); 
    } // getCurrentUserName(int)
    
    /**
     * Checks to see if the current user can impersonate.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @return true if the current user can perform windows impersonation (SE_IMPERSONATE_NAME), otherwise false. 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    boolean canCurrentUserImpersonate(final int errMsgLocale) throws NativeException {
        return cCanCurrentUserImpersonate(errMsgLocale); 
    } // canCurrentUserImpersonate(int)
    
    /**
     * Begins windows impersonation.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param domain The domain name.
     * @param user The user name.
     * @param password The password. 
     * 
     * @return The window's token. 
     * 
     * @throws NativeException Was raised if there was a failure ({@link #revertWinImpersonation(int, long)} should be called).
     */
    long beginWinImpersonation(final int errMsgLocale, final String domain, final String user, final String password) throws NativeException {
        // The returned long is an opaque native token; it must be passed back unchanged to
        // revertWinImpersonation, even after a failure per the contract above.
        return cBeginImpersonation(errMsgLocale, domain, user, password); 
    } // beginWinImpersonation(int, String, String, String)
    
    /**
     * Reverts a windows 'session'. 
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param token The token received from {@link #beginWinImpersonation(int, String, String, String)}
     * 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    void revertWinImpersonation(final int errMsgLocale, final long token) throws NativeException {
        // The token must be one obtained from beginWinImpersonation on this bridge.
        cRevertImpersonation(errMsgLocale, token); 
    } // revertWinImpersonation(int, long)
    
    /**
     * Gets XQE user impersonation information.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param sSecurityBlob An XML blob containing a wadsbDomain, wadsbUSR, wadsbPWD.
     * @param cryptoHandle A handle to a CAM symmetric key. 
     * @return An XML blob containing ssoDDomain, ssoDUsr, and ssoDPwd.
     * @throws NativeException Was raised if the lower level native code failed.
     */
    String impCAMUsrNegotiate(final int errMsgLocale, final String sSecurityBlob, final String cryptoHandle) throws NativeException {
        // The security blob and crypto handle are passed to native code as given; no null checks
        // happen on this path.
        return cCAMImpUsrNegotiate(errMsgLocale, sSecurityBlob, cryptoHandle); 
    } // impCAMUsrNegotiate(int, String, String)
    
    /**
     * Switches the current thread to the impersonated windows/samba user.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param ssoDelegationHandle The sso delegation handle (ssoDL_id_value). 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    void beginCAMImpersonation(final int errMsgLocale, final String ssoDelegationHandle) throws NativeException {
        // Impersonation is per thread, so the matching revert must run on the same thread that
        // began it.
        cCAMBeginImpersonation(errMsgLocale, ssoDelegationHandle); 
    } // beginCAMImpersonation(int, String)
    
    /**
     * Reverts the effects of {@link #beginCAMImpersonation(int, String)}.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param ssoDelegationHandle The sso delegation handle (ssoDL_id_value). 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    void revertCAMImpersonation(final int errMsgLocale, final String ssoDelegationHandle) throws NativeException {
        // Pair with beginCAMImpersonation using the same handle; releasing the handle is a
        // separate step via releaseCAMHandle.
        cCAMRevertImpersonation(errMsgLocale, ssoDelegationHandle); 
    } // revertCAMImpersonation(int, String)
    
    /**
     * Releases a CAM 'handle'. 
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param ssoDelegationHandle The sso delegation handle (ssoDL_id_value). 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    void releaseCAMHandle(final int errMsgLocale, final String ssoDelegationHandle) throws NativeException {
        // Presumably called after the revert; the shown code enforces no ordering.
        cCAMReleaseHandle(errMsgLocale, ssoDelegationHandle); 
    } // releaseCAMHandle(int, String)
    
    //------------------------------------------------------------
    // Native methods
    //------------------------------------------------------------
    /**
     * Initializes the native code library. 
     * 
     * @throws NativeException Was raised if initialization failed or something unexpected has occurred. 
     */
    private static native void cInitialize() throws NativeException;

    /**
     * Terminates the native code.
     * 
     * @throws NativeException Was raised if the native code failed or something unexpected has occurred.
     */
    private static native void cTerminate() throws NativeException;
    
    /**
     * Gets the current windows user.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @return The current windows user.
     * @throws NativeException Was raised if the lower level native code failed.
     */
    @SuppressWarnings("unused")
    private static native String cGetCurrentUserName(final int errMsgLocale) throws NativeException;
    
    /**
     * Checks to see if the current user can impersonate.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @return true if the current user can perform windows impersonation (SE_IMPERSONATE_NAME), otherwise false. 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    @SuppressWarnings("unused")
    private static native boolean cCanCurrentUserImpersonate(final int errMsgLocale) throws NativeException;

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
     * @throws NativeException Was raised if there was a failure ({@link #cRevertImpersonation(int, long)} should be called).
     */
    @SuppressWarnings("unused")
    private static native long cBeginImpersonation(
        final int errMsgLocale,
        final String domain,
        final String user,
        final String password) throws NativeException; 
    
    /**
     * Reverts a windows 'session'. 
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param token The token received from {@link #cBeginImpersonation(int, String, String, String)}
     * 
     * @throws NativeException Was raised if the lower level native code failed. 
     */
    @SuppressWarnings("unused")
    private static native void cRevertImpersonation(final int errMsgLocale, final long token) throws NativeException; 
    

    /**
     * Gets XQE user impersonation information.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param sSecurityBlob An XML blob containing a wadsbDomain, wadsbUSR, wadsbPWD.
     * @param cryptoHandle A handle to a CAM symmetric key. 
     * @return An XML blob containing ssoDDomain, ssoDUsr, and ssoDPwd.
     * @throws NativeException Was raised if the lower level native code failed.
     */
    @SuppressWarnings("unused")
    private static native String cCAMImpUsrNegotiate(
        final int errMsgLocale,
        final String sSecurityBlob, 
        final String cryptoHandle) throws NativeException;
    
    /**
     * Switches the current thread to the impersonated windows/samba user.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param ssoDelegationHandle The sso delegation handle (ssoDL_id_value). 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    @SuppressWarnings("unused")
    private static native void cCAMBeginImpersonation(
        final int errMsgLocale,
        final String ssoDelegationHandle) throws NativeException; 
    
    /**
     * Reverts the effects of {@link #cCAMBeginImpersonation(int, String)}.
     * 
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param ssoDelegationHandle The sso delegation handle (ssoDL_id_value). 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    @SuppressWarnings("unused")
    private static native void cCAMRevertImpersonation(
        final int errMsgLocale,
        final String ssoDelegationHandle) throws NativeException; 
    
    /**
     * Releases a CAM 'handle'.
     *
     * @param errMsgLocale The locale ID to use for error messages. 
     * @param ssoDelegationHandle The sso delegation handle (ssoDL_id_value). 
     * @throws NativeException Was raised if the lower level native code failed.
     */
    @SuppressWarnings("unused")
    private static native void cCAMReleaseHandle(
        final int errMsgLocale,
        final String ssoDelegationHandle) throws NativeException;
    
} // end of class SecBridge
