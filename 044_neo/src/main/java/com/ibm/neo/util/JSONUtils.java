/*
 * Static helpers for JSONObject and JSONArray trees: fluent builders for nested objects and
 * arrays, typed getters that follow a key/index path, conversion of arrays, collections and
 * IJSONCodable values into JSON, and shallow or deep copies. A builder chain starts from
 * newJSONObjectBuilder or newJSONArrayBuilder. Each putNew or addNew call opens a child builder,
 * and the child's contents reach its parent only when pop is called. build returns a deep clone of
 * what the builder holds. Every path-based typed getter goes through get, which walks the path and
 * casts the final value.
 */
package com.ibm.neo.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.NullArgumentException;

public final class JSONUtils
{
  
  private JSONUtils () { }
  
  //----------------------------------------------------------------
  //    JSONBuilder
  //----------------------------------------------------------------
  
  public static JSONObjectBuilder<JSONBuilder<?,?>> newJSONObjectBuilder ()
  {
    // The root has no enclosing builder, so calling pop on it throws IllegalStateException. Call
    // build on the root instead.
    return new JSONObjectBuilder<>();
  }
  
  public static JSONArrayBuilder<JSONBuilder<?,?>> newJSONArrayBuilder ()
  {
    return new JSONArrayBuilder<>();
  }
  
  /**
   * T is what build produces. B is the parent's type, which pop returns, so a chain such as
   * putNewJSONObject("a").put("x", 1).pop() comes back to the parent builder's own type.
   */
  public static abstract class JSONBuilder<T,B extends JSONBuilder<?,?>>
  {
    
    private final B mEnclosingBuilder;
    /**
     * Set only for children made by putNewJSONObject or putNewJSONArray. It is null for roots and
     * for children of an array builder.
     */
    private final String mEnclosingKey;
    
    protected JSONBuilder (B enclosingBuilder, String enclosingKey)
    {
      mEnclosingBuilder = enclosingBuilder;
      mEnclosingKey = enclosingKey;
    }
    
    protected String getEnclosingKey () { return mEnclosingKey; }
    
    /**
     * Called by the child's pop. The parent stores the child's built result, which is a deep clone
     * taken at that moment.
     */
    protected abstract void onNestedBuilderPopped (JSONBuilder<?,?> nestedBuilder);
    
    public abstract T build ();
    
    /**
     * The child is attached to the parent only here, using a snapshot of its contents. Anything
     * put into the child after pop does not reach the parent. A child that is never popped is
     * lost. Popping twice attaches it twice: an object parent overwrites the same key, and an
     * array parent appends a second copy.
     */
    public final B pop ()
    {
      if (null == mEnclosingBuilder) {
        throw new IllegalStateException("No enclosing builder");
      }
      mEnclosingBuilder.onNestedBuilderPopped(this);
      return mEnclosingBuilder;
    }
    
  }
  
  public static final class JSONObjectBuilder<B extends JSONBuilder<?,?>> extends JSONBuilder<JSONObject,B>
  {
    
    /**
     * Ordered, so keys come out in insertion order. Putting an existing key replaces its value and
     * does not add a second entry.
     */
    private final JSONObject mObject = new OrderedJSONObject();
    
    private JSONObjectBuilder () { super(null, null); }
    
    private JSONObjectBuilder (B enclosingBuilder) { super(enclosingBuilder, null); }
    
    private JSONObjectBuilder (B enclosingBuilder, String enclosingKey) { super(enclosingBuilder, enclosingKey); }
    
    @Override
    protected void onNestedBuilderPopped (JSONBuilder<?,?> nestedBuilder)
    {
      mObject.put(nestedBuilder.getEnclosingKey(), nestedBuilder.build());
    }
    
    public JSONObjectBuilder<B> put (String key, Object value)
    {
      mObject.put(key, value);
      return this;
    }
    
    public JSONObjectBuilder<JSONObjectBuilder<B>> putNewJSONObject (String key)
    {
      // The new child is empty and not yet part of mObject. If a value was put under this key
      // earlier, it is replaced when the child is popped.
      return new JSONObjectBuilder<>(JSONObjectBuilder.this, key);
    }
    
