/*
 * Maps the type names found in table specs to DataType values and holds each type's default
 * precision and scale. NAMES holds every DataType's lower-case name plus aliases, and fromName
 * looks a name up in any case. REGISTRY keeps one RestTypeInfo per DataType, keyed by the exact
 * constant name and built from the two switch tables.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The type names of schema specs ("varchar", "integer", "timestamp", …, and the SQL type names) and
 * what each defaults to.
 */
public class RestTypes
{
  private static final Map<String, DataType> NAMES = new HashMap<>();

  static {
    // Enum names go in first, so an alias below would replace a type's own name if the two
    // clashed.
    for (DataType t : DataType.values())
      NAMES.put(t.name().toLowerCase(Locale.ROOT), t);
    NAMES.put("int", DataType.Integer);
    NAMES.put("long", DataType.BigInt);
    NAMES.put("float", DataType.Double);
    NAMES.put("number", DataType.Decimal);
    NAMES.put("string", DataType.VarChar);
    NAMES.put("text", DataType.LongVarChar);
    NAMES.put("bool", DataType.Boolean);
    NAMES.put("bit", DataType.Boolean);
    NAMES.put("datetime", DataType.Timestamp);
    NAMES.put("uuid", DataType.GUID);
    NAMES.put("struct", DataType.UDT);
    NAMES.put("array", DataType.List);
  }

  /** The type registry, by DataType name. */
  public static final Registry REGISTRY = new Registry();

  public static class Registry
  {
    private final Map<String, RestTypeInfo> infos = new HashMap<>();

    Registry()
    {
      for (DataType t : DataType.values())
        infos.put(t.name(), new RestTypeInfo(t, precision(t), scale(t)));
    }

    /**
     * Keys are DataType constant names as written, so this lookup is case-sensitive, unlike
     * fromName; an unknown name gives null.
     */
    public RestTypeInfo lookup(String typeName) { return infos.get(typeName); }
  }

  /** The type of a spec's type name (any case), or null when it names none. */
  public static DataType fromName(String name)
  {
    return name == null ? null : NAMES.get(name.toLowerCase(Locale.ROOT));
  }

  /**
   * Types without a case, such as VarChar, get 4000; the long types get Integer.MAX_VALUE as if
   * unbounded.
   */
  private static int precision(DataType t)
  {
    switch (t) {
    case Boolean: return 1;
    case TinyInt: return 3;
    case SmallInt: return 5;
    case Integer: return 10;
    case BigInt: return 19;
    case Real: return 7;
    case Double: return 15;
    case Decimal: case Numeric: return 16;
    case Date: return 10;
    case GUID: return 36;
    case LongVarChar: case LongVarBinary: return Integer.MAX_VALUE;
    default: return 4000;
    }
  }

  /**
   * Only timestamps, at 3, and decimals, at 4, get a nonzero default scale.
   */
  private static int scale(DataType t)
  {
    switch (t) {
    case Timestamp: case TimestampWithTimeZone: return 3;
    case Decimal: case Numeric: return 4;
    default: return 0;
    }
  }
}
