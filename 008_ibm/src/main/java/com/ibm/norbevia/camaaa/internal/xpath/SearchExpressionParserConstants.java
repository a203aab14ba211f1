package com.ibm.norbevia.camaaa.internal.xpath;

/**
 * Token literal values.
 */
public interface SearchExpressionParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int LITERAL = 5;
  /** RegularExpression Id. */
  int ESCAPE_QUOTE = 6;
  /** RegularExpression Id. */
  int ESCAPE_APOS = 7;
  /** RegularExpression Id. */
  int OR = 8;
  /** RegularExpression Id. */
  int AND = 10;
  /** RegularExpression Id. */
  int STAR = 12;
  /** RegularExpression Id. */
  int TILDE = 13;
  /** RegularExpression Id. */
  int TILDE_TILDE = 14;
  /** RegularExpression Id. */
  int WSPACE = 15;
  /** RegularExpression Id. */
  int CAMID = 16;
  /** RegularExpression Id. */
  int AXIS_NAME = 17;
  /** RegularExpression Id. */
  int CAMID_FUNCTION_NAME = 18;
  /** RegularExpression Id. */
  int PROPERTY_FUNCTION_NAME = 19;
  /** RegularExpression Id. */
  int NAME_COLON_STAR = 20;
  /** RegularExpression Id. */
  int QNAME = 21;
  /** RegularExpression Id. */
  int PROPERTY_NAME = 22;
  /** RegularExpression Id. */
  int NCNAME = 23;
  /** RegularExpression Id. */
  int EQUALS = 24;
  /** RegularExpression Id. */
  int NOTEQUALS = 25;
  /** RegularExpression Id. */
  int GT = 26;
  /** RegularExpression Id. */
  int LT = 27;
  /** RegularExpression Id. */
  int GTE = 28;
  /** RegularExpression Id. */
  int LTE = 29;
  /** RegularExpression Id. */
  int VBAR = 30;
  /** RegularExpression Id. */
  int SLASH_SLASH = 31;
  /** RegularExpression Id. */
  int SLASH = 32;
  /** RegularExpression Id. */
  int DOT_DOT = 33;
  /** RegularExpression Id. */
  int DOT = 34;
  /** RegularExpression Id. */
  int AT = 35;
  /** RegularExpression Id. */
  int LBR = 36;
  /** RegularExpression Id. */
  int RBR = 37;
  /** RegularExpression Id. */
  int LSQBR = 38;
  /** RegularExpression Id. */
  int RSQBR = 39;
  /** RegularExpression Id. */
  int COMMA = 40;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"", 
    "\"\\r\"",
    "\"\\n\"",
    "\"\\t\"",
    "<LITERAL>",
    "\"\\\"\\\"\"",
    "\"\\'\\'\"",
    "\" or\"",
    "\"or\"",
    "\" and\"",
    "\"and\"",
    "<STAR>",
    "\"~\"",
    "\"~~\"",
    "<WSPACE>",
    "<CAMID>",
    "<AXIS_NAME>",
    "<CAMID_FUNCTION_NAME>",
    "<PROPERTY_FUNCTION_NAME>",
    "<NAME_COLON_STAR>",
    "<QNAME>",
    "<PROPERTY_NAME>",
    "<NCNAME>",
    "\"=\"",
    "\"!=\"",
    "<GT>",
    "<LT>",
    "<GTE>",
    "<LTE>",
    "\"|\"",
    "\"//\"",
    "\"/\"",
    "\"..\"",
    "\".\"",
    "\"@\"",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\",\""
  };

}
