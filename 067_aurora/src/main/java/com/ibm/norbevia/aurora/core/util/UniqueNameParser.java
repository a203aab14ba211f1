package com.ibm.norbevia.aurora.core.util;

import java.util.ArrayList;

/**
 * UniqueNameParser is the helper class for parsing and dissecting the MUNs 
 * into subcomponents ("names", or "IDs").
 * Also includes helpers for extracting the "last identifier" in a MUN,
 * and for undoing and escaping operations on them.
 */
public class UniqueNameParser {

  /** length of separator ].[ */
  private final static int LENGTHDOTSEPS = 3;
  private final static String RIGHT_SQUARE_BRACKET = "]";
  public final static String ESCAPED_RIGHT_SQUARE_BRACKET = "]]";

  private UniqueNameParser() {
  }

  /**
   * Returns the last identifier of a unique name, without its surrounding
   * brackets.
   * 
   * @param aUniqueName
   * @return
   * @throws UniqueNameParserException
   */
  public static String parseLastIdentifier(String aUniqueName) throws UniqueNameParserException {
    // The later of the key form "].&[" and the plain form "].[" is used. For "[a].&[k]" this
    // gives beginIndex 3 + 4 = 7, and the result is "k".
    int beginIndex = aUniqueName.lastIndexOf("].&[");
    int lengthSeparator = LENGTHDOTSEPS + 1;
    int dotIndex = aUniqueName.lastIndexOf("].[");
    if (dotIndex > beginIndex) {
      beginIndex = dotIndex;
      lengthSeparator = LENGTHDOTSEPS;
    }
    if (beginIndex < 0) {
      beginIndex = aUniqueName.lastIndexOf('[');
      if (beginIndex >= 0) {
        // go past the '['
        ++beginIndex;
      } else {
        // no unbalanced '[', just take the full unique name
        beginIndex = 0;
      }
    } else {
      // go past the separator
      beginIndex += lengthSeparator;
    }

    int endIndex = aUniqueName.length();
    // Escaped "]]" is not undone here, and one trailing "]" is dropped even when it is part of an
    // escape.
    if (aUniqueName.endsWith(RIGHT_SQUARE_BRACKET)) {
      --endIndex;
    }

    return aUniqueName.substring(beginIndex, endIndex);
  }

  /**
   * <p>Convert a unique name into an array of element names.</p>
   * 
   * <p>A name is an identifier surrounded by square brackets. It is also called a <i>quoted
   * identifier</i>. A <i>qualified name</i> is a sequence of one or more names separated by
   * periods.</p>
   * 
   * @param aUniqueName Qualified name.
   * @return The elements of qualified name <code>aUniqueName</code>.
   * @throws UniqueNameParserException If qualified name <code>aUniqueName</code> is not well-formed.
   */
  public static String[] parse(String aUniqueName) throws UniqueNameParserException {
    return parse(aUniqueName, -1);
  }

  public static String parserFirstIdentifier(String aUniqueName) throws UniqueNameParserException {
    String[] result = parse(aUniqueName, 1);
    if (null != result && result.length > 0) {
      return result[0];
    } else {
      return null;
    }
  }

