/*
 * Holds a dashboard's page and widget layout styling as 28 nullable properties and moves them to
 * and from XML with StAX. read passes the reader to readElements, which matches each child element
 * by local name and namespace and converts its text with Helper into a String, Boolean or Integer
 * field. writeElements goes the other way and emits one element for each non-null field, in a
 * fixed order. Null means "absent" everywhere: isEmpty, equals, hashCode and clone all treat it
 * that way. clone copies only non-null values, so it can also merge them into an existing object.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Extends DashboardBase, which supplies skipWhitespace and writeType directly or through its own
 * ancestors. Instances are mutable and have no synchronization, so one object should not be read
 * into, written from or modified by several threads at once.
 */
public class LayoutPropertiesType extends DashboardBase {

  /**
   * Leaves all 28 properties null, so a new instance reports isEmpty true and writeElements emits
   * no child elements. clone also uses this constructor when it is given no destination.
   */
  public LayoutPropertiesType()
  {
  }

  /**
   * Text of the pageBackgroundColor element as returned by Helper.toString. Null means the element
   * was absent and writeElements omits it. An empty string still counts as present and is written
   * as an element.
   */
  private String _pageBackgroundColor;

  /**
   * Returns null when the element was absent on read and no setter has filled the field since.
   */
  public String getPageBackgroundColor() {
    return _pageBackgroundColor;
  }

  /**
   * Setters store the given reference without validation. Passing null removes the property from
   * the XML output and makes it count as absent in isEmpty, equals and clone.
   */
  public void setPageBackgroundColor(String value) {
    this._pageBackgroundColor = value;
  }

  private String _pageBackgroundImagePosition;

  public String getPageBackgroundImagePosition() {
    return _pageBackgroundImagePosition;
  }

  public void setPageBackgroundImagePosition(String value) {
    this._pageBackgroundImagePosition = value;
  }

  private String _pageBackgroundImageRepeat;

  public String getPageBackgroundImageRepeat() {
    return _pageBackgroundImageRepeat;
  }

  public void setPageBackgroundImageRepeat(String value) {
    this._pageBackgroundImageRepeat = value;
  }

  /**
   * Boolean read from pageBackgroundImageShow through Helper.toBoolean and written back through
   * Helper.toBooleanString. Because it is boxed it has three states: TRUE, FALSE and null, and
   * only null omits the element.
   */
  private Boolean _pageBackgroundImageShow;

  public Boolean getPageBackgroundImageShow() {
    return _pageBackgroundImageShow;
  }

  public void setPageBackgroundImageShow(Boolean value) {
    this._pageBackgroundImageShow = value;
  }

  private String _pageBackgroundImageURL;

  public String getPageBackgroundImageURL() {
    return _pageBackgroundImageURL;
  }

  public void setPageBackgroundImageURL(String value) {
    this._pageBackgroundImageURL = value;
  }

  /**
   * Boolean.FALSE is not the same as null here. FALSE is still written as an element and makes
   * isEmpty return false, whereas null leaves the property out entirely.
   */
  private Boolean _pageOverride;

  public Boolean getPageOverride() {
    return _pageOverride;
  }

  public void setPageOverride(Boolean value) {
    this._pageOverride = value;
  }

  /**
   * Unlike the Boolean Show properties, this one is a String read through Helper.toString.
   * Whatever text the element holds is therefore kept as is, with no boolean conversion.
   */
  private String _widgetBorderShow;

  public String getWidgetBorderShow() {
    return _widgetBorderShow;
  }

  public void setWidgetBorderShow(String value) {
    this._widgetBorderShow = value;
  }

  /**
   * This is the only Integer field; it is read through Helper.toInteger and written through
   * Helper.toIntegerString. The other width properties, widgetContentBorderWidth and
   * widgetTitleBorderWidth, stay plain Strings.
   */
  private Integer _widgetBorderWidthValue;

  public Integer getWidgetBorderWidthValue() {
    return _widgetBorderWidthValue;
  }

  public void setWidgetBorderWidthValue(Integer value) {
    this._widgetBorderWidthValue = value;
  }

  private String _widgetContentBackgroundColor;

  public String getWidgetContentBackgroundColor() {
    return _widgetContentBackgroundColor;
  }

  public void setWidgetContentBackgroundColor(String value) {
    this._widgetContentBackgroundColor = value;
  }

  private String _widgetContentBackgroundImagePosition;

  public String getWidgetContentBackgroundImagePosition() {
    return _widgetContentBackgroundImagePosition;
  }

  public void setWidgetContentBackgroundImagePosition(String value) {
    this._widgetContentBackgroundImagePosition = value;
  }

  private String _widgetContentBackgroundImageRepeat;

  public String getWidgetContentBackgroundImageRepeat() {
    return _widgetContentBackgroundImageRepeat;
  }

  public void setWidgetContentBackgroundImageRepeat(String value) {
    this._widgetContentBackgroundImageRepeat = value;
  }

