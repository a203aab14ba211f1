package com.ibm.norbevia.internal.hts.deployment.imports.conflicts;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.util.Utils;

import org.apache.openjpa.jdbc.meta.ClassMapping;

/**
 * Gives the resolver for the objects of a mapping that an import skips. The default resolver
 * records the skipped object in the debug log; the object itself is already replaced by its
 * persisted equivalent through the id strategy.
 */
public class ConflictResolverFactory
{
	/**
	 * Every mapping gets a new resolver of the same kind; it logs the mapping passed to
	 * skippedObject.
	 */
	public ImportConflictResolver getImportConflictResolver(ClassMapping mapping, final DeploymentResources resources)
	{
		return new ImportConflictResolver()
		{
			public void skippedObject(ClassMapping skippedMapping, Object skipped)
			{
				// The skipped object appears through its toString.
				Utils.debug("import skipped " + skippedMapping.getDescribedType().getName() + " : " + skipped);
			}
		};
	}
}