    public JSONArrayBuilder<JSONObjectBuilder<B>> putNewJSONArray (String key)
    {
      return new JSONArrayBuilder<>(JSONObjectBuilder.this, key);
    }
    
    public JSONObjectBuilder<B> clear ()
    {
      mObject.clear();
      return this;
    }
    
    @Override
    public JSONObject build ()
    {
      // Returning a clone lets the builder keep being changed or reused without altering trees it
      // already returned. Leaf values such as strings or caller objects are still shared.
      return deepClone(mObject);
    }
    
  }
  
  public static final class JSONArrayBuilder<B extends JSONBuilder<?,?>> extends JSONBuilder<JSONArray,B>
  {
    
    private final JSONArray mArray = new JSONArray();
    
    private JSONArrayBuilder () { super(null, null); }
    
    private JSONArrayBuilder (B enclosingBuilder) { super(enclosingBuilder, null); }
    
    private JSONArrayBuilder (B enclosingBuilder, String enclosingKey) { super(enclosingBuilder, enclosingKey); }
    
    @Override
    protected void onNestedBuilderPopped (JSONBuilder<?,?> nestedBuilder)
    {
      // Appends at pop time, so the child's position is the array's length when pop runs, not when
      // addNewJSONObject or addNewJSONArray was called.
      mArray.add(nestedBuilder.build());
    }
    
    public JSONArrayBuilder<B> add (Object value)
    {
      mArray.add(value);
      return this;
    }
    
    public JSONObjectBuilder<JSONArrayBuilder<B>> addNewJSONObject ()
    {
      return new JSONObjectBuilder<>(JSONArrayBuilder.this);
    }
    
    public JSONArrayBuilder<JSONArrayBuilder<B>> addNewJSONArray ()
    {
      return new JSONArrayBuilder<>(JSONArrayBuilder.this);
    }
    
    public JSONArrayBuilder<B> clear ()
    {
      mArray.clear();
      return this;
    }
    
    @Override
    public JSONArray build ()
    {
      // A deep clone, for the same reason as the object builder's build.
      return deepClone(mArray);
    }
    
  }
  
  //----------------------------------------------------------------
  //    ACCESS
  //----------------------------------------------------------------
  
  public static <T> T get (JSONObject obj, Class<T> type, Object ...path)
  {
    // Each path element steps one level down. In an object it is turned into a key with
    // String.valueOf, so 3 looks up "3". In an array a Number is truncated by intValue, and
    // anything else is parsed as an int. Example: path ("items", "2", "name") on {"items":[a, b,
    // {"name":"x"}]} gives "x". A null obj, a non-numeric array step or a scalar reached before
    // the path ends yields null. An out-of-range index is not caught here.
    if (null == type) {
      throw new NullArgumentException("type was null");
    }
    if (null == path) {
      throw new NullArgumentException("path was null");
    }
    if (path.length == 0) {
      throw new IllegalArgumentException("path.length == 0");
    }
    Object result = obj;
    for (Object e : path) {
      if (result instanceof JSONObject) {
        result = ((JSONObject) result).get(String.valueOf(e));
      }
      else if (result instanceof JSONArray) {
        if (e instanceof Number) {
          result = ((JSONArray) result).get(((Number) e).intValue());
        }
        else {
          try {
            int index = Integer.parseInt(String.valueOf(e));
            result = ((JSONArray) result).get(index);
          }
          catch (NumberFormatException ex) {
            result = null;
            break;
          }
        }
      }
      else {
        result = null;
        break;
      }
    }
    // A null result passes the cast. A value of another type throws ClassCastException, so
    // getString on a number fails instead of converting it.
    return type.cast(result);
  }
  
   public static String getString (JSONObject obj, Object ...path)
   {
     return get(obj, String.class, path);
   }
   
   public static String getString (JSONArray array, int index)
   {
     // The array overloads cast directly, with no path walk or null handling.
     return (String)array.get(index);
   }
  
  public static Number getNumber (JSONObject obj, Object ...path)
  {
    return get(obj, Number.class, path);
  }
    
  public static Number getNumber (JSONArray array, int index)
  {
    return (Number)array.get(index);
  }
    
