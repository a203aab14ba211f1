package com.ibm.neo.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Utility class - helps to build JSON documents in a concise fashion.
 * The most common abbreviations in this library are used: 'ob' for objects, 'ar' for arrays, and 'pr' for properties.
 */
public abstract class JSONBuilder
{
	public static class JSONProp
	{
		public final String name;
		public final Object value;

		private JSONProp(final String _name, final Object _value) {
			this.name = _name;
			this.value = _value;
		}
	}

	/**
	 * Properties are added in order, so a later duplicate name overwrites an earlier one.
	 */
	public static JSONObject ob(final JSONProp... _props) {
		final JSONObject jo = new JSONObject();
		for (int i = 0; i < _props.length; i++) {
			jo.put(_props[i].name, _props[i].value);
		}
		return jo;
	}

	/**
	 * Elements are added in argument order. Null elements are passed to add as they stand.
	 */
	public static JSONArray ar(final Object... _elements) {
		final JSONArray ja = new JSONArray();
		for (int i = 0; i < _elements.length; i++) {
			ja.add(_elements[i]);
		}
		return ja;
	}

	/**
	 * This is the only way to build a JSONProp, because its constructor is private.
	 */
	public static JSONProp pr(final String _name, final Object _value) {
		return new JSONProp(_name, _value);
	}
}
