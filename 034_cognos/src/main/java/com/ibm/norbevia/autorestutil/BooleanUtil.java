package com.ibm.norbevia.autorestutil;

/**
 * Reads option texts as booleans.
 */
public class BooleanUtil
{
  /** "true", ignoring case and surrounding blanks. */
  public static boolean isTrue(String value)
  {
    return value != null && value.trim().equalsIgnoreCase("true");
  }

  /** "true", "yes", "on", "enabled" or "1". */
  public static boolean isEnabled(String value)
  {
    if (value == null)
      return false;
    // Locale.ROOT keeps the lowercasing independent of the default locale, so "ON" matches "on"
    // everywhere.
    String v = value.trim().toLowerCase(java.util.Locale.ROOT);
    return v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("enabled") || v.equals("1");
  }
}
