package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.Writer;
import java.util.List;

/**
 * The interface for exporters which will generate deployment export files. 
 *
 */
public interface ExportGenerator {
	
	/**
	 * Exports all of the records.
	 * @param os the writer to write to.
	 * @throws HumanTaskServiceException if there is an error.
	 */
	void exportAll(Writer os) throws HumanTaskServiceException;

	/**
	 * Get the LinkExporters connected to this Exporter 
	 * to write out link table records.
	 * @return the list of LinkExporters.
	 */
	List<LinkExportGenerator> getLinkExporter();

	/**
	 * Add a LinkExporter to write out link table records.
	 * @param legen the LinkExporter to add.
	 */
	void addLinkExporter(LinkExportGenerator legen);
	

}
