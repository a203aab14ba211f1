package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This is a base class for all SDK commands. A SDK command is a command used to
 * build the FmModel API structure through SDK.
 *
 */
public abstract class SDKCommand {
    
    protected static final String pathPrefix = "/FmCommand/";  
    
    //Below properties need to be used by SDK only
    protected static final String PROP_ID = "id";    
    protected static final String PROP_TEXT = "text";
    protected static final String PROP_LOCALE = "locale";
    protected static final String PROP_NAME = "name";
    
    protected static final String PROP_NAMESPACE = "namespace";  // to query the prefix of objectPath
    
    protected static final String TEXT_REQUEST = "com.ibm.norbevia.fmd.sdk.request.text";
    public static final String TEXT_RETURN = "com.ibm.norbevia.fmd.sdk.result.text";
       
    //Maps generated ID to java object.
    private static Map<String, Object> idMap =     new HashMap<String, Object>();
    //When looking for ID from Java object, look into this reverse map. (cache)
    private static Map<Object, String> idReverseMap = new HashMap<Object, String>();
    
    /**
     * Default constructor.
     */
    public SDKCommand() {
    }
    
    /**
     * Given a URL path, extract the id portion to retrieve the java object.
     * If it does not presents the corresponding object, an error is recorded in the
     * json data object. If the object found is not an instance of the expected
     * type, an error is recorded in the json data object. 
     * 
     * @param urlPath Url path with Id query parameter.
     * @param expectedType The expected object type. Pass null if wish to assume object
     *        can be of any type.
     * @param dataOut Field to record any possible errors in.
     * @return Return the java object specified in url path.
     */
    protected Object getObjectFromPath(String urlPath, Class<?> expectedType, JSONObject dataOut) {

        // The path is split on "/", so the ID is taken from the second segment. For "/abc123/x"
        // the segments are "", "abc123", "x", and the ID is "abc123". A path with no "/" gives a
        // single segment and returns null without recording any error.
        String[] urlSegments = urlPath.split("/");
        if  (urlSegments.length < 2) {
            return null;
        }
                
        Object modelObj = null;

        String id = urlSegments[1];
 
        modelObj = getObject(id);
                
        if (modelObj == null){
            JSONUtils.addError(dataOut, "Unable to find model object for ID: " + id);        
            return null;
        }   
        // A null expectedType skips the type check, so any registered object is accepted.
        if (expectedType != null && !expectedType.isInstance(modelObj)){
            JSONUtils.addError(dataOut, "Incorrect object type, expected: " + expectedType);
            return null;
        }       
        return modelObj;
    }

    
    
    /**
     * Returns the ID assigned to object. If object is not previously tagged, one is
     * assigned. If more then one ID is requested for the same object, the same
     * ID will be returned.
     * 
     * If the java object is ReportObject, it uses the GUID in it. Otherwise, an
     * unique ID is created. 
     * 
     * @param object  The object to get ID to.
     * @return ID for the object.
     */
    protected String getId(Object object) {
        
        // This lookup makes repeated calls for the same object return the same ID. The maps are
        // static, so IDs are shared across all command instances. This method, getObject and
        // removeId lock on the class, so different command objects on separate threads
        // reach the maps one at a time.
        String id;
        synchronized (SDKCommand.class) {
        id = idReverseMap.get(object);
        if (id  != null){
            return id;
        }
        
       // A ReportObject reuses its own GUID as its ID. A random ID is generated only when there is
       // no GUID or the object is not a ReportObject.
       if (object instanceof ReportObject){
             id = ((ReportObject)object).getGuid();
        }
        // A random UUID with its hyphens stripped leaves 32 hex characters. This keeps the ID to a
        // single path segment that getObjectFromPath can read back.
        if (id == null) {
            UUID uuid = UUID.randomUUID();
            id = uuid.toString();
            //no hyphens please
            id = id.replaceAll("-", "");
        }    
        // Both maps are updated together, so that lookups by ID and lookups by object stay
        // consistent. removeId has to clear both of them in the same way.
        idReverseMap.put(object, id);
        idMap.put(id, object);
        }
        
        return id;
    }  
    
