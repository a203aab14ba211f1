package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;

import java.util.EnumSet;

/**
 * Converts text into a typed value. Implementations reset the result themselves and leave its
 * value null when the text is not accepted.
 */
public interface ITextParser
{
  /**
   * tries to convert a string into a value of the type this parser supports
   * 
   * @param text
   *          the text to be converted
   * @param result
   *          the result instance to store the result in, note: the instance is 'dirty' and must be reset first
   */
  public void parse(String text, ParseResult result);
  
  /**
   * tries to convert a string into a value of the type this parser supports
   * @param text
   * @param taboo if any of the taboo datatypes (e.g. Number) are a superset of this parser's types (e.g. Integer), the parser must not parse the text
   * @param result
   */
  public void parse(String text, EnumSet<BaseDataType> taboo, ParseResult result);
}
