package com.ibm.norbevia.autorestpxrest.scanner;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

/**
 * A column's type as a schema spec gives it: "TYPE[(length[,scale])][, #key | , #notnull][, default]".
 */
public class TypeSpec
{
  /** A value kept as its JSON text. */
  public static final TypeSpec JSON = new TypeSpec(DataType.LongVarChar, 0, 0, false, true, null);
  /** A nested object. */
  public static final TypeSpec STRUCT = new TypeSpec(DataType.UDT, 0, 0, false, true, null);
  /** No type given: text. */
  public static final TypeSpec UNKNOWN = new TypeSpec(DataType.VarChar, 0, 0, false, true, null);

  public final DataType type;
  public final int precision;
  public final int scale;
  public final boolean key;
  public final boolean nullable;
  public final String defaultValue;
  /** How values are formatted (a date pattern, for example); the default value's text when it is given after the options. */
  public final String formatting;

  /**
   * Precision and scale of 0 mean none was given. This constructor always leaves formatting null.
   */
  public TypeSpec(DataType type, int precision, int scale, boolean key, boolean nullable, String defaultValue)
  {
    this.type = type;
    this.precision = precision;
    this.scale = scale;
    this.key = key;
    this.nullable = nullable;
    this.defaultValue = defaultValue;
    this.formatting = null;
  }
}
