package com.ibm.norbevia.internal.hts.deployment;

import com.ibm.norbevia.internal.hts.util.Utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.meta.FieldMetaData;
import org.apache.openjpa.meta.JavaTypes;

/**
 * The utility class for manipulating the meta data.
 *
 */
public class MetaDataUtils {
	
	/**
	 * Obtain the value of the property.
	 * @param propertyField the field metadata for the property.
	 * @param object the object from which to obtain the property value from.
	 * @return the value of the property. Might be null.
	 * @throws Exception if anything goes wrong.
	 */
	public static Object getPropertyValue(FieldMetaData propertyField, Object object) throws Exception{
		// The getter name is built from the property name: "get" plus the name with its first
		// letter upper-cased, e.g. "name" gives "getName".
		String propName = propertyField.getName();
		String method_prefix = "get";
		// For Boolean and boolean properties the prefix becomes "is", e.g. "active" gives
		// "isActive"; a name already starting with "is" is the getter's name itself, so
		// "isActive" gives "isActive".
		if (Boolean.class.equals(propertyField.getValue().getDeclaredType()) || boolean.class.equals(propertyField.getValue().getDeclaredType())) {
			if (!propName.startsWith("is")) {
				method_prefix = "is";
			}else {
				method_prefix="";
			}
		}
		// An empty property name throws StringIndexOutOfBoundsException from substring(0,1).
		String getMethod = method_prefix.length() == 0 ? propName : method_prefix + propName.substring(0,1).toUpperCase() + propName.substring(1);
		// Only public methods with no parameters are found; if none exists, NoSuchMethodException
		// reaches the caller.
		Method m = object.getClass().getMethod(getMethod);
		return m.invoke(object);
	}
	
	/**
	 * Obtain the primary key by examining which properties are mapped to 
	 * primary key columns.
	 * @param persistenceCapable the object to get the primary key from.
	 * @param mapping the class mapping.
	 * @return the primary key value or null if the primary key can not be obtained.
	 * @throws Exception if anything goes wrong.
	 */
	public static Object getPrimaryKey(Object persistenceCapable, ClassMapping mapping) throws Exception{
		
		Object id = null;
		//TODO: RIGHT NOW I ASSUME THAT THERE IS ONLY ONE COLUMN
		//OTHERWISE I WOULD HAVE TO MANUALLY SEARCH FOR THE AGGREGATE PK PROPERTIES
		FieldMetaData[] pkFields = mapping.getPrimaryKeyFields();
		// With several key fields, every getter is called but only the last value is kept. With no
		// key fields, null is returned.
		for (int i = 0; i < pkFields.length; i++) {
			id = getPropertyValue(pkFields[i],persistenceCapable);
		}
		return id;
	}
	
	/**
	 * Get all methods of the object with the specified {@link Annotation}.
	 * @param annotationClass the annotation class to search for.
	 * @param object the object to search.
	 * @return the set of methods found or an empty set if none are found which match the 
	 * specified annotation.
	 */
	public static Method[] getMethodsWithAnnotation(Class<? extends Annotation> annotationClass, Object object){
		// getMethods returns public methods only, inherited ones included, so private or protected
		// annotated methods are never matched.
		Method[] methods = object.getClass().getMethods();
		List<Method> matchedMethods = new ArrayList<Method>();
		for (int i = 0; i < methods.length; i++) {
			Annotation annotation = methods[i].getAnnotation(annotationClass);
			if (annotation!=null){
				matchedMethods.add(methods[i]);
			}
		}
		return matchedMethods.toArray(new Method[matchedMethods.size()]);
	}
	
	/**
	 * Obtain the annotation on the field.
	 * @param annotationClass the annotation class to search for.
	 * @param object the object to search.
	 * @return an annotation of the specified type. It may have zero properties set if the fields is
	 * made up only of defaulted values.
	 */
	public static Annotation getFieldWithAnnotation(Class<? extends Annotation> annotationClass, String fieldName, Object object) 
		throws SecurityException, NoSuchFieldException{
		// Only fields declared on the object's own class are searched, not inherited ones. If no
		// field has the name, or it lacks the annotation, null is returned.
		Field[] fields = object.getClass().getDeclaredFields();
		Annotation matchedAnnotation=null;
		for (int i = 0; i < fields.length && matchedAnnotation==null; i++) {
			if (fieldName.equals(fields[i].getName())){
				matchedAnnotation = fields[i].getAnnotation(annotationClass);
			}
		}
		return matchedAnnotation;
	}
	
