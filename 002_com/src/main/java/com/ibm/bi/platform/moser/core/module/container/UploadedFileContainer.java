package com.ibm.bi.platform.moser.core.module.container;

import com.ibm.bi.platform.moser.core.metadata.provider.report.GenerateBaseModuleFromReportOutput;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * UploadedFileContainer is an intermediate object for saving uploaded file and all descendants to persistence layer.
 *
 */
public class UploadedFileContainer extends BaseContainer {
	private static final String REFRESH_TIME = "refreshTime";
	public static final String SIZE_OF_FILE = "sizeOfFile";
	public static final String SIZE_ON_DISK = "sizeOnDisk";
	/**
	 * Written as the status by toJSON, overriding the status field.
	 */
	private static final String SUCCEEDED = "succeeded";

	private ReportVersionContainer reportVersion;
	private XMLGregorianCalendar startTime;
	private XMLGregorianCalendar endTime;
	private Long sizeOnDisk;
	private Long sizeOfFile;
	// optional
	private Boolean disabled;

	/**
	 * @return the reportVersion
	 */
	public ReportVersionContainer getReportVersion() {
		return reportVersion;
	}

	/**
	 * @param reportVersion
	 *            the reportVersion to set
	 */
	public void setReportVersion(ReportVersionContainer reportVersion) {
		this.reportVersion = reportVersion;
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
	 * @return the sizeOnDisk
	 */
	public Long getSizeOnDisk() {
		return sizeOnDisk;
	}

	/**
	 * @param sizeOnDisk
	 *            the sizeOnDisk to set
	 */
	public void setSizeOnDisk(Long sizeOnDisk) {
		this.sizeOnDisk = sizeOnDisk;
	}

	/**
	 * @return the sizeOfFile
	 */
	public Long getSizeOfFile() {
		return sizeOfFile;
	}

	/**
	 * @param sizeOfFile
	 *            the sizeOfFile to set
	 */
	public void setSizeOfFile(Long sizeOfFile) {
		this.sizeOfFile = sizeOfFile;
	}

	/**
	 * @return the disabled
	 */
	public Boolean getDisabled() {
		return disabled;
	}

	/**
	 * @param disabled
	 *            the disabled to set
	 */
	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * @return A JSONObject of uploaded file container
	 */
	public JSONObject toJSON() {
		JSONObject result = super.toJSON();
		result.put("type", "uploadedFile");
		result.put("status", SUCCEEDED);
		if (disabled != null) {
			result.put("disabled", disabled);
		}
		JSONObject fileInfo = new JSONObject();
		if (sizeOfFile != null) {
			// Sizes are stored as strings, not numbers.
			fileInfo.put(SIZE_OF_FILE, sizeOfFile.toString());
		}
		if (sizeOnDisk != null) {
			fileInfo.put(SIZE_ON_DISK, sizeOnDisk.toString());
		}
		if (endTime != null) {
			fileInfo.put(REFRESH_TIME, endTime.toString());
		}
		// The history array is added only when at least one of size, disk size or refresh time is
		// present, and it holds a single entry.
		if (!fileInfo.isEmpty()) {
			JSONArray history = new JSONArray();
			history.add(fileInfo);
			result.put("history", history);
		}
		return result;
	}

	/**
	 * Requires the report version, its base module and both modules to be set, otherwise a
	 * NullPointerException is thrown.
	 */
	public void updatePhysicalDatasources(String storeID) {
		BaseModuleContainer baseModule = this.reportVersion.getBaseModule();
		String container = "datasets." + storeID;
		baseModule.getPhysicalModule().setContainer(container);
		baseModule.getBaseBusinessModule().setContainer(container);
		// Existing uses are cleared before new ones are added, so calling this again does not
		// duplicate them.
		baseModule.getBaseBusinessModule().getUse().clear();
		GenerateBaseModuleFromReportOutput.addUses(baseModule.getBaseBusinessModule(), baseModule.getPhysicalModule().getContainer(),
				baseModule.getPhysicalModule().getIdentifier());
		// The database id is set to the same datasets-prefixed container value, for example
		// datasets.abc for store id abc.
		baseModule.setDatabaseId(container);
	}
}
