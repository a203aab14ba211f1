package com.ibm.bi.platform.moser.client.relink;

import com.ibm.bi.platform.moser.client.utils.ModuleUtils;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module Relinker changes all references of a specific usespec to a new source.
 * It can be provided with a specific usespec and the new source and will change 
 * the type as well as the store ID of that use spec
 *
 */
public class ModuleRelinker 
{
	/**
	 * the module object we are modifying
	 */
	protected final Module module;
	
	/**
	 * The new source model we are switching to
	 */
	protected final Module newSrcModule;
	
	
	/**
	 * Constructor for the Relinker
	 * @param module The Module we are switching to the new source
	 * @param newSrcModule the new source we are pointing to. This is used to reassign any missing references
	 * to the correct objects
	 */
	public ModuleRelinker(Module module, Module newSrcModule)
	{
		this.module = module;
		this.newSrcModule = newSrcModule;
	}	
	
	/**
	 * This relinks a use spec to a new source
	 * This does not relink any references. After this method is run you should run ModuleRelinker.relinkIdentifiers(Module.UseSpec)
	 * <br/>
	 * This will change the usespec type to the newSrcType and the storeID to newSrcStoreId 
	 * @param useSpec the useSpec to modify
	 * @param newSrcType the new Type of the use spec
	 * @param newSrcStoreId the new Store ID of the use spec
	 * @param newSrcAncestors the new Ancestor Details if any
	 * @param objectFactory used to create new ModuleUseSpecs
	 * @return the use spec that replaced the given one in the module
	 */
	public Module.UseSpec relinkSource(Module.UseSpec useSpec, UseSpecType newSrcType, String newSrcStoreId, List<Module.UseSpec.Ancestors> newSrcAncestors, ObjectFactory objectFactory) {	
		return doRelinkSource(useSpec, newSrcType, newSrcStoreId, newSrcAncestors, objectFactory);
	}

	
	/**
	 * This relinks a use spec to a new source
	 * This does not relink any references. After this method is run you should run ModuleRelinker.relinkIdentifiers(Module.UseSpec)
	 * <br/>
	 * This will change the usespec type to the newSrcType and the storeID to newSrcStoreID 
	 * @param useSpec the useSpec to modify
	 * @param newSrcType the new Type of the use spec
	 * @param newSrcStoreId the new Store ID of the use spec
	 * @param newSrcAncestors the new Ancestor Details if any
	 * @param objectFactory used to create new ModuleUseSpecs
	 * @return the use spec that replaced the given one in the module
	 */
	protected Module.UseSpec doRelinkSource(Module.UseSpec useSpec, 
											UseSpecType newSrcType, 
											String newSrcStoreId, 
											List<Module.UseSpec.Ancestors> newSrcAncestors, 
											ObjectFactory objectFactory)
	{
		Module.UseSpec newUseSpec = objectFactory.createModuleUseSpec();
		
		// The identifier is kept so that objects referring to the use spec by identifier still
		// resolve to the replacement.
		newUseSpec.setIdentifier(useSpec.getIdentifier());
		newUseSpec.setType(newSrcType);
		newUseSpec.setStoreID(newSrcStoreId);
		// The search path of the old source is dropped; only type, store ID, ancestors and data
		// cache expiry carry over.
		newUseSpec.setSearchPath(null);
		// Ancestors are only copied when given and not empty; otherwise the new use spec has none,
		// even if the old one had some.
		if(newSrcAncestors!=null && !newSrcAncestors.isEmpty())
		{
			newUseSpec.getAncestors().addAll(newSrcAncestors);			
		}
		newUseSpec.setDataCacheExpiry(useSpec.getDataCacheExpiry());
		
		// The replacement takes the same position so the order of use specs in the module is kept;
		// the given use spec must be in the module, since removing at index -1 would fail.
		int position = module.getUseSpec().indexOf(useSpec);
		module.removeUseSpecAt(position);
		module.addUseSpecAt(position, newUseSpec);
		
		return newUseSpec;
	}

	

