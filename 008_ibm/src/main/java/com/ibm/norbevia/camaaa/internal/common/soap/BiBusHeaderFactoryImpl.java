package com.ibm.norbevia.camaaa.internal.common.soap;

import org.dom4j.Element;

class BiBusHeaderFactoryImpl implements BiBusHeaderFactory {

	/**
	 * Creates BiBusHeader object from the BIBusHeader child of theSoapHeader
	 * @param theSoapHeader 
	 * @return BiBusHeader instance, or null if theSoapHeader has no BIBusHeader child
	 */
	@Override
	public BiBusHeader createBiBusHeader(Element theSoapHeader) {
		// Delegates entirely to BiBusHeaderImpl, so a null theSoapHeader fails there rather than
		// returning null.
		return BiBusHeaderImpl.getBiBusHeader(theSoapHeader);
	}
}
