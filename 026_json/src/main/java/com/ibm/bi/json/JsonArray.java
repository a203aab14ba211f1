/*
 * Represents a JSON array as an ArrayList whose add, set, addAll and constructors pass elements
 * through JsonObject.toJson. Nested Lists and Maps therefore become JsonArray and JsonObject, and
 * other numbers become Long or Double. The typed getters only cast: a mismatch throws
 * ClassCastException and a stored null comes back as null. toString renders through JsonWriter,
 * and parseString parses through DefaultJsonFactory.
 */
package com.ibm.bi.json;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

public class JsonArray extends ArrayList<Object> {
	
	private static final long serialVersionUID = -567029225443894168L;
	
	public JsonArray(){}
	
	public JsonArray(Object... items){
		super(items.length);
		for (Object item : items){
			// super.add bypasses the overridden add because the item has just been converted.
			super.add(JsonObject.toJson(item));
		}
	}
	
	public JsonArray(Collection<?> items){
		super(items.size());
		// This calls the overridden addAll, so the elements are converted.
		addAll(items);
	}
	
	public Boolean getBoolean(int index){
		return (Boolean)super.get(index);
	}
	
	public Long getLong(int index){
		return (Long)super.get(index);
	}
	
	public Double getDouble(int index){
		return (Double)super.get(index);
	}
	
	public BigInteger getBigInteger(int index){
		return (BigInteger)super.get(index);
	}
	
	public BigDecimal getBigDecimal(int index){
		return (BigDecimal)super.get(index);
	}
	
	/**
	 * A null element yields null rather than a JsonNumber wrapping nothing.
	 */
	public JsonNumber getJsonNumber(int index){
		Number v = getNumber(index);
		return v != null ? new JsonNumber(v) : null;
	}
	
	public Number getNumber(int index){
		return (Number)super.get(index);
	}
	
	public String getString(int index){
		return (String)super.get(index);
	}
	
	public JsonObject getObject(int index){
		return (JsonObject)super.get(index);
	}
	
	public JsonArray getArray(int index){
		return (JsonArray)super.get(index);
	}
	
	@Override
	public void add(int index, Object element) {
		super.add(index,JsonObject.toJson(element));
	}
	@Override
	public boolean add(Object element){
		return super.add(JsonObject.toJson(element));
	}
	@Override
	public Object set(int index, Object element){
		return super.set(index,JsonObject.toJson(element));
	}
	@Override
	public boolean addAll(Collection<?> c){
		return addAll(size(),c);
	}
	@Override
	public boolean addAll(int index, Collection<?> c) {
		// An empty collection changes nothing and reports false.
		if (c.size() == 0) {
			return false;
		}
		// Elements are inserted first and then converted in place, while a JsonArray source is
		// taken as already converted. For example, adding [Integer 1, "a"] at index 2 stores 1L at
		// index 2, and "a" at index 3 is not set again because toJson returns the same String.
		super.addAll(index,c);
		if (!(c instanceof JsonArray)){
			for (int i =index; i < index + c.size(); i++){
				Object oldObj = get(i);
				Object newObj = JsonObject.toJson(oldObj);
				if (oldObj != newObj){
					super.set(i, newObj);
				}
			}
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> items(Class<T> c){
		return (ArrayList<T>)this;
	}
	
	public JsonArray addItem(Object item){
		add(item);
		return this;
	}
	
	@Override
	public String toString(){
		JsonWriter json = new JsonWriter(false);
		StringWriter writer = new StringWriter();
		// An IOException is ignored, so the result is whatever reached the writer before it.
		try{
			json.write(writer, this);
		}catch(IOException ioe){
		}
		return writer.toString();
	}
	
	public static JsonArray parseString(String s, boolean strict) throws IOException{
		// Throws ClassCastException when the top value is not an array; null or blank text gives
		// null.
		return (JsonArray)DefaultJsonFactory.parseString(s,strict);
	}
}
