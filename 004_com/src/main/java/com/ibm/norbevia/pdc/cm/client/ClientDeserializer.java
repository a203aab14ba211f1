/*
 * Turns dom4j elements into Java values according to the element name. A null element yields null,
 * map yields a HashMap, collection an ArrayList, compoundKey a CompoundKey, and any other element
 * its text. Map, collection and compound-key parsing call deserialize again on their children, so
 * values can nest to any depth. A missing required child anywhere aborts the whole call with a
 * SerializationException.
 */
package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.CompoundKey;
import com.ibm.norbevia.pdc.cm.SerializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class ClientDeserializer
{

	public Object deserialize(Element valueEle) throws SerializationException
	{
		if(valueEle.getName().equals("null"))
		{
			return null;
		}
		else if(valueEle.getName().equals("map"))
		{
			return deserializeMap(valueEle);
		}
		else if(valueEle.getName().equals("collection"))
		{
			return deserializeCollection(valueEle);
		}
		else if(valueEle.getName().equals("compoundKey"))
		{
			return deserializeCompoundKey(valueEle);
		}
		else
		{
			// Any other element name gives its text as a String; for example, <string>abc</string>
			// yields "abc", and no type information beyond the name is kept.
			return valueEle.getText();
		}
	}

	@SuppressWarnings("unchecked")
	private Collection<Object> deserializeCollection(Element valueEle) throws SerializationException
	{
		ArrayList<Object> result = new ArrayList<Object>();
		// Children are added in document order, so the list keeps their sequence, and an element
		// with no children gives an empty list.
		List<Element> children = valueEle.elements();
		for(Element childValue : children)
		{
			Object deserializedValue = deserialize(childValue);
			result.add(deserializedValue);
		}
		
		return result;
	}

	@SuppressWarnings("unchecked")
	private Map<Object, Object> deserializeMap(Element valueEle) throws SerializationException
	{
		HashMap<Object, Object> result = new HashMap<Object, Object>();
		List<Element> children = valueEle.elements();
		for(Element child : children)
		{
			// Each entry must hold a key wrapper and a value wrapper; only the first element
			// inside each is read, and a missing one throws.
			Element keyEle = (Element)child.selectSingleNode("key/*[1]");
			if(keyEle == null)
			{
				throw new SerializationException("Error while parsing map, element key is missing mandatory child");
			}
			Element valueValueEle = (Element)child.selectSingleNode("value/*[1]");
			if(valueValueEle == null)
			{
				throw new SerializationException("Error while parsing map, element value is missing mandatory child");
			}
			Object key = deserialize(keyEle);
			Object value = deserialize(valueValueEle);
			
			// A repeated key replaces the earlier value, so the last entry wins; null keys and
			// values are accepted here.
			result.put(key, value);
		}
		
		return result;
	}

	private CompoundKey deserializeCompoundKey(Element compoundKeyEle) throws SerializationException
	{
		Element primaryKeyEle = (Element)compoundKeyEle.selectSingleNode("primaryKey/*[1]");
		if(primaryKeyEle == null)
		{
			throw new SerializationException("Error while parsing CompoundKey, element primaryKey is missing mandatory child");
		}
		Element secondaryKeyEle = (Element)compoundKeyEle.selectSingleNode("secondaryKey/*[1]");
		if(secondaryKeyEle == null)
		{
			throw new SerializationException("Error while parsing CompoundKey, element secondaryKey is missing mandatory child");
		}
		Object primaryKey = deserialize(primaryKeyEle);
		Object secondaryKey = deserialize(secondaryKeyEle);	
		// Unlike map entries, a compound key rejects a null part, for example a primaryKey
		// wrapping a null element.
		if(primaryKey == null || secondaryKey == null)
		{
			throw new SerializationException("CompoundKey must have non-null values.");
		}
		
		return new CompoundKey(primaryKey, secondaryKey);
	}

}
