/*
 * Builds lookup tables from OpenJPA mapping metadata for one persistence unit, indexed by table
 * name and by type alias, and keeps a list of every mapped table. The constructor forces each
 * persistent type's metadata to load so that getMetaDatas returns them all, and then
 * processMetaData fills the collections. After construction the collections are only read through
 * the getters.
 */
package com.ibm.norbevia.internal.hts.deployment;

import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.openjpa.jdbc.conf.JDBCConfiguration;
import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.schema.Table;
import org.apache.openjpa.persistence.EntityManagerFactoryImpl;

public class MetaDataSchemaTranslator
{
	private List<Table> tables = new ArrayList<Table>();
	private Map<String,ClassMapping> mappingMap = new HashMap<String,ClassMapping>();
	private Map<String,ClassMapping> mappingMapByPojoName = new HashMap<String,ClassMapping>();;
	MetaDataSchemaTranslator(PersistenceUnit persistenceUnit)
	{
		
		EntityManagerFactoryImpl emFactory = (EntityManagerFactoryImpl)OpenJPAUtil.getNamedEntityManagerFactory(persistenceUnit);
		JDBCConfiguration config = (JDBCConfiguration)emFactory.getConfiguration();
		 // Passing true makes the repository resolve the list of persistent types; the loop below
		 // then loads each type's metadata so that none is missing from getMetaDatas.
		 Collection persistentClasses = config.getMappingRepositoryInstance().loadPersistentTypes(true, getClass().getClassLoader());
		if (null != persistentClasses && !persistentClasses.isEmpty()) 
		{
                  // eagerly load all persistent classes
            for (Iterator itr = persistentClasses.iterator(); itr.hasNext();) 
            {
                   config.getMetaDataRepositoryInstance().getMetaData((Class) itr.next(), getClass().getClassLoader(), false);
            }
		}
		
        ClassMapping[] metadata =  (ClassMapping[]) config.getMetaDataRepositoryInstance().getMetaDatas();
		
		processMetaData(metadata);
	}
	
	/**
	 * When two mappings share a table name or an alias, the later one replaces the earlier one in
	 * that map, while the table list keeps both entries.
	 */
	private void processMetaData(ClassMapping[] metadatas)
	{
		ClassMapping metaData;
		Table table;
		for (int i = 0 ; i< metadatas.length;i++)
		{
			metaData = metadatas[i];
			table = metaData.getTable();
			tables.add(table);
			mappingMap.put(table.getName(), metaData);
			mappingMapByPojoName.put(metaData.getTypeAlias(), metaData);
		}
	}
	
	/**
	 * Returns null for a table name that no mapping uses.
	 */
	public ClassMapping getClassMappingByTableName(String name)
	{
		return mappingMap.get(name);
	}
	
	public ClassMapping getClassMappingByPojoName(String name)
	{
		return mappingMapByPojoName.get(name);
	}
	/**
	 * Returns the map's live values view, one mapping per distinct table name.
	 */
	public Collection<ClassMapping>getMetaData()
	{
		return mappingMap.values();
	}
	public List<Table> getTables()
	{
		// Returns the internal list itself, so changes made by a caller are seen by every other
		// user of this translator.
		return tables;
	}
}
