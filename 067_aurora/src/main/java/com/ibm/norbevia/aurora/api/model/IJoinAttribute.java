package com.ibm.norbevia.aurora.api.model;

/**
 * An attribute brought into a table through a join; the base attribute drives the join and the
 * base table is where it came from.
 */
public interface IJoinAttribute extends IAttribute {

	/**
	 * @return the attribute that is the driver for the join.
	 */
	IAttribute getBaseTableAttribute();

	/**
	 * @return original model table that this join attribute was originally supposed to be
	 */
	IModelTable getBaseModelTable();
}