  /**
   * Convert a unique name into an array of element names.
   * 
   * A name is an identifier surrounded by square brackets. It is also called a quoted
   * identifier. A qualified name is a sequence of one or more names separated by
   * periods.
   * 
   * @param aUniqueName Qualified name.
   * @param aMax Maximum number of element names to extract, or -1 for all.
   * @return The elements of qualified name <code>aUniqueName</code>.
   * @throws UniqueNameParserException If qualified name <code>aUniqueName</code> is not well-formed.
   */
  public static String[] parse(String aUniqueName, int aMax) throws UniqueNameParserException {
    StringBuilder str = null;
    char ch;
    int pointer = 0;
    // Input is trimmed, so surrounding whitespace is ignored. A char value of 0 marks the end, so
    // an embedded NUL ends parsing early.
    String uniqueName = aUniqueName.trim();
    ArrayList<String> names = new ArrayList<String>();

    // This is how we check for the end of the string.
    ch = nextChar(pointer++, uniqueName);
    if (ch == 0) {
      throwException("UNIQUE_NAME_EMPTY", uniqueName);  //$NON-NLS-1$
    }
    // namesCounter is the counter for the number
    // of names found in name. 
    int namesCounter = 0;
    // If we are in the middle of processing an identifier,
    // "str" is non-null, and it will be initialized
    // to the empty string when the name could be an empty name.

    while (ch != 0 && (aMax == -1 || namesCounter < aMax)) {
      if (str == null) { //starting scanning a name
        if (ch == '[') {
          // Start parsing a delimited identifier.
          str = new StringBuilder("");  //$NON-NLS-1$
        } else if (ch == '&') {
          //skipping the key indicator char
          int dummy = ++namesCounter;
          namesCounter = --dummy;
        } else if (ch == '.') {
          // Beginning a new name, and the last name was ...
          // an empty name!!! That triggers a name reset.
          names.add(""); //$NON-NLS-1$
          ++namesCounter;
          str = null;
        } else {
          throwException("UNEXPECTED_CHAR", Character.toString(ch)); //$NON-NLS-1$
        }
      } else {
        // We are parsing a delimited identifier of some sort. 
        if (ch == ']') {
          // This might be the end of a delimited identifier. There are a
          // few possibilities:
          // ].  => End of this name.
          // ]   => All done with name.
          // ]]  => Found an escaped ], so it's part of the name.
          char nextCh = nextChar(pointer, uniqueName);
          if (nextCh == 0) {
            // This is the last name (and there is no . at the end of the
            // name followed by another name).
            names.add(str.toString());
            ++namesCounter;
            str = null;
          } else {
            ++pointer;
            // "]]" keeps a single "]" in the name, because pointer has already moved past the
            // second one.
            if (nextCh == ']') {
              // Escaped "]"
              str.append(ch);
            } else if (nextCh == '.') {
              // Found the end of this name.
              names.add(str.toString());
              ++namesCounter;
              str = null;
            } else {
              throwException("UNEXPECTED_CHAR", Character.toString(nextCh) ); //$NON-NLS-1$
            }
          }
        } else {
          str.append(ch);
        }
      }
      // Move down one character.
      ch = nextChar(pointer, uniqueName);
      if (ch != 0) {
        ++pointer;
      }
    }
    // An unclosed "[" at the end raises UNEXPECTED_ID_END; this check also fires if aMax stopped
    // the loop inside a name.
    if (str != null) {
      // Make sure we were not in the middle of parsing a name at the end.
      throwException("UNEXPECTED_ID_END", uniqueName); //$NON-NLS-1$
    }

    String[] result = new String[names.size()];
    result = names.toArray(result);
    return (result);
  }

  /**
   * If index is past the end of str, return a (char) 0, else the character
   */
  private static char nextChar(int aPointer, String aUniqueName) {
    // Exact-length comparison: callers never pass a pointer beyond the length.
    if (aPointer == aUniqueName.length()) {
      return (0);
    }
    return (aUniqueName.charAt(aPointer));
  }

  private static void throwException(String aReason, String aUniqueName)
      throws UniqueNameParserException {
    throw new UniqueNameParserException(String.format("%s: %s", aReason, aUniqueName));  //$NON-NLS-1$
  }

  /**
   * Undoes the escaping of bracket characters in aSrcUniqueName by replacing every occurrence
   * of a double right square bracket by a single occurrence.
   * 
   * @param aSrcUniqueName - A MUN segment.
   */
  public static String undoEscapedSquareBracket(String aSrcUniqueName) {
    return aSrcUniqueName.replaceAll(ESCAPED_RIGHT_SQUARE_BRACKET, RIGHT_SQUARE_BRACKET);
  }

  /**
   * Adds an extra bracket to all square brackets in aSrcUniqueName. This will escape them.
   * 
   * @param aSrcUniqueName - A MUN segment.
   */
  public static String escapeSquareBrackets(String aSrcUniqueName) {
    return aSrcUniqueName.replaceAll(RIGHT_SQUARE_BRACKET,ESCAPED_RIGHT_SQUARE_BRACKET);
  }
}
