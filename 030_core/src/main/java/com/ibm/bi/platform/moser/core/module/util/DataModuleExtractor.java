/*
 * Strips a data module, in place, down to what it defines or overrides locally, removing
 * inherited, resolved, generated and imported metadata. removeModuleMetadata is the entry point.
 * It collects the identifiers of PACKAGE, LW_OLAP and REPORT use specs as package aliases, then
 * prunes the metadata tree view, query subjects, calculations, filters, relationships, drill
 * groups, parameter maps, use specs and named sets, in that order. An object's propertyOverride
 * list decides what survives: "NEW" marks a locally created object, "Imported" marks an imported
 * one, and other names protect single properties. When the first use spec imports "*" (an embedded
 * module), kept items retain their deduplicated overrides and get a "_path" property recording
 * their position.
 */
package com.ibm.bi.platform.moser.core.module.util;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.CalculatedMemberType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemHierarchy;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SplitType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;
import com.ibm.bi.platform.moser.core.metadata.util.CommonResolverUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members; every removal mutates the objects passed in rather than returning
 * copies.
 */
public class DataModuleExtractor {

    private DataModuleExtractor() {}

    /**
     * A null split list means the query item has no splits, so nothing changes.
     */
    private static void removeSplitDefinitionMetadata(QueryItem parentQI, List<SplitType> splitDefinition) {
        if (splitDefinition == null) {
            return;
        }
        for (SplitType split : splitDefinition) {
            removeSplitDefinitionMetadata(parentQI, split);
        }
    }

    /**
     * Each split item whose query item is MISSING becomes a REFERENCE; any other split item is
     * stripped of unoverridden and generated properties, facet definition and source category.
     * Stripping calls removeUnoverridenQueryItemProperties, which for a "NEW" item calls back here
     * for that item's own splits, so nested splits are handled by mutual recursion.
     */
    private static void removeSplitDefinitionMetadata(QueryItem parentQI, SplitType split) {
	if (InstanceType.REFERENCE.equals(split.getInstanceType())) {
	    List<ItemType> items = parentQI.basicGetItem();
	    clearList(items);
	}
	List<ItemType> splitItems = MoserObjectUtils.getList(split.basicGetItem());
	for (ItemType item : splitItems) {
	    QueryItem qi = item.getQueryItem();
	    if (qi != null) {
		if (InstanceType.MISSING.equals(qi.getInstanceType())) {
		    qi.setInstanceType(InstanceType.REFERENCE);
		} else {
		    removeUnoverridenQueryItemProperties(qi, false);
		    removeGeneratedQueryItemProperties(qi);
		    qi.setFacetDefinition(null);
		    qi.setSourceCategory(null);
		}
	    }
	}
    }

    /**
     * The method returns Module.UseSpec object which id is identical to the id of the
     * first part of the qsRef.
     * @param qsRef - we check first part of this ref.
     * @param useSpecList - the list of module use specifications.
     * @return use spec with id identical to the first part of the qsRef.
     * If the proper use spec is not found null is returned.
     */
    private static Module.UseSpec getReferencedModuleUseSpec(String qsRef, List<Module.UseSpec> useSpecList) {
        if (useSpecList == null) {
            return null;
        }
        String referencedModuleAlias = ReferenceResolver.getFirstPart(qsRef);
        for (Module.UseSpec useSpec : useSpecList) {
            if (useSpec.getIdentifier().equals(referencedModuleAlias)) {
                return useSpec;
            }
        }
        return null;
    }

    /**
     * Walks backward so removing index i never shifts filters still to be visited. Only filters
     * whose override names "NEW" stay, and the override list is then cleared on every visited
     * filter, so the survivors carry no override markers afterwards.
     */
    private static void removeUnoverridenQuerySubjectFilters(QuerySubject qs) {
        List<Filter> filters = MoserObjectUtils.getList(qs.basicGetFilter());
        for (int i = filters.size() - 1; i >= 0; i--) {
            Filter filter = filters.get(i);
            List<String> propertyOverride = filter.basicGetPropertyOverride();
            if (propertyOverride == null || !propertyOverride.contains("NEW")) {
                filters.remove(i);
            }
            List<String> propOverrides = filter.basicGetPropertyOverride();
            clearList(propOverrides);
        }
    }

    /**
     * Each of label, comment, description, screenTip and hidden is nulled unless its name is in
     * the override list, and a null list clears all five. Example: override ["label"] keeps the
     * label and drops the other four. Custom properties are then filtered by their
     * "property."-prefixed names.
     */
    private static void removeUnoverridenObjectTypeProperties(ObjectType obj) {
        List<String> propertyOverride = obj.basicGetPropertyOverride();
        if (propertyOverride == null || !propertyOverride.contains("label")) {
            obj.setLabel(null);
        }
        if (propertyOverride == null || !propertyOverride.contains("comment")) {
            obj.setComment(null);
        }
        if (propertyOverride == null || !propertyOverride.contains("description")) {
            obj.setDescription(null);
        }
        if (propertyOverride == null || !propertyOverride.contains("screenTip")) {
            obj.setScreenTip(null);
        }
        if (propertyOverride == null || !propertyOverride.contains("hidden")) {
            obj.setHidden(null);
        }
        removeUnoverridenProperty(obj.basicGetProperty(), obj.basicGetPropertyOverride());
    }

    /**
     * Null-tolerant membership test; a null list never contains anything.
     */
    public static boolean propertyOverrideContains(List<String> propertyOverride, String propName) {
	return propertyOverride != null && propertyOverride.contains(propName);
    }