  private Boolean _widgetContentBackgroundImageShow;

  public Boolean getWidgetContentBackgroundImageShow() {
    return _widgetContentBackgroundImageShow;
  }

  public void setWidgetContentBackgroundImageShow(Boolean value) {
    this._widgetContentBackgroundImageShow = value;
  }

  private String _widgetContentBackgroundImageURL;

  public String getWidgetContentBackgroundImageURL() {
    return _widgetContentBackgroundImageURL;
  }

  public void setWidgetContentBackgroundImageURL(String value) {
    this._widgetContentBackgroundImageURL = value;
  }

  private String _widgetContentBorderColor;

  public String getWidgetContentBorderColor() {
    return _widgetContentBorderColor;
  }

  public void setWidgetContentBorderColor(String value) {
    this._widgetContentBorderColor = value;
  }

  private Boolean _widgetContentBorderShow;

  public Boolean getWidgetContentBorderShow() {
    return _widgetContentBorderShow;
  }

  public void setWidgetContentBorderShow(Boolean value) {
    this._widgetContentBorderShow = value;
  }

  private String _widgetContentBorderStyle;

  public String getWidgetContentBorderStyle() {
    return _widgetContentBorderStyle;
  }

  public void setWidgetContentBorderStyle(String value) {
    this._widgetContentBorderStyle = value;
  }

  /**
   * Kept as text, so values that look numerically equal but are spelled differently compare as
   * unequal in equals.
   */
  private String _widgetContentBorderWidth;

  public String getWidgetContentBorderWidth() {
    return _widgetContentBorderWidth;
  }

  public void setWidgetContentBorderWidth(String value) {
    this._widgetContentBorderWidth = value;
  }

  /**
   * Read and written like the other Booleans. Nothing in this class connects this flag to the
   * widget properties around it.
   */
  private Boolean _widgetOverride;

  public Boolean getWidgetOverride() {
    return _widgetOverride;
  }

  public void setWidgetOverride(Boolean value) {
    this._widgetOverride = value;
  }

  private Boolean _widgetTitleBackgroundImageShow;

  public Boolean getWidgetTitleBackgroundImageShow() {
    return _widgetTitleBackgroundImageShow;
  }

  public void setWidgetTitleBackgroundImageShow(Boolean value) {
    this._widgetTitleBackgroundImageShow = value;
  }

  private String _widgetTitleBackgroundImageURL;

  public String getWidgetTitleBackgroundImageURL() {
    return _widgetTitleBackgroundImageURL;
  }

  public void setWidgetTitleBackgroundImageURL(String value) {
    this._widgetTitleBackgroundImageURL = value;
  }

  /**
   * Text of widgetTitleBorderBoxStyle, stored unchanged. Neither readElements nor writeElements
   * checks it against a fixed set of values.
   */
  private String _widgetTitleBorderBoxStyle;

  public String getWidgetTitleBorderBoxStyle() {
    return _widgetTitleBorderBoxStyle;
  }

  public void setWidgetTitleBorderBoxStyle(String value) {
    this._widgetTitleBorderBoxStyle = value;
  }

  private String _widgetTitleBorderColor;

  public String getWidgetTitleBorderColor() {
    return _widgetTitleBorderColor;
  }

  public void setWidgetTitleBorderColor(String value) {
    this._widgetTitleBorderColor = value;
  }

  private Boolean _widgetTitleBorderShow;

  public Boolean getWidgetTitleBorderShow() {
    return _widgetTitleBorderShow;
  }

  public void setWidgetTitleBorderShow(Boolean value) {
    this._widgetTitleBorderShow = value;
  }

  private String _widgetTitleBorderStyle;

  public String getWidgetTitleBorderStyle() {
    return _widgetTitleBorderStyle;
  }

  public void setWidgetTitleBorderStyle(String value) {
    this._widgetTitleBorderStyle = value;
  }

  private String _widgetTitleBorderWidth;

  public String getWidgetTitleBorderWidth() {
    return _widgetTitleBorderWidth;
  }

  public void setWidgetTitleBorderWidth(String value) {
    this._widgetTitleBorderWidth = value;
  }

  /**
   * String, not a number, so a unit suffix in the element text is kept as part of the value.
   */
  private String _widgetTitleFontSize;

  public String getWidgetTitleFontSize() {
    return _widgetTitleFontSize;
  }

  public void setWidgetTitleFontSize(String value) {
    this._widgetTitleFontSize = value;
  }

  private String _widgetTitleFont;

  public String getWidgetTitleFont() {
    return _widgetTitleFont;
  }

  public void setWidgetTitleFont(String value) {
    this._widgetTitleFont = value;
  }

  private Boolean _widgetTitleShow;

  public Boolean getWidgetTitleShow() {
    return _widgetTitleShow;
  }

  public void setWidgetTitleShow(Boolean value) {
    this._widgetTitleShow = value;
  }


