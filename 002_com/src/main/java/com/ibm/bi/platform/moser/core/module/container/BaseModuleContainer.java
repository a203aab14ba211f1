package com.ibm.bi.platform.moser.core.module.container;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * BaseModuleContainer is an intermediate object for saving base module to persistence layer.
 *
 */
public class BaseModuleContainer extends BaseContainer {
	/**
	 * Written as the status by toJSON regardless of the status field, and compared against by
	 * saveStatistics.
	 */
	private static final String SUCCEEDED = "succeeded";

	private String databaseId;
	private XMLGregorianCalendar startTime;
	private XMLGregorianCalendar endTime;
	// default values
	private Long samplingSize = 0L;
	private Long numberTables = 0L;
	private Long numberColumns = 0L;
	private Long numberPrimaryKeys = 0L;
	private Long numberForeignKeys = 0L;
	private Long numberIndexes = 0L;
	private String catalog;
	private String schema;
	private List<Exception> jmdExceptions;
	private Module physicalModule;
	private Module baseBusinessModule;
	private String historyMessage;
	private Module moduleOverride;
	private String parentId;

	/**
	 * @return the databaseId
	 */
	public String getDatabaseId() {
		return databaseId;
	}

	/**
	 * @param databaseId
	 *            the databaseId to set
	 */
	public void setDatabaseId(String databaseId) {
		this.databaseId = databaseId;
	}

	/**
	 * @return the startTime
	 */
	public XMLGregorianCalendar getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(XMLGregorianCalendar startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public XMLGregorianCalendar getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(XMLGregorianCalendar endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the samplingSize
	 */
	public long getSamplingSize() {
		// Unboxes the field, so setting null through setSamplingSize makes this throw.
		return samplingSize;
	}

	/**
	 * @param samplingSize
	 *            the samplingSize to set
	 */
	public void setSamplingSize(Long samplingSize) {
		this.samplingSize = samplingSize;
	}

	/**
	 * @return the numberTables
	 */
	public Long getNumberTables() {
		return numberTables;
	}

	/**
	 * @param numberTables
	 *            the numberTables to set
	 */
	public void setNumberTables(Long numberTables) {
		this.numberTables = numberTables;
	}

	/**
	 * @return the numberColumns
	 */
	public Long getNumberColumns() {
		return numberColumns;
	}

	/**
	 * @param numberColumns
	 *            the numberColumns to set
	 */
	public void setNumberColumns(Long numberColumns) {
		this.numberColumns = numberColumns;
	}

	/**
	 * @return the numberPrimaryKeys
	 */
	public Long getNumberPrimaryKeys() {
		return numberPrimaryKeys;
	}

	/**
	 * @param numberPrimaryKeys
	 *            the numberPrimaryKeys to set
	 */
	public void setNumberPrimaryKeys(Long numberPrimaryKeys) {
		this.numberPrimaryKeys = numberPrimaryKeys;
	}

	/**
	 * @return the numberForeignKeys
	 */
	public Long getNumberForeignKeys() {
		return numberForeignKeys;
	}

	/**
	 * @param numberForeignKeys
	 *            the numberForeignKeys to set
	 */
	public void setNumberForeignKeys(Long numberForeignKeys) {
		this.numberForeignKeys = numberForeignKeys;
	}

	/**
	 * @return the numberIndexes
	 */
	public Long getNumberIndexes() {
		return numberIndexes;
	}

	/**
	 * @param numberIndexes
	 *            the numberIndexes to set
	 */
	public void setNumberIndexes(Long numberIndexes) {
		this.numberIndexes = numberIndexes;
	}

	/**
	 * @return the catalog
	 */
	public String getCatalog() {
		return catalog;
	}

	/**
	 * @param catalog
	 *            the catalog to set
	 */
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/**
	 * @return the schema
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * @param schema
	 *            the schema to set
	 */
	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * @return the jmdExceptions
	 */
	public List<Exception> getJmdExceptions() {
		return jmdExceptions;
	}

	/**
	 * @param jmdExceptions
	 *            the jmdExceptions to set
	 */
	public void setJmdExceptions(List<Exception> jmdExceptions) {
		this.jmdExceptions = jmdExceptions;
	}

	/**
	 * @return the physicalModule
	 */
	public Module getPhysicalModule() {
		return physicalModule;
	}

	/**
	 * @param physicalModule
	 *            the physicalModule to set
	 */
	public void setPhysicalModule(Module physicalModule) {
		this.physicalModule = physicalModule;
	}

	/**
	 * @return the baseBusinessModule
	 */
	public Module getBaseBusinessModule() {
		return baseBusinessModule;
	}

	/**
	 * @param baseBusinessModule
	 *            the baseBusinessModule to set
	 */
	public void setBaseBusinessModule(Module baseBusinessModule) {
		this.baseBusinessModule = baseBusinessModule;
	}

	/**
	 * @return the moduleOverride
	 */
	public Module getBaseModuleOverride() {
		return moduleOverride;
	}

	/**
	 * @param module
	 *            the module to set
	 */
	public void setBaseModuleOverride(Module module) {
		this.moduleOverride = module;
	}

	/**
	 * @return the historyMessage
	 */
	public String getHistoryMessage() {
		return historyMessage;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setHistoryMessage(String msg) {
		this.historyMessage = msg;
	}

	/**
	 * @return whether should save the module parts described by the base module
	 */
	public boolean saveModuleParts() {
		// Both modules are needed; either one missing means nothing is saved as module parts.
		if (physicalModule != null && baseBusinessModule != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return whether should save the ingestion step statistics
	 */
	public boolean saveStatistics() {
		// Depends on the status field set by the caller, not on the fixed value toJSON writes.
		if (SUCCEEDED.equals(status)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return the parentId
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * @param id
	 *            the parentId to set
	 */
	public void setParentId(String id) {
		this.parentId = id;
	}

	/**
	 * @return A JSONObject of base module container
	 */
	public JSONObject toJSON() {
		JSONObject response = super.toJSON();
		response.put("type", "baseModule");
		// Always overrides any status set on the container, so the stored JSON reads succeeded
		// even when the field says otherwise.
		response.put("status", SUCCEEDED);
		if (physicalModule != null) {
			// Modules are encoded with the zip setting from config, so readers must decode with
			// the same setting.
			response.put("physicalDefinition", MoserUtil.encode(physicalModule, MoserConfig.getStoreModuleZipped()));
		}
		if (baseBusinessModule != null) {
			response.put("baseDefinition", MoserUtil.encode(baseBusinessModule, MoserConfig.getStoreModuleZipped()));
		}
		return response;
	}
}
