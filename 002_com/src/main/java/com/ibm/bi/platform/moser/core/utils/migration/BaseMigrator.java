package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Migrates modules from version 1.0 to 3.0, then hands off to its successor in the chain built by
 * MigrationManager.
 */
public class BaseMigrator extends ModuleMigrator
{

    private static final String LOW_VERSION = "1.0";
    private static final String HIGH_VERSION = "3.0";

    public BaseMigrator(ModuleMigrator successor)
    {
        super(successor, LOW_VERSION, HIGH_VERSION);
    }

	@Override
	protected boolean upversion(Module module) {
	    // Deprecated properties are cleared before references are repaired and before missing tree
	    // items are appended.
	    cleanMetadataProperties(module);
        repairQuerySubjectReferences(module);
        repairMDTV(module);
	    return true;
	}
	/**
	 * Appends a folder item to the first metadata tree folder for each query subject, filter and
	 * calculation whose identifier it does not yet reference. Existing items keep their order, and
	 * only the first folder is searched or changed.
	 */
	protected void repairMDTV(Module module)
	{
		List<FolderType> mdtv = module.basicGetMetadataTreeView();
		if (mdtv == null || mdtv.isEmpty())
		{
			return;
		}
		FolderType folder = mdtv.get(0);
		List<FolderItemType> items = folder.getFolderItem();

		// Maps each existing ref to its position. Items with a null ref are skipped, and for a
		// duplicate ref the later position wins, which does not matter because only presence is
		// checked.
		LinkedHashMap<String,Integer> refMap = new LinkedHashMap<String,Integer>(items.size());
		for(int i = 0; i < items.size(); i++)
		{
			FolderItemType item = items.get(i);
			String ref = item.getRef();
			if(ref != null)
			{
				refMap.put(item.getRef(), i);
			}
		}

		/*
		 * Add the query subjects
		 */
		ObjectFactory factory = new ObjectFactory();
		List<QuerySubject> querySubjects = module.basicGetQuerySubject();
		if(querySubjects != null)
		{
			for(QuerySubject qs : querySubjects)
			{
				String identifier = qs.getIdentifier();
				// refMap is not updated as items are added, so two objects with the same
				// identifier each get their own folder item.
				Integer index = refMap.get(identifier);
				if (index == null)
				{
					FolderItemType fi = factory.createFolderItemType();
					fi.setRef(identifier);
					items.add(fi);
				}
			}
		}

		/*
		 * Add the filters
		 */
		List<Filter> filters = module.basicGetFilter();
		if(filters != null)
		{
			for(Filter filter : filters)
			{
				String identifier = filter.getIdentifier();
				Integer index = refMap.get(identifier);
				if (index == null)
				{
					FolderItemType fi = factory.createFolderItemType();
					fi.setRef(identifier);
					items.add(fi);
				}
			}
		}

		/*
		 * Add the calculations
		 */
		List<Calculation> calculations = module.basicGetCalculation();
		if(calculations != null)
		{
			for(Calculation calculation : calculations)
			{
				String identifier = calculation.getIdentifier();
				Integer index = refMap.get(identifier);
				if (index == null)
				{
					FolderItemType fi = factory.createFolderItemType();
					fi.setRef(identifier);
					items.add(fi);
				}
			}
		}
	}
	/**
	 * Repair the query subject references for uses of already included modules
	 * and other references that are not repaired
	 *
	 * @param module the module to repair query subjects in
	 */
	protected void repairQuerySubjectReferences(Module module) {

		// basicGet returns null when no use specs were ever set, which lets this exit without
		// creating an empty list.
		if ( module.basicGetUseSpec()  == null )
			return;

		/*
		 * Find all uses spec that refers to other modules
		 */
		Set<String> moduleSources = new HashSet<String>();
		for (Module.UseSpec us : module.getUseSpec())
		{
			if(UseSpecType.MODULE.equals(us.getType()))
			{
				moduleSources.add(us.getIdentifier());
			}
		}
		/*
		 * if there are no references to other modules, then we can exit
		 */
		if(moduleSources.isEmpty())
		{
			return;
		}
		/*
		 * if there are no query subjects, then we can exit
		 */
		if(module.basicGetQuerySubject() == null)
		{
			return;

		}
		/*
		 * look at all references and repair them if they use
		 * a repaired module name
		 */
		for(QuerySubject qs : module.getQuerySubject())
		{
			// Only refs containing a dot are considered. The text before the first dot is the used
			// module identifier, so "m1.qs" is repaired only when "m1" is a MODULE use spec.
			for(int i = 0; i < qs.getRef().size(); i++)
			{
				String refString = qs.getRef().get(i);
				int idx = refString.indexOf(".");
				if(idx >= 0)
				{
					String ref = refString.substring(0, idx);
					if(moduleSources.contains(ref))
					{
						qs.getRef().set(i, MoserUtil.repairQuerySubjectReference(refString));
					}
			   }
			}//end for each ref
		}//end for each qs
	}

	/**
	 * Removing deprecated metamodel properties from Metadata objects.
	 * @param module the module to clean
	 */
	protected void cleanMetadataProperties(Module module) {
		// Query items and calculations both drop the same three properties. A missing query
		// subject list does not stop the calculations from being cleaned.
		if(module.basicGetQuerySubject()!=null)
        {
            module.getQuerySubject().stream().forEach(qs -> {
                qs.getQueryItem().stream().forEach(qi -> {
                    qi.setIdForExpression(null);
                    qi.setHighlevelDatatype(null);
                    qi.setDatatypeCategory(null);
                });
            });
        }
		if(module.basicGetCalculation()==null)
		{
            return;
        }
        module.getCalculation().stream().forEach(cl -> {
            cl.setIdForExpression(null);
            cl.setHighlevelDatatype(null);
            cl.setDatatypeCategory(null);});
	}
}
