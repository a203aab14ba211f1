package com.ibm.norbevia.aurora.api.query.queryspec.expression;

/**
 * This interface extends {@link IAutoBin} with functionality to define the
 * number of decimals for a new attribute during auto binning.
 * 
 * @see #getNumberOfDecimals()
 */
public interface IAutoBinV2 extends IAutoBin {

	/**
	 * return the defined number of decimals.
	 * 
	 * @return the number of decimals for the new attribute
	 */
	public int getNumberOfDecimals();

	/**
	 * Return if the number of decimals was explicitly set.
	 * 
	 * @return <code>true</code> if an explicit value for the number of decimals
	 *         was set - <code>false</code> else.
	 */
	public boolean hasNumberOfDecimals();
}
