/*
 * Builds JSON4J objects and arrays from nested calls to short static factories: qj wraps one
 * value, pr and po make keyed properties, ob gathers properties into an object, and ar or arM
 * gather values into an array. Every factory returns a QJValue node or a Property, so a whole
 * document is written as one nested expression. Nothing is converted until asJson4J is called on
 * the outermost node, which then recurses through the tree. Values typed as plain Object go
 * through object2Any, which widens Integer to Long, passes through nodes and JSON4J artifacts, and
 * rejects other types.
 */
package com.ibm.neo.quickjson;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.quickjson.resources.QuickJsonMessages;

public class QuickJson {
    /**
     * Unchecked, so callers of the builder factories need not catch it; the message is a
     * QuickJsonMessages pattern filled with the given arguments.
     */
    public static class QuickJsonUnknownTypeException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        QuickJsonUnknownTypeException(QuickJsonMessages _message, Object... _args){
            super(_message.format(_args));
        }
    }

    public interface QJValue {
        Object asJson4J();
    }

    /**
     * Leaf node that returns its stored value unchanged, so whatever boxed value or JSON4J
     * artifact the factory stored ends up as-is in the parent container.
     */
    public static class QJSimpleValue<T> implements QJValue {
        private final T m_value;
        
        public QJSimpleValue(T _value){
            m_value = _value;
        }
        
        public T asJson4J() {
            return m_value;
        }
    }
    
    public static class QJObjectValue implements QJValue {
        public final Property[] m_pairs;
        
        public static class Property {
            public final String m_key;
            public final QJValue m_value;
            /**
             * Marks a placeholder property that asJson4JObject skips; only NoProperty sets it,
             * through the package-private constructor.
             */
            final boolean m_isBlank;
            
            public Property(String _key, QJValue _value){
                m_key = _key;
                m_value = _value;
                m_isBlank = false;
            }
            
            Property(String _key, QJValue _value, boolean _isBlank){
                m_key = _key;
                m_value = _value;
                m_isBlank = _isBlank;
            }
        }
        
        /**
         * Lets a property slot in ob contribute nothing, for example ob(pr("a", 1), flag ? pr("b",
         * 2) : pr()) yields {"a":1} when flag is false.
         */
        public static class NoProperty extends Property {
            public NoProperty(){
                super(null, null, true);
            }
        }
        
        public QJObjectValue(Property... _pairs){
            m_pairs = _pairs;
        }
        
        public JSONArtifact asJson4J() {
            return asJson4JObject();
        }
        
        public JSONObject asJson4JObject() {
            JSONObject ret = new JSONObject();
            // Properties are put in argument order, so a repeated key keeps the later value; a
            // Property whose value node is null is written as a JSON null.
            for (Property pair: m_pairs) if (!pair.m_isBlank){
                ret.put(pair.m_key, pair.m_value == null? null: pair.m_value.asJson4J());                
            }
            return ret;
        }
    }
    
    public static class QJArrayValue implements QJValue {
        public final QJValue[] m_values;
        
        public QJArrayValue(QJValue... _values){
            m_values = _values;
        }
        
        public JSONArtifact asJson4J() {
            return asJson4JArray();
        }
        
        public JSONArray asJson4JArray() {
            JSONArray ret = new JSONArray();
            for (QJValue value: m_values){
                ret.add(value.asJson4J());
            }
            return ret;
        }
    }
    
    /**
     * The null test must come before the final branch, which calls toString and getClass on the
     * value; an Integer such as 5 becomes Long 5.
     */
    private static QJValue object2Any(Object _value) throws QuickJsonUnknownTypeException {
        if (_value instanceof String){
            return new QJSimpleValue<String>((String)_value);
        }else if(_value instanceof Integer){
            return new QJSimpleValue<Long>(new Long((Integer)_value));
        }else if(_value instanceof Long){
            return new QJSimpleValue<Long>((Long)_value);
        }else if(_value instanceof Double){
            return new QJSimpleValue<Double>((Double)_value);
        }else if(_value instanceof Boolean){
            return new QJSimpleValue<Boolean>((Boolean)_value);
        }else if(_value == null) {
            return new QJSimpleValue<Object>(null);
        }else if (_value instanceof QJValue){
            return (QJValue) _value;
        }else if (_value instanceof JSONArtifact){
            return new QJSimpleValue<JSONArtifact>((JSONArtifact)_value);
        }else if (_value instanceof QJObjectValue.Property) {
            throw new QuickJsonUnknownTypeException(QuickJsonMessages.USAGE_PR_INSIDE_OB);
        }else{
            throw new QuickJsonUnknownTypeException(QuickJsonMessages.UNKNOW_TYPE, _value.toString(), _value.getClass().getName());
        }
    }

    private static <T> QJValue[] simpleArray2AnyArray(T[] _values){
        QJValue[] ret = new QJValue[_values.length];
        for (int i = 0; i < _values.length; i++){
            ret[i] = new QJSimpleValue<T>(_values[i]);
        }
        return ret;
    }

    private static QJValue[] objectArray2AnyArray(Object[] _values) throws QuickJsonUnknownTypeException{
        QJValue[] ret = new QJValue[_values.length];
        for (int i = 0; i < _values.length; i++){
            ret[i] = object2Any(_values[i]);
        }
        return ret;
    }
    
    public static QJValue qj(String _value){
        return new QJSimpleValue<String>(_value);
    }
    
    public static QJValue qj(long _value){
        return new QJSimpleValue<Long>(_value);
    }

    public static QJValue qj(double _value){
        return new QJSimpleValue<Double>(_value);
    }

    public static QJValue qj(boolean _value){
        return new QJSimpleValue<Boolean>(_value);
    }

    public static QJValue qj(JSONArtifact _value){
        return new QJSimpleValue<JSONArtifact>(_value);
    }

    public static QJValue qj(QJValue _value){
        return _value;
    }

    /**
     * Unlike po, the value is not passed through object2Any: an Integer stays an Integer and an
     * unsupported object is stored without an error.
     */
    public static QJObjectValue.Property pr(String _key, Object _value){
        return new QJObjectValue.Property(_key, new QJSimpleValue<Object>(_value));
    }

    public static QJObjectValue.Property pr(String _key, String _value){
        return new QJObjectValue.Property(_key, new QJSimpleValue<String>(_value));
    }

    public static QJObjectValue.Property pr(String _key, long _value){
        return new QJObjectValue.Property(_key, new QJSimpleValue<Long>(_value));
    }

    public static QJObjectValue.Property pr(String _key, double _value){
        return new QJObjectValue.Property(_key, new QJSimpleValue<Double>(_value));
    }

    public static QJObjectValue.Property pr(String _key, boolean _value){
        return new QJObjectValue.Property(_key, new QJSimpleValue<Boolean>(_value));
    }

    public static QJObjectValue.Property pr(){
        return new QJObjectValue.NoProperty();
    }

    public static QJObjectValue.Property pr(String _key, JSONArtifact _value){
        return new QJObjectValue.Property(_key, new QJSimpleValue<JSONArtifact>(_value));
    }

    public static QJObjectValue.Property pr(String _key, QJValue _value){
        return new QJObjectValue.Property(_key, _value);
    }
    
    /**
     * Normalizes the value at build time through object2Any, so po("n", Integer.valueOf(3)) stores
     * Long 3 and an unknown type throws here.
     */
    public static QJObjectValue.Property po(String _key, Object _value) throws QuickJsonUnknownTypeException{
        return new QJObjectValue.Property(_key, object2Any(_value));
    }

    public static QJObjectValue ob(QJObjectValue.Property... _properties){
        return new QJObjectValue(_properties);
    }
    
    /**
     * A call with no arguments would match every varargs overload below; this exact-arity overload
     * is chosen instead and gives an empty array.
     */
    public static QJArrayValue ar(){
        return new QJArrayValue();
    }

    public static QJArrayValue ar(String... _values){
        return new QJArrayValue(simpleArray2AnyArray(_values));
    }

    /**
     * The generic helper needs an object array, so each primitive long is boxed into a Long first.
     */
    public static QJArrayValue ar(long... _values){
        Long[] longArr = new Long[_values.length];
        for (int i = 0; i < longArr.length; i++){
            longArr[i] = _values[i];
        }
        
        return new QJArrayValue(simpleArray2AnyArray(longArr));
    }

    public static QJArrayValue ar(Double... _values){
        return new QJArrayValue(simpleArray2AnyArray(_values));
    }

    public static QJArrayValue ar(Boolean... _values){
        return new QJArrayValue(simpleArray2AnyArray(_values));
    }

    public static QJArrayValue ar(QJValue... _values){
        return new QJArrayValue(_values);
    }

    /**
     * Maps each value through object2Any, so arM("x", 2, null) gives an array of "x", Long 2 and
     * null, while a Property among the values throws.
     */
    public static QJArrayValue arM(Object... _values) throws QuickJsonUnknownTypeException {
        return new QJArrayValue(objectArray2AnyArray(_values));
    }
}
