package com.ibm.norbevia.camaaa.internal.common.soap;

import org.dom4j.Element;

/**
 * The BiBusHeaderFactory is a factory for BiBusHeader objects.  These objects provide access
 * to BIBusHeaderElements in a canonical form that is easily accessed using a defined API
 */

public interface BiBusHeaderFactory {
	/**
	 * Create a BiBusHeader object from a BIBusHeader element.
	 * @param theSoapHeader soap header element that is a parent of a BIBusHeaderElement
	 * @return BiBusHeader object that provides access to the BIBusHeaderElement
	 */
	public BiBusHeader createBiBusHeader(Element theSoapHeader);
}
