package com.ibm.norbevia.cdms.ds.sforce.soql.parsers;

/**
 * Token literal values and constants.
 */
public interface SOQLParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SELECT = 5;
  /** RegularExpression Id. */
  int WHERE = 6;
  /** RegularExpression Id. */
  int FROM = 7;
  /** RegularExpression Id. */
  int LPAREN = 8;
  /** RegularExpression Id. */
  int RPAREN = 9;
  /** RegularExpression Id. */
  int EQUALS = 10;
  /** RegularExpression Id. */
  int NOTEQUAL = 11;
  /** RegularExpression Id. */
  int NOTEQUAL1 = 12;
  /** RegularExpression Id. */
  int GT = 13;
  /** RegularExpression Id. */
  int LT = 14;
  /** RegularExpression Id. */
  int GTEQUAL = 15;
  /** RegularExpression Id. */
  int LTEQUAL = 16;
  /** RegularExpression Id. */
  int COMMA = 17;
  /** RegularExpression Id. */
  int INCLUDES = 18;
  /** RegularExpression Id. */
  int EXCLUDES = 19;
  /** RegularExpression Id. */
  int LIKE = 20;
  /** RegularExpression Id. */
  int IN = 21;
  /** RegularExpression Id. */
  int NOT = 22;
  /** RegularExpression Id. */
  int AND = 23;
  /** RegularExpression Id. */
  int OR = 24;
  /** RegularExpression Id. */
  int BY = 25;
  /** RegularExpression Id. */
  int GROUP = 26;
  /** RegularExpression Id. */
  int ORDER = 27;
  /** RegularExpression Id. */
  int NULLS = 28;
  /** RegularExpression Id. */
  int LAST = 29;
  /** RegularExpression Id. */
  int FIRST = 30;
  /** RegularExpression Id. */
  int LIMIT = 31;
  /** RegularExpression Id. */
  int HAVING = 32;
  /** RegularExpression Id. */
  int IS = 33;
  /** RegularExpression Id. */
  int NULL = 34;
  /** RegularExpression Id. */
  int ASC = 35;
  /** RegularExpression Id. */
  int DESC = 36;
  /** RegularExpression Id. */
  int SFORCECOLUMN = 37;
  /** RegularExpression Id. */
  int SFORCEMULTIOBJECTCOLUMN = 38;
  /** RegularExpression Id. */
  int SFORCELITERALCONSTANTS = 39;
  /** RegularExpression Id. */
  int SFORCETEXTLITERAL = 40;
  /** RegularExpression Id. */
  int SFORCEDATERELATEDLITERAL = 41;
  /** RegularExpression Id. */
  int SFORCETIMESTAMPLITERAL = 42;
  /** RegularExpression Id. */
  int SFORCEDATELITERAL = 43;
  /** RegularExpression Id. */
  int SFORCETIMELITERAL = 44;
  /** RegularExpression Id. */
  int SFORCENUMBERLITERAL = 45;
  /** RegularExpression Id. */
  int SFORCEBOOLEANLITERAL = 46;
  /** RegularExpression Id. */
  int SFORCEINTEGER = 47;
  /** RegularExpression Id. */
  int SFORCEDECIMAL = 48;
  /** RegularExpression Id. */
  int SFORCEFUNCTION = 49;
  /** RegularExpression Id. */
  int QUOTED_STRING = 50;
  /** RegularExpression Id. */
  int SFORCELITERAL = 51;
  /** RegularExpression Id. */
  int DIGIT = 52;
  /** RegularExpression Id. */
  int UPPERCASEALPHA = 53;
  /** RegularExpression Id. */
  int LOWERCASEALPHA = 54;
  /** RegularExpression Id. */
  int UNDERSCORE = 55;
  /** RegularExpression Id. */
  int COLON = 56;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"select\"",
    "\"where\"",
    "\"from\"",
    "\"(\"",
    "\")\"",
    "\"=\"",
    "\"<>\"",
    "\"!=\"",
    "\">\"",
    "\"<\"",
    "\">=\"",
    "\"<=\"",
    "\",\"",
    "\"includes\"",
    "\"excludes\"",
    "\"like\"",
    "\"in\"",
    "\"not\"",
    "\"and\"",
    "\"or\"",
    "\"by\"",
    "\"group\"",
    "\"order\"",
    "\"nulls\"",
    "\"last\"",
    "\"first\"",
    "\"limit\"",
    "\"having\"",
    "\"is\"",
    "\"null\"",
    "\"asc\"",
    "\"desc\"",
    "<SFORCECOLUMN>",
    "<SFORCEMULTIOBJECTCOLUMN>",
    "<SFORCELITERALCONSTANTS>",
    "<SFORCETEXTLITERAL>",
    "<SFORCEDATERELATEDLITERAL>",
    "<SFORCETIMESTAMPLITERAL>",
    "<SFORCEDATELITERAL>",
    "<SFORCETIMELITERAL>",
    "<SFORCENUMBERLITERAL>",
    "<SFORCEBOOLEANLITERAL>",
    "<SFORCEINTEGER>",
    "<SFORCEDECIMAL>",
    "<SFORCEFUNCTION>",
    "<QUOTED_STRING>",
    "<SFORCELITERAL>",
    "<DIGIT>",
    "<UPPERCASEALPHA>",
    "<LOWERCASEALPHA>",
    "\"_\"",
    "\":\"",
  };

}