    /**
     * A "NEW" query item is locally defined, so its own properties stay and only its split
     * definitions are cleaned. Otherwise base properties are stripped and concepts, the min and
     * max values, the distinct and null counts, and calculated member properties are dropped.
     * Either way the override list is afterwards cleared or deduplicated according to
     * keepPropOverride.
     */
    private static void removeUnoverridenQueryItemProperties(QueryItem queryItem, boolean keepPropOverride) {
        List<String> propertyOverride = queryItem.basicGetPropertyOverride();
        if (propertyOverride != null && propertyOverride.contains("NEW")) {
            removeSplitDefinitionMetadata(queryItem, queryItem.basicGetSplitDefinition());
        } else {
            removeUnoverridenBaseQueryItemTypeProperties(queryItem);
            clearList(queryItem.basicGetConcepts());
            queryItem.setMinimumValue(null);
            queryItem.setMaximumValue(null);
            queryItem.setNumberOfDistinctValues(null);
            queryItem.setNumberOfNullValues(null);
            removeUnoverridenCalculatedMember(queryItem.basicGetCalculatedMember());
        }
        removeUnoverridenPropertyOverride(queryItem, keepPropOverride);
    }

    /**
     * Calculations follow the base query item rules; the caller removes idForExpression
     * separately.
     */
    private static void removeUnoverridenCalculationProperties(Calculation calc, boolean keepPropOverride) {
        removeUnoverridenBaseQueryItemTypeProperties(calc);
        removeUnoverridenPropertyOverride(calc, keepPropOverride);
    }

    /**
     * Only non-"NEW" objects are touched. Usage, aggregate, facet, format and taxonomy survive
     * when named in the override, while datatype, nullable, expression and split definitions are
     * always removed because no override name protects them.
     */
    private static void removeUnoverridenBaseQueryItemTypeProperties(BaseQueryItemType baseQueryItemType) {
        List<String> propertyOverride = baseQueryItemType.basicGetPropertyOverride();
        if (propertyOverride == null || !propertyOverride.contains("NEW")) {
            removeUnoverridenObjectTypeProperties(baseQueryItemType);
            if (propertyOverride == null || !propertyOverride.contains("usage")) {
                baseQueryItemType.setUsage(null);
            }
            if (propertyOverride == null || !propertyOverride.contains("regularAggregate")) {
                baseQueryItemType.setRegularAggregate(null);
            }
            if (propertyOverride == null || !propertyOverride.contains("facetDefinition")) {
                baseQueryItemType.setFacetDefinition(null);
            }
            if (propertyOverride == null || !propertyOverride.contains("format")) {
                baseQueryItemType.setFormat(null);
            }
            if (!propertyOverrideContains(propertyOverride, "taxonomy")) {
                clearList(baseQueryItemType.basicGetTaxonomy());
            }
            baseQueryItemType.setDatatype(null);
            baseQueryItemType.setNullable(null);
            baseQueryItemType.setExpression(null);
            clearList(baseQueryItemType.basicGetSplitDefinition());
        }
    }

    /**
     * Non-"NEW" filters keep only overridden descriptive properties; their expression and
     * postAutoAggregation are always dropped.
     */
    private static void removeUnoverridenFilterProperties(Filter flt, boolean keepPropOverride) {
        List<String> propertyOverride = flt.basicGetPropertyOverride();
        if (propertyOverride == null || !propertyOverride.contains("NEW")) {
            removeUnoverridenObjectTypeProperties(flt);
            flt.setExpression(null);
            flt.setPostAutoAggregation(null);
        }
        removeUnoverridenPropertyOverride(flt, keepPropOverride);
    }

    /**
     * Folders carry only the common descriptive properties, so that filter is all that applies to
     * them.
     */
    private static void removeUnoverridenFolderProperties(ItemType.Folder folder, boolean keepPropOverride) {
        List<String> propertyOverride = folder.basicGetPropertyOverride();
        if (propertyOverride == null || !propertyOverride.contains("NEW")) {
            removeUnoverridenObjectTypeProperties(folder);
        }
        removeUnoverridenPropertyOverride(folder, keepPropOverride);
    }

    private static void removeUnoverridenNamedSetProperties(NamedSet ns, boolean keepPropOverride) {
        removeUnoverridenBaseQueryItemTypeProperties(ns);
    	removeUnoverridenPropertyOverride(ns, keepPropOverride);
    }

    /**
     * With keepPropOverride false the list is emptied. With true, duplicates are removed keeping
     * first occurrences in order, by copying, clearing and re-adding: ["label","NEW","label"]
     * becomes ["label","NEW"]. A null list is left as it is.
     */
    private static void removeUnoverridenPropertyOverride(ObjectType obj, boolean keepPropOverride) {
        List<String> propertyOverride = obj.basicGetPropertyOverride();
        if (propertyOverride == null) {
            return;
        }
        if (!keepPropOverride) {
            propertyOverride.clear();
        } else {
            ArrayList<String> ls = new ArrayList<String>();
            ls.addAll(propertyOverride);
            propertyOverride.clear();
            for (String s : ls) {
                if (!propertyOverride.contains(s)) {
                    propertyOverride.add(s);
                }
            }
        }
    }

    private static void removeGeneratedCalculationProperties(Calculation calc) {
        calc.setIdForExpression(null);
    }

    private static void removeGeneratedItemHierarchyProperties(ItemHierarchy ih) {
        ih.setIdForExpression(null);
    }

    private static void removeGeneratedFilterProperties(Filter flt) {
        flt.setIdForExpression(null);
    }

    private static void removeGeneratedNamedSetProperties(NamedSet ns) {
        ns.setIdForExpression(null);
    }

    /**
     * The expression identifier, high-level datatype and datatype category are always removed; no
     * override name protects them.
     */
    private static void removeGeneratedQueryItemProperties(QueryItem qi) {
        qi.setIdForExpression(null);
        qi.setHighlevelDatatype(null);
        qi.setDatatypeCategory(null);
    }

