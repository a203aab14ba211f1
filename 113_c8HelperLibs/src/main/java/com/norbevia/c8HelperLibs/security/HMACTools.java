package com.norbevia.c8HelperLibs.security;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hashes (HMAC-SHA1) of text, given as lower-case hex.
 */
public class HMACTools
{
  private static final String HMAC_ALGORITHM = "HmacSHA1";

  /**
   * HMAC of the UTF-8 bytes of data under the UTF-8 bytes of key, as hex.
   */
  public static String getHmac(String data, String key) throws Exception
  {
    Mac mac = Mac.getInstance(HMAC_ALGORITHM);
    mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_ALGORITHM));
    byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
    StringBuilder hex = new StringBuilder(digest.length * 2);
    for (byte b : digest)
    {
      // Masking gives 00 to ff per byte; SHA-1's 20 bytes give 40 hex characters.
      hex.append(String.format("%02x", b & 0xff));
    }
    return hex.toString();
  }
}
