/*
 * Rebuilds Java objects from the XML element trees that ServerSerializer writes. Elements named
 * null, map, collection and compoundKey become null, a HashMap, an ArrayList and a CompoundKey,
 * and any other element is read as a string. Each one-argument method passes a null counter to its
 * two-argument form. A SizeCounter, when given, is passed down the whole recursion, and only
 * string leaves add to it, so it totals the character length of all string text in the tree.
 */
package com.ibm.norbevia.pdc.cm.server;

import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.ibm.norbevia.pdc.CompoundKey;
import com.ibm.norbevia.pdc.cm.SerializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ServerDeserializer {

	/**
	 * Starts at zero and grows only through add, which deserializeString calls with each string's
	 * length.
	 */
	public static class SizeCounter {
		private long size;

		public long getSize() {
			return size;
		}

		protected void add(long inc) {
			size += inc;
		}
	}

	/**
	 * Splits the count for compound keys: lengths added before switchToSecondaryKey go to
	 * primaryKeySize and later ones to secondaryKeySize. The switch never turns back. Example:
	 * primary "ab" and secondary "xyz" give 2 and 3, and getSize returns 5.
	 */
	public static class KeySizeCounter extends SizeCounter {
		private boolean isCompoundKey;
		private long primaryKeySize;
		private long secondaryKeySize;
		private boolean isParsingSecondaryKey;

		/**
		 * This override leaves the inherited size field at zero, which is why getSize is
		 * overridden to sum the two parts.
		 */
		@Override
		protected void add(long inc) {
			if (!isParsingSecondaryKey) {
				primaryKeySize += inc;
			} else {
				secondaryKeySize += inc;
			}
		}

		public void switchToSecondaryKey() {
			isParsingSecondaryKey = true;
		}

		public void setIsCompoundKey(boolean isCompoundKey) {
			this.isCompoundKey = isCompoundKey;
		}

		public boolean isCompoundKey() {
			return isCompoundKey;
		}

		@Override
		public long getSize() {
			return primaryKeySize + secondaryKeySize;
		}

		public long getPrimaryKeySize() {
			return primaryKeySize;
		}

		public long getSecondaryKeySize() {
			return secondaryKeySize;
		}
	}

	public Object deserializeValueElement(XMLElement elem) throws CMException,
			SerializationException {
		return deserializeValueElement(elem, null);
	}

	public Object deserializeValueElement(XMLElement elem, SizeCounter counter)
			throws CMException, SerializationException {
		// Only the first child of the wrapper element is read; any further children are ignored.
		XMLElement child = elem.getChild(0);

		if (child == null) {
			throw new SerializationException(
					"Missing mandatory child element");
		}

		return deserialize(child, counter);
	}

	public Object deserialize(XMLElement elem) throws CMException,
			SerializationException {
		return deserialize(elem, null);
	}

	public Object deserialize(XMLElement elem, SizeCounter counter)
			throws CMException, SerializationException {
		// Names are matched exactly and case-sensitively; "string" and every unknown name fall
		// through to string reading.
		if (elem.name_.equals("null")) {
			return null;
		} else if (elem.name_.equals("map")) {
			return deserializeMap(elem, counter);
		} else if (elem.name_.equals("collection")) {
			return deserializeCollection(elem, counter);
		} else if (elem.name_.equals("compoundKey")) {
			return deserializeCompoundKey(elem, counter);
		} else {
			return deserializeString(elem, counter);
		}
	}

	public Collection<Object> deserializeCollection(XMLElement collection)
			throws com.norbevia.cm.server.CMException, SerializationException {
		return deserializeCollection(collection, null);
	}

	public Collection<Object> deserializeCollection(XMLElement collection, SizeCounter counter)
			throws com.norbevia.cm.server.CMException, SerializationException {
		ArrayList<Object> result = new ArrayList<Object>();

		ArrayList<XMLElement> children = collection.getChildren();
		for (XMLElement childValue : children) {
			result.add(deserialize(childValue, counter));
		}

		return result;
	}

	public Map<Object, Object> deserializeMap(XMLElement map)
			throws com.norbevia.cm.server.CMException, SerializationException {
		return deserializeMap(map, null);
	}

	public Map<Object, Object> deserializeMap(XMLElement map, SizeCounter counter)
			throws com.norbevia.cm.server.CMException, SerializationException {
		HashMap<Object, Object> result = new HashMap<Object, Object>();

		ArrayList<XMLElement> children = map.getChildren();
		for (XMLElement child : children) {
			// Each child is treated as an entry with key and value children; the entry element's
			// own name is not checked.
			XMLElement keyEle = child.getChildWithName("key");
			XMLElement keyValueEle = keyEle.getChild(0);
			if (keyValueEle == null) {
				throw new SerializationException(
						"Error while parsing map, element key is missing mandatory child");
			}
			
			XMLElement valueEle = child.getChildWithName("value");
			XMLElement valueValueEle = valueEle.getChild(0);
			if (valueValueEle == null) {
				throw new SerializationException(
						"Error while parsing map, element value is missing mandatory child");
			}

			Object key = deserialize(keyValueEle, counter);
			Object value = deserialize(valueValueEle, counter);
			
			// A duplicate key overwrites the earlier entry, but both strings were still counted.
			result.put(key, value);
		}

		return result;
	}

	public CompoundKey deserializeCompoundKey(XMLElement compoundKey)
			throws com.norbevia.cm.server.CMException, SerializationException {
		return deserializeCompoundKey(compoundKey, null);
	}

	public CompoundKey deserializeCompoundKey(XMLElement compoundKey, SizeCounter counter)
			throws com.norbevia.cm.server.CMException, SerializationException {
		XMLElement primaryKeyEle = compoundKey.getChildWithName("primaryKey");
		XMLElement primaryKeyValueEle = primaryKeyEle.getChild(0);
		if (primaryKeyValueEle == null) {
			throw new SerializationException(
					"Error while parsing map, element primaryKey is missing mandatory child");
		}
		
		XMLElement secondaryKeyEle = compoundKey.getChildWithName("secondaryKey");	
		XMLElement secondaryKeyValueEle = secondaryKeyEle.getChild(0);
		if (secondaryKeyValueEle == null) {
			throw new SerializationException(
					"Error while parsing map, element secondaryKey is missing mandatory child");
		}
		
		// Only a KeySizeCounter is marked as a compound key and gets the primary/secondary split;
		// a plain SizeCounter just adds both parts together.
		KeySizeCounter keyCounter = null;
		if (counter != null && counter instanceof KeySizeCounter) {
			keyCounter = (KeySizeCounter) counter;
			keyCounter.setIsCompoundKey(true);
		}
		
		Object primaryKey = deserialize(primaryKeyValueEle, counter);
		// The switch comes only after the whole primary key is read, so strings nested inside the
		// primary count as primary. The counter stays in secondary mode, so anything it counts
		// later goes to secondaryKeySize.
		if (keyCounter != null) {
			keyCounter.switchToSecondaryKey();
		}
		Object secondaryKey = deserialize(secondaryKeyValueEle, counter);

		// Both parts are deserialized and counted before this check, so a part written as a null
		// element fails only after the counter has been updated.
		if (primaryKey != null && secondaryKey != null) {
			return new CompoundKey(primaryKey, secondaryKey);
		} else {
			throw new SerializationException("CompoundKey must have non-null values.");
		}
	}

	public String deserializeString(XMLElement string) {
		return deserializeString(string, null);
	}

	public String deserializeString(XMLElement string, SizeCounter counter) {
		// A missing text value becomes "" and adds 0. The text "abc" adds 3; length is counted in
		// UTF-16 chars, not bytes.
		String result = string.value_ == null ? "" : string.value_;
		
		if (counter != null) {
			counter.add(result.length());
		}
		
		return result;
	}
}
