/*
 * Lets the database assign primary keys to imported objects and remembers, per class mapping,
 * which imported id became which database id. For each object, prePersist runs its no-argument
 * @PrePersist methods and sets its key to 0; postPersist then records the key the database gave
 * it. getNewId later translates imported ids, for example the child ids of links.
 */
package com.ibm.norbevia.internal.hts.deployment.id;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.MetaDataUtils;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.PrePersist;

import org.apache.openjpa.jdbc.meta.ClassMapping;

public class AnnotationIdStrategy extends DefaultIdStrategy 
{
	private DeploymentResources resources;
	private Map<Class<?>, Map<String,String>> classMap = new HashMap<Class<?>, Map<String,String>>();
	/**
	 * Holds what setPrimaryKey returned for the last object given to prePersist. Every mapping
	 * shares this one field, so each postPersist must follow its own object's prePersist with no
	 * other object in between.
	 */
	private Long lastObjectId;
	
	public AnnotationIdStrategy( DeploymentResources resources )
	{
		this.resources = resources;
	}
	
	public void prePersist (Object object, ClassMapping mapping ) throws HumanTaskServiceException 
	{
		try
		{
			prePersist ( object );
			/*
			 * since this strategy lets the database assign the ids, make sure to reassign any references to 0L
			 */
			lastObjectId = (Long) MetaDataUtils.setPrimaryKey (object, mapping, new Long(0L));
		}
			
		catch (Exception e)
		{
			Utils.throwHumanTaskServiceException(e);
		}	
	}

	public void postPersist (Object object, ClassMapping mapping)  throws HumanTaskServiceException
	{
		try
		{
			// If lastObjectId is 42 and the database assigned 1007, this class's map gains "42" ->
			// "1007".
			String newObjectId = String.valueOf(MetaDataUtils.getPrimaryKey (object, mapping));
			
			// Keyed by the string form of the old id; getNewId converts its argument to match.
			getIdMap ( classMap, mapping ).put(String.valueOf(lastObjectId), newObjectId );
		}
			
		catch (Exception e)
		{
			Utils.throwHumanTaskServiceException(e);
		}
	}

	private void prePersist ( Object object ) throws HumanTaskServiceException 
	{
		Method[] methods = MetaDataUtils.getMethodsWithAnnotation (PrePersist.class, object);
		try 
		{
			for ( int i=0; i<methods.length; i++) 
			{
				// Methods that need arguments cannot be called with just the target, so they are
				// skipped.
				if ( methods[i].getParameterTypes().length == 0)
					methods[i].invoke ( object );
			}
		}
		catch (Exception e) 
		{
			Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_USV_DEPLOYMENT_FAILED );
		}
	}
	
	public Object getNewId(Object oldId, ClassMapping mapping)
	{
		String key = String.valueOf(oldId);
		// A match to an already stored object wins over an id created in this import; if neither
		// map knows the id, the result is null.
		Object id = getIdMap ( persistedEquivalents, mapping ).get(key);
		if ( id == null )
			id = getIdMap ( classMap, mapping ).get(key);
		
		return id;
	}
	
	public boolean doExistingCheck()
	{
		// Always false, because keys come from the database on insert.
		return false;
	}
}
