/*
 * Maps one XML complex type of eleven layout values (a position string, four required integers for
 * left, top, width and height, a z-order integer, a window-state string, and four optional
 * previous-bound integers) to and from StAX streams. The read method calls readAttributes, which
 * does nothing, then readElements, which consumes the child elements in one fixed order. The
 * writeElements method emits the same order, so its output can be read back. The equals, hashCode
 * and clone methods all cover the same eleven fields.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class ContentLayoutType extends DashboardBase
{
	// <xsd:complexType name="ContentLayoutType">
	// <xsd:sequence>
	// <xsd:element name="position" type="xsd:string"/>
	// <xsd:element name="left" type="xsd:integer"/>
	// <xsd:element name="top" type="xsd:integer"/>
	// <xsd:element name="width" type="xsd:integer"/>
	// <xsd:element name="height" type="xsd:integer"/>
	// <xsd:element name="zIndex" type="xsd:integer"/>
	// <xsd:element name="windowState" type="xsd:string"/>
	// <xsd:element name="previousL" type="xsd:integer" minOccurs="0"/>
	// <xsd:element name="previousT" type="xsd:integer" minOccurs="0"/>
	// <xsd:element name="previousW" type="xsd:integer" minOccurs="0"/>
	// <xsd:element name="previousH" type="xsd:integer" minOccurs="0"/>
	// </xsd:sequence>
	// </xsd:complexType>

	private String _position = "absolute";
	/**
	 * Unlike _position, _zIndex and _windowState, this and the other three required integers start
	 * as null, so each must be read or set before writeElements runs, or writing throws.
	 */
	private Integer _left;
	private Integer _top;
	private Integer _width;
	private Integer _height;
	/**
	 * This starting value matches the fallback argument that readElements passes for zIndex, and
	 * the same holds for "absolute" and "normal" on the two string fields.
	 */
	private Integer _zIndex = 0;
	private String _windowState = "normal";
	/**
	 * This and the three fields below are optional (minOccurs 0). They stay null when absent, and
	 * writeElements then leaves them out.
	 */
	private Integer _previousL;
	private Integer _previousT;
	private Integer _previousW;
	private Integer _previousH;

	public ContentLayoutType(){
	}

	public String getPosition(){
		return _position;
	}

	public void setPosition(String value){
		_position = value;
	}

	public Integer getLeft(){
		return _left;
	}

	public void setLeft(Integer value){
		_left = value;
	}

	public Integer getTop(){
		return _top;
	}

	public void setTop(Integer value){
		_top = value;
	}

	public Integer getWidth(){
		return _width;
	}

	public void setWidth(Integer value){
		_width = value;
	}

	public Integer getHeight(){
		return _height;
	}

	public void setHeight(Integer value){
		_height = value;
	}

	public Integer getZIndex(){
		return _zIndex;
	}

	public void setZIndex(Integer value){
		_zIndex = value;
	}

	public String getWindowState(){
		return _windowState;
	}

	public void setWindowState(String value){
		_windowState = value;
	}

	public Integer getPreviousL(){
		return _previousL;
	}

	public void setPreviousL(Integer value){
		_previousL = value;
	}

	public Integer getPreviousT(){
		return _previousT;
	}

	public void setPreviousT(Integer value){
		_previousT = value;
	}

	public Integer getPreviousW(){
		return _previousW;
	}

	public void setPreviousW(Integer value){
		_previousW = value;
	}

	public Integer getPreviousH(){
		return _previousH;
	}

	public void setPreviousH(Integer value){
		_previousH = value;
	}

	@Override
	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException{
		// Substitutes a small fresh map for a null argument, so the called methods always receive
		// a non-null ID map. The ID map goes unused here, because readAttributes ignores it.
		Map<String, XsdID> _mapIDs = (mapIDs == null ? new HashMap<String, XsdID>(2) : mapIDs);

		readAttributes(xsr, _mapIDs);

		skipWhitespace(xsr);

		// Expects the reader to sit on the start tag of the position element. readElements fails
		// on anything else.
		readElements(xsr, _mapIDs);

		// Skips trailing whitespace only when more events remain, so reading stops quietly at the
		// end of the input.
		if (xsr.hasNext()){
			skipWhitespace(xsr);
		}
	}

	@Override
	protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs){
		
		// No attributes - nothing to do
	}

	/**
	 * Reads the seven required elements in strict schema order. Each element is matched by local
	 * name and by the schema namespace used throughout this class, and any mismatch throws an
	 * XMLStreamException that carries the reader's location. getElementText leaves the cursor on
	 * the end tag, and each nextTag then moves to the following start or end tag, skipping
	 * whitespace.
	 */
	@Override
	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException{
		if ("position".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			// Passes the field's initial default as the fallback argument to Helper.toString. The
			// zIndex and windowState reads below do the same with "0" and "normal".
			_position = Helper.toString(xsr.getElementText(), "absolute");
		} else {
			throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format (new Object[]{"position"}), xsr.getLocation());
		}
		xsr.nextTag();

		if ("left".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_left = Helper.toInteger(xsr.getElementText(), null);
		} else {
			throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format (new Object[]{"left"}), xsr.getLocation());
		}
		xsr.nextTag();

		if ("top".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_top = Helper.toInteger(xsr.getElementText(), null);
		} else {
			throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format (new Object[]{"top"}), xsr.getLocation());
		}
		xsr.nextTag();

		if ("width".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_width = Helper.toInteger(xsr.getElementText(), null);
		} else {
			throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format (new Object[]{"width"}), xsr.getLocation());
		}
		xsr.nextTag();

		if ("height".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_height = Helper.toInteger(xsr.getElementText(), null);
		} else {
			throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format (new Object[]{"height"}), xsr.getLocation());
		}
		xsr.nextTag();

		if ("zIndex".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_zIndex = Helper.toInteger(xsr.getElementText(), "0");
		} else {
			throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format (new Object[]{"zIndex"}), xsr.getLocation());
		}
		xsr.nextTag();

		if ("windowState".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_windowState = Helper.toString(xsr.getElementText(), "normal");
		} else {
			throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format (new Object[]{"windowState"}), xsr.getLocation());
		}
		xsr.nextTag();

		// Each optional element advances the reader only when it matches, so a missing one leaves
		// the cursor in place for the next check. Order still matters. If previousW comes before
		// previousL, the checks for previousL and previousT fail, previousW is read, and a later
		// previousL is not consumed here.
		if ("previousL".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_previousL = Helper.toInteger(xsr.getElementText(), null);
			xsr.nextTag();
		} // else minOccurs=0, default value null
		if ("previousT".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_previousT = Helper.toInteger(xsr.getElementText(), null);
			xsr.nextTag();
		} // else minOccurs=0, default value null
		if ("previousW".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_previousW = Helper.toInteger(xsr.getElementText(), null);
			xsr.nextTag();
		} // else minOccurs=0, default value null
		if ("previousH".equals(xsr.getLocalName()) && "http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())){
			_previousH = Helper.toInteger(xsr.getElementText(), null);
			xsr.nextTag();
		} // else minOccurs=0, default value null

	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
		super.writeType(xsw);
	}

	@Override
	protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException{
		
		// No attributes - nothing to do
	}

	/**
	 * Writes the elements in the same order that readElements expects. Each required field throws
	 * CANNOT_BE_NULL_ERROR when null, and each optional field is skipped when null.
	 */
	@Override
	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
		if (_position != null){
			// The last argument of writeStartElementNS signals an empty element. For an empty
			// string no writeEndElement follows, so the element is never closed twice.
			boolean isempty = (_position.length() == 0);

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "position", "", isempty);

			xsw.writeCharacters(Helper.toStringString(_position));
			if (!isempty){
				xsw.writeEndElement();
			}
		} else {
			throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format (new Object[]{"_position"}));
			
		}

		if (_left != null){
			// An integer always has text, so its element is never written as empty.
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "left", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_left));
			if (!isempty){
				xsw.writeEndElement();
			}
		} else {
			throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format (new Object[]{"_left"}));
			
		}

		if (_top != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "top", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_top));
			if (!isempty){
				xsw.writeEndElement();
			}
		} else {
			throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format (new Object[]{"_top"}));
			
		}

		if (_width != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "width", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_width));
			if (!isempty){
				xsw.writeEndElement();
			}
		} else {
			throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format (new Object[]{"_width"}));
			
		}

		if (_height != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "height", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_height));
			if (!isempty){
				xsw.writeEndElement();
			}
		} else {
			throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format (new Object[]{"_height"}));
			
		}

		if (_zIndex != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "zIndex", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_zIndex));
			if (!isempty){
				xsw.writeEndElement();
			}
		} else {
			throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format (new Object[]{"_zIndex"}));
			
		}

		if (_windowState != null){
			boolean isempty = (_windowState.length() == 0);

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "windowState", "", isempty);

			xsw.writeCharacters(Helper.toStringString(_windowState));
			if (!isempty){
				xsw.writeEndElement();
			}
		} else {
			throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format (new Object[]{"_windowState"}));
			
		}

		// From here on a null value just omits the element, which readElements accepts because
		// each optional check falls through.
		if (_previousL != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "previousL", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_previousL));
			if (!isempty){
				xsw.writeEndElement();
			}
		} // else minOccurs=0

		if (_previousT != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "previousT", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_previousT));
			if (!isempty){
				xsw.writeEndElement();
			}
		} // else minOccurs=0

		if (_previousW != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "previousW", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_previousW));
			if (!isempty){
				xsw.writeEndElement();
			}
		} // else minOccurs=0

		if (_previousH != null){
			boolean isempty = false;

			StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "previousH", "", isempty);

			xsw.writeCharacters(Helper.toIntegerString(_previousH));
			if (!isempty){
				xsw.writeEndElement();
			}
		} // else minOccurs=0

	}

	/**
	 * Returns true only when all eleven fields are null. Because _position, _zIndex and
	 * _windowState start with non-null values, a freshly built instance is not empty until those
	 * three are set to null.
	 */
	@Override
	public boolean isEmpty(){
		if (       _position == null
				&& _left == null
				&& _top == null
				&& _width == null
				&& _height == null
				&& _zIndex == null
				&& _windowState == null
				&& _previousL == null
				&& _previousT == null
				&& _previousW == null
				&& _previousH == null){
			return true;
		}
		return false;
	}

	/**
	 * Compares all eleven fields with null-safe equality. The exact getClass check means an
	 * instance of a subclass never equals an instance of this class.
	 */
	@Override
	public boolean equals(Object obj){
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		final ContentLayoutType other = (ContentLayoutType)obj;

		/*
		 * property _position
		 */

		if (_position == null){
			if (other._position != null)
				return false;
		} else if (!_position.equals(other._position))
			return false;

		/*
		 * property _left
		 */

		if (_left == null){
			if (other._left != null)
				return false;
		} else if (!_left.equals(other._left))
			return false;

		/*
		 * property _top
		 */

		if (_top == null){
			if (other._top != null)
				return false;
		} else if (!_top.equals(other._top))
			return false;

		/*
		 * property _width
		 */

		if (_width == null){
			if (other._width != null)
				return false;
		} else if (!_width.equals(other._width))
			return false;

		/*
		 * property _height
		 */

		if (_height == null){
			if (other._height != null)
				return false;
		} else if (!_height.equals(other._height))
			return false;

		/*
		 * property _zIndex
		 */

		if (_zIndex == null){
			if (other._zIndex != null)
				return false;
		} else if (!_zIndex.equals(other._zIndex))
			return false;

		/*
		 * property _windowState
		 */

		if (_windowState == null){
			if (other._windowState != null)
				return false;
		} else if (!_windowState.equals(other._windowState))
			return false;

		/*
		 * property _previousL
		 */

		if (_previousL == null){
			if (other._previousL != null)
				return false;
		} else if (!_previousL.equals(other._previousL))
			return false;

		/*
		 * property _previousT
		 */

		if (_previousT == null){
			if (other._previousT != null)
				return false;
		} else if (!_previousT.equals(other._previousT))
			return false;

		/*
		 * property _previousW
		 */

		if (_previousW == null){
			if (other._previousW != null)
				return false;
		} else if (!_previousW.equals(other._previousW))
			return false;

		/*
		 * property _previousH
		 */

		if (_previousH == null){
			if (other._previousH != null)
				return false;
		} else if (!_previousH.equals(other._previousH))
			return false;

		return true;
	}

	/**
	 * Folds the same eleven fields that equals compares, with result = 31 * result + fieldHash and
	 * 0 for null, so equal objects get equal hashes. For example, a null _position makes the first
	 * step 31 * 1 + 0 = 31. Intermediate values may overflow and wrap, as int arithmetic allows.
	 */
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;

		result = prime * result + (_position == null ? 0 : _position.hashCode());

		result = prime * result + (_left == null ? 0 : _left.hashCode());

		result = prime * result + (_top == null ? 0 : _top.hashCode());

		result = prime * result + (_width == null ? 0 : _width.hashCode());

		result = prime * result + (_height == null ? 0 : _height.hashCode());

		result = prime * result + (_zIndex == null ? 0 : _zIndex.hashCode());

		result = prime * result + (_windowState == null ? 0 : _windowState.hashCode());

		result = prime * result + (_previousL == null ? 0 : _previousL.hashCode());

		result = prime * result + (_previousT == null ? 0 : _previousT.hashCode());

		result = prime * result + (_previousW == null ? 0 : _previousW.hashCode());

		result = prime * result + (_previousH == null ? 0 : _previousH.hashCode());

		return result;
	}

	/**
	 * Copies into dest, or into a new instance when dest is null. A non-null dest that is not a
	 * ContentLayoutType throws ClassCastException.
	 */
	@Override
	public XmlBase clone(XmlBase dest){
		ContentLayoutType temp = (dest == null ? new ContentLayoutType() : (ContentLayoutType)dest);

		// Only non-null fields are copied, so a null field here leaves the matching value in dest
		// unchanged instead of clearing it. The copied String and Integer values are the same
		// instances, which do not change after creation.
		if (_position != null)
			temp._position = _position;
		if (_left != null)
			temp._left = _left;
		if (_top != null)
			temp._top = _top;
		if (_width != null)
			temp._width = _width;
		if (_height != null)
			temp._height = _height;
		if (_zIndex != null)
			temp._zIndex = _zIndex;
		if (_windowState != null)
			temp._windowState = _windowState;
		if (_previousL != null)
			temp._previousL = _previousL;
		if (_previousT != null)
			temp._previousT = _previousT;
		if (_previousW != null)
			temp._previousW = _previousW;
		if (_previousH != null)
			temp._previousH = _previousH;
		// Returns dest itself when one was given, so callers can chain calls or ignore the return
		// value.
		return temp;
	}

}
