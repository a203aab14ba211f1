/*
 * Read access to a cube's name and its identifier.
 */
package com.ibm.norbevia.aurora.api.storage.data.pmta;

public interface IDeployedCube
{
	String getName();

	String getIdentifier();
}
