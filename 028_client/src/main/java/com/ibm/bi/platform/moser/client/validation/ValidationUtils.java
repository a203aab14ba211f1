/*
 * Converts validation feedback JSON into Diagnostic objects and attaches them to the metadata
 * model objects each message points at. validateModule clears the module's diagnostics, then runs
 * three independent steps for every message: it walks the message location through the model's
 * features to tag the target and each object on the way, tags the query subjects joined by a
 * referenced relationship, and tags the query subject and item named by a referenced drill group
 * segment. validateExpression only wraps each expression message in a Diagnostic and touches no
 * model.
 */
package com.ibm.bi.platform.moser.client.validation;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.DrillGroup;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetType;
import com.ibm.bi.platform.moser.common.generated.metadata.Feedback;
import com.ibm.bi.platform.moser.common.generated.metadata.JSONObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SortListType;
import com.ibm.bi.platform.moser.common.generated.metadata.ValidationMessage;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.validation.Diagnostic;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ValidationUtils {
	public static final int OK      = 0;
	public static final int INFO    = 1;  
	public static final int WARNING = 2;
	public static final int ERROR   = 4;
	
	/**
	 * Substrings searched anywhere in a message location to decide whether relationship or drill
	 * group tagging applies to that message.
	 */
	private static final String RELATIONSHIP_LOOKUP = "/relationship[";
	private static final String DRILLGROUP_LOOKUP   = "/drillGroup[";
	
	private ValidationUtils() {
		// nothing to do
	}

	/**
	 * Returns an empty list without clearing anything when any argument is null; the list holds
	 * only the diagnostics produced by path resolution, not those added by relationship or drill
	 * group tagging.
	 */
	public static List<Diagnostic> validateModule(JSONObject json, ObjectFactory objectFactory, Module module) {
		if (json == null || objectFactory == null || module == null) {
			return new ArrayList<Diagnostic>();
		}
		module.removeDiagnostics();
		List<Diagnostic> diagnostics = new ArrayList<Diagnostic>();
		JSONObjectFactory factory = new JSONObjectFactory(objectFactory);
		// Accepts feedback either nested under a "feedback" key or as the top-level object itself.
		JSONObject feedbackValue = (JSONObject) json.get("feedback");
		
		Feedback feedback;
		if (feedbackValue == null) {
			feedback = factory.createFeedback(json); 
		} else {
			feedback = factory.createFeedback(feedbackValue);
		}
		Feedback.Data data = feedback.getData();
		if (data != null) {
			List<ValidationMessage> vMsgs = data.getValidationMessage();
			for (ValidationMessage msg : vMsgs) {
				Diagnostic diagnostic = resolveByPath(
						convertLocationToList(msg.getLocation()), module, msg, module.getLabel());
				// A message whose location yields no path segments gives null here but still
				// reaches the relationship and drill group steps below.
				if (diagnostic != null) {
					diagnostics.add(diagnostic);
				}
				resolveAndTagRelationship(module, msg);
				resolveAndTagDrillGroup(module, msg);
			}
		}
		return diagnostics;
	}
	
	/**
	 * Each entry of the "messages" array becomes one Diagnostic carrying its severity and message
	 * text; a null entry still yields a Diagnostic with an empty ValidationMessage.
	 */
	public static List<Diagnostic> validateExpression(JSONObject json) {
		List<Diagnostic> diagnosticList = new ArrayList<Diagnostic>();
		if (json == null || json.get("messages") == null) {
			return diagnosticList;
		}
		JSONArray messages = (JSONArray) json.get("messages");
		if (messages != null) {
			for (Object message : messages) {
				Diagnostic diagnostic = new Diagnostic();
				ValidationMessage msg = new ValidationMessage();
				JSONObject child = (JSONObject) message;
				if (child != null) {
					msg.setSeverity((String) child.get("severity"));
					msg.setMsg((String) child.get("message"));
				}
				diagnostic.setValidationMessage(msg);
				diagnosticList.add(diagnostic);
			}
		}
		return diagnosticList;
	}
	
	/**
	 * Drops everything up to and including the first slash, then splits the rest on slashes and
	 * skips empty parts, so "/querySubject[2]/queryItem[1]" gives ["querySubject[2]",
	 * "queryItem[1]"]; with no slash, indexOf gives -1 and the whole string is split. The result
	 * is a mutable ArrayList because resolveByPath removes its head.
	 */
	private static List<String> convertLocationToList(String location) {
		if (location == null || location.isEmpty()) {
			return new ArrayList<String>();
		}
		int start = location.indexOf("/") + 1;
		String segments = location.substring(start, location.length());
		String[] parts = segments.split("/");
		List<String> list = new ArrayList<String>();
		
		for(String part : parts){
			if (part.length() > 0) {
				list.add(part);
			}
		}
		return list;
	}
	
	/**
	 * Recursively resolves the head segment against the current object, consuming segments as it
	 * descends. Every object on the path adds the Diagnostic returned from deeper levels, so one
	 * Diagnostic instance ends up on the target and all its ancestors. The label passed down is
	 * the nearest ObjectType label seen so far, else the caller's label.
	 */
	private static Diagnostic resolveByPath(List<String> path, 
			MoserObject module, ValidationMessage message, String label) {
		if (path.isEmpty() || module == null || path.get(0).length() == 0) {
			return null;
		} 
		Diagnostic diagnostic;
		String node =  path.get(0);
		String featureName = node;
		int arrayIdx = 0;
		// A segment "name[n]" is 1-based: "querySubject[2]" gives feature "querySubject" and list
		// index 1; without brackets the index stays 0.
		int idx = node.indexOf("[");
		if (idx != -1) {
			featureName = node.substring(0, idx);
			String element = node.substring(idx + 1, node.length() - 1);
			arrayIdx = Integer.parseInt(element) - 1;
		}
		
		int featureId = module.getFeatureID(featureName);
		// Feature ids of zero or less fall through to the sort item handling or to tagging the
		// current object.
		if (featureId > 0) {
			Object moduleProperty = module.get(featureId);
			Object modulePropElement;
			if (moduleProperty instanceof List) {
				modulePropElement = ((List<?>) moduleProperty).get(arrayIdx);
			} else {
				modulePropElement = moduleProperty;
			} 
			
			if (modulePropElement instanceof MoserObject) {
				// Mutates the caller's list so the recursive call sees the remaining segments.
				path.remove(0);
				MoserObject moserObj = (MoserObject) modulePropElement;
				String labelObjType = checkLabel(moserObj);
				String newLabel = label;
				if(labelObjType != null){
					newLabel = labelObjType;
				}
				if (!path.isEmpty() && path.get(0).length() != 0) {
					diagnostic = resolveByPath(path, moserObj, message, newLabel);
				} else {
					// End of the path: the resolved object is tagged here, and the enclosing level
					// adds the same Diagnostic again to its own object below.
					diagnostic = setDiagnoticProperties(moserObj, newLabel, message, featureId);
					moserObj.addDiagnostic(diagnostic);
				}
			} else {
				// The property value is not a model object, for example a scalar, so the current
				// object is tagged with that feature id.
				diagnostic = setDiagnoticProperties(module, label, message, featureId);
			}
			module.addDiagnostic(diagnostic);
		} else {
			// a sort item message is tagged on the query item, its facet definition, sort list and first sort item
			if("sortItem".equals(featureName) && module instanceof BaseQueryItemType){
				BaseQueryItemType qi = (BaseQueryItemType)module;
				// Only the Diagnostic from the deepest object reached in this chain is returned to
				// the caller, so ancestors get that one.
				diagnostic = setDiagnoticProperties(qi, label, message, 249);
				qi.addDiagnostic(diagnostic);
				FacetType facetDef = qi.getFacetDefinition();
				if (facetDef != null) {
					diagnostic = setDiagnoticProperties(facetDef, label, message, 18);
					facetDef.addDiagnostic(diagnostic);
					SortListType sortList = facetDef.getSortList();
					if (sortList != null) {
						diagnostic = setDiagnoticProperties(sortList, label, message, 184);
						sortList.addDiagnostic(diagnostic);
						
						List<SortListType.SortItem> sortItemList = sortList.basicGetSortItem();
						if (sortItemList != null && !sortItemList.isEmpty()) {
							SortListType.SortItem sorItem = sortItemList.get(0);
							diagnostic = setDiagnoticProperties(sorItem, label, message, 36);
							sorItem.addDiagnostic(diagnostic);
						}
					}
				}
			} else {
				// An unrecognised feature name tags the current object, passing along the id
				// getFeatureID returned.
				diagnostic = setDiagnoticProperties(module, label, message, featureId);
				module.addDiagnostic(diagnostic);
			}
		}
		return diagnostic;
	}
	
	private static Diagnostic setDiagnoticProperties(MoserObject object, String label, 
			ValidationMessage message, int featureId) {
		Diagnostic diagnostic = new Diagnostic();
		diagnostic.setProperties(object, label, message, featureId);

		return diagnostic;
	}
	
	/**
	 * Returns the label only for ObjectType instances with a non-null label, otherwise null so the
	 * inherited label is kept.
	 */
	private static String checkLabel(MoserObject obj){
		String label = null;
		if(obj instanceof ObjectType ){
			String labelObjType = ((ObjectType)obj).getLabel();
			if (labelObjType != null) {
				label = labelObjType;
			}
		}
		return label;
	}
	
	/**
	 * Same segment parsing as resolveByPath but resolves a single segment with no feature id check
	 * and no tagging.
	 */
	private static Object getObjectByLocationPath(MoserObject module, String path) {
		String featureName = path;
		int arrayIdx = 0;
		int idx = path.indexOf("[");
		if (idx != -1) {
			featureName = path.substring(0, idx);
			String element = path.substring(idx + 1, path.length() - 1);
			arrayIdx = Integer.parseInt(element) - 1;
		}
		
		int featureId = module.getFeatureID(featureName);
		
		Object moduleProperty = module.get(featureId);
		Object modulePropElement;
		if (moduleProperty instanceof List) {
			modulePropElement = ((List<?>) moduleProperty).get(arrayIdx);
		} else {
			modulePropElement = moduleProperty;
		}
		return modulePropElement;
	}
	
	/**
	 * Treats the first location segment as the drill group and the second as its segment;
	 * locations with fewer than two segments are ignored. Diagnostics here use feature id 0 and
	 * the tagged object's own label.
	 */
	private static void resolveAndTagDrillGroup(Module module, ValidationMessage message) {
		String location = message.getLocation();
		if (location == null || location.indexOf(DRILLGROUP_LOOKUP) == -1) {
			return;
		}
		List<String> locationList = convertLocationToList(location);
		if (locationList.size() <= 1) {
			return;
		}
		Object drillGroup = getObjectByLocationPath(module, locationList.get(0));
		
		if (drillGroup instanceof MoserObject) {
			Object segment =getObjectByLocationPath((MoserObject) drillGroup, locationList.get(1));
			if (segment instanceof DrillGroup.Segment) {
				// the segment reference holds the query subject and query item identifiers
				DrillGroup.Segment seg = (DrillGroup.Segment) segment;
				String identifier = seg.getRef();
				
				// The reference is split at its first dot, so "qs1.qi2" gives query subject id
				// "qs1" and query item id "qi2".
				int index = identifier.indexOf(".");
				String qsId = identifier.substring(0, index);
				String qiId = identifier.substring(index + 1, identifier.length());
				
				QuerySubject querySubject = getQuerySubjectFromModuleByIdentifier(module, qsId);
				if (querySubject != null) {
					Diagnostic diagnostic = setDiagnoticProperties(querySubject, querySubject.getLabel(), message, 0);
					// The query subject is tagged even when no query item matches the second
					// identifier.
					querySubject.addDiagnostic(diagnostic);
					QueryItem queryItem = getQueryItemFromQuerySubjectByIdentifier(querySubject, qiId);
					if (queryItem != null) {
						diagnostic = setDiagnoticProperties(queryItem, queryItem.getLabel(), message, 0);
						queryItem.addDiagnostic(diagnostic);
					}
				}
			}
		}
	}
	
	/**
	 * When the first location segment resolves to a Relationship, a Diagnostic describing that
	 * relationship is added to each query subject its left and right ends reference. If both ends
	 * name the same subject, it receives two diagnostics.
	 */
	private static void resolveAndTagRelationship(Module module, ValidationMessage message) {
		String location = message.getLocation();
		if (location == null || location.indexOf(RELATIONSHIP_LOOKUP) == -1) {
			return;
		}
		List<String> locationList = convertLocationToList(location);
		Object obj =getObjectByLocationPath(module, locationList.get(0));
		
		if (obj instanceof Relationship) {
			Relationship relationship = (Relationship) obj;
			
			if (relationship.getLeft() != null) {
				QuerySubject querySubject = getQuerySubjectFromModuleByIdentifier(module, relationship.getLeft().getRef());
				if (querySubject != null) {
					Diagnostic diagnostic = setDiagnoticProperties(relationship, relationship.getLabel(), 
							message, querySubject.getFeatureID("relationship"));
					querySubject.addDiagnostic(diagnostic);
				}
			}
			if (relationship.getRight() != null) {
				QuerySubject querySubject = getQuerySubjectFromModuleByIdentifier(module, relationship.getRight().getRef());
				if (querySubject != null) {
					Diagnostic diagnostic = setDiagnoticProperties(relationship, relationship.getLabel(), 
							message, querySubject.getFeatureID("relationship"));
					querySubject.addDiagnostic(diagnostic);
				}
			}
		}
	}
	
	/**
	 * Linear search returning the first query subject whose identifier matches, or null when none
	 * does.
	 */
	private static QuerySubject getQuerySubjectFromModuleByIdentifier(Module module, String identifier) {
		if (module == null) {
			return null;
		}
		List<QuerySubject> qsList = module.getQuerySubject();
		QuerySubject querySubject = null;
		for (QuerySubject qs : qsList) {
			if (qs.getIdentifier().equals(identifier)) {
				querySubject = qs;
				break;
			}
		}
		return querySubject;
	}
	
	/**
	 * Linear search over the query items that MoserObjectUtils.getQueryItems returns for the
	 * subject, giving the first match or null.
	 */
	private static QueryItem getQueryItemFromQuerySubjectByIdentifier(QuerySubject querySubject, String identifier) {
		if (querySubject == null) {
			return null;
		}
		for (QueryItem qi: MoserObjectUtils.getQueryItems(querySubject)) {
			if (qi.getIdentifier().equals(identifier)) {
				return qi;
			}
		}
		return null;
	}

	
}
