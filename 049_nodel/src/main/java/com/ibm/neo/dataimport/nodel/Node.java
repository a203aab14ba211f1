/*
 * Holds a plan node's name, its arguments as an ION array and its child nodes, and round-trips
 * them through ION. encodeION writes them under "name", "arguments" and "children" after the
 * superclass fields. decodeION clears and refills the same fields, so a reused node keeps nothing
 * from before. Equality and hash code cover the superclass state plus all three fields, so two
 * trees are equal only when their children match in order.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A node of a deployment plan: a named action with its arguments and the child nodes that
 * supply its input values.
 */
public class Node extends Nobject {

	private String mName;
	/**
	 * Final and returned live by getArguments, so callers edit the node's own array; decodeION
	 * refills it in place rather than replacing it.
	 */
	private final IONArray mArguments = new IONArray();
	private final List<Node> mChildren = new ArrayList<Node>();

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public IONArray getArguments() {
		return mArguments;
	}

	public void addArgument(Object argument) {
		// Each argument is converted to its ION form before it is stored, so getArguments yields
		// ION values, not the objects passed in.
		mArguments.add(IONHelper.toION(argument));
	}

	public List<Node> getChildren() {
		return mChildren;
	}

	public void addChild(Node child) {
		mChildren.add(child);
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put("name", mName);
		ionObj.put("arguments", mArguments);
		ionObj.put("children", IONHelper.toIONArray(mChildren));
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		mName = ionObj.getString("name");
		mArguments.clear();
		IONArray arguments = ionObj.getIONArray("arguments");
		// A missing "arguments" entry leaves the array empty instead of failing.
		if (null != arguments) {
			mArguments.addAll(arguments);
		}
		mChildren.clear();
		// Children are decoded as Node instances into the list cleared just above, so a decode
		// never appends to children already present.
		IONHelper.toCollection(ionObj.getIONArray("children"), mChildren, Node.class);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Node)) {
			return false;
		}
		Node other = (Node) o;
		return new EqualsBuilder().appendSuper(super.equals(other)).append(mName, other.mName)
				.append(mArguments, other.mArguments).append(mChildren, other.mChildren).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().appendSuper(super.hashCode()).append(mName).append(mArguments)
				.append(mChildren).toHashCode();
	}
}
