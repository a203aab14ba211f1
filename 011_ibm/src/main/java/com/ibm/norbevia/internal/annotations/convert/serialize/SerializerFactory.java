/*
 * Chooses the serializer for an object by its exact runtime class. A registered override instance
 * is returned as is. Otherwise the class mapped in serializerMap is built by reflection from the
 * object, the SerializerContext and this factory, which lets each serializer call back into the
 * factory for its nested objects.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class SerializerFactory 
{
	Hashtable<Class, Class<? extends Serializer>> serializerMap = new Hashtable<Class, Class<? extends Serializer>>();
	/**
	 * Overrides are shared instances, so the same object is returned for every call with that
	 * class, whatever object and context are passed.
	 */
	Hashtable<Class, Serializer> serializerMapOverrides = new Hashtable<Class, Serializer>();
	public SerializerFactory()
	{
		serializerMap.put(Annotation.class, AnnotationSerializer.class);
		serializerMap.put(Context.class, ContextSerializer.class);
		serializerMap.put(Dimension.class, DimensionSerializer.class);
		serializerMap.put(DimensionMember.class, DimensionMemberSerializer.class);
	}
	
	public Serializer getSerializer(Object objConvert, SerializerContext context) throws AnnotationServiceException
	{
		Serializer serializer = null;
		// Lookup uses getClass, so a subclass of a registered type is not matched, and a null
		// objConvert throws NullPointerException.
		Serializer override = serializerMapOverrides.get(objConvert.getClass());
		if(override != null)
		{
			serializer = override;
		} else {
			Class<? extends Serializer> serializerClass = serializerMap.get(objConvert.getClass());
			if(serializerClass == null)
			{
				throw new AnnotationServiceException(AnnotationI18NCode.SERIALIZER_NOT_FOUND, new Object[]{objConvert.getClass().getName()});
			}
			try
			{
				// call constructor(objConvert's class, SerializerContext, SerializerFactory)
				Constructor<? extends Serializer> constructor = serializerClass.getConstructor(objConvert.getClass(), SerializerContext.class, getClass());
				// getConstructor needs a public constructor whose parameter types match exactly,
				// including this factory's runtime class; any reflective or constructor failure is
				// wrapped as SERIALIZER_CONSTRUCTOR_ERROR.
				serializer = constructor.newInstance(objConvert, context, this);
			} catch (Exception e)
			{
				throw new AnnotationServiceException(AnnotationI18NCode.SERIALIZER_CONSTRUCTOR_ERROR, new Object[]{objConvert.getClass().getName()}, e);
			}
			
		}
		return serializer;
	}
	void addSerializer( Class classToSerialize, Class<? extends Serializer> serializer)
	{
		serializerMap.put(classToSerialize, serializer);
	}
	void addSerializerOverride(Class classToSerialize, Serializer serializer)
	{
		serializerMapOverrides.put(classToSerialize, serializer);
	}
}