	/**
	 * Relinks every object in the module that references the given use spec to the matching object of the new source
	 * @param useSpec the use spec whose references are relinked
	 */
	public void relinkIdentifiers(Module.UseSpec useSpec) {	
		// Call this with the use spec returned by relinkSource, since the new refs are built from
		// its identifier.
		List<ObjectType> refsToUseSpec = ModuleUtils.getUseSpecRefs(useSpec,module);
		relinkIdentifierRefs(refsToUseSpec,useSpec);		
	}
	
	

	
	/**
	 * Relinks the given referencing objects according to their object type
	 *
	 * @param refsToUseSpec the objects referencing the use spec
	 * @param newUseSpec the use spec the references are relinked to
	 */
	private void relinkIdentifierRefs( List<ObjectType> refsToUseSpec,	Module.UseSpec newUseSpec) {
		// Nothing to relink when no object references the use spec.
		if(refsToUseSpec==null || refsToUseSpec.isEmpty())
		{
			return;
		}
			
		List<String> identifiers = new ArrayList<String>();
		// The map and the identifier list are built once per call from the new source and shared
		// by every referencing object; the list keeps insertion order by type, which fixes the
		// candidate order used in tie-breaking.
		Map<String,ObjectType> identifierToObjectType = identifierToObjectType(newSrcModule,identifiers);
		
		for(ObjectType obj : refsToUseSpec)
		{
			String objType = obj.getObjectType();
			// Objects of any other type are left untouched.
			if("QuerySubject".equals(objType))
			{
				relinkQuerySubject((QuerySubject)obj,newUseSpec,identifierToObjectType,identifiers);
			}
			else if("Relationship".equals(objType))
			{
				relinkRelationship((Relationship)obj,newUseSpec,identifierToObjectType,identifiers);								
			}
			else if("Calculation".equals(objType))
			{
				relinkCalculation((Calculation)obj,newUseSpec,identifierToObjectType,identifiers);				
			}
			else if("Filter".equals(objType))
			{
				relinkFilter((Filter)obj,newUseSpec,identifierToObjectType,identifiers);				
			}
		}			
	}

	private static Map<String,ObjectType> identifierToObjectType(Module module, List<String> identifiers)
	{
		Map<String,ObjectType> identifierToObjectType = new HashMap<String,ObjectType>();
		List<QuerySubject> querySubjects = module.basicGetQuerySubject();
		if(querySubjects!=null && !querySubjects.isEmpty())
		{
			for(QuerySubject qs : querySubjects)
			{
				// A later object with the same identifier replaces the earlier one in the map,
				// while the list still holds the identifier twice.
				identifierToObjectType.put(qs.getIdentifier(), qs);
				identifiers.add(qs.getIdentifier());
			}
		}		
		
		List<Relationship> relationships = module.basicGetRelationship();
		if(relationships!=null && !relationships.isEmpty())
		{
			for(Relationship rel : relationships)
			{
				identifierToObjectType.put(rel.getIdentifier(), rel);
				identifiers.add(rel.getIdentifier());				
			}
		}
		
		List<Calculation> calculations = module.basicGetCalculation();
		if(calculations!=null && !calculations.isEmpty())
		{
			for(Calculation calc : calculations )
			{
				identifierToObjectType.put(calc.getIdentifier(), calc);
				identifiers.add(calc.getIdentifier());				
			}
		}
		
		List<Filter> filters = module.basicGetFilter();
		if(filters!=null && !filters.isEmpty())
		{
			for(Filter filter : filters )
			{
				identifierToObjectType.put(filter.getIdentifier(), filter);
				identifiers.add(filter.getIdentifier());				
			}
		}
		return identifierToObjectType;
	}
	
