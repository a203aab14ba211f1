/*
 * Node in the tree built from the dotted column names of a SOQL select list. The root has no
 * parent. Inner nodes stand for related objects or nested query results, and leaves stand for
 * selected columns. Each node knows its parent, so getFullName can rebuild the dotted path from
 * the root. createChild reuses an existing child of the same name, so columns that share a prefix
 * share one branch.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.parsers;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Set up of dot separated columns.
 *
 */
public class SForceSOQLQuerySelectable
{

	private String relationShipName;
	private List<SForceSOQLQuerySelectable> children;
	private SForceSOQLQuerySelectableType type;
	/**
	 * The position passed in at creation. Callers in this package pass -1 for inner nodes.
	 */
	private int positionInValueArray; 
	private SForceSOQLQuerySelectable parent;
	
	public SForceSOQLQuerySelectable(String name, SForceSOQLQuerySelectableType type, SForceSOQLQuerySelectable parent, int actualPos)
	{
		this.relationShipName=name;
		this.type= type;
		this.positionInValueArray = actualPos;
		children =new ArrayList<SForceSOQLQuerySelectable>();
		this.parent = parent;	
	}
	
	public String getRelationShipName()
	{
		return relationShipName;
	}
	
	public SForceSOQLQuerySelectableType getType()
	{
		return type;
	}
	
	int getPosition()
	{
		return positionInValueArray;
	}
	
	public SForceSOQLQuerySelectable[] getChildrenAsArray()
	{
		// Returns a new array, so changing it leaves the node's children unchanged.
		return children.toArray(new SForceSOQLQuerySelectable[0]);
	} 
	
	/**
	 * Returns an existing child whose name matches exactly, with case counting. In that case the
	 * given type and position are ignored.
	 */
	public SForceSOQLQuerySelectable createChild(String name, SForceSOQLQuerySelectableType type, int position)
	{
		SForceSOQLQuerySelectable child = getChildByName(name);
		if ( child == null )
		{
			SForceSOQLQuerySelectable newChild = new SForceSOQLQuerySelectable(name, type, this, position);
			addChild(newChild);
			return newChild;
		}
		return child;
	}
	
	public void addChild(SForceSOQLQuerySelectable child)
	{
		children.add(child);
	}

	private SForceSOQLQuerySelectable getChildByName(String name)
	{
		for ( SForceSOQLQuerySelectable sel : children )
		{
			if ( sel.getRelationShipName().equals(name) )
			{
				return sel;
			}
		}
		return null;
	}
	
	private SForceSOQLQuerySelectable getParent()
	{
		return this.parent;
	}

	/**
	 * Walks up through the parents, prepending each name with dots between them. A parent "Owner"
	 * under a root "Account" yields "Account.Owner".
	 */
	private String getParentPath()
	{
		StringBuilder str = new StringBuilder("");
		SForceSOQLQuerySelectable parent = this.parent;
		while (parent != null )
		{
			str.insert(0, parent.getRelationShipName());
			parent = parent.getParent();
			if ( parent != null)
				str.insert(0, ".");
		}
		return str.toString();
	}
	/**
	 * A leaf "Name" under "Owner" under the root "Account" gives "Account.Owner.Name". The root
	 * gives only its own name.
	 */
	public String getFullName()
	{
		if ( parent != null )
			return getParentPath() + "." + this.getRelationShipName();
		return this.getRelationShipName();
	}
}