  public static int getInt (JSONObject obj, Object ...path)
  {
    // A missing value throws NullPointerException when it is unboxed; use getIntWithDefault
    // instead. Fractions are truncated, so 3.9 gives 3, and a long outside the int range wraps.
    return getNumber(obj, path).intValue();
  }
  
  public static int getIntWithDefault (JSONObject obj, int defaultValue, Object ...path)
  {
    // The default is used only when the path gives null (missing key, null value or a
    // non-container step). A present value of the wrong type still throws ClassCastException.
    Number n = getNumber(obj, path);
    if (null == n) {
      return defaultValue;
    }
    return n.intValue();
  }
  
  public static int getInt (JSONArray array, int index)
  {
    return getNumber(array, index).intValue();
  }
    
  public static long getLong (JSONObject obj, Object ...path)
  {
    return getNumber(obj, path).longValue();
  }
  
  public static long getLongWithDefault (JSONObject obj, long defaultValue, Object ...path)
  {
    Number n = getNumber(obj, path);
    if (null == n) {
      return defaultValue;
    }
    return n.longValue();
  }
    
  public static long getLong (JSONArray array, int index)
  {
    return getNumber(array, index).longValue();
  }
    
  public static float getFloat (JSONObject obj, Object ...path)
  {
    return getNumber(obj, path).floatValue();
  }
  
  public static float getFloatWithDefault (JSONObject obj, float defaultValue, Object ...path)
  {
    Number n = getNumber(obj, path);
    if (null == n) {
      return defaultValue;
    }
    return n.floatValue();
  }
    
  public static float getFloat (JSONArray array, int index)
  {
    return getNumber(array, index).floatValue();
  }
    
  public static double getDouble (JSONObject obj, Object ...path)
  {
    return getNumber(obj, path).doubleValue();
  }
  
  public static double getDoubleWithDefault (JSONObject obj, double defaultValue, Object ...path)
  {
    Number n = getNumber(obj, path);
    if (null == n) {
      return defaultValue;
    }
    return n.doubleValue(); 
  }
    
  public static double getDouble (JSONArray array, int index)
  {
    return getNumber(array, index).doubleValue();
  }
    
  public static boolean getBoolean (JSONObject obj, Object ...path)
  {
    // A missing value throws NullPointerException, as with getInt.
    return get(obj, Boolean.class, path).booleanValue();
  }
  
  public static boolean getBooleanWithDefault (JSONObject obj, boolean defaultValue, Object ...path)
  {
    Boolean b = get(obj, Boolean.class, path);
    if (null == b) {
      return defaultValue;
    }
    return b.booleanValue();
  }
    
  public static boolean getBoolean (JSONArray array, int index)
  {
    Boolean b = (Boolean) array.get(index);
    // A null element throws NullPointerException here.
    return b.booleanValue();
  }
    
  public static JSONObject getJSONObject (JSONObject obj, Object ...path)
  {
    return get(obj, JSONObject.class, path);
  }
    
  public static JSONObject getJSONObject (JSONArray array, int index)
  {
    return (JSONObject) array.get(index);
  }
    
  public static JSONArray getJSONArray (JSONObject obj, Object ...path)
  {
    return get(obj, JSONArray.class, path);
  }
    
  public static JSONArray getJSONArray (JSONArray array, int index)
  {
    return (JSONArray) array.get(index);
  }
  
  //----------------------------------------------------------------
  //    IJSONCodable
  //----------------------------------------------------------------
  
  public static JSONObject toJSONObject (IJSONCodable codable)
  {
    // A new, unordered JSONObject that the codable fills in through encodeJSON.
    if (null == codable) {
      return null;
    }
    JSONObject o = new JSONObject();
    codable.encodeJSON(o);
    return o;
  }
  
  //----------------------------------------------------------------
  //    ARRAY -> JSONArray
  //----------------------------------------------------------------
  
  public static <E> JSONArray toJSONArray (E[] array)
  {
    // Each IJSONCodable element becomes a new JSONObject. Every other element, including null, is
    // added as it is. A null array throws NullPointerException.
    JSONArray result = new JSONArray(array.length);
    for (E e : array) {
      if (e instanceof IJSONCodable) {
        JSONObject o = new JSONObject();
        ((IJSONCodable) e).encodeJSON(o);
        result.add(o);
      }
      else {
        result.add(e);
      }
    }
    return result;
  }
  