  /**
   * Fills this object from xsr: attributes first, then child elements. Nothing is cleared
   * beforehand, so any field already set stays unless a matching element overwrites it.
   */
  public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
          throws XMLStreamException
  {
    // A null map is replaced by a new HashMap sized for two entries, so the read helpers always
    // get a non-null map. A caller's map is passed through as is, not copied.
    Map<String, XsdID> _mapIDs = mapIDs;
    if (_mapIDs == null)
    {
      _mapIDs = new HashMap<String, XsdID>(2);
    }
    // Attributes have to be read first. StAX exposes them only while the reader is on a
    // START_ELEMENT, so this must run before any call moves the cursor.
    readAttributes(xsr, _mapIDs);
    // readElements calls getLocalName straight away, and StAX allows that only on element and
    // entity-reference events. The reader must therefore not be left on whitespace text when the
    // loop starts.
    skipWhitespace(xsr);
    readElements(xsr, _mapIDs);

    // After the loop the reader is on whatever event stopped it, such as the parent's END_ELEMENT.
    // The hasNext guard avoids acting past the end of the stream.
    if (xsr.hasNext())
    {
      skipWhitespace(xsr);
    }
  }

  /**
   * This type has no attributes, so nothing is read and the reader does not move.
   */
  protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
  {
    // no attributes
  }