    /**
     * Given an ID, returns the corresponding object.
     * 
     * @param id ID of the object to search.
     * @return Object, if found with the given ID, null otherwise. 
     */
    protected Object getObject(String id){
        synchronized (SDKCommand.class) {
            return idMap.get(id);
        }
    }
    
    /**
     * Removes the ID and its object from internal maps.
     * 
     * @param id
     */
    protected void removeId(String id) {
            // The reverse entry is removed only when the ID was registered. An unknown ID changes
            // nothing.
        synchronized (SDKCommand.class) {
            Object object = idMap.remove(id);
            if (object != null) {
                idReverseMap.remove(object);
            }
        }
    }
    
    /**
     * Constructs a JSON object with "text" and "locale" properties and appends
     * it to the given JSON array. The properties names are taken from
     * the properties in this class.
     * 
     * @param jsonArray JSON array to add the text object to.
     * @param value Text value for the element.
     * @param locale Locale value for the element.
     */
    protected void addTextToJson(JSONArray jsonArray, String value, String locale) {
        // A null value adds no element at all. A null locale, by contrast, is still written into
        // the element.
        if (value == null){
            return;
        }
        JSONObject desc = new JSONObject();
        desc.put(PROP_TEXT, value);
        desc.put(PROP_LOCALE, locale);
        jsonArray.add(desc);
    }
    
    /**
     * Adds a property and its value to the given JSON object.
     * 
     * @param result JSON object to add the property to.
     * @param property Name of the property.
     * @param object Java object to use for the property value. The toString() method
     *        of the object is used.
     */
    protected void addObjectToJson(JSONObject result, String property, Object object) {
        if (object == null) {
            return;            
        }
        
        // Strings are stored as they are, and every other type is stored as its toString() form.
        // As a result, booleans and enums reach the client as text.
        if (object instanceof String) {
            result.put(property, object); 
        } else {
            result.put(property, object.toString());
        }
    }
    
    /**
     * Obtains the ID for the java object and then adds it, along with the given
     * property, to the resultant JSON object.
     * 
     * @param result Resultant JSON object to add the ref property to.
     * @param property Name of the property.
     * @param object Java object for which ID is added instead.
     */
    protected void addRefToJson(
            JSONObject result, 
            String property, 
            Object object) {
        if (object == null){
            return;
        }
        // Writing a reference registers the object as a side effect, so a client can later resolve
        // this ID through getObject.
        result.put(
                property, 
                getId(object));
    }
    
    /**
     * Add an array of Java objects to resultant JSON object.
     *  
     * @param result Resultant JSON object to add the array of java objects to.
     * @param property Name of the property.
     * @param list List of objects to add.
     */
    protected void addRefListToJson(
            JSONObject result, 
            String property, 
            List<?> list) {  
        if (list == null){
            return;
        }
        
        // Null or empty lists leave the property out entirely rather than writing an empty array.
        if (list.isEmpty()) {
            return;
        }
        
        JSONArray jsonArray = new JSONArray(list.size());
        for (Object object: list) {
            jsonArray.add(getId(object));
        }
        
        result.put(property, jsonArray);
    }
    
