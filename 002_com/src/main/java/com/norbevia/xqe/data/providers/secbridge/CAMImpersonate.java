package com.norbevia.xqe.data.providers.secbridge;

import java.util.Locale;

/**
 * This class allows the caller to perform impersonation using Norbevia Access
 * Manager. A valid delegation handle must be obtained first. The caller can
 * then impersonate using the obtained handle.
 */
public final class CAMImpersonate {
   
   /**
    * Static helpers only; never instantiated.
    */
   private CAMImpersonate() {
      
   }

   /**
    * Checks if the current user has the required privileges to impersonate.
    *
    * @param errMsgLocale The locale identifier to be used to format error
    * messages.
    *
    * @return true if the current user can impersonate; false otherwise.
    *
    * @throws NativeException If an error is returned by the native code.
    */
   public static boolean canCurrentUserImpersonate(final int errMsgLocale) throws NativeException {

      return SecBridge.getInstance().canCurrentUserImpersonate(errMsgLocale);
   }

   /**
    * Sends the setup information contained in the security blob to CAM. A valid
    * delegation handle and a negotiation blob are returned.
    *
    * @param errMsgLocale The locale to be used to format error messages.
    * @param sSecurityBlob An initial blob of information that is used to
    * bootstrap the credentials.
    * @param cryptoHandle The CAM crypto handle of the encryption session.
    *
    * @return The negotiation blob.
    *
    * @throws NativeException If an error is returned by the native code.
    */
   public static String camImpUsrNegotiate(final Locale errMsgLocale, final String sSecurityBlob, final String cryptoHandle) throws NativeException {
      
      // toLCID returns "-1" for a null or unknown locale, so this parse yields -1 rather than
      // failing; a non-numeric result from the toolkit would throw NumberFormatException.
      final int lcid = Integer.parseInt(LocaleConverter.toLCID(errMsgLocale));
      
      return SecBridge.getInstance().impCAMUsrNegotiate(lcid, sSecurityBlob, cryptoHandle);
   }

   /**
    * Revokes the calling thread's identity and assumes the security of the
    * client that is referred to by the delegation handle parameter. If the
    * security of the client cannot be assumed, an error is raised.
    *
    * @param errMsgLocale The locale identifier to be used to format error
    * messages.
    * @param ssoDelegationHandle The delegation handle of the client.
    *
    * @throws NativeException If an error is returned by the native code.
    */
   public static void beginImpersonation(final int errMsgLocale,
           final String ssoDelegationHandle) throws NativeException {

      // Impersonation is tied to the calling thread, so revertImpersonation must later run on this
      // same thread with the same handle.
      SecBridge.getInstance().beginCAMImpersonation(errMsgLocale, ssoDelegationHandle);
   }

   /**
    * Terminates impersonation with the client referred to by the delegation
    * handle parameter and restores the caller's security context. This function
    * must be called from the same thread that called the beginImpersonation.
    *
    * @param errMsgLocale The locale identifier to be used to format error
    * messages.
    * @param ssoDelegationHandle The delegation handle of the client.
    *
    * @throws NativeException If an error is returned by the native code.
    */
   public static void revertImpersonation(final int errMsgLocale,
           final String ssoDelegationHandle) throws NativeException {

      SecBridge.getInstance().revertCAMImpersonation(errMsgLocale, ssoDelegationHandle);
   }

   /**
    * Sends a delegation release for the given delegation handle to CAM.
    *
    * @param errMsgLocale The locale to be used to format error messages.
    * @param ssoDelegationHandle The delegation handle to release.
    *
    * @throws NativeException If an error is returned by the native code.
    */
   public static void releaseHandle(final Locale errMsgLocale, final String ssoDelegationHandle) throws NativeException {

      // Same conversion as in camImpUsrNegotiate; an unknown locale is passed on as -1.
      final int lcid = Integer.parseInt(LocaleConverter.toLCID(errMsgLocale));
      SecBridge.getInstance().releaseCAMHandle(lcid, ssoDelegationHandle);
   }
}
