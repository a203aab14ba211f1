/*
 * Declares the CAM part of a header: passport ID, security blob and user session accessors. It
 * mirrors the same-named methods of BiBusHeader, whose getCamSection returns it.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

public interface CamSection {
   public String getCAMPassportID();

   public String getCAMSecurityBlob();

   public String getUserSessionID();

   public void setCamPassportCookieInfo(String domain);

   public void setCamPassportId(String camPassportId,
                                Boolean returnedFromGateway);

   public void setCAMSecurityBlob(String token);

   public void setUserSessionID(String iSessionId);

   public void removeNonPropagatableResponseElements();
}
