package com.ibm.norbevia.autorestpxrest.scanner;

import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;

/**
 * How a scan types what it samples: time zones, and the sizes of text columns (a number, or a
 * multiple of the longest sample such as "1.5x", between the minimum and the maximum).
 */
public class ScanOptions
{
  public boolean timeZoneAware;
  public boolean detectBinary = true;
  public String defaultVarcharSize = "1.5x";
  public int minVarcharSize = 64;
  public int maxVarcharSize = 4000;

  public ScanOptions()
  {
  }

  /** The options of a connection (DefaultVarcharSize, MinVarcharSize, MaxVarcharSize, DetectBinary, TimeZoneAware). */
  public ScanOptions(PropertyBag options)
  {
    // Any option not given keeps the field's default.
    if (options.getString("DefaultVarcharSize") != null)
      defaultVarcharSize = options.getString("DefaultVarcharSize");
    minVarcharSize = options.getInt("MinVarcharSize", minVarcharSize);
    maxVarcharSize = options.getInt("MaxVarcharSize", maxVarcharSize);
    detectBinary = options.getBoolean("DetectBinary", detectBinary);
    timeZoneAware = options.getBoolean("TimeZoneAware", timeZoneAware);
  }

  /** The size of a text column whose longest sample has this length. */
  public int varcharSize(int sampleLength)
  {
    String spec = defaultVarcharSize.trim().toLowerCase(java.util.Locale.ROOT);
    // "1.5x" with a longest sample of 30 gives ceil(45) = 45, which is raised to the minimum 64. A
    // plain number such as "200" is used as it is. Text that is not a number throws
    // NumberFormatException.
    int size = spec.endsWith("x") ? (int)Math.ceil(sampleLength * Double.parseDouble(spec.substring(0, spec.length() - 1)))
      : Integer.parseInt(spec);
    // If the minimum is above the maximum, the maximum wins.
    return Math.min(maxVarcharSize, Math.max(minVarcharSize, size));
  }
}
