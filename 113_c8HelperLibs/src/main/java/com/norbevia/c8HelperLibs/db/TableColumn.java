/*
 * Holds one column's name, data type, optional size and scale, nullability and the quote character
 * for its name, and renders them through toString as a column definition for DDL. Every
 * constructor rejects a null or empty name or type with IllegalArgumentException. The shorter
 * constructors set the size and scale to -1 and the quote to a double quote. All fields are final,
 * so an instance does not change after construction.
 */
package com.norbevia.c8HelperLibs.db;

/**
 * Cheapo way to pass around information required to write out easy DDL for DBs.
 * There is scale for big numbers and "NOT NULL" choice also.
 */
public class TableColumn
{
  private final String _name;
  private final String _dataType;
  /**
   * Holds the precision or size; any value of zero or below leaves the parenthesised part out of
   * toString.
   */
  private final int _dataSize;
  /**
   * Set to -1 when not given. It is printed only when the size is printed too, and 0 counts as a
   * scale.
   */
  private final int _scale;
  private final boolean _isNullable;
  /**
   * Written on both sides of the name in toString.
   */
  private final char _delim;
  
  /**
   * Precision and scale together make the "(p, s)" part; for example, precision 10 and scale 2
   * give (10, 2).
   */
  public TableColumn(final String name, final String dataType, final int precision, final int scale, final boolean isNullable, final char delim) throws IllegalArgumentException
  {
    if ((name == null) || (name.length() == 0))
      throw new IllegalArgumentException("Bad name");
    if ((dataType == null) || (dataType.length() == 0))
      throw new IllegalArgumentException("Bad dataType");
    
    _name = name;
    _dataType = dataType;
    _dataSize = precision;
    _scale = scale;
    _isNullable = isNullable;
    _delim = delim;
  }
  
  public TableColumn(final String name, final String dataType, final int precision, final int scale, final boolean isNullable) throws IllegalArgumentException
  {
    if ((name == null) || (name.length() == 0))
      throw new IllegalArgumentException("Bad name");
    if ((dataType == null) || (dataType.length() == 0))
      throw new IllegalArgumentException("Bad dataType");
    
    _name = name;
    _dataType = dataType;
    _dataSize = precision;
    _scale = scale;
    _isNullable = isNullable;
    _delim = '"';
  }
  
  public TableColumn(final String name, final String dataType, final int dataSize, final boolean isNullable, final char delim) throws IllegalArgumentException
  {
    if ((name == null) || (name.length() == 0))
      throw new IllegalArgumentException("Bad name");
    if ((dataType == null) || (dataType.length() == 0))
      throw new IllegalArgumentException("Bad dataType");
    
    _name = name;
    _dataType = dataType;
    _dataSize = dataSize;
    _scale = -1;
    _isNullable = isNullable;
    _delim = delim;
  }
  
  public TableColumn(final String name, final String dataType, final int dataSize, final boolean isNullable) throws IllegalArgumentException
  {
    if ((name == null) || (name.length() == 0))
      throw new IllegalArgumentException("Bad name");
    if ((dataType == null) || (dataType.length() == 0))
      throw new IllegalArgumentException("Bad dataType");
    
    _name = name;
    _dataType = dataType;
    _dataSize = dataSize;
    _scale = -1;
    _isNullable = isNullable;
    _delim = '"';
  }
  
  /**
   * No size is given, so toString writes no parentheses for such a column.
   */
  public TableColumn(final String name, final String dataType, final boolean isNullable, final char delim) throws IllegalArgumentException
  {
    if ((name == null) || (name.length() == 0))
      throw new IllegalArgumentException("Bad name");
    if ((dataType == null) || (dataType.length() == 0))
      throw new IllegalArgumentException("Bad dataType");
    
    _name = name;
    _dataType = dataType;
    _dataSize = -1;
    _scale = -1;
    _isNullable = isNullable;
    _delim = delim;
  }
  
  public TableColumn(final String name, final String dataType, final boolean isNullable) throws IllegalArgumentException
  {
    if ((name == null) || (name.length() == 0))
      throw new IllegalArgumentException("Bad name");
    if ((dataType == null) || (dataType.length() == 0))
      throw new IllegalArgumentException("Bad dataType");
    
    _name = name;
    _dataType = dataType;
    _dataSize = -1;
    _scale = -1;
    _isNullable = isNullable;
    _delim = '"';
  }
  
  @Override
  public String toString()
  {
    final StringBuffer sbuf = new StringBuffer();
    sbuf.append(_delim);
    sbuf.append(_name);
    sbuf.append(_delim);
    sbuf.append(' ');
    sbuf.append(_dataType);
    // This space is written even when no size follows, so a nullable column without a size ends in
    // a space, e.g. "id" INT followed by a space.
    sbuf.append(' ');
    // Worked trace: name amount, type NUMBER, precision 10, scale 2, not nullable, default quote
    // gives "amount" NUMBER (10, 2) NOT NULL, with a space between the type and the parenthesis.
    if (_dataSize > 0)
    {
      sbuf.append('(');
      sbuf.append(_dataSize);
      if (_scale > -1)
      {
        sbuf.append(',');
        sbuf.append(' ');
        sbuf.append(_scale);
      }
      sbuf.append(')');
    }
    // A nullable column adds nothing, leaving the database's default nullability in force.
    if (! _isNullable)
      sbuf.append(" NOT NULL");
    return sbuf.toString();
  }
  
  public String getName()
  {
    return _name;
  }
  
  public String getDataType()
  {
    return _dataType;
  }
  
  public int getDataSize()
  {
    return _dataSize;
  }
  
  public boolean isNullable()
  {
    return _isNullable;
  }

  public int getScale()
  {
    return _scale;
  }
}
