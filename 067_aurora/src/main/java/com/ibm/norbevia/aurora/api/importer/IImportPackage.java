package com.ibm.norbevia.aurora.api.importer;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

import java.util.Collection;
import java.util.Date;

/**
 * An in memory representation of an importer package and the models contained within it.
 * All of the models in the package can be accessed through an instance of IImportPackage.
 * models may only be obtained from the package once.
 * 
 * Once an instance of IImportPackage has had loadModel() called on all of the models within it, the
 * destroy() method must be called to clean up and free associated resources.
 * 
 *
 */
@Deprecated
public interface IImportPackage extends IXMLEncodable {

	/**
	 * Package name; together with the checksum, these are the only identifying data here.
	 */
	@Deprecated
	String getName();

	/**
	 * Checksum of the imported document.
	 */
	@Deprecated
	String getDocumentChecksum();

	/**
	 * When the package was made; a document changed since then is imported again.
	 */
	@Deprecated
	Date getCreationDate();

	/**
	 * Returns the names of the models contained within this Package.
	 * @return Collection of model names
	 */
	@Deprecated
	Collection<String> getModelNames();

	/**
	 * Each model may be obtained only once. After every model has been loaded, call destroy.
	 */
	@Deprecated
	IAssociativeModel loadModel(String modelName);

	/**
	 * Must not be called after destroy.
	 */
	@Deprecated
	Collection<ILocalDataStorage> getLocalStorages();
	
	/**
	 * Destroys all objects created for this IImportPackage
	 * getLocalStorages() may no longer be used to get LocalStorages
	 * models may no longer be obtained from the package
	 */
	@Deprecated
	void destroy();

}
