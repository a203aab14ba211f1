/*
 * Converts a value into a tree of XML elements under a given parent, recursing through maps,
 * collections and compound keys. A null becomes an empty "null" element, and any other object
 * becomes a "string" element holding its toString text. Only the public entry point picks the
 * branch; the private overloads call back into it for every nested value.
 */
package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.CompoundKey;

import java.util.Collection;
import java.util.Map;

import org.dom4j.Element;

public class ClientSerializer {
	
	public void serialize(Element parent, Object result) {
		if (result == null) {
			parent.addElement("null");
		} else if (result instanceof Map) {
			serialize(parent, (Map) result);
		} else if (result instanceof Collection) {
			serialize(parent, (Collection) result);
		} else if (result instanceof CompoundKey) {
			serialize(parent, (CompoundKey) result);
		} else {
			Element string = parent.addElement("string");
			string.setText(result.toString());
		}
	}

	/**
	 * Each entry becomes entry/key/value, and the key and value are serialized recursively, so
	 * keys may themselves be maps or compound keys. Entries appear in the map's own iteration
	 * order.
	 */
	private void serialize(Element parent, Map<?,?> map) {
		Element mapEle = parent.addElement("map");
		for (Map.Entry<?,?> entry : map.entrySet()) {
			Element entryEle = mapEle.addElement("entry");
			
			Element keyEle = entryEle.addElement("key");
			serialize(keyEle, entry.getKey());
			
			Element valueEle = entryEle.addElement("value");
			serialize(valueEle, entry.getValue());
		}
	}
	
	/**
	 * Elements are written in iteration order with no wrapper per item, so an empty collection
	 * yields an empty "collection" element.
	 */
	private void serialize(Element parent, Collection<?> collection) {
		Element collectionEle = parent.addElement("collection");
		for (Object value : collection) {
			serialize(collectionEle, value);
		}
	}
	
	/**
	 * Both parts go through the general dispatcher, so a null secondary key becomes a "null" child
	 * of secondaryKey.
	 */
	private void serialize(Element parent, CompoundKey key) {
		Element compoundKeyEle = parent.addElement("compoundKey");
		Element primaryKeyEle = compoundKeyEle.addElement("primaryKey");
		serialize(primaryKeyEle, key.getPrimaryKey());
		
		Element secondaryKeyEle = compoundKeyEle.addElement("secondaryKey");
		serialize(secondaryKeyEle, key.getSecondaryKey());
	}

}
