package com.ibm.norbevia.pmpsvc.handler.deploy;

import java.util.HashSet;
import java.util.Set;

/**
 * This class encapsulates ParentChildPairWithWeight for action of node
 * update. Node's update action can be DELETE, REMOVE_PARENT, ADD,
 * INSERT_CHILD and MODIFY_WEIGHT. The action is stored in this Object.
 * 
 */
public class NodeUpdateAction extends ParentChildPairWithWeight {

	/**
	 * Inner enum type which defines Node Action: DELETE, REMOVE_PARENT, ADD,
	 * INSERT_CHILD, MODIFY_WEIGHT
	 */
	public enum Action {
		/**
		 * In update() DELETE removes only the child's entry and leaves its own children in place.
		 */
		DELETE, // Delete->Update, there's no child to update, and nothing to
		// do.
		REMOVE_PARENT, // Remove Parent Update(it may be deleting UPDATE as well)
		ADD, // Add Update. Parent does not exist on the hierarchy.
		INSERT_CHILD, // Insert Child Update. Parent exists on the hierarchy.
		MODIFY_WEIGHT
		// Modify Weight Update. Parent and child are as same as the original
		// hierarchy.
	};

	/**
	 * Updating action must be one of Action enum DELETE, REMOVE_PARENT, ADD,
	 * INSERT_CHILD and MODIFY_WEIGHT.
	 */
	private Action action;

	/**
	 * A wrapper which has action of this node update.
	 * 
	 * @param pair
	 *            parent, child, type pair.
	 * @param action
	 *            One of Action Enum, which can be DELETE, REMOVE_PARENT, ADD,
	 *            INSERT_CHILD, or MODIFY_WEIGHT
	 */
	public NodeUpdateAction(ParentChildPair pair, Action action) {
		// A plain ParentChildPair gets the standard weight 1.0 here; a weighted pair keeps its own
		// weight.
		super(pair);
		this.action = action;
	}

	/**
	 * Gets Updating Action defined in Enum Class for subset hierarchy.
	 * 
	 * @return Action one of Enum values: DELETE, REMOVE_PARENT, ADD,
	 *         INSERT_CHILD, or MODIFY_WEIGHT
	 */
	public Action getUpdateAction() {
		return action;
	}

	/**
	 * toString method to return tab separated String in this format: action,
	 * parent, child, type, weight
	 */
	public String toString() {
		// Tab separated so the line matches the tab separated layout read back from a subset blob.
		String str = getUpdateAction().name() + "\t" + getParent() + "\t"
				+ getChild() + "\t" + getType() + "\t" + getWeight();
		return str;
	}

	/**
	 * Convert the set of ParentChildPair to the set of NodeUpdateAction using
	 * given action. Action is one of Enum Action: DELETE, REMOVE_PARENT, ADD,
	 * INSERT_CHILD, MODIFY_WEIGHT
	 * 
	 * @param pairSet
	 *            ParentChildPair which is converted to NodeUpdateAction.
	 * @param action
	 *            One of Action Enum, which can be DELETE, REMOVE_PARENT, ADD,
	 *            INSERT_CHILD, or MODIFY_WEIGHT
	 * @return Set of NodeUpdateAction which will be used to update subset
	 *         hierarchy.
	 */
	public static Set<NodeUpdateAction> convert(Set<ParentChildPair> pairSet,
			Action action) {
		Set<NodeUpdateAction> actionSet = new HashSet<NodeUpdateAction>();
		for (ParentChildPair pair : pairSet) {
			// Pairs equal under the ParentChildPairWithWeight rules collapse into one entry, since
			// the result is a HashSet.
			actionSet.add(new NodeUpdateAction(pair, action));
		}
		return actionSet;
	}
}
