package com.ibm.norbevia.jmd.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ibm.norbevia.jmd.util.Utility;

import java.util.ArrayList;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/*
 * This class represents the contents of a JMD node hierarchy.
 * It is a wrapper class around Attributes, the attributes being
 * represented by the enum values, AttributeType.
 * 
 * The object type clarifies the context of the JMD node within the object model.
 */
@XmlType(propOrder = {"objectType", "attributes", "children"})
@JsonIgnoreProperties("parent")
@JsonPropertyOrder({"objectType","attributes","child"})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class JMDModelObject  {
	// Multiplier for folding the child count into the type hash, as in hc*31 + childCount.
	private static final int	HASH_MAGIC	= 31;

	public JMDModelObject() {
	}

	// Copies the type and attributes but neither children nor parent, so the copy starts as an
	// unattached leaf.
	public JMDModelObject(JMDModelObject objectTemplate) {
		objectType = objectTemplate.objectType;
		attributes.addAll(objectTemplate.attributes);
	}

	public JMDModelObject(ObjectType theType, Attribute... theCoordinates) {
		this.setObjectType(theType);
		for (int i=0; i<theCoordinates.length; i++) {
			this.attributes.add(theCoordinates[i]);
		}
	}

	// Children stay null until the first child is added, so hasChildren() reports whether a list
	// exists, not whether it is non-empty.
	private void initializeChildren(){
		if( this.children == null){
			this.children = new ArrayList<JMDModelObject>(0);
		}
	}
	@JsonProperty("child")
	private ArrayList<JMDModelObject> children = null;


	@XmlElement(name="child")
	public ArrayList<JMDModelObject> getChildren() {

		return children;
	}

	public void setChildren(ArrayList<JMDModelObject> children) {
		this.children = children;
	}

	public boolean hasChildren() {

		return this.children != null;
	}
	private ObjectType objectType;
	private AttributeList attributes = new AttributeList();
	private JMDModelObject parent;

	public ObjectType getObjectType() {
		return objectType;
	}

	public void setObjectType(ObjectType objectType) {
		this.objectType = objectType;
	}

	public AttributeList getAttributes() {
		return attributes;
	}

	public void setAttributes(AttributeList attributes) {
		this.attributes = attributes;
	}

	public JMDModelObject getParent() {
		return parent;
	}

	@Override
	public boolean equals(Object obj){
	    // Equality compares type, attributes and children as an unordered collection; parent is
	    // ignored.
	    if(obj == this) return true;
	    if( obj == null || JMDModelObject.class != obj.getClass()) return false;
	    
	    JMDModelObject other = (JMDModelObject)obj;
	    			
		if( this.objectType  != other.objectType || !this.attributes.equals(other.attributes) ) return false;
		
		// Both without a child list count as equal; only one having a list makes them unequal.
		if (!(this.hasChildren() || other.hasChildren())) return true; // no children
		if (this.hasChildren() && other.hasChildren()) {
			// Size plus containsAll ignores order, so children [a,b] equal [b,a].
			if( this.children.size()==other.children.size() &&
					this.children.containsAll(other.children) ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode(){
		// Attributes are left out of the hash, so equal objects still hash alike; objectType must
		// be non-null here or this throws.
		int hc = objectType.hashCode();
		if( this.hasChildren()){
			// Only the child count is folded in, because equals ignores child order and duplicates.
			hc = hc*HASH_MAGIC + this.children.size();
		}
	    return hc;
	}

	public JMDModelObject addChild(JMDModelObject child) {
		initializeChildren();
		this.children.add(child);
		// The back link is set here only; setChildren does not set parent on the list it receives.
		child.parent = this;
		return child;
	}
	
	
	/**
	 * The attributes of the other object are merged into the child of this object that has
	 * the same name.  Otherwise a new subordinate node is created with these attributes.
	 * 
	 * @param other the object whose attributes are merged
	 * @return the matching or newly created child
	 */
	public JMDModelObject mergeChildByName(JMDModelObject other){
		// Find a matching child.
		String otherName = other.attributes.getString( AttributeType.NAME);

	    // Returns the first child whose NAME matches; later children with the same name are never
	    // reached.
	    if (this.hasChildren()) {
			for (JMDModelObject child : this.children) {
	
				String childName = child.attributes.getString( AttributeType.NAME);
				// Attributes are merged only when other carries more than NAME, so a bare name
				// lookup leaves the child unchanged.
				if( Utility.isSame(childName,otherName)){
					// matching
					if (other.attributes.size() > 1) {
						// there are attributes other than just NAME.
						child.attributes.mergeAll(other.attributes);
					}
					return child;
				}
			}
	    }
	    // There is no matching node, so create a new child.
	    JMDModelObject child = new JMDModelObject(other);
	    addChild(child);
	    return child;
	}



	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();

		if( this.objectType==null) sb.append("NA");else
			sb.append( objectType);
		sb.append(" : ");
		sb.append(attributes);

		return sb.toString();
	}


    // Unmarshalling fills the children list, so it must exist before child elements are read.
    public void beforeUnmarshal(Unmarshaller unmarshaller, Object parent) {
    	initializeChildren();
    }

    // An empty list is reset to null to keep hasChildren() and equals() consistent with objects
    // built in code.
    public void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
    	if( children.isEmpty()){
    		this.children = null;
    	}
    }

}
