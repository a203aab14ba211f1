package com.ibm.norbevia.pmpsvc.handler.deploy;

/**
 * This is a wrapper for set of node, permission and group. You can use this to
 * have the set in map. Use getNodeGroupPair() to convert it to NodeGroupPair.
 * 
 */
public class NodePermissionGroupTrio {

	private String node;
	private String permission;
	private String group;

	/**
	 * Constructor - Contructs new object from 3 String types of node,
	 * permission and group.
	 * 
	 * @param node
	 *            Name of node.
	 * @param permission
	 *            Permission of group
	 * @param group
	 *            Name of group.
	 */
	public NodePermissionGroupTrio(String node, String permission, String group) {
		this.node = node;
		this.permission = permission;
		this.group = group;
	}

	/**
	 * Gets NodeGroupPair part after converting.
	 * 
	 * @return NodeGroupPair object from node and group.
	 */
	public NodeGroupPair getNodeGroupPair() {
		// The permission is dropped, so trios differing only in permission give equal node-group
		// pairs.
		return new NodeGroupPair(getNode(), getGroup());
	}

	public String getNode() {
		return node;
	}

	public String getPermission() {
		return permission;
	}

	public String getGroup() {
		return group;
	}

	/**
	 * equals method to compare two NodePermissionGroupTrios.
	 */
	public boolean equals(Object obj) {
		// The cast means comparing with any other type throws ClassCastException rather than
		// returning false, and a null field throws NullPointerException.
		NodePermissionGroupTrio trio = (NodePermissionGroupTrio) obj;
		if (getNode().equals(trio.getNode())
				&& getPermission().equals(trio.getPermission())
				&& getGroup().equals(trio.getGroup())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * hashCode method implementation using addition to be used with equals()
	 * method.
	 */
	public int hashCode() {
		// Addition makes the hash independent of field order, so trios with the same three strings
		// in different roles collide, though equals still tells them apart.
		return node.hashCode() + permission.hashCode() + group.hashCode();
	}

	/**
	 * toString method to print out String in this format: (node, permission,
	 * group)
	 */
	public String toString() {
		return "(" + node + ", " + permission + ", " + group + ")";
	}

}