    /**
     * Non-"NEW" members lose their unoverridden descriptive properties, and every member's
     * override list is cleared afterwards. After this runs, isCalculatedMemberTypeChanged reports
     * false for these members, so keep decisions in removeUnoverridenItems are made before it.
     */
    private static void removeUnoverridenCalculatedMember(List<CalculatedMemberType> cmList) {
        if (cmList == null) {
            return;
        }
        for (CalculatedMemberType calMember : cmList) {
            List<String> propertyOverride = calMember.basicGetPropertyOverride();
            if (propertyOverride == null || !propertyOverride.contains("NEW")) {
                removeUnoverridenObjectTypeProperties(calMember);
            }
            clearList(propertyOverride);
        }
    }

    /**
     * Besides the common rules, a hierarchy keeps its localRef list only when "localRef" is
     * overridden.
     */
    private static void removeUnoverridenItemHierarchyProperties(ItemHierarchy ih, boolean keepPropOverride) {
        List<String> propertyOverride = ih.basicGetPropertyOverride();
        if (propertyOverride == null || !propertyOverride.contains("NEW")) {
            removeUnoverridenObjectTypeProperties(ih);
            if (propertyOverride == null || !propertyOverride.contains("localRef")) {
                clearList(ih.basicGetLocalRef());
            }
            removeUnoverridenCalculatedMember(ih.basicGetCalculatedMember());
        }
        removeUnoverridenPropertyOverride(ih, keepPropOverride);
    }

    /**
     * Null-tolerant clear; a null list is left null.
     */
    private static void clearList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Null counts as empty, which is what the keep and prune checks rely on.
     */
    private static boolean emptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean notEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Descriptive properties and filters are filtered by the override list first, and only then is
     * that list cleared, so the order of these calls matters. Custom properties, row count and
     * item normalization are always removed.
     */
    private static void removeUnoverridenQuerySubjectProperties(QuerySubject qs) {
        removeUnoverridenObjectTypeProperties(qs);
        removeUnoverridenQuerySubjectFilters(qs);
        clearList(qs.basicGetPropertyOverride());
        clearList(qs.basicGetProperty());
        qs.setNumberOfRows(null);
        qs.setItemNormalization(null);
    }

    /**
     * The override list is cleared only after it has been used to filter the descriptive
     * properties.
     */
    private static void removeUnoverridenRelationshipProperties(Relationship relship) {
        removeUnoverridenObjectTypeProperties(relship);
        clearList(relship.basicGetPropertyOverride());
    }

    private static void removeFilterListGeneratedMetadata(List<Filter> filters) {
        if (filters == null) {
            return;
        }
        for (Filter f : filters) {
            removeGeneratedFilterProperties(f);
        }
    }

    /**
     * An object counts as imported when its override list holds the literal "Imported". Once that
     * list is cleared the object no longer counts, so callers test this before clearing.
     */
    private static boolean isImported(ObjectType obj) {
        List<String> propOverride = obj.basicGetPropertyOverride();
        return propOverride != null && propOverride.contains("Imported");
    }

    /**
     * Walks query subjects backward so removals keep lower indices valid. embed controls override
     * retention and "_path" stamping on kept items, while isEmbeddedModule here is the package or
     * report embedded flag. REFERENCE subjects are reduced to overridden items, MISSING ones are
     * resolved to REFERENCE or null, and all other subjects are either dropped or only lose
     * generated metadata.
     */
    private static void removeQuerySubjectMetadata(boolean embed, Module module, List<String> packageModules, boolean isEmbeddedModule) {
        List<QuerySubject> qsList = MoserObjectUtils.getList(module.basicGetQuerySubject());
        for (int qsIndex = qsList.size() - 1; qsIndex >= 0; qsIndex--) {
	    QuerySubject qs = qsList.get(qsIndex);
	    if (InstanceType.REFERENCE.equals(qs.getInstanceType())) {

                // Restores the reference from originalRef and empties originalRef, so the subject
                // points at its original source again.
                List<String> originalRef = qs.basicGetOriginalRef();
                if (notEmptyList(originalRef)) {
                    List<String> ref = qs.getRef();
                    ref.clear();
                    ref.addAll(originalRef);
                    originalRef.clear();
                }
		// The override size and the imported flag are captured here because
		// removeUnoverridenQuerySubjectProperties clears the override list below.
		int originalOverrideSize = 0;
		List<String> originalOverride = qs.basicGetPropertyOverride();
		if (originalOverride != null) {
		    originalOverrideSize = originalOverride.size();
		}
                boolean isImported = isImported(qs);

		//Removing unused items
		removeUnoverridenItems(qs.basicGetItem(), new ArrayList<String>(), embed);
		removeUnoverridenQuerySubjectProperties(qs);
                removeFilterListGeneratedMetadata(qs.basicGetFilter());

                // An imported reference whose only override was "Imported" and that kept no items
                // or filters carries nothing local and is removed. With ["Imported"] and all items
                // pruned the subject goes; with ["Imported","label"] it stays.
                if (isImported && originalOverrideSize == 1 && emptyList(qs.basicGetItem()) && emptyList(qs.basicGetFilter())) {
                    qsList.remove(qsIndex);
                } else {
                    qs.setIdForExpression(null);
                }

	    } else if (InstanceType.MISSING.equals(qs.getInstanceType())) {
		// The instance type is reset and becomes REFERENCE only when some ref's first part names a
		// use spec of type MODULE; otherwise it stays null.
		qs.setInstanceType(null);
		List<String> qsRefs = MoserObjectUtils.getList(qs.basicGetRef());
		for (String ref : qsRefs) {
		    Module.UseSpec useSpec = getReferencedModuleUseSpec(ref, module.basicGetUseSpec());
		    if (useSpec != null && UseSpecType.MODULE.equals(useSpec.getType())) {
			qs.setInstanceType(InstanceType.REFERENCE);
			break;
		    }
		}
		List<String> propertyOverride = qs.basicGetPropertyOverride();
		// A "-label" override drops the label.
		if (propertyOverride != null && propertyOverride.contains("-label")) {
		    qs.setLabel(null);
		}

		// isImported reads the override list, which must happen before the clear below.
		if (isImported(qs)) {
		    qsList.remove(qsIndex);
		} else {
		    qs.setIdForExpression(null);
		}
		clearList(propertyOverride);
	    } else {
		// The subject is dropped when the module is embedded for a package or report, or when its
		// identifier's first part is a package alias.
		if (isEmbeddedModule || packageModules.contains(ReferenceResolver.getFirstPart(qs.getIdentifier()))) {
		    qsList.remove(qsIndex);
		} else {
		    List<ItemType> items = qs.basicGetItem();
		    removeItemMetadata(items);
                    removeFilterListGeneratedMetadata(qs.basicGetFilter());
                    qs.setIdForExpression(null);
		}
	    }
	}
    }