  public static <E> JSONArray toJSONArray (Collection<E> collection)
  {
    // Same conversion as the array overload, in the collection's iteration order.
    JSONArray result = new JSONArray(collection.size());
    for (E e : collection) {
      if (e instanceof IJSONCodable) {
        JSONObject o = new JSONObject();
        ((IJSONCodable) e).encodeJSON(o);
        result.add(o);
      }
      else {
        result.add(e);
      }
    }
    return result;
  }
  
   public static JSONArray toJSONArray (boolean[] array)
  {
    // The primitive overloads autobox each element, so the result holds Boolean, Integer, Long,
    // Float or Double values.
    JSONArray result = new JSONArray(array.length);
    for (boolean b : array) {
      result.add(b);
    }
    return result;
  }
  
  public static JSONArray toJSONArray (int[] array)
  {
    JSONArray result = new JSONArray(array.length);
    for (int i : array) {
      result.add(i);
    }
    return result;
  }
  
  public static JSONArray toJSONArray (long[] array)
  {
    JSONArray result = new JSONArray(array.length);
    for (long l : array) {
      result.add(l);
    }
    return result;
  }
  
  public static JSONArray toJSONArray (float[] array)
  {
    JSONArray result = new JSONArray(array.length);
    for (float f : array) {
      result.add(f);
    }
    return result;
  }
  
  public static JSONArray toJSONArray (double[] array)
  {
    JSONArray result = new JSONArray(array.length);
    for (double d : array) {
      result.add(d);
    }
    return result;
  }
  
  //----------------------------------------------------------------
  //    JSONObject -> JSONObject
  //----------------------------------------------------------------
  
  public static JSONObject shallowClone (JSONObject obj)
  {
    JSONObject result;
    Iterator<String> keyIter;
    // An OrderedJSONObject copy keeps its key order through getOrder. Any other input becomes a
    // plain JSONObject.
    if (obj instanceof OrderedJSONObject) {
      result = new OrderedJSONObject();
      keyIter = ((OrderedJSONObject) obj).getOrder();
    }
    else {
      result = new JSONObject();
      keyIter = obj.keySet().iterator();
    }
    while (keyIter.hasNext()) {
      String key = keyIter.next();
      Object value = obj.get(key);
      // Values are shared, so changing a nested object through the copy also changes the source.
      result.put(key, value);
    }
    return result;
  }
  
  public static JSONArray shallowClone (JSONArray array)
  {
    JSONArray result = new JSONArray(array.size());
    for (Object e : array) {
      result.add(e);
    }
    return result;
  }
  
  public static JSONObject deepClone (JSONObject obj)
  {
    JSONObject result;
    Iterator<String> keyIter;
    // Order is kept the same way as in shallowClone.
    if (obj instanceof OrderedJSONObject) {
      result = new OrderedJSONObject();
      keyIter = ((OrderedJSONObject) obj).getOrder();
    }
    else {
      result = new JSONObject();
      keyIter = obj.keySet().iterator();
    }
    while (keyIter.hasNext()) {
      String key = keyIter.next();
      Object value = obj.get(key);
      // Nested objects and arrays are copied recursively. Other values are shared with the source.
      if (value instanceof JSONObject) {
        result.put(key, deepClone((JSONObject) value));
      }
      else if (value instanceof JSONArray) {
        result.put(key, deepClone((JSONArray) value));
      }
      else {
        result.put(key, value);
      }
    }
    return result;
  }
  
  public static JSONArray deepClone (JSONArray array)
  {
    JSONArray result = new JSONArray(array.size());
    for (Object e : array) {
      // Same recursion rule as the object overload, with element order kept.
      if (e instanceof JSONObject) {
        result.add(deepClone((JSONObject) e));
      }
      else if (e instanceof JSONArray) {
        result.add(deepClone((JSONArray) e));
      }
      else {
        result.add(e);
      }
    }
    return result;
  }
  
}