    /**
     * Removes the property with the given name from the given JSON object and
     * returns it, if it is of type given. 
     * 
     * If there is no property with the given name or the property value 
     * is not of expected type, an appropriate error message is recorded in
     * given error object.
     * 
     * @param <T extends type> Generic type of parameter expected.
     * @param propertyName Name of the property to retrieve.
     * @param modelObj JSON object to retrieve from.
     * @param required True if missing property is an error, false otherwise.
     * @param type Class of the parameter expected.
     * @param dataOut Field to record any possible errors in.
     * @return Returns property's value as type expected, or null if property
     *         is not present or is not of the expected type.
     */
    protected <T> T getJsonProperty(
            String propertyName, 
            JSONObject modelObj, 
            boolean required, 
            Class<T> type, 
            JSONObject dataOut) {
        
        if (modelObj == null) {
            JSONUtils.addError(dataOut, "Request has no JSON data"); // This should not occur !
            return null;
        }
        // The property is removed from the request rather than just read. Whatever remains
        // afterwards is reported by warnOnUnusedData, so every consumer must read through these
        // helpers.
        Object property = modelObj.remove(propertyName);               
        if (property == null){
            if (required) {
                JSONUtils.addError(dataOut, "Missing required property: " + propertyName);
            }
            return null;
        }
        try{
            // A value of the wrong type is still consumed. It is removed from the request but
            // returns null and records an error.
            return type.cast(property);
        } catch (ClassCastException e){
            JSONUtils.addError(
                    dataOut, "Property \""+ propertyName + "\" is expected to be of type \"" + type +"\"");
            return null;
        }
    }
    
    /**
     * Retrieves a property from given JSON object which contains ID of a Java
     * object. It then retrieves the Java object corresponding to that ID.
     * 
     * Validation is done to ensure property is present and the Java object
     * retrieved is of type expected.
     * 
     * @param <T extends type> Generic type of parameter expected.
     * @param propertyName Name of the property to retrieve ID from.
     * @param modelObj JSON object to retrieve from.
     * @param required True if missing property is an error, false otherwise.
     * @param type Class of the parameter expected.
     * @param dataOut Field to record any possible errors in.
     * @return Returns Java object referenced by the property with name
     *         propertyName, or null if property is not present or the
     *         object is not of the expected type.
     */
    protected <T> T getRefProperty(
            String propertyName, 
            JSONObject modelObj, 
            boolean required, 
            Class<T> type, 
            JSONObject dataOut) {
        String id = getStringProperty(propertyName, modelObj, required, dataOut);
        if (id == null) {
            return null;
        }
        // An unknown ID yields null, and casting null succeeds, so a dangling reference returns
        // null without any error being recorded.
        Object ref = getObject(id);
        try {
            return type.cast(ref);
        } catch (ClassCastException e) {
            JSONUtils.addError(
                    dataOut, 
                    "Object \""+ id + "\" is expected to be of type \"" + type +"\"");
            return null;
        }
    }
    
    /**
     * Helper method to retrieve a String property with the given name.
     * 
     * @param propertyName Property name.
     * @param modelObj JSON object to retrieve from.
     * @param required True if missing property is an error, false otherwise.
     * @param dataOut Field to record any possible errors in.
     * @return String value of the property if present and null otherwise.
     */
    protected String getStringProperty(String propertyName, JSONObject modelObj, boolean required, JSONObject dataOut) {
        return getJsonProperty(propertyName, modelObj, required, String.class, dataOut);
    }
    
    /**
     * Helper method to retrieve a required string property with the given property name. 
     * 
     * @param propertyName Property name.
     * @param modelObj JSON object to retrieve from.
     * @param dataOut Field to record any possible errors in.
     * @return String value of the property if present and null otherwise.
     */
    protected String getStringProperty(String propertyName, JSONObject modelObj, JSONObject dataOut) {
        return getJsonProperty(propertyName, modelObj, true, String.class, dataOut);
    }
    
    /**
     * Helper method to retrieve a enum property with the given property name.
     * 
     * @param <T extends type> Generic enum type.
     * @param propertyName Property name.
     * @param modelObj JSON object to retrieve from.
     * @param type Enum class type.
     * @param required True if missing property is an error, false otherwise.
     * @param dataOut Field to record any possible errors in.
     * @return Enum value of the property if present and null otherwise.
     */
    protected <T extends Enum<T>> T getEnumProperty(
            String propertyName, 
            JSONObject modelObj,
            Class<T> type,
            boolean required,
            JSONObject dataOut) {
        String tmp = getJsonProperty(propertyName, modelObj, required, String.class, dataOut);
        if (tmp == null){
            return null;
        }
        try {
            // Matching is exact and case-sensitive against the enum constant names.
            return Enum.valueOf(type, tmp);
        } catch (IllegalArgumentException e) {
            JSONUtils.addError(
                    dataOut,
                    "Property \""+ propertyName + "\" has unsupported value \"" + tmp +"\"");
        }
        return null;
    }
    
