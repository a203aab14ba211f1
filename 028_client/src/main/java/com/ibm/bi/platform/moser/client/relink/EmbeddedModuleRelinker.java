package com.ibm.bi.platform.moser.client.relink;

import com.ibm.bi.platform.moser.common.generated.metadata.DrillGroup;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relinker for embedded modules.
 */
public class EmbeddedModuleRelinker
	extends ModuleRelinker
{
	private List<String> qsIds;
	private List<String> newQsIds;
	private Map<String, List<String>> qsAndQiIds;
	private Map<String, List<String>> newQsAndQiIds;
	private Map<String, String> qsIdRemap;
	
	/**
	 * Constructor.
	 * @param module the module to re-link
	 * @param newSrcModule the module whose source needs to be passed in as a new source to relink to
	 */
	public EmbeddedModuleRelinker(Module module, Module newSrcModule)
	{
		super(module, newSrcModule);
	}
	
	@Override
	public Module.UseSpec relinkSource(Module.UseSpec inspec, UseSpecType newSrcType, String newSrcStoreId, List<Module.UseSpec.Ancestors> newSrcPaths, ObjectFactory factory)
	{
		Module.UseSpec newUseSpec = doRelinkSource(inspec, newSrcType, newSrcStoreId, newSrcPaths, factory);
		// The relinked source always imports everything.
		newUseSpec.setImports("*");
		return newUseSpec;
	}
	
	@Override
	public void relinkIdentifiers(Module.UseSpec newUseSpec)
	{
		// The id collections are reset on every call, so earlier runs leave nothing behind.
		qsIds = new ArrayList<String>();
		newQsIds = new ArrayList<String>();
		qsAndQiIds = new HashMap<String, List<String>>();
		newQsAndQiIds = new HashMap<String, List<String>>();
		
		// if no drill groups with query subject / query item references exist then
		// there is nothing to relink
		if (!containsDrillGroups())
		{
			return;
		}
		
		// extract query subject ids and query item ids used in the old module
		collectQsAndQiIds(module, qsIds, qsAndQiIds);

		// extract query subject ids and query item ids used or to be used in the new module
		collectQsAndQiIds(newSrcModule, newQsIds, newQsAndQiIds);

		// add unique query subject ids and query item ids that are used in drill groups
		// and collect them in a form that can be used to search for new query subjects
		if (!collectIdsFromDrillGroups())
		{
			return;
		}
		
		// buildQsRemap reads qsIds and newQsIds, so it must run after both module collections and
		// the drill-group scan.
		buildQsRemap();
		
		// relink drill groups and set them
		relinkDrillGroups();
	}
	
	public List<String> relinkIdForExpressions( List<String> expressions )
	{
		qsIds = new ArrayList<String>();
		newQsIds = new ArrayList<String>();
		qsAndQiIds = new HashMap<String, List<String>>();
		newQsAndQiIds = new HashMap<String, List<String>>();
		
		if( expressions == null || expressions.isEmpty()  )
		{
			return new ArrayList<String>();
		}
		
		// extract query subject ids and query item ids used in the old module
		collectQsAndQiIds( module, qsIds, qsAndQiIds );

		// extract query subject ids and query item ids used or to be used in the new module
		collectQsAndQiIds( newSrcModule, newQsIds, newQsAndQiIds );
		
		// add unique query subject ids and query item ids that are used in the expressions
		// and collect them in a form that can be used to search for new query subjects
		if( !collectIdsFromExpressions(expressions) )
		{
			// With no dotted expression to relink, the input is returned unchanged rather than
			// copied.
			return expressions;
		}
		buildQsRemap();
		List<String> relinked = new ArrayList<String>();
		for( String expression : expressions )
		{
			// An expression that cannot be relinked becomes null in the result, keeping it aligned
			// with the input by index.
			relinked.add( relinkExpression( expression) );
		}
		return relinked;
	}
	
	private static void collectQsAndQiIds(Module m, List<String> querySubjectIDs, Map<String, List<String>> querySubjectQueryItemIDs)
	{
		if (m == null)
		{
			return;
		}
		List<QuerySubject> querySubjects = m.basicGetQuerySubject();
		if (querySubjects != null)
		{
			for (QuerySubject qs : querySubjects)
			{
				String id = qs.getIdentifier();
				// Item lists are keyed by lower-cased id, so ids differing only in case share one
				// merged list, while querySubjectIDs keeps each id as given.
				String idLower = id.toLowerCase();
				querySubjectIDs.add(id);
				List<String> qiIds = collectItemsIdentifiers(qs.basicGetItem());
				List<String> existingIds = querySubjectQueryItemIDs.get(idLower);
				if (existingIds != null)
				{
					existingIds.addAll(qiIds);
				}
				else
				{
					querySubjectQueryItemIDs.put(idLower, qiIds);
				}
			}
		}
	}
	
	private boolean collectIdsFromExpressions( List<String> expressions)
	{
		boolean found = false;
		for( String expression : expressions )
		{
			// This reads the first character, so an empty expression would throw here.
			if( expression.charAt(0) == '[' ) //[item] has no id
			{
				continue;
			}
			String[] splits = expression.split("\\.");
			// Only qualified references such as "qs.item" are collected; a third part, as in
			// "a.b.c", is ignored.
			if (splits.length < 2)
			{
				continue;
			}
			found = true;

			String qsId = splits[0];
			String qsIdLower = qsId.toLowerCase();
			String qiId = splits[1];
			List<String> existingIds = qsAndQiIds.get(qsIdLower);
			if (existingIds == null)
			{
				qsIds.add(qsId);
				existingIds = new ArrayList<String>();
				qsAndQiIds.put(qsIdLower, existingIds);
			}
			if (!existingIds.contains(qiId))
			{
				existingIds.add(qiId);
			}

		}
		return found;
	}
	
	private boolean containsDrillGroups()
	{
		List<DrillGroup> drillGroups = module.basicGetDrillGroup();
		
		if (drillGroups == null)
		{
			return false;
		}
		
		for (DrillGroup drillGroup : drillGroups)
		{
			List<DrillGroup.Segment> segments = drillGroup.basicGetSegment();
			if (drillGroup.isImported() || segments == null)
			{
				continue;
			}
			
			for (DrillGroup.Segment segment : segments)
			{
				String ref = segment.getRef();
				String[] splits = ref.split("\\.");
				// Only references with exactly two dotted parts count; imported drill groups are
				// skipped.
				if (splits.length != 2)
				{
					continue;
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	private boolean collectIdsFromDrillGroups()
	{
		List<DrillGroup> drillGroups = module.basicGetDrillGroup();
		
		if (drillGroups == null)
		{
			return false;
		}
		
		boolean found = false;
		for (DrillGroup drillGroup : drillGroups)
		{
			List<DrillGroup.Segment> segments = drillGroup.basicGetSegment();
			if (drillGroup.isImported() || segments == null)
			{
				continue;
			}
			
			for (DrillGroup.Segment segment : segments)
			{
				String ref = segment.getRef();
				String[] splits = ref.split("\\.");
				if (splits.length != 2)
				{
					continue;
				}
				found = true;
				
				String qsId = splits[0];
				String qsIdLower = qsId.toLowerCase();
				String qiId = splits[1];
				List<String> existingIds = qsAndQiIds.get(qsIdLower);
				if (existingIds == null)
				{
					qsIds.add(qsId);
					existingIds = new ArrayList<String>();
					qsAndQiIds.put(qsIdLower, existingIds);
				}
				if (!existingIds.contains(qiId))
				{
					existingIds.add(qiId);
				}
			}
		}
		
		return found;
	}
	
	private void buildQsRemap()
	{
		qsIdRemap = new HashMap<String, String>();
		for (String qsId : qsIds)
		{
			// The remap is keyed by the id's original case, which relinkExpression must match.
			qsIdRemap.put(qsId, bestMatch(qsId));
		}
	}
	
	private String bestMatch(String qsId)
	{
		// With no query subjects in the new module the id maps to itself.
		if (newQsIds.isEmpty())
		{
			return qsId;
		}
		
		// With a single candidate it is taken unconditionally, with no scoring.
		if (newQsIds.size() == 1)
		{
			return newQsIds.get(0);
		}
		
		int bestScore = 0; // only accept matches with a score greater than zero
		String bestCandidate = null;
		String qsIdLower = qsId.toLowerCase();
		List<String> identifiers = qsAndQiIds.get(qsIdLower);
		for (String candidate : newQsIds)
		{
			String candidateLower = candidate.toLowerCase();
			if (qsIdLower.equals(candidateLower))
			{
				// exact match will always be the best match
				return candidate;
			}
			int score = scoreCandidate(identifiers, newQsAndQiIds.get(candidateLower));
			if (score > bestScore)
			{
				bestScore = score;
				bestCandidate = candidate;
			}
		}
		
		// Null when no candidate scores above zero, so references to that id are left untouched.
		return bestCandidate;
	}
	
	private String relinkExpression(String expression)
	{
		if (expression == null || expression.isEmpty())
		{
			return null;
		}
		
		String[] splits = expression.split("\\.");
		if (splits.length < 2)
		{
			return null;
		}
		
		String qsId = splits[0];
		String newQsId = qsIdRemap.get(qsId);
		if (newQsId == null)
		{
			return null;
		}
		// Keeps everything after the first part: "Old.item.x" mapped to "New" becomes
		// "New.item.x".
		return newQsId + expression.substring(qsId.length());
	}
	
	private void relinkDrillGroups()
	{
		List<DrillGroup> drillGroups = module.basicGetDrillGroup();
		
		if (drillGroups == null)
		{
			return;
		}
		
		for (DrillGroup drillGroup : drillGroups)
		{
			List<DrillGroup.Segment> segments = drillGroup.basicGetSegment();
			if (drillGroup.isImported() || segments == null)
			{
				continue;
			}
			
			for (DrillGroup.Segment segment : segments)
			{
				String relinkedRef = relinkExpression(segment.getRef());
				if (relinkedRef != null)
				{
					// Segments whose reference cannot be relinked keep their old reference.
					segment.setRef(relinkedRef);
				}
			}
		}
	}
}
