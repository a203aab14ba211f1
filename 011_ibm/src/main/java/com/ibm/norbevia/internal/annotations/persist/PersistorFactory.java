/*
 * Chooses a Persistor for an object by the object's exact runtime class. A registered override
 * instance is reused and only given the new object. Otherwise the mapped Persistor class is built
 * by reflection from the object, this factory and the context. Registering a class again replaces
 * its earlier entry in either map.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class PersistorFactory
{
	Hashtable<Class, Class<? extends Persistor>> persistorMap = new Hashtable<Class, Class<? extends Persistor>>();

	/**
	 * Override instances are shared, so each getPersistor call retargets the same Persistor at the
	 * new object.
	 */
	Hashtable<Class, Persistor> persistorMapOverrides = new Hashtable<Class, Persistor>();


	/*
	 * Build a map that maps the objects to the corresponding persistor
	 */
	public PersistorFactory()
	{
		// Model has no default entry, so a Model object raises PERSISTOR_NOT_FOUND unless
		// addPersistor registers one.
		this.persistorMap.put(Annotation.class, AnnotationPersistor.class);
		this.persistorMap.put(Context.class, ContextPersistor.class);
		this.persistorMap.put(DataItem.class, DataItemPersistor.class);
		this.persistorMap.put(DimensionMember.class, DimensionMemberPersistor.class);
		this.persistorMap.put(MetadataItem.class, MetadataItemPersistor.class);
		this.persistorMap.put(Dimension.class, DimensionPersistor.class);
	}

	public void addPersistor(Class classToPersist, Class<? extends Persistor> persistor)
	{
		this.persistorMap.put(classToPersist, persistor);
	}

	public void addPersistorOverride(Class classToPersist, Persistor persistor)
	{
		this.persistorMapOverrides.put(classToPersist, persistor);
	}

	public Persistor getPersistor(Object objConvert, PersistorContext context)
		throws AnnotationServiceException
	{
		Persistor persistor = null;

		// Overrides take precedence over the class map, and neither lookup falls back to a
		// superclass.
		Persistor override = this.persistorMapOverrides.get(objConvert.getClass());
		if (override != null)
		{
			persistor = override;
			persistor.setObjectToPersist(objConvert);
		}
		else
		{
			Class<? extends Persistor> persistorClass = this.persistorMap.get(objConvert.getClass());

			if (persistorClass == null) {
				throw new AnnotationServiceException(AnnotationI18NCode.PERSISTOR_NOT_FOUND, new Object[] { objConvert.getClass().getName() });
			}
			try
			{
				// getConstructor needs a public constructor whose declared parameter types exactly
				// equal these runtime classes, for example the concrete context class rather than
				// the PersistorContext interface.
				Constructor<? extends Persistor> constructor = persistorClass.getConstructor(new Class[] { objConvert.getClass(), getClass(), context.getClass() });

				persistor = constructor.newInstance(new Object[] { objConvert, this, context });
			}
			catch (Exception e)
			{
				// Any reflective failure is reported here under the object's class name, including
				// an exception thrown inside the constructor.
				throw new AnnotationServiceException(AnnotationI18NCode.PERSISTOR_CONSTRUCTOR_ERROR, 
					new Object[] { objConvert.getClass().getName() }, e);
			}
		}

		return persistor;
	}
}
