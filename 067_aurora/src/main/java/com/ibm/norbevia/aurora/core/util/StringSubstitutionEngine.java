package com.ibm.norbevia.aurora.core.util;

import java.util.Map;
import java.util.Set;

public class StringSubstitutionEngine {

  private static final String SEMI_COLON = ";";
  private static final String XML_CONST_PREFIX = "&#";
  private static final int ASCII_32 = 32;
  private static final int ASCII_127 = 127;
  private static final String QUOTE = "'";

  /**
   * Throwing here means only a subclass constructor that avoids this call path could instantiate;
   * the class is meant to be used through its static methods.
   */
  protected StringSubstitutionEngine() {
    throw (new RuntimeException(
        "Cannot instantiate static helper class StringSubstitutionEngine"));
  }

  public static String substitute(String source, String oldString,
      String newString) {
    return replaceAll(source, oldString, newString);
  }

  /**
   * Each key is passed to String.replaceAll as a regular expression, so keys containing regex
   * metacharacters match by pattern, not literally. Replacements run in map iteration order, so
   * one value may be rewritten by a later key.
   */
  public static String substitute(String source, Map<String, String> params) {
    // Null or empty source is returned as is, before params is touched, so a null map is tolerated
    // only in that case.
    if (source == null || source.length() == 0)
      return source;

    String result = source;
    String key;

    for (Map.Entry<String, String> entry : params.entrySet()) {
      key = entry.getKey().toString();
      if (result.indexOf(key) != -1) {
        result = result.replaceAll(key,
            java.util.regex.Matcher.quoteReplacement(entry.getValue().toString()));
      }
    }
    return result;
  }

  enum EscapeMode {
    XML, HTML, XML_UNICODE
  }

  /**
   * Null or empty input yields "", never null. Apostrophe is escaped in every mode, while the
   * double quote is left alone in HTML mode.
   */
  private static String escapeString(String s, EscapeMode mode) {
    if (s == null || s.length() == 0)
      return "";

    StringBuffer buffer = new StringBuffer();
    int len = s.length();
    for (int i = 0; i < len; ++i) {
      char ch = s.charAt(i);
      switch (ch) {
      case '<':
        buffer.append("&lt;");
        break;
      case '>':
        buffer.append("&gt;");
        break;
      case '"':
        if (EscapeMode.HTML != mode)
          buffer.append("&quot;");
        else
          buffer.append("\"");
        break;
      case '&':
        buffer.append("&amp;");
        break;
      case '\'':
        buffer.append("&apos;");
        break;
      default:
        int code = ch;
        // In XML_UNICODE mode, control characters below 32 and characters above 127 become decimal
        // references; for example, 'é' (233) becomes "&#233;". Character 127 itself is kept.
        if (EscapeMode.XML_UNICODE == mode
            && (code < ASCII_32 || code > ASCII_127)) {
          // a surrogate pair is written as a single code point
          if (Character.isHighSurrogate(ch) && i + 1 < s.length()) {
            char low = s.charAt(i + 1);
            // A valid pair is written as one code point and the low half is skipped; a lone
            // surrogate falls through and is written as its own char value.
            if (Character.isLowSurrogate(low)) {
              buffer.append(XML_CONST_PREFIX);
              buffer.append(String.valueOf(Character.toCodePoint(ch, low)));
              buffer.append(SEMI_COLON);
              ++i;
              break;
            }
          }
          buffer.append(XML_CONST_PREFIX);
          buffer.append(String.valueOf(code));
          buffer.append(SEMI_COLON);
        } else
          buffer.append(ch);
      }
    }
    return (buffer.toString());
  }

  /**
   * The argument must not be null.
   */
  public static String escapeSQLString(String s) {
    // Replace instances of single-quote character with pairs of
    // single-quote characters
    return s.replaceAll(QUOTE, QUOTE + QUOTE);
  }

  public static String escapeStringForXML(String s) {
    return escapeString(s, EscapeMode.XML);
  }

  /**
   * Escape a java string into xml escaped string where characters below 32
   * or above 127 will be escaped as &#xxxx; Please make sure the input string is
   * valid java string and unescaped wherever necessary.
   */
  public static String escapeStringForXMLUnicode(String s) {
    return escapeString(s, EscapeMode.XML_UNICODE);
  }

  public static String escapeStringForHTML(String s) {
    return escapeString(s, EscapeMode.HTML);
  }

  /**
   * Plain, non-regex replacement. An empty pattern or no match returns str itself. Matches do not
   * overlap: "aaa" with "aa" gives one replacement.
   */
  public static String replaceAll(String str, String pattern, String replace) {
    int s = 0;
    int e = 0;
    int patlen = pattern.length();
    StringBuffer result = new StringBuffer();
    boolean foundMatch = false;

    if (0 == patlen) {
      return str;
    }

    // Iterating throughout STR
    while ((e = str.indexOf(pattern, s)) >= 0) {
      foundMatch = true;
      result.append(str.substring(s, e));
      result.append(replace);
      // Resuming after the match keeps the replacement text from being searched again.
      s = e + patlen;
    }

    if (!foundMatch) {
      return str;
    }

    // copying the last substring of STR
    result.append(str.substring(s));
    return result.toString();
  }
}
