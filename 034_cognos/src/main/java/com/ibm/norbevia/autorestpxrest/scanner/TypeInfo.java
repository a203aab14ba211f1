package com.ibm.norbevia.autorestpxrest.scanner;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

/**
 * A type inferred from sample values: the SQL type with its precision and scale.
 */
public class TypeInfo
{
  public final DataType type;
  public final int precision;
  public final int scale;

  public TypeInfo(DataType type, int precision, int scale)
  {
    this.type = type;
    this.precision = precision;
    this.scale = scale;
  }

  /**
   * The type that holds values of both: integers widen to BIGINT, DOUBLE or DECIMAL, a DATE to a
   * TIMESTAMP; anything else mixed is VARCHAR.
   */
  public TypeInfo merge(TypeInfo other)
  {
    // With the same type, the larger precision and scale are kept. Merging with null returns this.
    if (other == null || other.type == type)
      return other == null ? this : new TypeInfo(type, Math.max(precision, other.precision), Math.max(scale, other.scale));
    int p = Math.max(precision, other.precision), s = Math.max(scale, other.scale);
    // Numbers widen by rank, Integer < BigInt < Decimal < Double, taking the larger precision and
    // scale: INTEGER(3) and DECIMAL(5,2) give DECIMAL(5,2). Only these four types have a rank.
    if (rank(type) > 0 && rank(other.type) > 0) {
      DataType wider = rank(type) > rank(other.type) ? type : other.type;
      return new TypeInfo(wider, p, s);
    }
    if ((type == DataType.Date && other.type.isTimestamp()) || (other.type == DataType.Date && type.isTimestamp()))
      return new TypeInfo(type.isTimestamp() ? type : other.type, p, s);
    // Any other mix becomes VARCHAR with the larger precision and scale 0.
    return new TypeInfo(DataType.VarChar, p, 0);
  }

  private static int rank(DataType t)
  {
    switch (t) {
    case Integer: return 1;
    case BigInt: return 2;
    case Decimal: return 3;
    case Double: return 4;
    default: return 0;
    }
  }

  @Override
  public String toString()
  {
    // For example "Decimal(5,2)", or "Integer(10)" when the scale is 0.
    return type.name() + '(' + precision + (scale > 0 ? "," + scale : "") + ')';
  }
}
