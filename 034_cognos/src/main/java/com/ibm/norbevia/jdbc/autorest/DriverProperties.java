package com.ibm.norbevia.jdbc.autorest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties the driver is packaged with (driver.properties beside this class): a driver packaged
 * for one REST configuration ("Config") or one sample URI ("Sample") takes no other on its
 * connections.
 */
public class DriverProperties
{
  private static final Properties PROPERTIES = new Properties();

  static {
    // The resource is looked up beside this class; when it is absent or unreadable the properties
    // stay empty, so isEnabled and isSample both return false.
    try (InputStream in = DriverProperties.class.getResourceAsStream("driver.properties")) {
      if (in != null)
        PROPERTIES.load(in);
    } catch (IOException e) {
      // packaged without properties
    }
  }

  /** Whether the driver is packaged with its configuration. */
  public static boolean isEnabled()
  {
    // Only presence counts: an empty Config value still returns true.
    return PROPERTIES.getProperty("Config") != null;
  }

  /** Whether the driver is packaged with its sample URI. */
  public static boolean isSample()
  {
    return PROPERTIES.getProperty("Sample") != null;
  }

  /** A packaged property, or null. */
  public static String get(String name)
  {
    return PROPERTIES.getProperty(name);
  }
}
