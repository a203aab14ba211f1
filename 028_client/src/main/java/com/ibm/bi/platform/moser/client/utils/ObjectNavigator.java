/*
 * Maps objects between a data module and the base modules it uses, in both directions. The catalog
 * is keyed by use-spec identifier. The forward lookup builds "useSpecId.identifier" from the base
 * query subject and matches it against each module query subject's first original ref or ref, then
 * searches that subject's items by identifier. The reverse lookup finds the module object's use
 * spec, takes that base module from the catalog and resolves the second part of the stored
 * reference as an idForExpression there. Relationships are not mapped in either direction.
 */
package com.ibm.bi.platform.moser.client.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;

import java.util.List;
import java.util.Map;

public class ObjectNavigator {

	protected Module module;
	protected Map<String, Module> catalog;


	/**
	 * Constructs a new ObjectNavigator
	 */
	public ObjectNavigator(Module module, Map<String, Module> catalog) {
		super();
		this.module = module;
		this.catalog = catalog;
	}

	public MoserObject findModuleObjectUsingBaseObject(ObjectType baseModuleObject, String baseModuleUseSpecID) {

		// A use-spec ID missing from the catalog yields null before any search starts.
		if (baseModuleObject == null || !catalog.containsKey(baseModuleUseSpecID)) {
			return null;
		}

		// For example, use spec "M1" and base query subject "Sales" give "M1.Sales". When a query
		// subject has an original ref, its ref is never consulted.
		if ("QuerySubject".equals(baseModuleObject.getObjectType())) {
			String ref = baseModuleUseSpecID + '.' + baseModuleObject.getIdentifier();
			for (QuerySubject qs : module.getQuerySubject()) {
				if (!qs.getOriginalRef().isEmpty()) {
					if (ref.equals(qs.getOriginalRef().get(0))) {
						return qs;
					}
				}
				else {
					if (!qs.getRef().isEmpty() && ref.equals(qs.getRef().get(0))) {
						return qs;
					}
				}
			}
		}
		else if ("Relationship".equals(baseModuleObject.getObjectType())) {
			return null;
		}
		else if ("Filter".equals(baseModuleObject.getObjectType())
				|| "Calculation".equals(baseModuleObject.getObjectType())
				|| "QueryItem".equals(baseModuleObject.getObjectType())) {
			// Items are located through their owning query subject. Unlike the branch above, each
			// module query subject here is tried against both its original ref and its ref.
			QuerySubject querySubject = (QuerySubject)QuerySubjectUtils.getParentOfType("QuerySubject", baseModuleObject);
			if(querySubject != null) {
				String idForExpression = baseModuleUseSpecID + '.' + querySubject.getIdentifier();
				for (QuerySubject qs : module.getQuerySubject()) {
					if (!qs.getOriginalRef().isEmpty()) {
						String origRef = qs.getOriginalRef().get(0);
						if(idForExpression.equals(origRef)){
							return locateModuleItemUsingBase(baseModuleObject, qs.getItem());
						}
					}
					if (!qs.getRef().isEmpty()) {
						String ref = qs.getRef().get(0);
						if (idForExpression.equals(ref)) {
							return locateModuleItemUsingBase(baseModuleObject, qs.getItem());
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * The search is depth first, and folder contents are searched before the folder item itself is
	 * checked. Only identifiers are compared, and the first match is returned.
	 */
	private MoserObject locateModuleItemUsingBase(ObjectType baseItem, List<ItemType> items) {

		for (ItemType item : items) {
			if (item.getFolder() != null) {
				MoserObject object = locateModuleItemUsingBase(baseItem,item.getFolder().getItem());
				if(object != null) {
					return object;
				}
			}

			if ("Filter".equals(baseItem.getObjectType())) {
				if (item.getFilter() != null 
						&& item.getFilter().getIdentifier().equals(baseItem.getIdentifier()))
				{
					return item.getFilter();
				}
			}
			else if ("Calculation".equals(baseItem.getObjectType())) {
				if (item.getCalculation() != null 
						&& item.getCalculation().getIdentifier().equals(baseItem.getIdentifier())) {
					return item.getCalculation();
				}
			}
			else if ("QueryItem".equals(baseItem.getObjectType())) {
				if (item.getQueryItem() != null 
						&& item.getQueryItem().getIdentifier().equals(baseItem.getIdentifier())){
					return item.getQueryItem();
				}
			}
		}
		return null;
	}

	public MoserObject findBaseObjectUsingModuleObject(ObjectType moduleObject) {
		if (moduleObject == null) {
			return null;
		}

		if ("QuerySubject".equals(moduleObject.getObjectType())) {
			// Without a use spec there is no catalog key, so the base module cannot be found.
			Module.UseSpec useSpec = DataModuleExtractor.getUseSpec(moduleObject, module, true);
			if (useSpec == null) {
				return null;
			}
			Module base = catalog.get(useSpec.getIdentifier());
			return ModuleUtils.findObjectTypeByIdForExpression(base, getSecondPart((QuerySubject) moduleObject) );
		}
		else if ("Relationship".equals(moduleObject.getObjectType())) {
			return null; 
		}
		else if ("Filter".equals(moduleObject.getObjectType())
				|| "Calculation".equals(moduleObject.getObjectType())
				|| "QueryItem".equals(moduleObject.getObjectType())) {
			QuerySubject querySubject = (QuerySubject)QuerySubjectUtils.getParentOfType("QuerySubject", moduleObject);
			if (querySubject != null) {
				return locateBaseItemUsing(moduleObject, querySubject);
			}
		}
		return null;
	}

	private MoserObject locateBaseItemUsing(ObjectType moduleItem, QuerySubject moduleQuerySubject) {
		Module.UseSpec useSpec = getUseSpec(moduleQuerySubject);
		if (useSpec == null) {
			return null;
		}
		Module base = catalog.get(useSpec.getIdentifier());

		// The module query subject's reference part and the item's idForExpression part are joined
		// by a dot to form the path looked up in the base module.
		String qsRef = getSecondPart(moduleQuerySubject);
		String qiRef = ReferenceResolver.getSecondPart(moduleItem.getIdForExpression());
		String idForExpression = qsRef + "." + qiRef;

		return ModuleUtils.findObjectTypeByIdForExpression(base, idForExpression);
	}

	private Module.UseSpec getUseSpec(ObjectType object) {
		return DataModuleExtractor.getUseSpec(object, module, true);
	}
	
	/**
	 * The first original ref takes precedence. Otherwise the first ref is used, so a query subject
	 * with neither reaches get(0) on an empty list and throws.
	 */
	private static String getSecondPart(QuerySubject querySubject) {
		if (!querySubject.getOriginalRef().isEmpty()) {
			return ReferenceResolver.getSecondPart(querySubject.getOriginalRef().get(0));
		}
		return ReferenceResolver.getSecondPart(querySubject.getRef().get(0));
	}

}
