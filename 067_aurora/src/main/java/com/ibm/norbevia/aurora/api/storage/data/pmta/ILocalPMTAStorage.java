/*
 * Local data storage that can quick-import a named source under a locale, failing with
 * StorageException, return a cube by name, and give its catalog name.
 */
package com.ibm.norbevia.aurora.api.storage.data.pmta;

import com.ibm.norbevia.aurora.api.storage.StorageException;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.icu.util.ULocale;

public interface ILocalPMTAStorage extends ILocalDataStorage
{
	void quickImport(String name, String source, ULocale locale) throws StorageException;

	IDeployedCube getCube(String name);

	String getCatalogName();
}
