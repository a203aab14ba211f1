// Stand-in for the JSON4J library's com.ibm.json.java.OrderedJSONObject: a JSONObject that keeps its keys in insertion order.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Iterates (and so serializes) its entries in the order their keys were first put; parsing keeps
 * the order of the text, in nested objects too.
 */
@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class OrderedJSONObject extends JSONObject {

	private final LinkedHashSet<Object> order = new LinkedHashSet<>();

	public static JSONObject parse(String str) throws IOException {
		return parse(new StringReader(str));
	}

	public static JSONObject parse(InputStream is) throws IOException {
		return parse(JSON.reader(is));
	}

	public static JSONObject parse(Reader reader) throws IOException {
		return object(JSON.parse(reader, true));
	}

	/** The keys in insertion order. */
	public Iterator getOrder() {
		return keySet().iterator();
	}

	// Accepts any key, null included; JSON4J's JSONObject.put throws IllegalArgumentException for
	// a null or non-String key.
	@Override
	public Object put(Object key, Object value) {
		order.add(key);
		return super.put(key, value);
	}

	@Override
	public void putAll(Map map) {
		for (Object e : map.entrySet())
			put(((Map.Entry) e).getKey(), ((Map.Entry) e).getValue());
	}

	@Override
	public Object remove(Object key) {
		order.remove(key);
		return super.remove(key);
	}

	@Override
	public void clear() {
		order.clear();
		super.clear();
	}

	@Override
	public void forEach(BiConsumer action) {
		for (Object key : order)
			action.accept(key, get(key));
	}

	@Override
	public Set keySet() {
		return new AbstractSet() {
			@Override public Iterator iterator() { return new Keys(); }
			@Override public int size() { return order.size(); }
		};
	}

	@Override
	public Set entrySet() {
		return new AbstractSet() {
			@Override public Iterator iterator() {
				Keys keys = new Keys();
				return new Iterator() {
					@Override public boolean hasNext() { return keys.hasNext(); }
					@Override public Object next() {
						Object key = keys.next();
						return new AbstractMap.SimpleEntry(key, get(key)) {
							@Override public Object setValue(Object value) {
								OrderedJSONObject.this.put(key, value);
								return super.setValue(value);
							}
						};
					}
					@Override public void remove() { keys.remove(); }
				};
			}
			@Override public int size() { return order.size(); }
		};
	}

	@Override
	public Collection values() {
		return new AbstractCollection() {
			@Override public Iterator iterator() {
				Iterator entries = entrySet().iterator();
				return new Iterator() {
					@Override public boolean hasNext() { return entries.hasNext(); }
					@Override public Object next() { return ((Map.Entry) entries.next()).getValue(); }
					@Override public void remove() { entries.remove(); }
				};
			}
			@Override public int size() { return order.size(); }
		};
	}

	/** Walks the keys in order; removing through it removes the entry. */
	private class Keys implements Iterator {
		private final Iterator<Object> it = order.iterator();
		private Object last;

		@Override public boolean hasNext() { return it.hasNext(); }
		@Override public Object next() { return last = it.next(); }
		@Override public void remove() {
			it.remove();
			OrderedJSONObject.super.remove(last);
		}
	}
}
