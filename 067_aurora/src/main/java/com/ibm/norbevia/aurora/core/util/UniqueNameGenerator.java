package com.ibm.norbevia.aurora.core.util;

import com.ibm.norbevia.aurora.api.model.IMember;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;

/**
 * UniqueNameGenerator is a helper for basic manipulation of MUNs. For
 * actual parsing of MUNs, see {@link UniqueNameParser}.
 * Has helpers to calculate SplitModelLogicalPhysicalParts, GetMemberValues and
 * various, simpler UniqueName operations.
 */
@SuppressWarnings("nls")
public class UniqueNameGenerator {
  /**
   * OPEN_BRACE ("["), CLOSE_BRACE ("]"), BRACE_DOT ("].") and DOT_SEPARATOR ("].[") are
   * various forms of the bracket ([]) and dot characters used in a MUN.
   * ESCAPED_RIGHT_SQUARE_BRACKET ("]]") is an escaped right square bracket that can appear
   * in a MUN segment.
   */
  
  public static final String OPEN_BRACE = "[";
  public static final String CLOSE_BRACE = "]";
  public static final String BRACE_DOT = "].";
  public static final String DOT_SEPARATOR = "].[";
  public static final String DOT = ".";

  //"->" is the MUN separator between model and normal (i.e. non-measure) part of the MUN
  public static final String ARROW = "->";

  //":" is the MUN defined separator between normal and measure part of the MUN.
  public static final String COLON = ":";
  public static final String ESCAPED_RIGHT_SQUARE_BRACKET = "]]";

  protected UniqueNameGenerator() {
    throw (new RuntimeException(
        "Cannot instantiate static helper class UniqueNameGenerator"));
  }

  /**
   * Method to append a single named element to a unique name.
   * 
   * @param aSrcUniqueName -
   *          String representation of an existing unique name
   * @param aSingleName -
   *          String name of a single element ot append to the
   *          unique name. The single name will be escaped as
   *          necessary.This value should not be enclosed in square
   *          brackets.
   * @return String representation of the unique name
   */
  public static String appendUniqueName(String aSrcUniqueName,
      String aSingleName) {
    // Only the new part is bracketed and escaped; aSrcUniqueName is appended verbatim.
    StringBuilder buffer = new StringBuilder(aSrcUniqueName);
    buffer.append(DOT);
    buffer.append(createSingleNamePart(aSingleName));
    return (buffer.toString());
  }

  /**
   * Function to build up a valid MDX name part.
   * 
   * @param aPart -The
   *          part part on which we operate.
   */
  public static String createSingleNamePart(String aPart) {
    StringBuilder buffer = new StringBuilder();
    appendSingleNamePart(buffer, aPart);
    return (buffer.toString());
  }

  /**
   * Procedure to append a valid MDX name part.
   * 
   * @param buffer
   *          -The mdx string build up.
   * @param aPart
   *          -The part part on which we operate.
   */
  public static void appendSingleNamePart(StringBuilder buffer, String aPart) {
    buffer.append(OPEN_BRACE);
    if (null != aPart) {
      // String.replaceAll takes a regex; a lone "]" is matched literally. Every "]" is doubled, so
      // "a]b" becomes "[a]]b]".
      buffer.append(aPart.replaceAll(CLOSE_BRACE, ESCAPED_RIGHT_SQUARE_BRACKET));
    }
    buffer.append(CLOSE_BRACE);
  }

  /**
   * Returns a valid unique name, composed of two parts, a defined by
   * OPEN_BRACE and CLOSE_BRACE.
   * @param aSingleName1
   * @param aSingleName2
   * @return <code>[aSingleName1].[aSingleName2]</code>
   */
  public static String createUniqueName(String aSingleName1, String aSingleName2) {
    // Unlike the varargs form, the parts here are not escaped; the caller must double any "]" in
    // them.
    StringBuilder buffer = new StringBuilder();
    buffer.append(OPEN_BRACE);
    buffer.append(aSingleName1);
    buffer.append(DOT_SEPARATOR);
    buffer.append(aSingleName2);
    buffer.append(CLOSE_BRACE);
    return buffer.toString();
  }

  /**
   * Returns a valid unique name, composed of three parts,
   * separated by DOT_SEPARATOR and surrounded by braces OPEN_BRACE
   * and CLOSE_BRACE.
   * 
   * @param aSingleName1
   * @param aSingleName2
   * @param aSingleName3
   * @return <code>[aSingleName1].[aSingleName2].[aSingleName3]</code>
   */
  public static String createUniqueName(String aSingleName1, String aSingleName2,
      String aSingleName3) {
    StringBuilder buffer = new StringBuilder();
    buffer.append(OPEN_BRACE);
    buffer.append(aSingleName1);
    buffer.append(DOT_SEPARATOR);
    buffer.append(aSingleName2);
    buffer.append(DOT_SEPARATOR);
    buffer.append(aSingleName3);
    buffer.append(CLOSE_BRACE);
    return buffer.toString();
  }

