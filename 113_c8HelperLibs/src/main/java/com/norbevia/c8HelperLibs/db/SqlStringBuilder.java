/*
 * Builds SQL text in one growing buffer. Callers append raw values, values wrapped in single
 * quotes, double quotes, backticks or the instance's own delimiter, and the fixed ", " separator,
 * then read the whole text with toString. Each call writes straight to the shared buffer, so the
 * order of calls is the order of the text.
 */
package com.norbevia.c8HelperLibs.db;

/**
 * Small class to build SQL text, with double quotes " .. " as the default delimiter.
 */
public class SqlStringBuilder
{
  public static final String VALSEP = ", ";
  
  private static final char SQ = '\'';
  private static final char DQ = '"';
  private static final char BQ = '`';
  
  /**
   * The quote character used only by appendDelimQuoted; it is a double quote when the no-argument
   * constructor is used.
   */
  private final char _delim;
  private final StringBuffer _buf = new StringBuffer(256);
  
  public SqlStringBuilder(final char delim)
  {
    _delim = delim;
  }
  
  public SqlStringBuilder()
  {
    _delim = DQ;
  }
  
  @Override
  public String toString()
  {
    return _buf.toString();
  }
  
  public void append(final Object value)
  {
    _buf.append(value);
  }

  public void append(final int value)
  {
    _buf.append(value);
  }

  public void append(final long value)
  {
    _buf.append(value);
  }

  public void append(final float value)
  {
    _buf.append(value);
  }

  public void append(final double value)
  {
    _buf.append(value);
  }
  
  public void append(final boolean value)
  {
    _buf.append(value);
  }
  
  public void append(final char value)
  {
    _buf.append(value);
  }
  
  public void appendSingleQuoted(final Object value)
  {
    // A null value gives an empty pair of quotes ('') rather than the word null that StringBuffer
    // writes for a null object.
    if (value == null)
    {
      _buf.append(SQ);
      _buf.append(SQ);
    }
    else
    {
      _buf.append(SQ);
      _buf.append(value);
      _buf.append(SQ);
    }
  }
  
  public void appendDoubleQuoted(final Object value)
  {
    if (value == null)
    {
      _buf.append(DQ);
      _buf.append(DQ);
    }
    else
    {
      _buf.append(DQ);
      _buf.append(value);
      _buf.append(DQ);
    }
  }
  
  public void appendBacktickQuoted(final Object value)
  {
    if (value == null)
    {
      _buf.append(BQ);
      _buf.append(BQ);
    }
    else
    {
      _buf.append(BQ);
      _buf.append(value);
      _buf.append(BQ);
    }
  }
  
  public void appendDelimQuoted(final Object value)
  {
    if (value == null)
    {
      _buf.append(_delim);
      _buf.append(_delim);
    }
    else
    {
      _buf.append(_delim);
      _buf.append(value);
      _buf.append(_delim);
    }
  }
  
  public void appendValuesSeparator()
  {
    // For example, append("a"), appendValuesSeparator(), append("b") gives "a, b".
    _buf.append(VALSEP);
  }
}
