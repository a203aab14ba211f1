/*
 * Contract for checking a trusted-request header value, throwing when it's rejected.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

public interface ITrustedRequestValidator
{
   public void verifyTrustedRequest(String theTrustedValue) throws LocalizableException;
}
