package com.ibm.norbevia.aurora.api.model.physical.rel;

/**
 * Interface representing a primary key metadata element
 */
public interface IRelPrimaryKey extends IRelMetadata
{
	/**
	 * @return the {@link IRelTable}
	 */
	public IRelTable getTable();

	/**
	 * @return the {@link IRelColumn}
	 */
	public IRelColumn getColumn();

	/**
	 * @return Sequence number within the primary key
	 */
	public short getKeySequenceNumber();
	
	/**
	 * @return {@link String Name} of the primary key
	 */
	public String getPKName();
}
