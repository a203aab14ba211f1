package com.ibm.norbevia.aurora.api.model.physical.rel;

/**
 * Interface representing a cross reference metadata element
 */
public interface IRelCrossReference extends IRelMetadata
{
	/**
	 * @return The primary {@link IRelTable}
	 */
	public IRelTable getPKTable();

	/**
	 * @return The primary {@link IRelColumn}
	 */
	public IRelColumn getPKColumn();
	
	/** 
	 * @return The foreign {@link IRelTable}
	 */
	public IRelTable getFKTable();

	/**
	 * @return The foreign {@link IRelColumn}
	 */
	public IRelColumn getFKColumn();

	/**
	 * @return Sequence number within the foreign key
	 */
	public short getKeySequenceNumber();

	/**
	 * @return {@link String Name} of the foreign key
	 */
	public String getFKName();
	
	/**
	 * @return {@link String Name} of the primary key
	 */
	public String getPKName();
}
