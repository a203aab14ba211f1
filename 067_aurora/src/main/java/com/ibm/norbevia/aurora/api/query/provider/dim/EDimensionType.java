package com.ibm.norbevia.aurora.api.query.provider.dim;

/**
 * MDSchema dimension type codes 
*/
public enum EDimensionType {
	
	/** Unknown Dimension Type.  Undefined */
	UNKNOWN,
	/** Regular Dimension used for all normal non-specified dimensional use */
	REGULAR,
	/** Must contain time/date data */
	TIME,
	/** Must be of the type Measure */
	MEASURE,
	/** Must contain data related to an organization */
	ORGANIZATION,
	/** Must contain data related to  geographic area */
	GEOGRAPHY,
	/** Must contain data related to a bill of materials */
	BILLOFMATERIALS,
	/** Must contain data related to accounts */
	ACCOUNTS,
	/** Must contain data related to customers */
	CUSTOMERS,
	/** Must contain data related to products */
	PRODUCTS,
	/** Must contain data related to a scenario */
	SCENARIO,
	/** Must contain quantitative data */
	QUANTITATIVE,
	/** Must be a utility type of dimension */
	UTILITY,
	/** Must contain data  related to currency */
	CURRENCY,
	/** Must contain data related to rates  */
	RATES,
	/** Must contain data related to a channel */
	CHANNEL,
	/** Must contain data related to promotions */
	PROMOTION
}
