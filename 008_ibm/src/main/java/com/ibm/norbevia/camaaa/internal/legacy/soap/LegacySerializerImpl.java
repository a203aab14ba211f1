package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseSerializer;

import org.dom4j.Element;

/**
 * <p>
 * Serializer for legacy responses; it adds no metadata to the serialized properties.
 * </p>
 * 
 */
class LegacySerializerImpl extends BaseSerializer
{
	/**
	 * Legacy responses carry no supported flag on properties.
	 */
	@Override
	protected void addMetaData(boolean supported, Element propElement)
	{
		// do nothing
	}

	/**
	 * Unsupported properties are also left without any marker.
	 */
	@Override
	protected void addUnsupportedMetaData(Element parentElement, String elementName, String type)
	{
		// do nothing
	}
}