    /**
     * Prunes an item tree bottom-up and in place. path holds the index chain to the current item:
     * each index is pushed on entry and popped at the end, so the list is unchanged on return.
     * Iterating backward means removing later items never shifts earlier ones, so each index
     * recorded in "_path" is the item's original position.
     */
    private static void removeUnoverridenItems(List<ItemType> items, ArrayList<String> path, boolean embed) {
	if (emptyList(items)) {
	    return;
	}
	for (int i = items.size() - 1; i >= 0; i--) {
	    path.add(i + "");
	    String p = getPath(path);
	    ItemType item = items.get(i);
	    if (item.getQueryItem() != null) {
		QueryItem qi = item.getQueryItem();
                // Members are never kept, whatever the outcome of the keep test below.
                clearList(qi.basicGetMembers());
		List<ItemType> nestedItems = qi.basicGetItem();
		// Children are pruned first, so a parent whose children were all removed is judged as
		// empty.
		removeUnoverridenItems(nestedItems, path, embed);
		// The item is kept if a nested item survived, it has its own overrides, or any calculated
		// member is overridden. This test must come before removeUnoverridenQueryItemProperties,
		// which clears the calculated member overrides.
		if (emptyList(nestedItems) && emptyList(qi.basicGetPropertyOverride()) && !isCalculatedMemberTypeChanged(qi.basicGetCalculatedMember())) {
		    items.remove(i);
		} else {
		    removeUnoverridenQueryItemProperties(qi, embed);
		    removeGeneratedQueryItemProperties(qi);
		    if (embed) {
			// Example: the item at index 2 nested in the item at index 0 of the top list gets
			// "_path" value "0.2".
			setPathProperty(qi, p, false);
		    }
		}
	    } else if (item.getNamedSet() != null) {
		NamedSet ns = item.getNamedSet();
		List<ItemType> nestedItems = ns.basicGetItem();
		removeUnoverridenItems(nestedItems, path, embed);
		if (emptyList(nestedItems) && emptyList(ns.basicGetPropertyOverride())) {
		    items.remove(i);
		} else {
		    removeUnoverridenNamedSetProperties(ns, embed);
		    removeGeneratedNamedSetProperties(ns);
		    if (embed) {
			setPathProperty(ns, p, false);
		    }
		}
	    } else if (item.getFilter() != null) {
		Filter flt = item.getFilter();
		// Filters have no nested items, so only their own overrides keep them.
		if (emptyList(flt.basicGetPropertyOverride())) {
		    items.remove(i);
		} else {
		    removeUnoverridenFilterProperties(flt, embed);
		    removeGeneratedFilterProperties(flt);
		    if (embed) {
			setPathProperty(flt, p, false);
		    }
		}
	    } else if (item.getFolder() != null) {
		ItemType.Folder folder = item.getFolder();
		List<ItemType> nestedItems = folder.basicGetItem();
		removeUnoverridenItems(nestedItems, path, embed);
		if (emptyList(nestedItems) && emptyList(folder.basicGetPropertyOverride())) {
		    items.remove(i);
		} else {
		    removeUnoverridenFolderProperties(folder, embed);
		    if (embed) {
			setPathProperty(folder, p, false);
		    }
		}
	    } else if (item.getItemHierarchy() != null) {
		ItemHierarchy ih = item.getItemHierarchy();
		// Hierarchies are not descended into; only their own or their calculated members'
		// overrides keep them.
		if (emptyList(ih.basicGetPropertyOverride()) && !isCalculatedMemberTypeChanged(ih.basicGetCalculatedMember())) {
		    items.remove(i);
		} else {
		    removeUnoverridenItemHierarchyProperties(ih, embed);
		    removeGeneratedItemHierarchyProperties(ih);
		    if (embed) {
			setPathProperty(ih, p, false);
		    }
		}
	    } else if (item.getCalculation() != null) {
		Calculation calc = item.getCalculation();
		List<ItemType> nestedItems = calc.basicGetItem();
		removeUnoverridenItems(nestedItems, path, embed);
		if (emptyList(nestedItems) && emptyList(calc.basicGetPropertyOverride())) {
		    items.remove(i);
		} else {
		    removeUnoverridenCalculationProperties(calc, embed);
		    removeGeneratedCalculationProperties(calc);
		    if (embed) {
			setPathProperty(calc, p, false);
		    }
		}
	    }
	    // Pops this item's index so siblings see the parent's path.
	    path.remove(path.size() - 1);
	}
    }