	private static void relinkQuerySubject(QuerySubject qs, Module.UseSpec newUseSpec, Map<String,ObjectType> identifierToObjectType, List<String> identifiers)
	{
		//1) Get all the references to the original model for this query subject
		ObjectType matchingObject = null;
		List<String> allRefs = buildQSRefList(qs);
		
		for(String ref : allRefs)
		{
			matchingObject = identifierToObjectType.get(ref);
			if(matchingObject!=null)
			{
				break;
			}
			else
			{
				//Try lower case
				matchingObject = identifierToObjectType.get(ref.toLowerCase());
				if(matchingObject!=null)
				{
					break;
				}
			}			
		}
		
		
		/*
		 * Remove the missing instance type and any reference to this in the property override
		 */
		if(InstanceType.MISSING.equals(qs.getInstanceType()))
		{
			// The missing marker is cleared even when no match is found below, since this happens
			// before the early return.
			qs.setInstanceType(null);
			List<String> props = qs.basicGetPropertyOverride();
			if(props!=null && !props.isEmpty())
			{
				// Only the first "instanceType" entry is removed from the property override list.
				int index = props.indexOf("instanceType");
				if(index>=0)
				{
					props.remove(index);
				}
			}
		}			
		
		//3) If there wasn't a matching query subject by ref, fall back to a best match.
		if(!(matchingObject!=null && QuerySubject.class.getSimpleName().equals(matchingObject.getObjectType())))
		{
			//4) Do a best match, find the candidates of the same type, then use the title and the identifier of the items to best match
			matchingObject = bestMatch(qs,identifierToObjectType,identifiers);
		}
		
		// No ref is changed here, so the query subject keeps pointing at the old source rather
		// than losing its data.
		if(matchingObject==null)
		{
			//In this case we didn't find a match for the existing query subject. Just leave the existing queries ref. This will result in a bad
			//ref, however this is much better than removing all the data.
			return;		
		}
		
		
		// All existing refs are cleared so that exactly one ref remains, e.g. with use spec "U1"
		// and match "Sales" the only ref becomes "U1.Sales".
		while(!qs.getRef().isEmpty())
		{
			qs.removeRefAt(0);
		}
		
		qs.addRef(newUseSpec.getIdentifier() + "." + matchingObject.getIdentifier());		
	}

	/**
	 * Build a list of all the references to the object types
	 * @param qs the query subject whose refs, original refs and identifier are collected
	 * @return the second parts of all collected references
	 */
	private static List<String> buildQSRefList(QuerySubject qs)
	{
		List<String> refs = qs.basicGetRef();
		List<String> originalRefs = qs.basicGetOriginalRef();
		List<String> result = new ArrayList<String>();
		
		if(refs!=null && !refs.isEmpty())	
		{
			for(String ref : refs)
			{
				addSecondPartIdentifier(result,ref);
			}
		}
		
		if(originalRefs!=null && !originalRefs.isEmpty())	
		{
			for(String ref : originalRefs)
			{
				addSecondPartIdentifier(result, ref);
			}			
		}

		//Add the query subject identifier to the list of refs.
		addSecondPartIdentifier(result,qs.getIdentifier());
		
		return result;
	}


	protected static void addSecondPartIdentifier(List<String> result, String ref) {
		
		// Refs whose second part is null or empty are skipped, so they never become lookup keys.
		String identifier = ReferenceResolver.getSecondPart(ref);
		if(identifier!=null && !identifier.isEmpty())
		{
			result.add(identifier);
		}
	}

	private static ObjectType bestMatch(ObjectType obj, Map<String,ObjectType> identifierToObjectType, List<String> identifiers)
	{
		List<ObjectType> candidates = new ArrayList<ObjectType>();
		String type = obj.getObjectType();
		for(String id : identifiers)
		{
			ObjectType candidate = identifierToObjectType.get(id);
			// Every id in the identifiers list was put into the map, so the lookup finds an entry;
			// an identifier repeated across types maps to the last object put, so the same
			// candidate can be counted twice.
			if(type.equals(candidate.getObjectType()))
			{
				candidates.add(candidate);
			}
		}
		if(candidates.isEmpty())
		{
			return null;
		}
		
		if(candidates.size()==1)
		{
			return candidates.get(0);
		}
		else
		{
			return bestCandidate(obj,candidates);
		}		
	}
	
	