  /**
   * Returns a valid unique name, composed of four parts,
   * separated by DOT_SEPARATOR and surrounded by braces OPEN_BRACE
   * and CLOSE_BRACE.
   * @param aSingleName1
   * @param aSingleName2
   * @param aSingleName3
   * @param aSingleName4
   * @return <code>[aSingleName1].[aSingleName2].[aSingleName3].[aSingleName4]</code>
   */
  public static String createUniqueName(String aSingleName1, String aSingleName2,
      String aSingleName3, String aSingleName4) {
    StringBuilder buffer = new StringBuilder();
    buffer.append(OPEN_BRACE);
    buffer.append(aSingleName1);
    buffer.append(DOT_SEPARATOR);
    buffer.append(aSingleName2);
    buffer.append(DOT_SEPARATOR);
    buffer.append(aSingleName3);
    buffer.append(DOT_SEPARATOR);
    buffer.append(aSingleName4);
    buffer.append(CLOSE_BRACE);
    return buffer.toString();
  }

  /**
   * Returns a unique name from the parts supplied in aSingleNames
   * 
   * @param aSingleNames - An array of Strings containing the names
   *          of the unique names
   * @return String representation of the unique name
   */
  public static String createUniqueName(String... aSingleNames) {
    // At least one name is required, because an empty array makes the last-index access throw.
    // Each part is escaped: ("a","b]") gives "[a].[b]]]".
    StringBuilder buffer = new StringBuilder();
    for (int i = 0, lastPart = aSingleNames.length - 1; i < lastPart; i++) {
      appendSingleNamePart(buffer, aSingleNames[i]);
      buffer.append(DOT);
    }
    appendSingleNamePart(buffer, aSingleNames[aSingleNames.length - 1]);
    return buffer.toString();
  }

  /**
   * Function that joins two strings to a unique name.
   * 
   * @param aName
   *          -The first part.
   * @param aMember
   *          -The second part.
   */
  public static String join(String aName, String aMember) {
    StringBuilder buffer = new StringBuilder();
    buffer.append(aName);
    buffer.append(DOT);
    buffer.append(aMember);
    return (buffer.toString());
  }

  /**
   * Gets an array IValue[] which each element representing the value
   * of level that IMember belongs to.
   * @param parent IMember
   * @return the array of IValue[]
   */
  public static IValue[] getMemberValues(IMember parent) {
    return getMemberValues(parent.getUniqueName());
  }

  /**
   * Gets an array IValue[] which each element representing the value
   * of level that IMember belongs to.
   * @param parent parent MUN
   * @return the array of IValue[]
   */
  public static IValue[] getMemberValues(String parent) {
    // The first dot-separated segment of the logical part is skipped, so a logical part of
    // "[D].[x].[y]" gives two values, "x" and "y". A name that contains a "." is split wrongly
    // here.
    String parts[];
    parts = splitModelLogicalPhysicalParts(parent);
    String logical = parts[1];
    int colonIndex = logical.indexOf(COLON);
    if (colonIndex >= 0) {
      logical = logical.substring(0, colonIndex);
    }
    parts = logical.split("\\.");

    IValue[] values = new IValue[parts.length - 1];
    for (int i=1; i<parts.length; ++i) {
      String part = parts[i];
      // Remove first and last characters (OPEN_BRACE and CLOSE_BRACE)
      part = part.substring(1, part.length()-1);
      values[i-1] = new StringValue(undoEscapedSquareBracket(part));
    }
    return values;
  }

  /**
   * Splits a MUN into its model, logical and physical parts.
   * 
   * @param aUniqueName a MUN
   * @return a 3-element array of Strings v where:
   * v[0] holds the model
   * v[1] holds the logical MUN
   * v[2] holds the physical part, may be null
   */
  public static String[] splitModelLogicalPhysicalParts(String aUniqueName) {
    String physical = null;
    // Everything after the first ":" up to any next ":" is taken as the physical part.
    if (aUniqueName.contains(COLON)) {
      String split[] = aUniqueName.split(COLON);
      physical = split[1];
    }
    if (!aUniqueName.contains(ARROW)) {
      throw new IllegalArgumentException("MUN does not contain an " + ARROW);
    }
    // Only the first two "->"-separated pieces are used. With a ":" present, the logical part
    // still carries the ":..." suffix.
    String split[] = aUniqueName.split(ARROW);
    String model = split[0];
    String logical = split[1];

    return new String[] { model, logical, physical };
  }

  /**
   * Undoes the escaping of bracket characters in aSrcUniqueName by replacing every occurrence
   * of a double right square bracket by a single occurrence.
   * 
   * @param aSrcUniqueName - A MUN segment.
   */
  public static String undoEscapedSquareBracket(String aSrcUniqueName) {
    return aSrcUniqueName.replaceAll(ESCAPED_RIGHT_SQUARE_BRACKET, CLOSE_BRACE);
  }
}