    /**
     * Helper method to retrieve a boolean property with the given property
     * name. If not present, given default value is returned.
     * 
     * @param propertyName Property name.
     * @param modelObj JSON object to retrieve from.
     * @param defaultValue Default value to be returned if one not supplied.
     * @param requied True if missing property is an error, false otherwise.
     * @param dataOut Field to record any possible errors in.
     * @return Boolean value of the property if present and defaultValue otherwise.
     */
    protected Boolean getBooleanProperty(
            String propertyName,
            JSONObject modelObj,
            Boolean defaultValue,
            boolean requied,
            JSONObject dataOut) {
        // The value must arrive as a JSON string. A JSON boolean fails the String cast and records
        // a type error. Any text other than "true" (ignoring case) parses as false.
        String tmp = getJsonProperty(propertyName, modelObj, requied, String.class, dataOut);
        if (tmp == null){
            return defaultValue;
        }
        return Boolean.valueOf(tmp);
    }
    
    /**
     * Helper method to retrieve an integer property with the given name.
     * 
     * @param propertyName Property name.
     * @param modelObj JSON object to retrieve from.
     * @param required True if missing property is an error, false otherwise.
     * @param dataOut Field to record any possible errors in.
     * @return Integer value of the property if present and null otherwise.
     */
    protected Integer getIntegerProperty(
            String propertyName,
            JSONObject modelObj,
            boolean required,
            JSONObject dataOut) {
        // As with the other number helpers, the number must be sent as a string. A value outside
        // the int range fails parsing and is reported as an invalid argument.
        String tmp = getJsonProperty(propertyName, modelObj, required, String.class, dataOut);
        if (tmp == null){
            return null;
        }
        try {
            return Integer.valueOf(tmp);
        } catch (NumberFormatException e) {
            JSONUtils.addError(dataOut, "Invalid argument for property: " + propertyName);            
            return null;
        }
    }
    
    /**
     * Helper method to retrieve a big integer property with the given name.
     * 
     * @param propertyName Property name.
     * @param modelObj JSON object to retrieve from.
     * @param required True if missing property is an error, false otherwise.
     * @param dataOut Field to record any possible errors in.
     * @return BigInteger value of the property if present and null otherwise.
     */
    protected BigInteger getBigIntegerProperty(
            String propertyName,
            JSONObject modelObj,
            boolean required,
            JSONObject dataOut) {
        String tmp = getJsonProperty(propertyName, modelObj, required, String.class, dataOut);
        if (tmp == null){
            return null;
        }
        try {
            return new BigInteger(tmp);
        } catch (NumberFormatException e) {
            JSONUtils.addError(dataOut, "Invalid argument for property: " + propertyName);            
            return null;
        }
    }

    /**
     * Retrieves Java object correponding to the given ID and ensures that it is
     * of type expected.
     * 
     * @param text ID of the Java object to retrieve.
     * @param type Class type of expected Java object.
     * @param dataOut Field to record any possible errors in.
     * @return Returns Java object with the given ID.
     */
    private <T> T textToObject(String text, Class<T> type, JSONObject dataOut) {
        if (text == null) {
            return null;
        }
        Object elementObject = getObject(text);
        // An unknown ID is dropped without any error, unlike a type mismatch, which records one.
        if (elementObject == null) {
            return null;
        }
        if (type.isAssignableFrom(elementObject.getClass())) {
            return type.cast(elementObject);
        } else {
            JSONUtils.addError(
                    dataOut, 
                    "Object \""+ text + "\" is expected to be of type \"" + type +"\"");
            return null;
        }
    }