	private static ObjectType bestCandidate(ObjectType obj, List<ObjectType> candidates)
	{
		/*
		 * Current implementation uses title and the items identifiers to match the query subject We score a +1 per identifier match, and +1 with matched title
		 * Others like relationships and calculations are more difficult to match than just by ref so this isn't supported yet.
		 *
		 */
		
		
		if(!"QuerySubject".equals(obj.getObjectType()))
		{
			// Only query subjects are scored; for relationships, calculations and filters with
			// several candidates of the same type, no match is returned and their ref stays as it
			// was.
			return null;
		}
		// Starting at 1 means a candidate needs at least 2 points to win, e.g. one matching item
		// identifier plus the label, or two matching items; a candidate scoring only 1 never
		// replaces the current best.
		int bestScore = 1;
		QuerySubject querySubject = (QuerySubject) obj;
		QuerySubject bestCandidate = null;
		List<String> identifiers = collectItemsIdentifiers(querySubject.basicGetItem());
		
	    for(ObjectType c : candidates)
	    {
	    	QuerySubject candidate = (QuerySubject) c;
	    	int score = 0;
	    	// An original query subject without a label never scores the label point.
	    	if(querySubject.getLabel()!=null && querySubject.getLabel().equals(candidate.getLabel()))
	    	{
	    		score++;
	    	}
	    	
	    	List<String> candidateIdentifiers = collectItemsIdentifiers(candidate.basicGetItem());
	    	score +=  scoreCandidate(identifiers,candidateIdentifiers);
	    	// Strict greater-than keeps the first candidate on a tie, so the order of candidates
	    	// decides between equal scores.
	    	if(score>bestScore)
	    	{
	    		bestCandidate= candidate;
	    		bestScore = score;
	    	}
	    }
		
	    
	    
	    return bestCandidate;
	}

	/**
	 * Collect all the item identifiers, descending into folders
	 * @param items the items to collect from
	 * @return the identifiers of the items
	 */
	protected static List<String> collectItemsIdentifiers(List<ItemType> items) {
		List<String> identifiers = new ArrayList<String>();
		if(items==null || items.isEmpty())
		{
			return identifiers;
		}
		
		for(ItemType item : items)
		{
			if(item.getQueryItem()!=null)
			{
				identifiers.add(item.getQueryItem().getIdentifier());
			}
			else if(item.getFilter()!=null)
			{
				identifiers.add(item.getFilter().getIdentifier());
			}
			else if(item.getItemHierarchy()!=null)
			{
				identifiers.add(item.getItemHierarchy().getIdentifier());
			}
			else if(item.getNamedSet()!=null)
			{
				identifiers.add(item.getNamedSet().getIdentifier());
			}
			else if(item.getFolder()!=null)
			{
				// Folders add no identifier of their own; only the items inside them, at any
				// depth, are counted.
				identifiers.addAll(collectItemsIdentifiers(item.getFolder().basicGetItem()));
			}
		}
		
		return identifiers;
	}

	/**
	 * Counts how many of the identifiers are also present in the new identifiers
	 * @param identifiers the identifiers of the original object
	 * @param newIdentifiers the identifiers of the candidate
	 * @return the number of matching identifiers
	 */
	protected static int scoreCandidate(List<String> identifiers,
			List<String> newIdentifiers) {
		
		if(newIdentifiers==null || newIdentifiers.isEmpty())
		{
			return 0;
		}
		
		int score = 0;
		for(String identifier : identifiers)
		{
			// Each original identifier counts once per occurrence, so duplicates in the original
			// list each add a point.
			score += (newIdentifiers.contains(identifier) ? 1 : 0);
		}
		return score;
	}

