/*
 * Checks user-group, node, right and depth assignments against a set of lower-case group names and
 * an optional map from lower-case node names to leaf flags. validateAllNodesAndGetInfo runs
 * validate on each entry in array order, tagging each with a position label, and splits the
 * entries into accepted ones and accumulated problems; validateAllNodes reduces that split to a
 * Status. A null node map switches to group-only checking. Messages come from the resource, or
 * fall back to the key followed by its parameters.
 */
package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.validation.ILocationProvider;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.IValidator;
import com.ibm.norbevia.validation.Problem;
import com.ibm.norbevia.validation.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeSecurityValidator implements IValidator {

	/**
	 * Keys are looked up after toLowerCase in validate, so callers must supply lower-case keys; a
	 * value of true marks the node as a leaf.
	 */
	private final Map<String, Boolean> validNodeMap; // contains only lower case elements
	private final Set<String> validGroupSet; // contains only lower case string
	private final boolean validateOnlyGroups;
	private CCLResource resource;

	public NodeSecurityValidator(Map<String, Boolean> validNodeMap, 
			Set<String> validGroupSet, 
			CCLResource resource) {
		this.validNodeMap = validNodeMap;
		this.validGroupSet = validGroupSet;
		this.resource = resource;
		// With a null node map, validate skips the node, right and depth checks and tests only the
		// group.
		this.validateOnlyGroups = (validNodeMap == null);
	}

	public Status validateAllNodes(NodeSecurity[] securities) {
		HashMap<List<NodeSecurity>, List<IProblem>> userRightsInfo  = validateAllNodesAndGetInfo(securities);
		// The map built by validateAllNodesAndGetInfo holds exactly one entry, so its first key is
		// the list of accepted entries.
		List<NodeSecurity> validSecurities = userRightsInfo.keySet().iterator().next(); // always one element in map
		List<IProblem> problems = userRightsInfo.get(validSecurities);
		return Status.createOkOrFailure(getStr("ui.sec.validation.failed"), problems);
	}

	/**
	 * Returns a one-entry map whose key lists the entries that passed and whose value holds every
	 * problem from those that failed; an empty array gives one entry with two empty lists.
	 */
	public HashMap<List<NodeSecurity>, List<IProblem>> validateAllNodesAndGetInfo(
			NodeSecurity[] securities) {
		HashMap<List<NodeSecurity>, List<IProblem>> ret = new HashMap<List<NodeSecurity>, List<IProblem>>();
		List<NodeSecurity> validSecurities = new ArrayList<NodeSecurity>();
		List<IProblem> problems = new ArrayList<IProblem>();
		int index = 0;
		for (NodeSecurity security : securities) {
			// Pre-incrementing makes the labels 1-based, and "%3d" pads them to width three, so
			// the fifth entry is labelled "  5".
			++index;
			if (!(security instanceof LocationNodeSecurity)) {
				String location = getStr("ui.sec.validation.location", 
						String.format("%3d", index));
				// The accepted list receives this replacement object, not the caller's original
				// element.
				security = new LocationNodeSecurity(security, location);
			}
			Status status = validate(security); // ENTRY TO VALIDATION
			if (status.isOk()){// validation result is OK
				validSecurities.add(security);
			}
			else{
				problems.addAll(status.getProblems());
			}
		}
		ret.put(validSecurities, problems);
		return ret;
	}

	public Status validate(Object toValidate) {
		// Anything that is not a NodeSecurity, including null, is handed to
		// CCLCheck.throwIllegalArgumentException before the cast.
		if (!(toValidate instanceof NodeSecurity)) {
			CCLCheck.throwIllegalArgumentException(toValidate);
		}
		NodeSecurity security = (NodeSecurity) toValidate;
		String location = "";	
		if (toValidate instanceof ILocationProvider) {
			location = ((ILocationProvider) toValidate).getLocation();
		}
		List<IProblem> problems = new ArrayList<IProblem>();
		// group name is subject to validation
		String group = security.getUser();
		// The group is compared in lower case, so "Planners" matches "planners"; getUser must not
		// be null.
		if (!validGroupSet.contains(group.toLowerCase())) {
			problems.add(new Problem(getStr("ui.sec.validation.invalid_group", group), location));
		}
		if (!validateOnlyGroups) {
			String node = security.getNode();
			// check if node exists
			boolean validNode = validNodeMap.keySet().contains(node.toLowerCase());
			if (!validNode) {				
				problems.add(new Problem(getStr("ui.sec.validation.invalid_node", node), location));
			}
			// check if node is leaf
			boolean isLeaf = false;
			// The leaf flag is read only for known nodes, so isLeaf stays false for an unknown
			// node, and EDIT on such a node also reports the consolidated-edit problem.
			if (validNode) {
				isLeaf = validNodeMap.get(node.toLowerCase()).booleanValue();
			}
			String rightStr = security.getRight();
			// check if right is valid
			Rights userRight = null;
			try {
				// The right is upper-cased first, so "edit" parses as EDIT; if parsing fails for
				// any reason, including a null right, validate returns at once and skips the depth
				// checks.
				userRight= Rights.valueOf(rightStr.toUpperCase());
			} catch (Exception e) {
				problems.add(new Problem(getStr("ui.sec.validation.invalid_right", rightStr), location));
				return Status.createOkOrFailure(getStr("ui.sec.validation.failed"), problems);
			}
			
			int viewDepth = security.getViewDepth();
			int reviewDepth = security.getReviewDepth();
			// Rules:
			//  userRight is one of EDIT, REJECT, SUBMIT, VIEW, anything else is an illegal state
			//	For EDIT:
			//		node must be a leaf
			//		viewDepth == NONE reviewDepth = NONE
			//	For VIEW:
			//		reviewDepth == NONE
			//	For REJECT:
			//		node is not leaf
			//	For REJECT, SUBMIT:
			//		reviewDepth <= viewDepth 
			switch(userRight){
			// VIEW and EDIT return inside the switch, so the view-versus-review check below runs
			// only for SUBMIT and REJECT.
			case VIEW:
				if (reviewDepth != NodeSecurityInformation.DEPTH_NONE) {
					problems.add(new Problem(getStr("ui.sec.validation.invalid_review_depth"), location));
				}
				return Status.createOkOrFailure(getStr("ui.sec.validation.failed"), problems);
			case EDIT:
				if (viewDepth != NodeSecurityInformation.DEPTH_NONE || reviewDepth != NodeSecurityInformation.DEPTH_NONE) {
					problems.add(new Problem(getStr("ui.sec.validation.invalid_edit_right_depths"), location));
				}
				if (!isLeaf) {
					problems.add(new Problem(getStr("ui.sec.validation.invalid_consolid_edit"), location));
				}
				return Status.createOkOrFailure(getStr("ui.sec.validation.failed"), problems);
			case SUBMIT:
				break;
			case REJECT:
				if (isLeaf) {
					problems.add(new Problem(getStr("ui.sec.validation.invalid_leaf_review"), location));
				}
				break;
			default:
				throw new IllegalStateException(getStr("ui.sec.validation.invalid_right", userRight.toString()));
			}
			// For SUBMIT or REJECT, a viewDepth of 1 with a reviewDepth of 2 adds a problem, while
			// equal depths pass.
			if (viewDepth < reviewDepth) {
				problems.add(new Problem(getStr("ui.sec.validation.invalid_view_less_review"), location));
			}
		}
		return Status.createOkOrFailure(getStr("ui.sec.validation.failed"), problems);
	}

	/**
	 * Without a resource, the key itself is the message.
	 */
	protected String getStr(String key) {
		if (null == resource) {
			return key;
		}
		return resource.get(key);
	}
	/**
	 * Without a resource, the key and parameter are joined by a space, e.g.
	 * "ui.sec.validation.invalid_group admins"; with one, the parameter is bound to str1.
	 */
	protected String getStr(String key, String param) {
		if (null == resource) {
			return key + " " + param;
		}
		CCLMsgParam msgParam = new CCLMsgParam("str1", param);
		return resource.get(key, msgParam);
	}
	protected String getStr(String key, String param1, String param2) {
		if (null == resource) {
			return key + " " + param1 + " " + param2;
		}
		// The two parameters are bound to str1 and str2 in that order.
		CCLMsgParam msgParam1 = new CCLMsgParam("str1", param1);
		CCLMsgParam msgParam2 = new CCLMsgParam("str2", param2);
		return resource.get(key, msgParam1, msgParam2);
	}
}
