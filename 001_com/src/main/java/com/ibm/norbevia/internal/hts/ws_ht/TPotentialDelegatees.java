/*
 * Defines a string-valued XMLBeans simple type limited to four values, "anybody", "nobody",
 * "potentialOwners" and "other", and pairs each with a fixed int. The nested Enum class owns the
 * lookup table that maps every string to its int and back. The interface constants are the same
 * singleton objects taken from that table, so they can be compared with ==. enumValue and set read
 * and write an instance's value as one of these objects, while the Factory builds instances from a
 * Java object, creates empty ones, or parses XML through the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * An XML tPotentialDelegatees.
 *
 * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
 */
public interface TPotentialDelegatees extends XmlString {
  /**
   * newValue calls this handle directly, while the other Factory methods pass it to the context
   * type loader.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
      TPotentialDelegatees.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
      .resolveHandle("tpotentialdelegatees3b3ftype");

  /**
   * The result is declared as the base type; compare its intValue() with the INT_ constants to
   * branch on the value.
   */
  StringEnumAbstractBase enumValue();
  /**
   * Accepts any StringEnumAbstractBase, so passing one of the four constants below keeps the value
   * inside the allowed set.
   */
  void set(StringEnumAbstractBase e);

  /**
   * Calling Enum.forString first initializes Enum, which builds its table, so each constant here
   * is the very object stored there; a misspelled literal would leave the constant null, since
   * forString returns null for unknown strings.
   */
  static final Enum ANYBODY = Enum.forString("anybody");
  static final Enum NOBODY = Enum.forString("nobody");
  static final Enum POTENTIAL_OWNERS = Enum.forString("potentialOwners");
  static final Enum OTHER = Enum.forString("other");

  /**
   * Each is a compile-time constant copied from Enum, so it can serve as a switch case label; for
   * example case INT_NOBODY matches when intValue() returns 2.
   */
  static final int INT_ANYBODY = Enum.INT_ANYBODY;
  static final int INT_NOBODY = Enum.INT_NOBODY;
  static final int INT_POTENTIAL_OWNERS = Enum.INT_POTENTIAL_OWNERS;
  static final int INT_OTHER = Enum.INT_OTHER;

  /**
   * Enumeration value class for tPotentialDelegatees.
   * These enum values can be used as follows:
   * <pre>
   * enum.toString(); // returns the string value of the enum
   * enum.intValue(); // returns an int value, useful for switches
   * // e.g., case Enum.INT_ANYBODY
   * Enum.forString(s); // returns the enum value for a string
   * Enum.forInt(i); // returns the enum value for an int
   * </pre>
   * Enumeration objects are immutable singleton objects that
   * can be compared using == object equality. They have no
   * public constructor. See the constant definitions
   * for the defined enum values.
   */
  public final static class Enum extends StringEnumAbstractBase {
    /**
     * Returns the enum value for a string, or null if none.
     */
    public static Enum forString(java.lang.String s)
        { return (Enum) table.forString(s); }
    /**
     * Returns the enum value corresponding to an int, or null if none.
     */
    public static Enum forInt(int i)
        { return (Enum) table.forInt(i); }

    /**
     * Private so that the four objects built in the table are the only instances; the superclass
     * keeps the string and int passed here.
     */
    private Enum(java.lang.String s, int i) {
      super(s, i);
    }

    /**
     * The ints run from 1 to 4 in the order of the table below; forInt with any other number, such
     * as 0 or 5, finds no entry and returns null.
     */
    static final int INT_ANYBODY = 1;
    static final int INT_NOBODY = 2;
    static final int INT_POTENTIAL_OWNERS = 3;
    static final int INT_OTHER = 4;

    /**
     * Both lookups use this table: forString("potentialOwners") and forInt(3) return the same
     * object, whose toString() is "potentialOwners" and intValue() is 3.
     */
    public static final StringEnumAbstractBase.Table table =
        new StringEnumAbstractBase.Table(new Enum[] {
      new Enum("anybody", INT_ANYBODY),
      new Enum("nobody", INT_NOBODY),
      new Enum("potentialOwners", INT_POTENTIAL_OWNERS),
      new Enum("other", INT_OTHER),
    });
    private static final long serialVersionUID = 1L;
    /**
     * Deserialization creates a fresh object, so this swaps it for the table's singleton with the
     * same int, keeping == comparisons with the constants valid; a deserialized copy with
     * intValue() 2 resolves to NOBODY.
     */
    private java.lang.Object readResolve() {
      return forInt(intValue());
    }
  }

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    /**
     * Converts a plain Java object, such as the string "other", into a value of this type by
     * calling newValue on the schema type itself rather than through the context type loader.
     */
    public static TPotentialDelegatees newValue(final java.lang.Object obj) {
      return (TPotentialDelegatees) type.newValue(obj);
    }

    public static TPotentialDelegatees newInstance() {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().newInstance(TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees newInstance(final XmlOptions options) {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().newInstance(TPotentialDelegatees.type, options);
    }

    /** @param xmlAsString the string value to parse */
    public static TPotentialDelegatees parse(final java.lang.String xmlAsString) throws XmlException {
      // Parse failures raise XmlException; this overload passes null for default options, while
      // the next one forwards the caller's settings.
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(xmlAsString, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final java.lang.String xmlAsString,
                                             final XmlOptions options) throws XmlException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(xmlAsString, TPotentialDelegatees.type, options);
    }

    /** @param file the file from which to load an xml document */
    public static TPotentialDelegatees parse(final java.io.File file) throws XmlException, IOException {
      // File, URL, InputStream and Reader sources can also fail while being read, hence
      // IOException alongside XmlException.
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(file, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final java.io.File file,
                                             final XmlOptions options) throws XmlException, IOException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(file, TPotentialDelegatees.type, options);
    }

    public static TPotentialDelegatees parse(final java.net.URL url) throws XmlException, IOException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(url, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final java.net.URL url,
                                             final XmlOptions options) throws XmlException, IOException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(url, TPotentialDelegatees.type, options);
    }

    public static TPotentialDelegatees parse(final java.io.InputStream is) throws XmlException, IOException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(is, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final java.io.InputStream is,
                                             final XmlOptions options) throws XmlException, IOException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(is, TPotentialDelegatees.type, options);
    }

    public static TPotentialDelegatees parse(final java.io.Reader r) throws XmlException, IOException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(r, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final java.io.Reader r,
                                             final XmlOptions options) throws XmlException, IOException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(r, TPotentialDelegatees.type, options);
    }

    public static TPotentialDelegatees parse(final javax.xml.stream.XMLStreamReader sr) throws XmlException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(sr, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final javax.xml.stream.XMLStreamReader sr,
                                             final XmlOptions options) throws XmlException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(sr, TPotentialDelegatees.type, options);
    }

    public static TPotentialDelegatees parse(final org.w3c.dom.Node node) throws XmlException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(node, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final org.w3c.dom.Node node,
                                             final XmlOptions options) throws XmlException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(node, TPotentialDelegatees.type, options);
    }

    public static TPotentialDelegatees parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(xis, TPotentialDelegatees.type, null);
    }

    public static TPotentialDelegatees parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                             final XmlOptions options) throws XmlException, XMLStreamException {
      return (TPotentialDelegatees) XmlBeans.getContextTypeLoader().parse(xis, TPotentialDelegatees.type, options);
    }

    /**
     * Wraps the stream so its events are validated against this type as they are read, without
     * building an instance.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TPotentialDelegatees.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                             final XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TPotentialDelegatees.type, options);
    }

    private Factory() { } // No instance of this class allowed
  }
}