	private static void relinkRelationship(Relationship rel, Module.UseSpec newUseSpec, Map<String,ObjectType> identifierToObjectType, List<String> identifiers)
	{
		//1) Get all the references to the original model for this relationship
		String originalRef = rel.getRef();
		ObjectType matchingObject = null;
		String ref = ReferenceResolver.getSecondPart(originalRef);		
		
		matchingObject = identifierToObjectType.get(ref);

		// As with query subjects, the missing marker is cleared before any match is looked up.
		if(InstanceType.MISSING.equals(rel.getInstanceType()))
		{
			rel.setInstanceType(null);
			List<String> props = rel.basicGetPropertyOverride();
			if(props!=null && !props.isEmpty())
			{
				int index = props.indexOf("instanceType");
				if(index>=0)
				{
					props.remove(index);
				}
			}
		}		
			
		//3) If there wasn't a matching relationship by ref, fall back to a best match.
		if(!(matchingObject!=null && Relationship.class.getSimpleName().equals(matchingObject.getObjectType())))
		{
			//4) Do a best match, find the candidates of the same type
			matchingObject = bestMatch(rel,identifierToObjectType,identifiers);
		}
		
		
		if(matchingObject==null)
		{
			//In this case we didn't find a match for the existing Relationship. Just leave the existing Relationships ref. This will result in a bad
			//ref, however this is much better than removing all the data.
			return;		
		}
			
		// A relationship holds a single ref, which is replaced as
		// "useSpecIdentifier.matchIdentifier".
		rel.setRef(newUseSpec.getIdentifier() + "." + matchingObject.getIdentifier());	
	}
	
	
	private static void relinkCalculation(Calculation calc, Module.UseSpec newUseSpec, Map<String,ObjectType> identifierToObjectType, List<String> identifiers)
	{
		//1) Get all the references to the original model for this calculation
		String originaRef = calc.getRef();
		ObjectType matchingObject = null;
		String ref = ReferenceResolver.getSecondPart(originaRef);
		
		matchingObject = identifierToObjectType.get(ref);
		
		//3) If there wasn't a matching calculation by ref, fall back to a best match.
		if(!(matchingObject!=null && Calculation.class.getSimpleName().equals(matchingObject.getObjectType())))
		{
			//4) Do a best match, find the candidates of the same type
			matchingObject = bestMatch(calc,identifierToObjectType,identifiers);
		}
				
		
		//5) Did we find a new match
		if(matchingObject==null)
		{
			//In this case we didn't find a match for the existing calculation. Just leave the existing calculation ref. This will result in a bad
			//ref, however this is much better than removing all the data.
			return;		
		}
	
		calc.setRef(newUseSpec.getIdentifier() + "." + matchingObject.getIdentifier());	
	}

	private static void relinkFilter(Filter filter, Module.UseSpec newUseSpec, Map<String,ObjectType> identifierToObjectType, List<String> identifiers)
	{
		//1) Get all the references to the original model for this filter
		String originaRef = filter.getRef();
		ObjectType matchingObject = null;
		String ref = ReferenceResolver.getSecondPart(originaRef);
		
		matchingObject = identifierToObjectType.get(ref);
		
		//3) If there wasn't a matching filter by ref, fall back to a best match.
		if(!(matchingObject!=null && Filter.class.getSimpleName().equals(matchingObject.getObjectType())))
		{
			//4) Do a best match, find the candidates of the same type
			matchingObject = bestMatch(filter,identifierToObjectType,identifiers);
		}		
		
		
		//5) Did we find a new match
		if(matchingObject==null)
		{
			//In this case we didn't find a match for the existing Filter. Just leave the existing Filter ref. This will result in a bad
			//ref, however this is much better than removing all the data.
			return;		
		}
	
		filter.setRef(newUseSpec.getIdentifier() + "." + matchingObject.getIdentifier());	
	}
	
}
