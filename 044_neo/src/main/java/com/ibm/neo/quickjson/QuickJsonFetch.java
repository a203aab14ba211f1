/*
 * Walks an already parsed JSON4J tree one step at a time: pr and ar each return a new fetch around
 * the child, so a path reads as a chain such as pr("items").ar(0).pr("id").asLong(). The accessors
 * are plain casts, so a node of another type raises ClassCastException.
 */
package com.ibm.neo.quickjson;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.quickjson.resources.QuickJsonMessages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuickJsonFetch {
    private final Object m_base;
    
    public QuickJsonFetch(Object _base){
        m_base = _base;
    }
    
    /**
     * A missing key gives a fetch around null instead of an error, so exists() should be checked
     * before taking a further step or unboxing.
     */
    public QuickJsonFetch pr(String _propertyName){
        return new QuickJsonFetch(((JSONObject)m_base).get(_propertyName));
    }

    public QuickJsonFetch ar(int _arrayIndex){
        return new QuickJsonFetch(((JSONArray)m_base).get(_arrayIndex));
    }
    
    public String asString(){
        return (String)m_base;
    }

    public boolean asBoolean(){
        return (Boolean)m_base;
    }

    /**
     * Unboxes the node, so a null node throws NullPointerException and an Integer node fails the
     * cast.
     */
    public long asLong(){
        return (Long)m_base;
    }

    public double asDouble(){
        return (Double)m_base;
    }
    
    public JSONObject asJson4JObject(){
        return (JSONObject)m_base;
    }
    
    public JSONArray asJson4JArray(){
        return (JSONArray)m_base;
    }

    public List<QuickJsonFetch> array(){
        List<QuickJsonFetch> ret = new ArrayList<QuickJsonFetch>();
        for (Object obj: (JSONArray)m_base){
            ret.add(new QuickJsonFetch(obj));
        }
        return ret;
    }
    
    public String toString(){
        if (m_base instanceof JSONArtifact){
            try{
                return ((JSONArtifact)m_base).serialize(true);
            }catch (IOException _e){
                return QuickJsonMessages.FAILED_TO_SERIALIZE.format(_e.toString());
            }
        }else{
            return m_base.toString();
        }
    }
    
    public boolean exists() {
        return m_base != null;
    }
    
    /**
     * Returns the first element whose property equals the value, or null rather than an empty
     * fetch. Every element must be a JSONObject. A null value matches elements that lack the
     * property, and because equals is type-sensitive, an Integer 5 never matches a stored Long 5.
     */
    public QuickJsonFetch arObjByProp(String _propertyName, Object _value) {
        JSONArray array = (JSONArray)m_base;
        for (int arIndex = 0; arIndex < array.size(); arIndex++) {
            JSONObject candidateObject = (JSONObject)array.get(arIndex);
            Object propValue = candidateObject.get(_propertyName);
            if (_value == null) {
                if (propValue == null) {
                    return new QuickJsonFetch(candidateObject);
                }
            } else {
                if (propValue != null && propValue.equals(_value)) {
                    return new QuickJsonFetch(candidateObject);
                }
            }
        }
        return null;
    }
}
