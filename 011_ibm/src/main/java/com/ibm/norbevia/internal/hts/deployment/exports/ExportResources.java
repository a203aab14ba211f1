package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.deployment.MetaDataSchemaTranslator;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.FixupStrategyFactory;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;

/**
 * A bean which captures the resources to be used by the exporters or export generators. 
 *
 */
public class ExportResources {


	TableTreeNodeFactory tableTreeNodeFactory;
	final MetaDataSchemaTranslator metaDataSchemaTranslator;
	final FixupStrategyFactory fixupStrategyFactory;
	PersistenceUnit persistenceUnit;
	
	/**
	 * Constructor.
	 * @param persistenceUnit the persistence unit to use to query all of the records
	 * during the export.
	 * @param nodeFactory the node factory to use. Null is acceptable.
	 * @param translator the meta data translator. Cannot be null.
	 * @param fixupFactory the fixup strategy factory. Might be null if 
	 * fixups are not to be used.
	 */
	public ExportResources(PersistenceUnit persistenceUnit, TableTreeNodeFactory nodeFactory, 
		MetaDataSchemaTranslator translator, FixupStrategyFactory fixupFactory){
		// Node factory and persistence unit may be changed later; the translator and fixup factory
		// are fixed once set.
		this.tableTreeNodeFactory=nodeFactory;
		this.metaDataSchemaTranslator=translator;
		this.fixupStrategyFactory=fixupFactory;
		this.persistenceUnit = persistenceUnit;
	}
	
	/**
	 * Constructor with no specific {@link TableTreeNodeFactory}.
	 * @param persistenceUnit the persistence unit to use to query all of the records
	 * during the export.
	 * @param translator the meta data translator. Cannot be null.
	 * @param fixupFactory the fixup strategy factory. Might be null if 
	 * fixups are not to be used.
	 */
	public ExportResources(PersistenceUnit persistenceUnit, MetaDataSchemaTranslator translator, FixupStrategyFactory fixupFactory){
		// Passes a null node factory.
		this(persistenceUnit,null, translator,fixupFactory);
	}
}
