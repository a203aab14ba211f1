package com.ibm.norbevia.bds.handler;

/**
 *	The burst factor defines the number of splits that
 *	will be done for a burst request.
 */
public class BurstFactor extends SplitParameterDouble
{
	public static final double DEFAULT_BURST_FACTOR = 2.0;

	/**
	 *	Creates an instance of the burst factor class.
	 *
	 *	This constructor reuses the SplitParameterDouble base class one,
	 *	with the name of the property in the config file to read it from
	 *	and the default value to be used when the property is missing from
	 *	the config file.
	 */
	public BurstFactor ()
	{
		// The default is passed as a string because the base class takes the fallback in the same
		// text form as a value read from the config file.
		super (".burstFactor", String.valueOf(DEFAULT_BURST_FACTOR));
	}
}
