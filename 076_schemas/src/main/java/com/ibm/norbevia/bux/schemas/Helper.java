package com.ibm.norbevia.bux.schemas;

import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

/**
 * This is a simple <em>facade</em> class which is in charge to help in reading XML as a stream and transforming it
 * into DOM elements when necessary.
 * <p>
 * It plays other small roles like converting primitive types and objects, comparing collections...
 */
public final class Helper
{

	/** The datatype factory. */
   private static DatatypeFactory datatypeFactory = null;

   /**
    * The factory is created once per class load and shared by the duration and XML calendar
    * converters below.
    */
   static
   {
      try
      {
         datatypeFactory = DatatypeFactory.newInstance();
      }
      catch (DatatypeConfigurationException e)
      {
         // On failure the factory stays null, so later duration and calendar conversions throw
         // NullPointerException instead of this error.
         e.printStackTrace();
      }
   }

   /**
    * Instantiates a new helper.
    */
   private Helper()
   {
      super();
   }

   /**
    * Equals.
    * 
    * @param element1 the element1
    * @param element2 the element2
    * 
    * @return true, if successful
    */
   public static boolean equals(Element element1, Element element2)
   {
      return DomUtils.equals(element1, element2);
   }

   /**
    * Equals.
    * 
    * @param list1 the list1
    * @param list2 the list2
    * 
    * @return true, if successful
    */
   public static boolean equals(List<Element> list1, List<Element> list2)
   {
      // Neither list may be null; a null list throws NullPointerException here.
      final int size1 = list1.size();

      boolean result = (size1 == list2.size());

      // Elements are compared pairwise in order, so the same elements in a different order are
      // unequal; the loop stops at the first mismatch.
      for (int i = 0; ((result) && (i < size1)); i++)
      {
         result = DomUtils.equals(list1.get(i), list2.get(i));
      }
      return result;
   }

   /**
    * Hash code.
    * 
    * @param element the element
    * 
    * @return the int
    */
   public static int hashCode(Element element)
   {
      return DomUtils.hashCode(element);
   }

   /**
    * Hash code.
    * 
    * @param list the list
    * 
    * @return the int
    */
   public static int hashCode(List<Element> list)
   {
      // The sum of element hashes is order-independent, so lists that equals() rejects for order
      // still hash alike, which the hash contract allows.
      int result = 0;

      for (Element element : list)
      {
         result += DomUtils.hashCode(element);
      }

      return result;
   }

   /**
    * To base64.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the byte[]
    */
   public static byte[] toBase64(String text, String defaultValue)
   {
      // An empty text also falls back to the default, unlike the numeric converters, which fall
      // back only on null.
      if ((text == null) || ("".equals(text)))
      {
         return EncodingUtils.base64decode(defaultValue, false);
      }
      return EncodingUtils.base64decode(text, false);
   }

   /**
    * To base64 string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toBase64String(byte[] value)
   {
      return EncodingUtils.base64encode(value, false, new StringBuilder()).toString(); //$NON-NLS-1$
   }

   /**
    * To big decimal.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the big decimal
    */
   public static BigDecimal toBigDecimal(String text, String defaultValue)
   {
      if (text == null)
      {
         // Parsing goes through double, so precision past about 17 significant digits is lost; for
         // example "0.1" becomes 0.1 but a 30-digit value is rounded.
         return (defaultValue == null) ? null : BigDecimal.valueOf(Double.parseDouble(defaultValue));
      }
      return BigDecimal.valueOf(Double.parseDouble(text));
   }

   /**
    * To big decimal string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toBigDecimalString(BigDecimal value)
   {
      return value.toString();
   }

   /**
    * To big integer.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the big integer
    */
   public static BigInteger toBigInteger(String text, String defaultValue)
   {
      if (text == null)
      {
         // Parsing goes through long, so values outside the long range throw NumberFormatException
         // even though BigInteger could hold them.
         return (defaultValue == null) ? null : BigInteger.valueOf(Long.parseLong(defaultValue));
      }
      return BigInteger.valueOf(Long.parseLong(text));
   }

   /**
    * To big integer string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toBigIntegerString(BigInteger value)
   {
      return value.toString();
   }

   /**
    * To boolean.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the boolean
    */
   public static Boolean toBoolean(String text, String defaultValue)
   {
      if (text == null)
      {
         // Any text other than "true" in any case yields false; there is no error for malformed
         // input.
         return (defaultValue == null) ? null : Boolean.valueOf(defaultValue);
      }
      return Boolean.valueOf(text);
   }