    /**
     * Removes the property with the given name from the given JSON object and
     * returns it, if it is a list of Java objects having type T. 
     * 
     * If there is no property with the given name or the property's value is
     * not a list of Java objects having type T, an appropriate error message is
     * recorded in given error object.
     * 
     * @param <T extends type> Generic type of items in the list.
     * @param propertyName Name of the property to retrieve.
     * @param modelObj JSON object to retrieve from.
     * @param type Class type of items in the list.
     * @param dataOut Field to record any possible errors in.
     * @return Returns property's value as a list of Java objects of type T.
     */
    protected <T> List<T> jsonToList(
            String propertyName, 
            JSONObject modelObj,
            Class<T> type,
            JSONObject dataOut) {
        // Unlike getJsonProperty, this method does not check for a null modelObj, and a missing
        // property is never reported as an error.
        Object property = modelObj.remove(propertyName);
        if (property == null) {
            return null;
        }
       
        List<T> result = new ArrayList<T>();
        // A single string is accepted and treated as a one-element list.
        if (property instanceof String) {
            T object = textToObject((String)property, type, dataOut);
            if (object != null) {
                result.add(object);
            }
        } else if (property instanceof JSONArray) { 
            for (Iterator<?> i=((JSONArray)property).iterator(); i.hasNext();) {
                Object element = i.next();
                // Non-string elements are skipped with an error, so the result can be a partial
                // list.
                if (!(element instanceof String)) {
                    JSONUtils.addError(dataOut, "Expected array of strings for the value of the property " + propertyName);
                    continue;
                }
                T object = textToObject((String)element, type, dataOut);
                if (object != null) {
                    result.add(object);
                }
            }
        } else {
            JSONUtils.addError(dataOut, 
                    "Expected array for the value of the property " + propertyName);
        }
        return result;
    }

    /**
     * Removes the property with the given name from the given JSON object and
     * returns it, if it is list of strings.
     * 
     * If there is no property with the given name or the property constains
     * values not of type String, an appropriate error message is recorded in
     * given error object.
     * 
     * @param propertyName Name of the property to retrieve.
     * @param modelObj JSON object to retrieve from.
     * @param dataOut Field to record any possible errors in.
     * @return Returns property's value as a list of strings.
     */
    protected List<String> jsonToList(String propertyName, JSONObject modelObj, JSONObject dataOut) {
        Object property = modelObj.remove(propertyName);
        if (property == null) {
            return null;
        }
       
        List<String> result = new ArrayList<String>();
        if (property instanceof String) {
            result.add((String)property);
        } else if (property instanceof JSONArray) { 
            for (Iterator<?> i=((JSONArray)property).iterator(); i.hasNext();) {
                Object element = i.next();
                if (!(element instanceof String)) {
                    JSONUtils.addError(dataOut, "Expected array of strings for the value of the property " + propertyName);
                    continue;
                }
                result.add((String)element);
            }
        } else {
            JSONUtils.addError(dataOut, 
                    "Expected array for the value of the property " + propertyName);
        }
        return result;
    }
    
    /**
     * Generates appropriate warning in error object if the given JSON object is
     * non-empty.
     * 
     * @param dataIn Data removed from the request JSON data.
     * @param dataOut Field to record any possible errors in.
     */
    protected void warnOnUnusedData(JSONObject dataIn, JSONObject dataOut) {
        // This must be called after all properties have been read, because reading removes them.
        // Anything still present here was not consumed by the command.
        if (dataIn.isEmpty()) {
            return;
        }
        String tmp;
        try {
            tmp = dataIn.serialize();
        } catch (IOException e) {       
            // If serialization fails, the exception message takes the place of the leftover data
            // in the warning.
            tmp = e.getMessage();
        }
        JSONUtils.addWarning(dataOut, "Unused parameters: " + tmp);
    }

}
