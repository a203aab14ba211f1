package com.ibm.norbevia.pmpsvc.handler.deploy;

/**
 * This has one more extra parameter than ParentChildPair: weight. The weight is
 * used to calculate aggregated value of members which are under consolidation.
 * 
 */
public class ParentChildPairWithWeight extends ParentChildPair {

	// Standard weight for all keys.
	public final static double STD_WEIGHT = 1.0;

	// Weight can give different weights such as 1.0, -1.0, 0.3 etc.
	private Double weight;

	/**
	 * Converting constructor. If the object is already ParentChildPairWithWeight,
	 * assignming its weight to the new object. If not, the new object set the
	 * std value of weighted index: 1.0.
	 * 
	 * @param pair
	 *            ParentChildPairWithWeight which will be converted to
	 *            Parent,Child, Type and Weight set.
	 */
	public ParentChildPairWithWeight(ParentChildPair pair) {
		// The super constructor trims and validates again, so a bad pair still fails here.
		super(pair.getParent(), pair.getChild(), pair.getType());
		if (pair instanceof ParentChildPairWithWeight) {
			// The weight object is shared with the source pair, not copied; Double is immutable.
			this.weight = ((ParentChildPairWithWeight) pair).getWeight();
		} else {
			// No weight is known, so the standard weight is used.
			this.weight = STD_WEIGHT;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param pairWithoutWeight
	 *            ParentChildPair
	 * @param weight
	 *            Weighted value.
	 */
	public ParentChildPairWithWeight(ParentChildPair pairWithoutWeight,
			Double weight) {
		super(pairWithoutWeight.getParent(), pairWithoutWeight.getChild(),
				pairWithoutWeight.getType());
		this.weight = weight;
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Parent name.
	 * @param child
	 *            Child name which cannot be empty("")
	 * @param type
	 *            Type of N, S, C only.
	 * @param weight
	 *            Weighted value.
	 */
	public ParentChildPairWithWeight(String parent, String child, String type,
			Double weight) {
		super(parent, child, type);
		this.weight = weight;
	}

	/**
	 * Returns weight of this pair.
	 * 
	 * @return Double
	 */
	public Double getWeight() {
		return weight;
	}

	/**
	 * parent, child, type and weight must be equal whether equal or not.
	 * 
	 * @param obj
	 *            ParentChildPairWithWeight object which needs to be compared.
	 * @return boolean
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ParentChildPairWithWeight)) {
			throw new IllegalArgumentException(
					"obj is not ParentChildPairWithWeight: "
							+ obj.getClass().getName());
		}
		ParentChildPairWithWeight pair = (ParentChildPairWithWeight) obj;
		// Calls the weighted overload, since the static type is ParentChildPairWithWeight.
		return equalsType(pair);
	}

	/**
	 * parent, child, type and weight must be equal whether equal or not.
	 * 
	 * @param pair
	 *            ParentChildPairWithWeight object which has to be checked if same
	 *            as "this" object.
	 * @return boolean, true if all Strings are equal and weight is equal.
	 *         Otherwise, false
	 */
	public boolean equalsType(ParentChildPairWithWeight pair) {
		// super.equals is given a weighted pair, so it compares only parent, child and type; a
		// null weight throws NullPointerException here.
		if (super.equals(pair) && getWeight().equals(pair.getWeight())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Implementing hashCode method using hashCode parent, child and type is
	 * added to weight.
	 * 
	 * @return hash value.
	 */
	public int hashCode() {
		// A null weight throws NullPointerException, so pairs without weight cannot go in hash
		// sets.
		return super.hashCode() + weight.hashCode();
	}

	/**
	 * toString method to print out like (Parent, Child, Type, weight) format.
	 */
	public String toString() {
		return "(" + getParent() + ", " + getChild() + ", " + getType() + ", "
				+ weight + ")";
	}
}