  /**
   * Consumes consecutive child elements in any order, and each branch sets one field. A repeated
   * element overwrites the earlier value, so the last occurrence wins. Fields whose elements are
   * absent keep their current values.
   */
  protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
          throws XMLStreamException
  {
    // The loop stops at the first event whose name and namespace match no branch, such as the
    // parent's END_ELEMENT or an unknown child. That event is left unconsumed for the caller.
    // hasNext also stops the loop at the end of the stream.
    while (xsr.hasNext())
    {
      // These are read on every pass, including END_ELEMENT events. There they give the closing
      // element's name, which matches no branch and leads to the break.
      String localName = xsr.getLocalName();
      String localNS = xsr.getNamespaceURI();
      // Both local name and namespace must match. An element with the right local name but another
      // namespace, or none, is not consumed and ends the loop.
      if ("pageBackgroundColor".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        // getElementText returns the element's text and leaves the reader on this element's
        // END_ELEMENT. It throws XMLStreamException if the element contains a child element.
        this._pageBackgroundColor = Helper.toString(xsr.getElementText(), null);
        // nextTag steps past the END_ELEMENT and any whitespace to the next START_ELEMENT or
        // END_ELEMENT, which the next pass then reads. Without it, the next pass would see this
        // element's END_ELEMENT and the loop would stop after one property.
        xsr.nextTag();
        // continue skips the final else, whose break would otherwise end the loop. Every matched
        // branch ends with this same nextTag and continue pair.
        continue;
      }
      else if ("pageBackgroundImagePosition".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._pageBackgroundImagePosition = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("pageBackgroundImageRepeat".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._pageBackgroundImageRepeat = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("pageBackgroundImageShow".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        // Boolean properties use Helper.toBoolean instead of Helper.toString. Each conversion call
        // gets null as its second argument, and what comes back for blank or malformed text is
        // decided inside Helper.
        this._pageBackgroundImageShow = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("pageBackgroundImageURL".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._pageBackgroundImageURL = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("pageOverride".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._pageOverride = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetBorderShow".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        // Read with Helper.toString, not toBoolean, matching the String type of this field.
        this._widgetBorderShow = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetBorderWidthValue".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        // The only Integer conversion. Text that Helper.toInteger cannot turn into a number is
        // handled inside that call, not in this loop.
        this._widgetBorderWidthValue = Helper.toInteger(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBackgroundColor".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBackgroundColor = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBackgroundImagePosition".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBackgroundImagePosition = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBackgroundImageRepeat".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBackgroundImageRepeat = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBackgroundImageShow".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBackgroundImageShow = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBackgroundImageURL".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBackgroundImageURL = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBorderColor".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBorderColor = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBorderShow".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBorderShow = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBorderStyle".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBorderStyle = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetContentBorderWidth".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetContentBorderWidth = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetOverride".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetOverride = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleBackgroundImageShow".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleBackgroundImageShow = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleBackgroundImageURL".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleBackgroundImageURL = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleBorderBoxStyle".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleBorderBoxStyle = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleBorderColor".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleBorderColor = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleBorderShow".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleBorderShow = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleBorderStyle".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleBorderStyle = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleBorderWidth".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleBorderWidth = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleFontSize".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleFontSize = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleFont".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        this._widgetTitleFont = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else if ("widgetTitleShow".equals(localName) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(localNS))
      {
        // Last branch. A new property needs a branch here plus matching code in writeElements,
        // isEmpty, equals, hashCode and clone; otherwise round trips and comparisons silently drop
        // it.
        this._widgetTitleShow = Helper.toBoolean(xsr.getElementText(), null);
        xsr.nextTag();
        continue;
      }
      else
        break;
    }

  }


  /**
   * Delegates entirely to DashboardBase.writeType. The output specific to this type is in
   * writeAttributes and writeElements below.
   */
  public void writeType(XMLStreamWriter xsw)
          throws XMLStreamException
  {
    super.writeType(xsw);
  }

  /**
   * Writes no attributes, which matches readAttributes reading none.
   */
  protected void writeAttributes(XMLStreamWriter xsw)
          throws XMLStreamException
  {
    // None
  }

  /**
   * Emits one namespaced element for each non-null field, in the same order as the branches of
   * readElements. The reader accepts any order, so this order only fixes the output layout. Null
   * fields produce nothing, so an object with every field null writes no child elements.
   */
  protected void writeElements(XMLStreamWriter xsw)
          throws XMLStreamException
  {
    boolean _visited_ = false;

    if (_pageBackgroundColor != null)
    {
      // For a String, isempty is true only for a zero-length value. For example, "" gives true,
      // the flag goes to writeStartElementNS and no writeEndElement follows. "x" gives false, and
      // the element is closed below.
      boolean isempty = (_pageBackgroundColor.length() == 0);
      // StaxUtils.writeStartElementNS receives the namespace URI, the local name, an empty prefix
      // string and the isempty flag.
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "pageBackgroundColor", "", isempty);
      // XMLStreamWriter.writeCharacters escapes markup characters, so values containing angle
      // brackets or ampersands still produce well-formed XML.
      xsw.writeCharacters(Helper.toStringString(_pageBackgroundColor));
      // writeEndElement closes the most recently opened element. It must therefore come after this
      // element's text, and it runs once for each start written with isempty false.
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_pageBackgroundImagePosition != null)
    {
      boolean isempty = (_pageBackgroundImagePosition.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "pageBackgroundImagePosition", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_pageBackgroundImagePosition));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_pageBackgroundImageRepeat != null)
    {
      boolean isempty = (_pageBackgroundImageRepeat.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "pageBackgroundImageRepeat", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_pageBackgroundImageRepeat));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    // Boolean blocks follow the same shape as String blocks, but the empty test does not apply to
    // them.
    if (_pageBackgroundImageShow != null)
    {
      // Boolean and Integer values never count as empty, so isempty is fixed at false and these
      // elements always get text and an end tag.
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "pageBackgroundImageShow", "", isempty);
      // Helper.toBooleanString produces the element text; it is the write-side counterpart of
      // Helper.toBoolean in readElements.
      xsw.writeCharacters(Helper.toBooleanString(_pageBackgroundImageShow));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_pageBackgroundImageURL != null)
    {
      boolean isempty = (_pageBackgroundImageURL.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "pageBackgroundImageURL", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_pageBackgroundImageURL));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_pageOverride != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "pageOverride", "", isempty);
      xsw.writeCharacters(Helper.toBooleanString(_pageOverride));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    // widgetBorderShow is a String, so it gets the length test like the other String fields, not
    // the fixed false used for the Boolean Show fields.
    if (_widgetBorderShow != null)
    {
      boolean isempty = (_widgetBorderShow.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetBorderShow", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetBorderShow));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetBorderWidthValue != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetBorderWidthValue", "", isempty);
      // The Integer is written through Helper.toIntegerString, mirroring Helper.toInteger on read.
      xsw.writeCharacters(Helper.toIntegerString(_widgetBorderWidthValue));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBackgroundColor != null)
    {
      boolean isempty = (_widgetContentBackgroundColor.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBackgroundColor", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetContentBackgroundColor));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBackgroundImagePosition != null)
    {
      boolean isempty = (_widgetContentBackgroundImagePosition.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBackgroundImagePosition", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetContentBackgroundImagePosition));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBackgroundImageRepeat != null)
    {
      boolean isempty = (_widgetContentBackgroundImageRepeat.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBackgroundImageRepeat", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetContentBackgroundImageRepeat));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBackgroundImageShow != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBackgroundImageShow", "", isempty);
      xsw.writeCharacters(Helper.toBooleanString(_widgetContentBackgroundImageShow));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBackgroundImageURL != null)
    {
      boolean isempty = (_widgetContentBackgroundImageURL.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBackgroundImageURL", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetContentBackgroundImageURL));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBorderColor != null)
    {
      boolean isempty = (_widgetContentBorderColor.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBorderColor", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetContentBorderColor));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBorderShow != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBorderShow", "", isempty);
      xsw.writeCharacters(Helper.toBooleanString(_widgetContentBorderShow));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBorderStyle != null)
    {
      boolean isempty = (_widgetContentBorderStyle.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBorderStyle", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetContentBorderStyle));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetContentBorderWidth != null)
    {
      boolean isempty = (_widgetContentBorderWidth.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetContentBorderWidth", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetContentBorderWidth));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetOverride != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetOverride", "", isempty);
      xsw.writeCharacters(Helper.toBooleanString(_widgetOverride));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleBackgroundImageShow != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleBackgroundImageShow", "", isempty);
      xsw.writeCharacters(Helper.toBooleanString(_widgetTitleBackgroundImageShow));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleBackgroundImageURL != null)
    {
      boolean isempty = (_widgetTitleBackgroundImageURL.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleBackgroundImageURL", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetTitleBackgroundImageURL));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleBorderBoxStyle != null)
    {
      boolean isempty = (_widgetTitleBorderBoxStyle.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleBorderBoxStyle", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetTitleBorderBoxStyle));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleBorderColor != null)
    {
      boolean isempty = (_widgetTitleBorderColor.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleBorderColor", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetTitleBorderColor));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleBorderShow != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleBorderShow", "", isempty);
      xsw.writeCharacters(Helper.toBooleanString(_widgetTitleBorderShow));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleBorderStyle != null)
    {
      boolean isempty = (_widgetTitleBorderStyle.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleBorderStyle", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetTitleBorderStyle));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleBorderWidth != null)
    {
      boolean isempty = (_widgetTitleBorderWidth.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleBorderWidth", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetTitleBorderWidth));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleFontSize != null)
    {
      boolean isempty = (_widgetTitleFontSize.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleFontSize", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetTitleFontSize));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    if (_widgetTitleFont != null)
    {
      boolean isempty = (_widgetTitleFont.length() == 0);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleFont", "", isempty);
      xsw.writeCharacters(Helper.toStringString(_widgetTitleFont));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
    // Last block. It comes after widgetTitleFont, as in readElements, which keeps the read and
    // write lists in step.
    if (_widgetTitleShow != null)
    {
      boolean isempty = (false);
      StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "widgetTitleShow", "", isempty);
      xsw.writeCharacters(Helper.toBooleanString(_widgetTitleShow));
      if (!isempty)
      {
        xsw.writeEndElement();
      }
    }
  }

  /**
   * Returns true only when all 28 fields are null; each nested if tests one field. Any non-null
   * value, even an empty string or Boolean.FALSE, falls through to return false.
   */
  public boolean isEmpty()
  {
    if (this._pageBackgroundColor == null)
      if (this._pageBackgroundImagePosition == null)
        if (this._pageBackgroundImageRepeat == null)
          if (this._pageBackgroundImageShow == null)
            if (this._pageBackgroundImageURL == null)
              if (this._pageOverride == null)
                if (this._widgetBorderShow == null)
                  if (this._widgetBorderWidthValue == null)
                    if (this._widgetContentBackgroundColor == null)
                      if (this._widgetContentBackgroundImagePosition == null)
                        if (this._widgetContentBackgroundImageRepeat == null)
                          if (this._widgetContentBackgroundImageShow == null)
                            if (this._widgetContentBackgroundImageURL == null)
                              if (this._widgetContentBorderColor == null)
                                if (this._widgetContentBorderShow == null)
                                  if (this._widgetContentBorderStyle == null)
                                    if (this._widgetContentBorderWidth == null)
                                      if (this._widgetOverride == null)
                                        if (this._widgetTitleBackgroundImageShow == null)
                                          if (this._widgetTitleBackgroundImageURL == null)
                                            if (this._widgetTitleBorderBoxStyle == null)
                                              if (this._widgetTitleBorderColor == null)
                                                if (this._widgetTitleBorderShow == null)
                                                  if (this._widgetTitleBorderStyle == null)
                                                    if (this._widgetTitleBorderWidth == null)
                                                      if (this._widgetTitleFontSize == null)
                                                        if (this._widgetTitleFont == null)
                                                          if (this._widgetTitleShow == null)
                                                            return true;
    // Reached as soon as any field in the chain is non-null.
    return false;
  }

  /**
   * Compares the 28 fields pair by pair with null-safe equals and returns false at the first
   * difference. Two nulls count as equal.
   */
  public boolean equals(Object obj)
  {
    // A null argument is never equal, as the Object.equals contract requires.
    if (obj == null)
    {
      return false;
    }

    // Same reference means equal, without comparing any fields.
    if (this == obj)
      return true;

    // Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
    // LayoutPropertiesType. This keeps equals symmetric between the two.
    if (getClass() != obj.getClass())
      return false;

    // This cast cannot fail because the classes were just found to be the same.
    LayoutPropertiesType other = (LayoutPropertiesType) obj;


    // Every field uses the same pattern. When this side is null, the other side must be null too;
    // otherwise String, Boolean or Integer equals decides, and it returns false when the other
    // side is null.
    if (this._pageBackgroundColor == null)
    {
      if (other._pageBackgroundColor != null)
      {
        return false;
      }
    }
    else if (!this._pageBackgroundColor.equals(other._pageBackgroundColor))
    {
      return false;
    }

    if (this._pageBackgroundImagePosition == null)
    {
      if (other._pageBackgroundImagePosition != null)
      {
        return false;
      }
    }
    else if (!this._pageBackgroundImagePosition.equals(other._pageBackgroundImagePosition))
    {
      return false;
    }

    if (this._pageBackgroundImageRepeat == null)
    {
      if (other._pageBackgroundImageRepeat != null)
      {
        return false;
      }
    }
    else if (!this._pageBackgroundImageRepeat.equals(other._pageBackgroundImageRepeat))
    {
      return false;
    }

    if (this._pageBackgroundImageShow == null)
    {
      if (other._pageBackgroundImageShow != null)
      {
        return false;
      }
    }
    else if (!this._pageBackgroundImageShow.equals(other._pageBackgroundImageShow))
    {
      return false;
    }

    if (this._pageBackgroundImageURL == null)
    {
      if (other._pageBackgroundImageURL != null)
      {
        return false;
      }
    }
    else if (!this._pageBackgroundImageURL.equals(other._pageBackgroundImageURL))
    {
      return false;
    }

    if (this._pageOverride == null)
    {
      if (other._pageOverride != null)
      {
        return false;
      }
    }
    else if (!this._pageOverride.equals(other._pageOverride))
    {
      return false;
    }

    if (this._widgetBorderShow == null)
    {
      if (other._widgetBorderShow != null)
      {
        return false;
      }
    }
    else if (!this._widgetBorderShow.equals(other._widgetBorderShow))
    {
      return false;
    }

    if (this._widgetBorderWidthValue == null)
    {
      if (other._widgetBorderWidthValue != null)
      {
        return false;
      }
    }
    else if (!this._widgetBorderWidthValue.equals(other._widgetBorderWidthValue))
    {
      return false;
    }

    if (this._widgetContentBackgroundColor == null)
    {
      if (other._widgetContentBackgroundColor != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBackgroundColor.equals(other._widgetContentBackgroundColor))
    {
      return false;
    }

    if (this._widgetContentBackgroundImagePosition == null)
    {
      if (other._widgetContentBackgroundImagePosition != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBackgroundImagePosition.equals(other._widgetContentBackgroundImagePosition))
    {
      return false;
    }

    if (this._widgetContentBackgroundImageRepeat == null)
    {
      if (other._widgetContentBackgroundImageRepeat != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBackgroundImageRepeat.equals(other._widgetContentBackgroundImageRepeat))
    {
      return false;
    }

    if (this._widgetContentBackgroundImageShow == null)
    {
      if (other._widgetContentBackgroundImageShow != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBackgroundImageShow.equals(other._widgetContentBackgroundImageShow))
    {
      return false;
    }

    if (this._widgetContentBackgroundImageURL == null)
    {
      if (other._widgetContentBackgroundImageURL != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBackgroundImageURL.equals(other._widgetContentBackgroundImageURL))
    {
      return false;
    }

    if (this._widgetContentBorderColor == null)
    {
      if (other._widgetContentBorderColor != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBorderColor.equals(other._widgetContentBorderColor))
    {
      return false;
    }

    if (this._widgetContentBorderShow == null)
    {
      if (other._widgetContentBorderShow != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBorderShow.equals(other._widgetContentBorderShow))
    {
      return false;
    }

    if (this._widgetContentBorderStyle == null)
    {
      if (other._widgetContentBorderStyle != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBorderStyle.equals(other._widgetContentBorderStyle))
    {
      return false;
    }

    if (this._widgetContentBorderWidth == null)
    {
      if (other._widgetContentBorderWidth != null)
      {
        return false;
      }
    }
    else if (!this._widgetContentBorderWidth.equals(other._widgetContentBorderWidth))
    {
      return false;
    }

    if (this._widgetOverride == null)
    {
      if (other._widgetOverride != null)
      {
        return false;
      }
    }
    else if (!this._widgetOverride.equals(other._widgetOverride))
    {
      return false;
    }

    if (this._widgetTitleBackgroundImageShow == null)
    {
      if (other._widgetTitleBackgroundImageShow != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleBackgroundImageShow.equals(other._widgetTitleBackgroundImageShow))
    {
      return false;
    }

    if (this._widgetTitleBackgroundImageURL == null)
    {
      if (other._widgetTitleBackgroundImageURL != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleBackgroundImageURL.equals(other._widgetTitleBackgroundImageURL))
    {
      return false;
    }

    if (this._widgetTitleBorderBoxStyle == null)
    {
      if (other._widgetTitleBorderBoxStyle != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleBorderBoxStyle.equals(other._widgetTitleBorderBoxStyle))
    {
      return false;
    }

    if (this._widgetTitleBorderColor == null)
    {
      if (other._widgetTitleBorderColor != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleBorderColor.equals(other._widgetTitleBorderColor))
    {
      return false;
    }

    if (this._widgetTitleBorderShow == null)
    {
      if (other._widgetTitleBorderShow != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleBorderShow.equals(other._widgetTitleBorderShow))
    {
      return false;
    }

    if (this._widgetTitleBorderStyle == null)
    {
      if (other._widgetTitleBorderStyle != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleBorderStyle.equals(other._widgetTitleBorderStyle))
    {
      return false;
    }

    if (this._widgetTitleBorderWidth == null)
    {
      if (other._widgetTitleBorderWidth != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleBorderWidth.equals(other._widgetTitleBorderWidth))
    {
      return false;
    }

    if (this._widgetTitleFontSize == null)
    {
      if (other._widgetTitleFontSize != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleFontSize.equals(other._widgetTitleFontSize))
    {
      return false;
    }

    if (this._widgetTitleFont == null)
    {
      if (other._widgetTitleFont != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleFont.equals(other._widgetTitleFont))
    {
      return false;
    }

    if (this._widgetTitleShow == null)
    {
      if (other._widgetTitleShow != null)
      {
        return false;
      }
    }
    else if (!this._widgetTitleShow.equals(other._widgetTitleShow))
    {
      return false;
    }

    // All 28 pairs matched, including any pairs that were both null.
    return true;
  }

  /**
   * Combines the same 28 fields that equals compares, using the 31-multiplier scheme, so equal
   * objects give equal hashes. A null field contributes 0, and int overflow wraps silently.
   * Setters change these fields, so an instance stored as a HashMap key or HashSet element must
   * not be modified while it is stored, or lookups will miss it.
   */
  public int hashCode()
  {
    int result = 1;
    // Worked example: with the first two fields null, result goes from 1 to 31 * 1 + 0 = 31, then
    // to 31 * 31 + 0 = 961. Field order matters, so swapping two values between fields changes the
    // hash.
    result = 31 * result + (this._pageBackgroundColor == null ? 0 : this._pageBackgroundColor.hashCode());
    result = 31 * result + (this._pageBackgroundImagePosition == null ? 0 : this._pageBackgroundImagePosition.hashCode());
    result = 31 * result + (this._pageBackgroundImageRepeat == null ? 0 : this._pageBackgroundImageRepeat.hashCode());
    result = 31 * result + (this._pageBackgroundImageShow == null ? 0 : this._pageBackgroundImageShow.hashCode());
    result = 31 * result + (this._pageBackgroundImageURL == null ? 0 : this._pageBackgroundImageURL.hashCode());
    result = 31 * result + (this._pageOverride == null ? 0 : this._pageOverride.hashCode());
    result = 31 * result + (this._widgetBorderShow == null ? 0 : this._widgetBorderShow.hashCode());
    result = 31 * result + (this._widgetBorderWidthValue == null ? 0 : this._widgetBorderWidthValue.hashCode());
    result = 31 * result + (this._widgetContentBackgroundColor == null ? 0 : this._widgetContentBackgroundColor.hashCode());
    result = 31 * result + (this._widgetContentBackgroundImagePosition == null ? 0 : this._widgetContentBackgroundImagePosition.hashCode());
    result = 31 * result + (this._widgetContentBackgroundImageRepeat == null ? 0 : this._widgetContentBackgroundImageRepeat.hashCode());
    result = 31 * result + (this._widgetContentBackgroundImageShow == null ? 0 : this._widgetContentBackgroundImageShow.hashCode());
    result = 31 * result + (this._widgetContentBackgroundImageURL == null ? 0 : this._widgetContentBackgroundImageURL.hashCode());
    result = 31 * result + (this._widgetContentBorderColor == null ? 0 : this._widgetContentBorderColor.hashCode());
    result = 31 * result + (this._widgetContentBorderShow == null ? 0 : this._widgetContentBorderShow.hashCode());
    result = 31 * result + (this._widgetContentBorderStyle == null ? 0 : this._widgetContentBorderStyle.hashCode());
    result = 31 * result + (this._widgetContentBorderWidth == null ? 0 : this._widgetContentBorderWidth.hashCode());
    result = 31 * result + (this._widgetOverride == null ? 0 : this._widgetOverride.hashCode());
    result = 31 * result + (this._widgetTitleBackgroundImageShow == null ? 0 : this._widgetTitleBackgroundImageShow.hashCode());
    result = 31 * result + (this._widgetTitleBackgroundImageURL == null ? 0 : this._widgetTitleBackgroundImageURL.hashCode());
    result = 31 * result + (this._widgetTitleBorderBoxStyle == null ? 0 : this._widgetTitleBorderBoxStyle.hashCode());
    result = 31 * result + (this._widgetTitleBorderColor == null ? 0 : this._widgetTitleBorderColor.hashCode());
    result = 31 * result + (this._widgetTitleBorderShow == null ? 0 : this._widgetTitleBorderShow.hashCode());
    result = 31 * result + (this._widgetTitleBorderStyle == null ? 0 : this._widgetTitleBorderStyle.hashCode());
    result = 31 * result + (this._widgetTitleBorderWidth == null ? 0 : this._widgetTitleBorderWidth.hashCode());
    result = 31 * result + (this._widgetTitleFontSize == null ? 0 : this._widgetTitleFontSize.hashCode());
    result = 31 * result + (this._widgetTitleFont == null ? 0 : this._widgetTitleFont.hashCode());
    // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237. With all other fields fixed,
    // switching widgetTitleShow from TRUE to FALSE raises the final result by exactly 6.
    result = 31 * result + (this._widgetTitleShow == null ? 0 : this._widgetTitleShow.hashCode());
    return result;
  }
  

   /**
    * Copies each non-null field of this object into dest, or into a new instance when dest is
    * null, and returns that object. Fields that are null here are skipped, so dest keeps its own
    * values for them. For example, cloning an object with only pageOverride set into a dest with
    * only widgetTitleFont set gives a result holding both.
    */
   public XmlBase clone(XmlBase dest)
   {
      // A non-null dest must be a LayoutPropertiesType; any other XmlBase subtype makes this cast
      // throw ClassCastException.
      LayoutPropertiesType temp =  dest == null?  new LayoutPropertiesType():(LayoutPropertiesType)dest;

      // References are shared, not copied. String, Boolean and Integer are immutable in Java, and
      // the setters replace references, so a later set call on either object does not show up in
      // the other.
      if (_pageBackgroundColor != null)
       temp._pageBackgroundColor = _pageBackgroundColor;

      if (_pageBackgroundImagePosition != null)
       temp._pageBackgroundImagePosition = _pageBackgroundImagePosition;

      if (_pageBackgroundImageRepeat != null)
       temp._pageBackgroundImageRepeat = _pageBackgroundImageRepeat;

      if (_pageBackgroundImageShow != null)
       temp._pageBackgroundImageShow = _pageBackgroundImageShow;

      if (_pageBackgroundImageURL != null)
       temp._pageBackgroundImageURL = _pageBackgroundImageURL;

      if (_pageOverride != null)
       temp._pageOverride = _pageOverride;

      if (_widgetBorderShow != null)
       temp._widgetBorderShow = _widgetBorderShow;

      if (_widgetBorderWidthValue != null)
       temp._widgetBorderWidthValue = _widgetBorderWidthValue;

      if (_widgetContentBackgroundColor != null)
       temp._widgetContentBackgroundColor = _widgetContentBackgroundColor;

      if (_widgetContentBackgroundImagePosition != null)
       temp._widgetContentBackgroundImagePosition = _widgetContentBackgroundImagePosition;

      if (_widgetContentBackgroundImageRepeat != null)
       temp._widgetContentBackgroundImageRepeat = _widgetContentBackgroundImageRepeat;

      if (_widgetContentBackgroundImageShow != null)
       temp._widgetContentBackgroundImageShow = _widgetContentBackgroundImageShow;

      if (_widgetContentBackgroundImageURL != null)
       temp._widgetContentBackgroundImageURL = _widgetContentBackgroundImageURL;

      if (_widgetContentBorderColor != null)
       temp._widgetContentBorderColor = _widgetContentBorderColor;

      if (_widgetContentBorderShow != null)
       temp._widgetContentBorderShow = _widgetContentBorderShow;

      if (_widgetContentBorderStyle != null)
       temp._widgetContentBorderStyle = _widgetContentBorderStyle;

      if (_widgetContentBorderWidth != null)
       temp._widgetContentBorderWidth = _widgetContentBorderWidth;

      if (_widgetOverride != null)
       temp._widgetOverride = _widgetOverride;

      if (_widgetTitleBackgroundImageShow != null)
       temp._widgetTitleBackgroundImageShow = _widgetTitleBackgroundImageShow;

      if (_widgetTitleBackgroundImageURL != null)
       temp._widgetTitleBackgroundImageURL = _widgetTitleBackgroundImageURL;

      if (_widgetTitleBorderBoxStyle != null)
       temp._widgetTitleBorderBoxStyle = _widgetTitleBorderBoxStyle;

      if (_widgetTitleBorderColor != null)
       temp._widgetTitleBorderColor = _widgetTitleBorderColor;

      if (_widgetTitleBorderShow != null)
       temp._widgetTitleBorderShow = _widgetTitleBorderShow;

      if (_widgetTitleBorderStyle != null)
       temp._widgetTitleBorderStyle = _widgetTitleBorderStyle;

      if (_widgetTitleBorderWidth != null)
       temp._widgetTitleBorderWidth = _widgetTitleBorderWidth;

      if (_widgetTitleFontSize != null)
       temp._widgetTitleFontSize = _widgetTitleFontSize;

      if (_widgetTitleFont != null)
       temp._widgetTitleFont = _widgetTitleFont;

      if (_widgetTitleShow != null)
       temp._widgetTitleShow = _widgetTitleShow;
      // When a dest was given, this returns that same object, not a new one.
      return temp;
   }


}