	/**
	 * Get all fields of the object with the specified {@link Annotation}.
	 * @param annotationClass the annotation class to search for.
	 * @param object the object to search.
	 * @return the set of fields found or an empty set if none are found which match the 
	 * specified annotation.
	 */
	public static Field[] getFieldsWithAnnotation(Class<? extends Annotation> annotationClass, Object object){
		List<Field> matchedFields = new ArrayList<Field>();
		// getFields returns public fields only, inherited ones included, unlike
		// getFieldWithAnnotation, which reads declared fields.
		Field[] fields = object.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Annotation annotation = fields[i].getAnnotation(annotationClass);
			if (annotation!=null){
				matchedFields.add(fields[i]);
			}
		}
		return matchedFields.toArray(new Field[matchedFields.size()]);
	}
	
	/**
	 * Looks for a field or a method with the specified annotation. 
	 * @param annotationClass the annotation class to search for.
	 * @param object the object to search.
	 * @return true if at least one method exists. False otherwise.
	 */
	public static boolean hasMethodOrFieldWithAnnotation(Class<? extends Annotation> annotationClass, Object object){
		// Fields are checked first; methods are scanned only when no annotated public field
		// exists.
		return getFieldsWithAnnotation(annotationClass,object).length>0
			||
			   getMethodsWithAnnotation(annotationClass,object).length>0;
	
	}
	
	/**
	 * Obtain the primary key by examining which properties are mapped to 
	 * primary key columns.
	 * @param persistenceCapable the object to set the primary key on.
	 * @param mapping the class mapping.
	 * @param value the value to set the primary key with.
	 * @return the primary key value or null if the primary key can not be set.
	 * @throws Exception if anything goes wrong.
	 */
	public static Object setPrimaryKey(Object persistenceCapable, ClassMapping mapping, Object value) throws Exception{
		Object id = null;
		//TODO: RIGHT NOW I ASSUME THAT THERE IS ONLY ONE COLUMN
		//OTHERWISE I WOULD HAVE TO MANUALLY SEARCH FOR THE AGGREGATE PK PROPERTIES
		FieldMetaData[] pkFields = mapping.getPrimaryKeyFields();
		// Each key field's old value is read before it is overwritten, so the returned value is
		// the previous key, not the new one. With several key fields, every one gets the same
		// value.
		for (int i = 0; i < pkFields.length; i++) {
			id = getPropertyValue(pkFields[i],persistenceCapable);
			setPropertyValue(pkFields[i],persistenceCapable,value);
		}
		return id;
	}
	
	/**
	 * Sets the value of the property.
	 * @param propertyField the field metadata for the property.
	 * @param object the object from which to obtain the property value from.
	 * @param value the value to set the property value to.
	 * @return the value of the property. Might be null.
	 * @throws Exception if anything goes wrong.
	 */
	public static Object setPropertyValue(FieldMetaData propertyField, Object object, Object value) throws Exception{
		String propName = propertyField.getName();
		Class valueclass = propertyField.getDeclaredType();
		// The setter is looked up by the exact declared type, so the converted value has to match
		// it. A primitive setter takes the boxed value on invoke.
		String getMethod = "set" + propName.substring(0,1).toUpperCase() + propName.substring(1);
		
		// now need to convert the value into the correct instance...
		try {
			// A failed conversion is only logged, and the raw value is passed on to the setter,
			// which may then fail.
			value = convertFromDeployment(value, propertyField.getTypeCode());
		} catch (Throwable e) {
			Utils.logException(e);
		}
		
		Method m = object.getClass().getMethod(getMethod,valueclass);
		return m.invoke(object,value);
	}
	
	/**
	 * Converts the value from its Java type to deployment XML format type.
	 * @param val the value to convert. It can be null but only to be consistent. 
	 * Nothing will be done.
	 * @param typeCode the type code from {@link JavaTypes}
	 * @return the converted value or null if there is no conversion.
	 */
	public static Object convertToDeployment(Object val, int typeCode){
		
		if (val==null){
			return null;
		}
		
		switch (typeCode){
		
		case JavaTypes.DATE:
			// Dates become milliseconds since the epoch as text, e.g. "1000" for one second after
			// the epoch; convertFromDeployment reads them back with Long.parseLong.
			Date date = Date.class.cast(val);
			return "" + date.getTime();
		case JavaTypes.LOCALE:
			Locale locale = Locale.class.cast(val);
			// Locales always get two separators, even with empty parts, e.g. "en_US_" for a locale
			// with no variant.
			return locale.getLanguage() +"_"+locale.getCountry()+"_"+locale.getVariant();

		default:
		}
		
		// All other types use their toString form.
		return String.valueOf(val);
	}
	/**
	 * Converts the value from deployment format to the Java type.
	 * @param val the value to convert. It can be null but only to be consistent. 
	 * Nothing will be done.
	 * @param typeCode the type code from {@link JavaTypes}
	 * @return the converted value or null if there is no conversion.
	 */
	public static Object convertFromDeployment(Object val, int typeCode){
		
		if (val==null){
			return null;
		}
		
		switch (typeCode){
		
		case JavaTypes.BOOLEAN:
		case JavaTypes.BOOLEAN_OBJ:
			if (val instanceof String) {
				// Any string other than "true" (case ignored) becomes false.
				return Boolean.valueOf(val.toString());
			}
			return val;
		case JavaTypes.BYTE:
		case JavaTypes.BYTE_OBJ:
			if (val instanceof String) {
				// Numeric strings that don't parse throw NumberFormatException.
				return new Byte(val.toString());
			}
			return val;
		case JavaTypes.CHAR:
		case JavaTypes.CHAR_OBJ:
			if (val instanceof String) {
				// Only the first character is kept. An empty string throws
				// StringIndexOutOfBoundsException.
				return new Character(val.toString().charAt(0));
			}
			return val;
		case JavaTypes.DOUBLE:
		case JavaTypes.DOUBLE_OBJ:
			if (val instanceof String) {
				return new Double(val.toString());
			}
			return val;
		case JavaTypes.FLOAT:
		case JavaTypes.FLOAT_OBJ:
			if (val instanceof String) {
				return new Float(val.toString());
			}
			return val;
		case JavaTypes.INT:
		case JavaTypes.INT_OBJ:
			if (val instanceof String) {
				return new Integer(val.toString());
			}
			return val;
		case JavaTypes.LONG:
		case JavaTypes.LONG_OBJ:
			if (val instanceof String) {
				return new Long(val.toString());
			}
			return val;
		case JavaTypes.SHORT:
		case JavaTypes.SHORT_OBJ:
			if (val instanceof String) {
				return new Short(val.toString());
			}
			return val;
		case JavaTypes.STRING:
			return val.toString();
		case JavaTypes.NUMBER:
			if (val instanceof String) {
				return new BigDecimal(val.toString());
			}
			return val;
		case JavaTypes.DATE:
			if (val instanceof String) {
				Date date =  new Date();
				date.setTime(Long.parseLong((String)val));
				return date;
			}
			return val;
		case JavaTypes.BIGDECIMAL:
			if (val instanceof String) {
				return new BigDecimal(val.toString());
			}
			return val;
		case JavaTypes.BIGINTEGER:
			// Numbers and strings are both re-parsed from their text. A Double such as 1.5 gives
			// "1.5", which throws NumberFormatException.
			if (!(val instanceof Number) && !(val instanceof String)) {
				return val;
			}
			return new BigInteger(val.toString());
		case JavaTypes.LOCALE:
			// StringTokenizer skips empty tokens, so "en__V" gives country "V" and no variant.
			// Missing parts default to the empty string.
			StringTokenizer tokenizer = new StringTokenizer(val.toString(), "_");
			String language= tokenizer.hasMoreTokens()?tokenizer.nextToken():"";
			String country= tokenizer.hasMoreTokens()?tokenizer.nextToken():"";
			String variant= tokenizer.hasMoreTokens()?tokenizer.nextToken():"";
			return new Locale(language,country,variant);
		default:
		}
		
		return val;
	}


}