    /**
     * Joins the index chain with dots: ["3","0","2"] gives "3.0.2"; an empty chain gives "".
     */
    private static String getPath(List<String> path) {
	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < path.size(); i++) {
	    if (i > 0) {
		sb.append(".");
	    }
	    sb.append(path.get(i));
	}
	return sb.toString();
    }

    /**
     * Reuses the first "_path" property or adds a new one. append false overwrites the value;
     * append true joins with ";", so "F1.2" then "3.0.2" becomes "F1.2;3.0.2".
     */
    private static void setPathProperty(ObjectType obj, String p, boolean append) {
	PropertyType prop = null;
	List<PropertyType> propList = obj.getProperty();
	for (PropertyType pp : propList) {
	    if ("_path".equals(pp.getName())) {
		prop = pp;
		break;
	    }
	}
	if (prop == null) {
	    prop = new PropertyType();
	    prop.setName("_path");
	    propList.add(prop);
	}
	if (!append) {
	    prop.setValue(p);
	} else {
	    String old = prop.getValue();
	    if (old == null) {
		prop.setValue(p);
	    } else {
		prop.setValue(old + ";" + p);
	    }
	}
    }

    /**
     * Used for local query subjects, which are kept whole. It recurses through query item children
     * and folders, removing generated values, split metadata and members, and it clears filter
     * identifiers and overrides. Other item kinds are left untouched.
     */
    private static void removeItemMetadata(List<ItemType> items) {
	if (items == null) {
	    return;
	}
	for (ItemType item : items) {
	    QueryItem qi = item.getQueryItem();
	    if (qi != null) {
		removeGeneratedQueryItemProperties(qi);
		removeSplitDefinitionMetadata(qi, qi.basicGetSplitDefinition());
                removeMembers(qi);
		if (qi.basicGetItem() != null) {
		    removeItemMetadata(qi.basicGetItem());
		}
	    }
	    Filter flt = item.getFilter();
	    if (flt != null) {
		flt.setIdForExpression(null);
		clearList(flt.basicGetPropertyOverride());
	    }
	    ItemType.Folder folder = item.getFolder();
	    if (folder != null) {
		removeItemMetadata(folder.basicGetItem());
	    }
	}
    }

    /**
     * Clears members on this query item and on every descendant reached through query item
     * children only.
     */
    private static void removeMembers(QueryItem qi) {
        clearList(qi.basicGetMembers());
        List<ItemType> items = MoserObjectUtils.getList(qi.basicGetItem());
        for (ItemType item : items) {
            QueryItem qi2 = item.getQueryItem();
            if (qi2 != null) {
                removeMembers(qi2);
            }
        }
    }

    /**
     * Returns true as soon as one calculated member has a non-empty override; a null or empty list
     * gives false.
     */
    private static boolean isCalculatedMemberTypeChanged(List<CalculatedMemberType> calcMembList) {
	if (notEmptyList(calcMembList)) {
	    for (CalculatedMemberType calcMember : calcMembList) {
		if (notEmptyList(calcMember.basicGetPropertyOverride())) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Backward walk. A calculation is removed when imported or when its identifier's first part is
     * a package alias, and survivors only lose idForExpression.
     */
    private static void removeCalculationMetadata(List<Calculation> calcList, List<String> packageModules) {
	if (calcList == null) {
	    return;
	}
	for (int i = calcList.size() - 1; i >= 0; i--) {
	    Calculation calc = calcList.get(i);
	    if (isImported(calc) || packageModules.contains(ReferenceResolver.getFirstPart(calc.getIdentifier()))) {
		calcList.remove(i);
	    } else {
		removeGeneratedCalculationProperties(calc);
	    }
	}
    }
    
    /**
     * REFERENCE and MISSING relationships are either dropped or reduced to overridden properties;
     * local ones are dropped only when imported.
     */
    private static void removeRelationshipMetadata(List<Relationship> relList) {
        if (relList == null) {
            return;
        }
        for (int i = relList.size() - 1; i >= 0; i--) {
            Relationship relship = relList.get(i);
            if (InstanceType.REFERENCE.equals(relship.getInstanceType()) || InstanceType.MISSING.equals(relship.getInstanceType())) {
                // A one-entry override list that is imported can only be ["Imported"], so nothing
                // local was changed.
                if (isImported(relship) && notEmptyList(relship.basicGetPropertyOverride()) && relship.getPropertyOverride().size() == 1) {
                    relList.remove(i);
                } else {
                    removeUnoverridenRelationshipProperties(relship);
                    // Endpoints and links are always removed from reference relationships because
                    // no override protects them.
                    relship.setLeft(null);
                    relship.setRight(null);
                    clearList(relship.basicGetLink());
                    // The MISSING to REFERENCE change comes after stripping, so the earlier branch
                    // test is unaffected.
                    if (InstanceType.MISSING.equals(relship.getInstanceType())) {
                        relship.setInstanceType(InstanceType.REFERENCE);
                    }
                }
            } else {
                if (isImported(relship)) {
                    relList.remove(i);
                }
            }
        }
    }

    /**
     * Surviving filters are not modified here.
     */
    private static void removeGlobalFilterMetadata(List<Filter> filterList, List<String> packageModules) {
	if (filterList == null) {
	    return;
	}
	for (int i = filterList.size() - 1; i >= 0; i--) {
	    Filter filter = filterList.get(i);
            if (isImported(filter) || packageModules.contains(ReferenceResolver.getFirstPart(filter.getIdentifier()))) {
                filterList.remove(i);
	    }
	}

    }

    /**
     * Shared rule for drill groups and parameter maps: remove when imported or when the
     * identifier's first part is a package alias.
     */
    private static void removeListMetadata(List<? extends ObjectType> list, List<String> packageModules) {
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            ObjectType obj = list.get(i);
            if (isImported(obj) || packageModules.contains(ReferenceResolver.getFirstPart(obj.getIdentifier()))) {
                list.remove(i);
            }
        }
    }


    /**
     * For each package alias, the placeholder folder that CommonResolverUtil finds in the metadata
     * tree view loses its label and contents.
     */
    private static void removeMDTV(Module module, List<String> packageModules) {
	if (packageModules == null) {
	    return;
	}

	for (String moduleAlias : packageModules) {
	    FolderType placeHolder = CommonResolverUtil.getFMPlaceHolderInMDTV(module, moduleAlias);
	    if (placeHolder == null) {
		continue;
	    }
	    placeHolder.setLabel(null);
	    clearList(placeHolder.basicGetFolderItem());
            List<String> propertyOverride = placeHolder.basicGetPropertyOverride();
	    // Every "Imported" entry is removed, scanning backward so duplicates are all caught.
	    if (propertyOverride != null && isImported(placeHolder) && propertyOverride.contains("Imported")) {
		for (int i = propertyOverride.size() - 1; i >= 0; i--) {
		    String prop = propertyOverride.get(i);
		    if ("Imported".equals(prop)) {
			propertyOverride.remove(i);
		    }
		}
	    }

	    // A placeholder without an identifier whose override list names the alias takes that alias
	    // as its identifier, and its override list is emptied.
	    if (placeHolder.getIdentifier() == null && propertyOverride != null) {
                if (propertyOverride.contains(moduleAlias)) {
		    placeHolder.setIdentifier(moduleAlias);
		    propertyOverride.clear();
		}
	    }
	}
    }

    /**
     * Only the first tree view root is processed. Imported folders are removed, but their
     * non-imported referenced items are collected into a new folder appended at the end. This must
     * run before query subjects lose their override lists, because isImported on resolved objects
     * depends on them.
     */
    private static void removeImportedMDTV(Module module, List<String> packageModules) {
	List<FolderType> mdtv = module.basicGetMetadataTreeView();
	if (notEmptyList(mdtv)) {
	    FolderType dummyFolderForNewFolderItems = new FolderType();
	    List<FolderItemType> fiList = MoserObjectUtils.getList(mdtv.get(0).basicGetFolderItem());
	    for (int i = fiList.size() - 1; i >= 0; i--) {
		FolderItemType fi = fiList.get(i);
		FolderType folder = fi.getFolder();
                // The removed folder's own index starts the path recorded for anything collected
                // from it.
                if (folder != null && isImported(folder)) {
		    fiList.remove(i);
		    ArrayList<String> path = new ArrayList<>();
		    path.add(i + "");
		    collectNewFolderItems(dummyFolderForNewFolderItems, folder, path, module);
		} else {
		    // Items that reference an object are removed when the reference no longer resolves or
		    // the target is imported.
		    String ref = fi.getRef();
		    if (ref != null) {
			ObjectType obj = ReferenceResolver.findRefById(ref, module);
			if (obj == null || isImported(obj)) {
			    fiList.remove(i);
			}
		    } else {
			FolderType f = fi.getFolder();
			String id = f.getIdentifier();
                        // A folder whose identifier starts with "M" and is listed as a package
                        // alias is removed.
                        if (id != null && id.indexOf("M") == 0 && (packageModules.contains(id))) {
                            fiList.remove(i);
		    }
		}
	    }
	    }
	    // Drops the whole root when nothing survived and nothing was collected; a non-null folder
	    // item list on the new folder shows that something was collected.
	    if (fiList.isEmpty() && dummyFolderForNewFolderItems.basicGetFolderItem() == null) {
                module.getMetadataTreeView().remove(0);
            }
            // Collected items are appended after the survivors as a single folder item.
            if (dummyFolderForNewFolderItems.basicGetFolderItem() != null) {
                FolderItemType dummyFolderItem = new FolderItemType();
                dummyFolderItem.setFolder(dummyFolderForNewFolderItems);
                fiList.add(dummyFolderItem);
            }
        }
    }

    /**
     * Walks an imported folder depth-first, recursing only into imported subfolders. Referenced,
     * resolvable, non-imported items are added to the collecting folder, and their origin is
     * appended to its "_path": parentId + "." + index when the parent folder has an identifier,
     * else the full index chain. Items with no ref that are not imported folders are neither
     * collected nor descended into.
     */
    private static void collectNewFolderItems(FolderType dummyFolderForNewFolderItems, FolderType folder, ArrayList<String> path, Module module) {
        List<FolderItemType> fiList = folder.basicGetFolderItem();
        if (fiList == null) {
	    return;
	}
	for (int i = 0; i < fiList.size(); i++) {
            path.add(i + "");
	    FolderItemType fi = fiList.get(i);
	    FolderType subFolder = fi.getFolder();
            if (subFolder != null && isImported(subFolder)) {
		collectNewFolderItems(dummyFolderForNewFolderItems, subFolder, path, module);
	    } else {
		String ref = fi.getRef();
                if (ref != null) {
                    ObjectType obj = ReferenceResolver.findRefById(ref, module);
		    if (obj != null && !isImported(obj)) {
			dummyFolderForNewFolderItems.getFolderItem().add(fi);
			String idOfParentFolder = folder.getIdentifier();
			String p = null;
			if (idOfParentFolder != null && !idOfParentFolder.isEmpty()) {
			    p = idOfParentFolder + "." + i;
			} else {
			    p = getPath(path);
			}
			setPathProperty(dummyFolderForNewFolderItems, p, true);
		    }
		}
	    }
            path.remove(path.size() - 1);
	}
    }

    /**
     * A use spec whose identifier starts with "__Base" counts as resolved.
     */
    private static boolean isResolvedUseSpec(Module.UseSpec useSpec) {
        return 0 == useSpec.getIdentifier().indexOf("__Base");
    }

    /**
     * Resolved use specs always go. In an embedded module, use specs that do not import "*" go too
     * unless a query subject, relationship, calculation or filter still points at them.
     * removeModuleMetadata calls this after the other pruning, so references from removed objects
     * no longer keep a use spec alive.
     */
    private static void removeResolvedUseSpec(Module module, List<Module.UseSpec> useSpecList, boolean isEmbeddedModule) {
        if (useSpecList == null) {
	    return;
	}
	for (int i = useSpecList.size() - 1; i >= 0; i--) {
	    Module.UseSpec useSpec = useSpecList.get(i);
            if (isResolvedUseSpec(useSpec) || (isEmbeddedModule && !"*".equals(useSpec.getImports()) && !isReferencedUseSpec(useSpec, module))) {
                useSpecList.remove(i);
            }
        }
    }
   
    /**
     * Matches by identity, looking query subjects up by originalRef first; the first match ends
     * the scan.
     */
    private static boolean isReferencedUseSpec(Module.UseSpec useSpec, Module module) {

	List<QuerySubject> querySubjects = module.basicGetQuerySubject();
	if (querySubjects != null && !querySubjects.isEmpty()) {
	    for (QuerySubject qs : querySubjects) {
		Module.UseSpec u = getUseSpec(qs, module, true);
		if (useSpec == u) {
		    return true;
		}
	    }
	}
	List<Relationship> relationships = module.basicGetRelationship();
	if (relationships != null && !relationships.isEmpty()) {
	    for (Relationship rel : relationships) {
                Module.UseSpec u = getUseSpec(rel, module, true);
                if (useSpec == u) {
                    return true;
                }
            }
        }
        List<Calculation> calculations = module.basicGetCalculation();
	if (calculations != null && !calculations.isEmpty()) {
	    for (Calculation calc : calculations) {
                Module.UseSpec u = getUseSpec(calc, module, true);
                if (useSpec == u) {
                    return true;
                }
            }
        }
        List<Filter> filters = module.basicGetFilter();
	if (filters != null && !filters.isEmpty()) {
	    for (Filter filter : filters) {
                Module.UseSpec u = getUseSpec(filter, module, true);
                if (useSpec == u) {
                    return true;
                }
            }
        }
	return false;
    }

    /**
     * Same scan as isReferencedUseSpec, but it collects every referrer, in the order query
     * subjects, relationships, calculations, filters; the result is empty when nothing refers.
     */
    public static List<ObjectType> getUseSpecRefs(Module.UseSpec useSpec, Module module) {
	List<ObjectType> result = new ArrayList<>();
	List<QuerySubject> querySubjects = module.basicGetQuerySubject();
	if (querySubjects != null && !querySubjects.isEmpty()) {
	    for (QuerySubject qs : querySubjects) {
		Module.UseSpec u = getUseSpec(qs, module, true);
		if (useSpec == u) {
		    result.add(qs);
                }
            }
        }
        List<Relationship> relationships = module.basicGetRelationship();
	if (relationships != null && !relationships.isEmpty()) {
	    for (Relationship rel : relationships) {
                Module.UseSpec u = getUseSpec(rel, module, true);
                if (useSpec == u) {
		    result.add(rel);
                }
            }
        }
        List<Calculation> calculations = module.basicGetCalculation();
	if (calculations != null && !calculations.isEmpty()) {
	    for (Calculation calc : calculations) {
                Module.UseSpec u = getUseSpec(calc, module, true);
                if (useSpec == u) {
		    result.add(calc);
                }
            }
        }
        List<Filter> filters = module.basicGetFilter();
	if (filters != null && !filters.isEmpty()) {
	    for (Filter filter : filters) {
                Module.UseSpec u = getUseSpec(filter, module, true);
                if (useSpec == u) {
		    result.add(filter);
                }
            }
        }
	return result;
    }

    /**
     * Returns use specification for querySubject, relationship, calculation and filter.
     * The method can be used during metadata simplification process.
     * @param obj compound metadata component for which associated use specification shall be found.
     * The obj can be querySubject, relationship, calculation and filter.
     * @param m the module in which use specification shall be searched.
     * @param originalRef for a querySubject, specifies if the originalRef or ref shall be processed first.
     * @return use spec object or null if the use specification wasn't found.
     */
    public static Module.UseSpec getUseSpec(ObjectType obj, Module m, boolean originalRef) {
        if (obj instanceof QuerySubject) {
            return getQuerySubjectUseSpec((QuerySubject)obj, m, originalRef);
        } else if (obj instanceof Relationship) {
            // Relationships are resolved through their ref, filters and calculations through their
            // identifier; package use specs are allowed.
            return getUseSpecByRef(m, ((Relationship)obj).getRef(), true);
        } else if (obj instanceof Filter) {
            return getUseSpecByRef(m, obj.getIdentifier(), true);
        } else if (obj instanceof Calculation) {
	    Module.UseSpec spec = getUseSpecByRef(m, obj.getIdentifier(), true);
	    if (spec == null) {
                // Fallback for calculations with no matching alias: in an embedded module an
                // imported calculation belongs to the first use spec.
                boolean embedded = !m.getUseSpec().isEmpty() && "*".equals(m.getUseSpec().get(0).getImports());
		if (embedded && obj.isImported()) {
		    return m.getUseSpec().get(0);
		}
	    }
	    return spec;
        }
        return null;
    }


    /**
     * The method returns Module.UseSpec object which id is identical to the id of the
     * first part of the first refs.
     * @param module - we check module uses specs list.
     * @param refs - we check first part of the first ref.
     * @param canBePackage - specifies if the returned Module.UseSpec object can represent package.
     * @return use spec with id identical to the first part of the first refs.
     * If the proper use spec is not found null is returned.
     */
    private static Module.UseSpec getUseSpecByRefs(Module module, List<String> refs, boolean canBePackage) {
	if (refs != null && !refs.isEmpty()) {
	    return getUseSpecByRef(module, refs.get(0), canBePackage);
        }
	return null;
    }

    /**
     * Returns use spec for the given QuerySubject
     * @param qs - querySubject for which use spec shall be found
     * @param module - the module in which the use spec shall be searched.
     * @param originalRef - specifies if the originalRef or ref shall be processed first.
     * The process is executed as follows:
     * originalRef(if originalRef==true)->ref->originalRef(if originalRef==false)->identifier.
     * @return use spec or null if the use spec wasn't found.
     */
    private static Module.UseSpec getQuerySubjectUseSpec(QuerySubject qs, Module module, boolean originalRef) {

        Module.UseSpec useSpec;
	if (originalRef) {
	    useSpec = getUseSpecByRefs(module, qs.basicGetOriginalRef(), true);
            if (useSpec != null) {
                return useSpec;
            }
        }
	// The current ref is not allowed to resolve to a package use spec, unlike originalRef and the
	// identifier.
	useSpec = getUseSpecByRefs(module, qs.basicGetRef(), false);
	if (useSpec != null) {
	    return useSpec;
        }
	if (!originalRef) {
	    useSpec = getUseSpecByRefs(module, qs.basicGetOriginalRef(), true);
            if (useSpec != null) {
                return useSpec;
	    }
	}
	return getUseSpecByRef(module, qs.getIdentifier(), true);
    }

    /**
     * Returns use specification for the reference.
     * @param module module to trace in.
     * @param ref reference.
     * @param canBePackage the flag that specifies if the reference can represent package.
     * @return use spec or null if it wasn't found or it represents a package and canBePackage is false.
     */
    public static Module.UseSpec getUseSpecByRef(Module module, String ref, boolean canBePackage) {
        // Only the first part of the reference is used as the use spec alias; a null or empty
        // alias returns null without a search.
        String moduleAlias = ReferenceResolver.getFirstPart(ref);
        if (moduleAlias == null || moduleAlias.isEmpty()) {
            return null;
        }
        Module.UseSpec useSpec = getUseSpecById(module, moduleAlias);
        // A PACKAGE-typed match is hidden when canBePackage is false.
        if (!canBePackage && useSpec != null && UseSpecType.PACKAGE.equals(useSpec.getType())) {
            return null;
        }
        return useSpec;
    }

    /**
     * useSpecId must be non-null because equals is called on it; getUseSpecByRef guarantees this.
     */
    public static Module.UseSpec getUseSpecById(Module module, String useSpecId) {
	List<Module.UseSpec> uSpecs = MoserObjectUtils.getList(module.basicGetUseSpec());
	for (Module.UseSpec useSpec : uSpecs) {
	    if (useSpecId.equals(useSpec.getIdentifier())) {
		return useSpec;
	    }
	}
	return null;
    }

    /**
     * Backward walk. A custom property survives only when the override list holds "property." plus
     * its name: "color" stays with "property.color" listed. A null override list removes all of
     * them.
     */
    private static void removeUnoverridenProperty(List<PropertyType> propertyList, List<String> propertyOverride) {
        if (propertyList == null) {
            return;
        }
        for (int i = propertyList.size() - 1; i >= 0; i--) {
            PropertyType property = propertyList.get(i);
            if (propertyOverride == null || !propertyOverride.contains("property." + property.getName())) {
                propertyList.remove(i);
            }
        }
    }
    
    
    /**
     * Entry point; mutates the module in place.
     */
    public static void removeModuleMetadata(Module module) {
        // Override mode is switched off for the whole pass and restored at the end.
        boolean overrideMode = module.isOverrideMode();
        module.setOverrideMode(false);
        // Use entries and data sources are always removed.
        clearList(module.basicGetUse());
        clearList(module.basicGetDataSource());
        
        List<Module.UseSpec> useSpecList = MoserObjectUtils.getList(module.basicGetUseSpec());
        List<String> packageModules = new ArrayList<>();
        // The embedded test looks only at the first use spec.
        boolean isEmbeddedModule = isEmbeddedModule(useSpecList);
        for (Module.UseSpec useSpec : useSpecList) {
            if (UseSpecType.PACKAGE.equals(useSpec.getType()) || UseSpecType.LW_OLAP.equals(useSpec.getType()) || UseSpecType.REPORT.equals(useSpec.getType())) {
                packageModules.add(useSpec.getIdentifier());
            }
        }

        // Placeholder cleanup for package aliases runs first and always, while imported tree view
        // folders are removed only for embedded modules.
        removeMDTV(module, packageModules);
        if (isEmbeddedModule) {
            removeImportedMDTV(module, packageModules);
        }
        // The embedded flag drives "_path" stamping and override retention; the package or report
        // variant decides whether local query subjects are all dropped.
        removeQuerySubjectMetadata(isEmbeddedModule, module, packageModules, isEmbeddedModuleForPackage(module.basicGetUseSpec()));
        removeCalculationMetadata(module.basicGetCalculation(), packageModules);
        removeGlobalFilterMetadata(module.basicGetFilter(), packageModules);
        removeRelationshipMetadata(module.basicGetRelationship());
        removeListMetadata(module.basicGetDrillGroup(), packageModules);
        removeListMetadata(module.basicGetParameterMap(), packageModules);
        // Runs after objects are pruned so that only surviving objects count as referring to a use
        // spec.
        removeResolvedUseSpec(module, useSpecList, isEmbeddedModule);
        removeNamedSetMetadata(module);

        if (isEmbeddedModule) {
            // Embedded modules keep only their overridden custom properties.
            List<String> propertyOverride = module.basicGetPropertyOverride();
            removeUnoverridenProperty(module.basicGetProperty(), propertyOverride);
        }
        
        module.setOverrideMode(overrideMode);
    }

    /**
     * Public entry to clear members from every query item of a subject, including nested query
     * items.
     */
    public static void removeMembersFromQS(QuerySubject qs) {
        List<ItemType> items = qs.basicGetItem();

        if (items != null) {
            for (ItemType item : items) {
                QueryItem qi = item.getQueryItem();
                if (qi != null) {
                    removeMembers(qi);
                }
            }
        }
    }
    
    /**
     * All module-level named sets are removed, regardless of overrides.
     */
    private static void removeNamedSetMetadata(Module module) {
        clearList(module.basicGetNamedSet());
    }

    /**
     * A module is embedded when its first use spec imports "*"; later use specs are not consulted.
     */
    public static boolean isEmbeddedModule(List<Module.UseSpec> useSpecs) {
	return notEmptyList(useSpecs) && "*".equals(useSpecs.get(0).getImports());
    }

    /**
     * Embedded, and the first use spec is of type PACKAGE or REPORT.
     */
    public static boolean isEmbeddedModuleForPackage(List<Module.UseSpec> useSpecs) {
        return isEmbeddedModule(useSpecs) && (UseSpecType.PACKAGE.equals(useSpecs.get(0).getType()) || UseSpecType.REPORT.equals(useSpecs.get(0).getType())  );
    }
}
