/*
 * Declares fixed adapter settings (sizes, limits, retry count, timeout seconds and an encoding
 * flag) as constants that implementing classes read unqualified.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

public interface AdapterConstants
{

  public static final int DEFAULT_PAGE_SIZE = 32;

  public static final int MAX_NAME_LENGTH = 36;

  public static final int MAX_PARAMETER_COUNT = 100;

  public static final int DEFAULT_RETRY_COUNT = 5;

  public static final int DEFAULT_TIMEOUT_SECONDS = 12;

  public static final boolean ENCODE_VALUES_FLAG = false;

  public static final int DEFAULT_BUFFER_SIZE = 32;
}
