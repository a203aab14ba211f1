/*
 * Represents a JSON object as a HashMap with String keys whose put and putAll route values through
 * toJson. toJson keeps String, Boolean, Long, Double, BigInteger, BigDecimal, null, JsonArray and
 * JsonObject as they are. It converts Lists and Maps recursively by building new JsonArray and
 * JsonObject instances whose own add and put convert again, and JsonArray uses it for its elements
 * too. The typed getters only cast, set chains puts, toString writes through JsonWriter, and
 * parseString parses through DefaultJsonFactory.
 */
package com.ibm.bi.json;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonObject extends HashMap<String, Object> {
	private static final long serialVersionUID = 2873521592918266683L;
	public JsonObject() {
		super();
	}

	public JsonObject(int size) {
		super(size);
	}

	public JsonObject(int initialCapacity,float loadFactor) {
		super(initialCapacity,loadFactor);
	}

	public JsonObject(Map<String, ? extends Object> m) {
		super(m.size());
		// The overridden putAll checks keys and converts each value.
		putAll(m);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T get(String key){
		return (T) super.get(key);
	}
	
	public Boolean getBoolean(String key){
		return (Boolean)super.get(key);
	}
	
	public Long getLong(String key){
		return (Long)super.get(key);
	}
	
	public Double getDouble(String key){
		return (Double)super.get(key);
	}
	
	public String getString(String key){
		return (String)super.get(key);
	}
	
	public JsonObject getObject(String key){
		return (JsonObject)super.get(key);
	}
	
	public JsonArray getArray(String key){
		return (JsonArray)super.get(key);
	}
	
	public Number getNumber(String key){
		return (Number)super.get(key);
	}
	
	public BigInteger getBigInteger(String key){
		return (BigInteger)super.get(key);
	}
	
	public BigDecimal getBigDecimal(String key){
		return (BigDecimal)super.get(key);
	}
	
	public JsonNumber getJsonNumber(String key){
		Number v = getNumber(key);
		return v != null ? new JsonNumber(v) : null;
	}
	
	@Override
	public void putAll(Map map) {
		if (map instanceof JsonObject){
			// Values in another JsonObject passed through put when stored there, so they are
			// copied as they are.
			super.putAll(map);
		}else{
			// A non-String key after the first fails at the (String) cast below with
			// ClassCastException.
			assertStringKeys(map);
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()){
				put((String) entry.getKey(),entry.getValue());
			}
		}
	}
	
	@Override
	public Object put(String key, Object value) {
		return super.put(key,cast(value));
	}
	
	protected Object cast(Object value){
		return JsonObject.toJson(value);
	}
		
	/**
	 * Checks only the first key the iterator returns. An empty map passes, and a non-String first
	 * key gives an IllegalArgumentException that names its class.
	 */
	private static void assertStringKeys(Map obj){
		Iterator iterator = obj.keySet().iterator();
		if (iterator.hasNext()){
			Object key = iterator.next();
			if (!(key instanceof String)){
				throw new IllegalArgumentException("Type " + key.getClass().getName() + " can't be converted to JSON");
			}
		}
	}
	public static Object toJson(Object obj) {
		if (obj == null || obj instanceof String || obj instanceof Boolean 
				|| obj instanceof Long || obj instanceof Double 
				|| obj instanceof BigInteger || obj instanceof BigDecimal 
				|| obj instanceof JsonArray || obj instanceof JsonObject){
			// keep value
		}else if (obj instanceof Float){
			// Float widens to Double, so 1.5f becomes 1.5.
			obj = ((Float)obj).doubleValue();
		}else if (obj instanceof Number){
			// Any other Number not kept above becomes a long: Integer 7 becomes 7L, and Short and
			// Byte are handled the same way.
			obj = ((Number)obj).longValue();// cast other numbers to JSON long
		}else if (obj instanceof List){
			@SuppressWarnings({ "rawtypes", "unchecked" })
			List list = new JsonArray();
			// addAll on the new JsonArray converts each element, which recurses into nested
			// collections.
			list.addAll((List)obj);
			obj = list;
		}else if (obj instanceof Map){
			assertStringKeys((Map)obj);
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Map<String,Object> map = (Map<String,Object>) new JsonObject();
			// putAll on the new JsonObject converts each value, recursing the same way.
			map.putAll((Map)obj);
			obj = map;
		}else{
			// Any other type, such as a Set or a Date, is rejected.
			throw new IllegalArgumentException("Type " + obj.getClass().getName() + " can't be converted to JSON");
		}
		return obj;
	}
	
	public JsonObject set(String key, Object value){
		// Goes through put, so the value is converted; returning this allows chained calls.
		put(key,value);
		return this;
	}
	
	@Override
	public String toString(){
		JsonWriter json = new JsonWriter(false);
		StringWriter writer = new StringWriter();
		// An IOException is ignored, so the result is whatever was written before it.
		try{
			json.write(writer, this);
		}catch(IOException ioe){
		}
		return writer.toString();
	}
	
	public static JsonObject parseString(String s, boolean strict) throws IOException{
		// Throws ClassCastException when the top value is not an object; null or blank text gives
		// null.
		return (JsonObject)DefaultJsonFactory.parseString(s,strict);
	}

}