   /**
    * To boolean string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toBooleanString(Boolean value)
   {
      return value.toString();
   }

   /**
    * To byte.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the byte
    */
   public static Byte toByte(String text, String defaultValue)
   {
      if (text == null)
      {
         return (defaultValue == null) ? null : Byte.valueOf(defaultValue);
      }
      return Byte.valueOf(text);
   }

   /**
    * To byte string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toByteString(Byte value)
   {
      return value.toString();
   }

   /**
    * To calendar.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the calendar
    */
   public static Calendar toCalendar(String text, String defaultValue)
   {
      // A null text falls back to the default; an unparseable value is logged and returns null
      // rather than throwing.
      text = toString(text, defaultValue);
      if (text == null)
      {
         return null;
      }
      try
      {
         // The pattern has no zone field, so the text is read in the JVM default time zone, and
         // any trailing zone or fraction is ignored by parse.
         final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //$NON-NLS-1$
         final Date date = formatter.parse(text);

         final Calendar calendar = Calendar.getInstance();
         calendar.setTime(date);
         return calendar;
      }
      catch (ParseException e)
      {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * To calendar string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toCalendarString(Calendar value)
   {
      // The literal 'Z' is appended without converting to UTC; the time is formatted in the
      // calendar's own zone, so "Z" is only accurate if that zone is UTC.
      final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); //$NON-NLS-1$
      sdf.setCalendar(value);

      return sdf.format(value.getTime());
   }

   /**
    * To double.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the double
    */
   public static Double toDouble(String text, String defaultValue)
   {
      if (text == null)
      {
         return (defaultValue == null) ? null : Double.valueOf(defaultValue);
      }
      return Double.valueOf(text);
   }

   /**
    * To double string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toDoubleString(Double value)
   {
      return value.toString();
   }

   /**
    * To duration.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the duration
    */
   public static Duration toDuration(String text, String defaultValue)
   {
      text = toString(text, defaultValue);
      if (text == null)
      {
         return null;
      }
      // This throws IllegalArgumentException for text that is not a lexical xs:duration such as
      // "P1DT2H".
      return getFactory().newDuration(text);
   }

   /**
    * To duration string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toDurationString(Duration value)
   {
      return value.toString();
   }

   /**
    * To element.
    * 
    * @param xsr the xsr
    * 
    * @return the element
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public static Element toElement(XMLStreamReader xsr) throws XMLStreamException
   {
      return StaxUtils.toElement(xsr, DomUtils.createDocument());
   }

   /**
    * To float.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the float
    */
   public static Float toFloat(String text, String defaultValue)
   {
      if (text == null)
      {
         return (defaultValue == null) ? null : Float.valueOf(defaultValue);
      }
      return Float.valueOf(text);
   }

   /**
    * To float string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toFloatString(Float value)
   {
      return value.toString();
   }

   /**
    * To hex binary.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the byte[]
    */
   public static byte[] toHexBinary(String text, String defaultValue)
   {
      // Empty text or default counts as absent, and null is returned when both are absent.
      if ((text == null) || (text.length() == 0))
      {
         if ((defaultValue == null) || (defaultValue.length() == 0))
         {
            return null;
         }
         return EncodingUtils.hexdecode(defaultValue, false);
      }
      return EncodingUtils.hexdecode(text, false);
   }

   /**
    * To hex binary string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toHexBinaryString(byte[] value)
   {
      return EncodingUtils.hexencode(value, false, new StringBuilder()).toString();
   }

   /**
    * To integer.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the integer
    */
   public static Integer toInteger(String text, String defaultValue)
   {
      if (text == null)
      {
         return (defaultValue == null) ? null : Integer.valueOf(defaultValue);
      }
      return Integer.valueOf(text);
   }

   /**
    * To integer string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toIntegerString(Integer value)
   {
      return value.toString();
   }

   /**
    * To locale.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the locale
    */
   public static Locale toLocale(String text, String defaultValue)
   {
      text = toString(text, defaultValue);
      if (text == null)
      {
         return null;
      }

      // Only the first '-' splits the text, so "en-US" gives language "en" and country "US", while
      // "zh-Hant-TW" gives country "Hant-TW".
      final int sep = text.indexOf('-');

      return (-1 == sep) ? new Locale(text) : new Locale(text.substring(0, sep), text.substring(sep + 1));
   }

   /**
    * To locale string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toLocaleString(Locale value)
   {
      // Variant and script are dropped, so only language and country survive a round trip.
      final StringBuilder buf = new StringBuilder(value.getLanguage());
      final String country = value.getCountry();
      if ((country != null) && (country.length() > 0))
      {
         buf.append('-');
         buf.append(country);
      }
      return buf.toString();
   }

   /**
    * To long.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the long
    */
   public static Long toLong(String text, String defaultValue)
   {
      if (text == null)
      {
         return (defaultValue == null) ? null : Long.valueOf(defaultValue);
      }
      return Long.valueOf(text);
   }

   /**
    * To long string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toLongString(Long value)
   {
      return value.toString();
   }

   /**
    * To q name.
    * 
    * @param text the text
    * @param defaultValue the default value
    * @param nscontext the nscontext
    * 
    * @return the q name
    */
   public static QName toQName(String text, String defaultValue, NamespaceContext nscontext)
   {
      text = toString(text, defaultValue);
      if (text == null)
      {
         return null;
      }

      // A text without ':' resolves the default namespace through the empty prefix.
      final int sep = text.indexOf(':');

      final String prefix = (-1 == sep) ? "" : text.substring(0, sep); //$NON-NLS-1$
      final String localPart = (-1 == sep) ? text : text.substring(sep + 1);

      // The namespace context must not be null; an unbound prefix yields whatever URI the context
      // returns for it.
      return new QName(nscontext.getNamespaceURI(prefix), localPart, prefix);
   }

   /**
    * To q name string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toQNameString(QName value)
   {
      final String prefix = value.getPrefix();
      final StringBuilder strBuf = new StringBuilder();

      // An empty or null prefix writes only the local part, so the namespace must already be the
      // default namespace where the value is read.
      if ((prefix != null) && (prefix.length() > 0))
      {
         strBuf.append(prefix).append(':');
      }
      return strBuf.append(value.getLocalPart()).toString();
   }

   /**
    * To short.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the short
    */
   public static Short toShort(String text, String defaultValue)
   {
      if (text == null)
      {
         return (defaultValue == null) ? null : Short.valueOf(defaultValue);
      }
      return Short.valueOf(text);
   }

   /**
    * To short string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toShortString(Short value)
   {
      return value.toString();
   }

   /**
    * To string.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the string
    */
   public static String toString(String text, String defaultValue)
   {
      return (text == null) ? defaultValue : text;
   }

   /**
    * To string list.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the list
    */
   public static List<String> toStringList(String text, String defaultValue)
   {
      text = toString(text, defaultValue);
      if (text == null)
      {
         return null;
      }

      final List<String> array = new ArrayList<String>();
      // Splitting on a single space keeps empty tokens for repeated inner spaces, for example "a
      // b" gives ["a", "", "b"]; an empty text gives [""].
      final String[] strings = text.split(" "); //$NON-NLS-1$

      for (int index = 0; index < strings.length; index++)
      {
         array.add(strings[index]);
      }

      return array;
   }

   /**
    * To string list string.
    * 
    * @param values the values
    * 
    * @return the string
    */
   public static String toStringListString(List<String> values)
   {
      final StringBuilder buf = new StringBuilder();
      for (String string : values)
      {
         // A space is added only after non-empty content, so leading empty strings are merged away
         // and the output may not split back to the same list.
         if (buf.length() > 0)
         {
            buf.append(' ');
         }
         buf.append(string);
      }
      return buf.toString();
   }

   /**
    * To string string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toStringString(String value)
   {
      return value;
   }

   /**
    * To XML gregorian calendar.
    * 
    * @param text the text
    * @param defaultValue the default value
    * 
    * @return the XML gregorian calendar
    */
   public static XMLGregorianCalendar toXMLGregorianCalendar(String text, String defaultValue)
   {
      text = toString(text, defaultValue);
      if (text == null)
      {
         return null;
      }
      // This throws IllegalArgumentException for text that is not a lexical XML Schema date or
      // time.
      return getFactory().newXMLGregorianCalendar(text);
   }

   /**
    * To XML gregorian calendar string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toXMLGregorianCalendarString(XMLGregorianCalendar value)
   {
      return value.toXMLFormat();
   }

   /**
    * To xsd id.
    * 
    * @param text the text
    * @param mapIDs the map i ds
    * @param obj the obj
    * 
    * @return the xsd id
    */
   public static XsdID toXsdID(String text, Map<String, XsdID> mapIDs, Object obj)
   {
      // Returns null unless both text and map are present; otherwise the new ID is registered in
      // the map under the text, replacing any earlier entry with the same key.
      if ((text == null) || (mapIDs == null))
      {
         return null;
      }

      final XsdID id = new XsdID(mapIDs, obj);
      id.setID(text);

      return id;
   }

   /**
    * To xsd idref.
    * 
    * @param text the text
    * @param mapIDs the map i ds
    * 
    * @return the xsd idref
    */
   public static XsdIDREF toXsdIDREF(String text, Map<String, XsdID> mapIDs)
   {
      if ((text == null) || (mapIDs == null))
      {
         return null;
      }

      // The reference is only stored as text here; it resolves lazily, so it may name an ID
      // registered later in the document.
      final XsdIDREF idref = new XsdIDREF(mapIDs);
      idref.setIDREF(text);

      return idref;
   }

   /**
    * To xsd idrefs.
    * 
    * @param text the text
    * @param mapIDs the map i ds
    * 
    * @return the xsd idrefs
    */
   public static XsdIDREFS toXsdIDREFS(String text, Map<String, XsdID> mapIDs)
   {
      if ((text == null) || (mapIDs == null))
      {
         return null;
      }

      final XsdIDREFS idrefs = new XsdIDREFS(mapIDs);
      idrefs.setIDREFS(text);

      return idrefs;
   }

   /**
    * To xsd idrefs string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toXsdIDREFSString(XsdIDREFS value)
   {
      return value.toString();
   }

   /**
    * To xsd idref string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toXsdIDREFString(XsdIDREF value)
   {
      return value.toString();
   }

   /**
    * To xsd id string.
    * 
    * @param value the value
    * 
    * @return the string
    */
   public static String toXsdIDString(XsdID value)
   {
      return value.getID();
   }

   /**
    * Write element.
    * 
    * @param xsw the xsw
    * @param element the element
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public static void writeElement(XMLStreamWriter xsw, Element element) throws XMLStreamException
   {
      StaxUtils.copyElement(element, xsw);
   }

   /**
    * Write Q name attribute.
    * 
    * @param xsw the xsw
    * @param nsURI the ns uri
    * @param localName the local name
    * @param prefix the prefix
    * @param value the value
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public static void writeQNameAttribute(XMLStreamWriter xsw, String nsURI, String localName, String prefix, QName value)
      throws XMLStreamException
   {
      // The attribute is written first and the namespace declaration after it, which StAX accepts
      // while the start tag is still open.
      StaxUtils.writeAttributeNS(xsw, nsURI, localName, prefix, toQNameString(value));

      writeMissingNamespace(xsw, value);
   }

   /**
    * Write Q name element.
    * 
    * @param xsw the xsw
    * @param nsURI the ns uri
    * @param localName the local name
    * @param prefix the prefix
    * @param value the value
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public static void writeQNameElement(XMLStreamWriter xsw, String nsURI, String localName, String prefix, QName value)
      throws XMLStreamException
   {
      StaxUtils.writeStartElementNS(xsw, nsURI, localName, prefix);

      // The namespace must be declared before the characters close the start tag; after
      // writeCharacters no declaration can be added to this element.
      writeMissingNamespace(xsw, value);
      xsw.writeCharacters(toQNameString(value));

      xsw.writeEndElement();
   }

   /**
    * Gets the factory.
    * 
    * @return the factory
    */
   private static DatatypeFactory getFactory()
   {
      return datatypeFactory;
   }

   /**
    * Write missing namespace.
    * 
    * @param xsw the xsw
    * @param value the value
    * 
    * @throws XMLStreamException the xML stream exception
    */
   private static void writeMissingNamespace(XMLStreamWriter xsw, QName value) throws XMLStreamException
   {
      final String valuePrefix = value.getPrefix();
      if ((valuePrefix != null) && (!"".equals(valuePrefix))) //$NON-NLS-1$
      {
         // The prefix is declared only if it is unbound here or bound to a different URI, which
         // avoids duplicate declarations.
         final String foundNS = xsw.getNamespaceContext().getNamespaceURI(valuePrefix);
         final String namespaceURI = value.getNamespaceURI();

         if ((foundNS == null) || (!foundNS.equals(namespaceURI)))
         {
            xsw.writeNamespace(valuePrefix, namespaceURI);
         }
      }
   }

}
