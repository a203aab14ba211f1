/*
 * Collects the status, detail, severity, import specification, progress and messages of one
 * history entry and renders them as JSON objects. Callers fill it through the setters,
 * addExcludedTables, setProgress, updateProgress and addMessage, which forward into the nested
 * Specification and StatusInfo holders. toJSONObject, getStatusInfo and getSpecification then read
 * those holders back out. The JSON writers skip many keys whose values are null, zero or empty, so
 * the output shape depends on what was set. updateProgress needs an earlier setProgress, since it
 * only changes the Progress object that setProgress creates.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;

public class HistoryDetailMoserService {
	/**
	 * This is the top level of HistoryDetailMoserService. It mainly contains status and detail level information.
	 * Sample: {"status":"none","detail":"detail string","detailTime":"detail time","specification":{...},"severity":"ERROR","statusInfo":{...}}
	 */
	private String status;
	/**
	 * Created eagerly, so the forwarding methods and the JSON writers use it without a null check;
	 * it holds the message list and at most one current Progress.
	 */
	private StatusInfo statusInfo = new StatusInfo();
	/**
	 * Starts as an empty Specification with version "1.0" and no excluded tables, until
	 * setSpecification replaces it.
	 */
	private Specification specification = new Specification();
	private String detail;
	private String detailTime;
	/**
	 * DEF maps to the empty string, which toJSONObject treats as no severity, so it writes no
	 * "severity" key.
	 */
	private Severity sev = Severity.DEF; //can be "ERROR" "WARNING" "INFO" or empty
	
	/**
	 * This is the level containing information of Specification level. It includes dataStatistics, excludedTables,
	 * version, importPrimaryForeignKey, and dataSamplingSize.
	 * Sample:{"dataStatistics":"None", "excludedTables":["db2i_TestCase027", "db2i_TestCase020"], "version":"1.0",
	 *         "importPrimaryForeignKey":"true", "dataSamplingSize": 0}
	 */
	public static class Specification{
		private String dataStatistics;
		private ArrayList<String> excludedTables;
		/**
		 * Kept only by the no-argument constructor; the four-argument constructor overwrites it,
		 * even with null.
		 */
		private String version = "1.0";
		private String importPrimaryForeignKey;
		/**
		 * Zero counts as unset in toJSONObject, which then omits the key.
		 */
		private int dataSamplingSize = 0;
		
		public Specification(String dataStatistics, String version,
				String importPrimaryForeignKey, int dataSamplingSize) {
			this.dataStatistics = dataStatistics;
			this.excludedTables = new ArrayList<String>();
			this.version = version;
			this.importPrimaryForeignKey = importPrimaryForeignKey;
			this.dataSamplingSize = dataSamplingSize;
		}
		
		public Specification(){
			this.excludedTables = new ArrayList<String>();
		}
		
		public String getDataStatistics() {
			return dataStatistics;
		}
		
		/**
		 * Builds a new JSON array on each call; an empty list gives null rather than an empty
		 * array, and callers test for that null to decide whether to write the key.
		 */
		public JSONArray getExcludedTables(){
			if(!this.excludedTables.isEmpty()){
				JSONArray tblList = new JSONArray();
				for (String m : this.excludedTables){
					tblList.add(m);
				}
				return tblList;
			}
			return null;
		}
		
		/**
		 * A null varargs array is ignored, but null entries inside it are stored as given, and
		 * duplicate names are kept.
		 */
		public void addExcludedTables(String... tblNames) {
			if ( tblNames != null ) {
				for ( String t : tblNames )
					excludedTables.add(t);
			}
		}

		public String getVersion() {
			return version;
		}
		
		public String getImportPrimaryForeignKey() {
			return importPrimaryForeignKey;
		}
		
		public int getDataSamplingSize() {
			return dataSamplingSize;
		}
		
		/**
		 * Always writes "version". dataSamplingSize becomes a whole-number string, so 25 gives
		 * "25". excludedTables appears only when at least one name was added.
		 */
		public JSONObject toJSONObject(){
			JSONObject response = new JSONObject();
			
			if(this.dataStatistics != null){
				response.put("dataStatistics", this.getDataStatistics());
			}
			response.put("version", this.getVersion());
			if(this.importPrimaryForeignKey != null){
				response.put("importPrimaryForeignKey", this.getImportPrimaryForeignKey());
			}
			if(this.dataSamplingSize != 0){
				response.put("dataSamplingSize", Integer.toString(this.getDataSamplingSize()));
			}
			if(!this.excludedTables.isEmpty()){
				JSONArray exList = new JSONArray();
	
				for(String m : this.excludedTables){
					exList.add(m);
				}
				response.put("excludedTables", exList);
				}
			
			return response;
		}
	}
	
	/**
	 * This is the level containing information of StatusInfo level. It includes StatusInfo/message
	 * and StatusInfo/progress.
	 * Sample: {{"progress":{"majorCurrent":"0","minorCurrent":"0","majorStepInfo":"majroSteo"...},
	 *          "messages":[{"severity":"INFO","message":"Oracle users-Table-History-Scan"...}...]}
	 */
	private static class StatusInfo{
		private ArrayList<Message> messageList = new ArrayList<Message>();
		private Progress currentProgress;
		
		public StatusInfo(){
		}
		
		/**
		 * Messages accumulate in call order and are never removed or merged.
		 */
		public void addMessage(String severity, String message, String messageDetail){
			this.messageList.add(new Message(severity, message, messageDetail));
		}

		/**
		 * Replaces any earlier Progress outright, so all six values come from this call.
		 */
		public void createCurrentProgress(int minorCurrent, String majorStepInfo, String minorStepInfo,
				int majorMax, int majorCurrent, int minorMax){
			this.currentProgress = new Progress(minorCurrent, majorStepInfo, minorStepInfo, majorMax,
					majorCurrent, minorMax);
		}
		
		/**
		 * Changes nothing unless both counters are positive, so (0, ..., 3) is ignored; the two
		 * maxima stay as setProgress left them. setProgress must have run first, because this
		 * writes into the existing Progress.
		 */
		public void updateCurrentProgress(int minorCurrent, String majorStepInfo, String minorStepInfo,
				int majorCurrent){
			if (minorCurrent > 0 && majorCurrent > 0){
				this.currentProgress.setMajorCurrent(majorCurrent);
				this.currentProgress.setMinorCurrent(minorCurrent);
				this.currentProgress.setMajorStepInfo(majorStepInfo);
				this.currentProgress.setMinorStepInfo(minorStepInfo);
			}
		}
		
		/**
		 * Returns null rather than an empty array when no message was added, the same convention
		 * as getExcludedTables.
		 */
		public JSONArray getMessageList(){
			if(!this.messageList.isEmpty()){
				JSONArray msgList = new JSONArray();

				for(Message m : this.messageList){
					msgList.add(m.toJSONObject());
				}
				return msgList;
			}
			return null;
		}
		
		/**
		 * Never returns null: without a Progress it returns an empty object, otherwise an object
		 * with a single "progress" key.
		 */
		public JSONObject getCurrentProgress(){
			JSONObject response = new JSONObject();
			if(this.currentProgress != null){
				response.put("progress", this.currentProgress.toJSONObject());
			}
			return response;
		}
		
		public JSONObject toJSONObject(){
			JSONObject response = new JSONObject();
			
			if(this.currentProgress != null){
				response.put("progress", this.currentProgress.toJSONObject());
			}
			if(!this.messageList.isEmpty()){
				JSONArray msgList = new JSONArray();

				for(Message m : this.messageList){
					msgList.add(m.toJSONObject());
				}
				response.put("messages", msgList);
			}
			
			return response;
		}
		
		private static class Message{
			private String severity;
			private String mes;
			private String messageDetail;
			
			public Message(String severity, String message, String messageDetail){
				this.severity = severity;
				this.mes = message;
				this.messageDetail = messageDetail;
			}
			
			public String getMessage(){
				return this.mes;
			}
			
			public String getSeverity(){
				return this.severity;
			}
			
			public String getMessageDetail(){
				return this.messageDetail;
			}
			
			/**
			 * Each of the three keys is written only when its value is non-null, so a message with
			 * only a severity becomes {"severity":"INFO"}.
			 */
			public JSONObject toJSONObject(){
				JSONObject response = new JSONObject();
				if(this.getMessage() != null){
					response.put("message", this.getMessage());
				}
				if(this.getSeverity() != null){
					response.put("severity", this.getSeverity());
				}
				if(this.getMessageDetail() != null){
					response.put("messageDetail", this.getMessageDetail());
				}
				return response;
			}
		}
		
		private static class Progress{
			private int minorCurrent;
			private String majorStepInfo;
			private int majorMax;
			private String minorStepInfo;
			private int majorCurrent;
			private int minorMax;
			
			public Progress(int minorCurrent, String majorStepInfo, String minorStepInfo, int majorMax,
					int majorCurrent, int minorMax){
				this.majorCurrent = majorCurrent;
				this.minorCurrent = minorCurrent;
				this.majorStepInfo = majorStepInfo;
				this.minorStepInfo = minorStepInfo;
				this.majorMax = majorMax;
				this.minorMax = minorMax;
			}
			
			public void setMinorCurrent(int minorCurrent) {
				this.minorCurrent = minorCurrent;
			}

			public void setMajorStepInfo(String majorStepInfo) {
				this.majorStepInfo = majorStepInfo;
			}

			public void setMinorStepInfo(String minorStepInfo) {
				this.minorStepInfo = minorStepInfo;
			}

			public void setMajorCurrent(int majorCurrent) {
				this.majorCurrent = majorCurrent;
			}
			
			public int getMinorCurrent(){
				return this.minorCurrent;
			}
			
			public String getMajorStepInfo(){
				return this.majorStepInfo;
			}
			
			public int getMajorMax(){
				return this.majorMax;
			}
			
			public String getMinorStepInfo(){
				return this.minorStepInfo;
			}

			public int getMajorCurrent(){
				return this.majorCurrent;
			}
			
			public int getMinorMax(){
				return this.minorMax;
			}
			
			/**
			 * Integers become strings and zero values are dropped. A step with majorCurrent 2,
			 * majorMax 5 and every other number zero gives {"majorCurrent":"2","majorMax":"5"},
			 * plus any step texts.
			 */
			public JSONObject toJSONObject(){
				JSONObject response = new JSONObject();
				
				if(this.getMajorCurrent() != 0){
					response.put("majorCurrent", Integer.toString(this.getMajorCurrent()));
				}
				if(this.getMinorCurrent() != 0){
					response.put("minorCurrent", Integer.toString(this.getMinorCurrent()));
				}
				if(this.getMajorStepInfo() != null){
					response.put("majorStepInfo", this.getMajorStepInfo());
				}
				if(this.getMinorStepInfo() != null){
					response.put("minorStepInfo", this.getMinorStepInfo());
				}
				if(this.getMajorMax() != 0){
					response.put("majorMax", Integer.toString(this.getMajorMax()));
				}
				if(this.getMinorMax() != 0){
					response.put("minorMax", Integer.toString(this.getMinorMax()));
				}
				
				return response;
			}
		}
	}
	
	
	/**
	 * Builds a fresh Specification, so tables passed to addExcludedTables before this call are
	 * discarded; call this first, then add the tables.
	 */
	public void setSpecification(String dataStatistics, String version,
			String importPrimaryForeignKey, int dataSamplingSize) {
		this.specification = new Specification(dataStatistics, version,
				importPrimaryForeignKey, dataSamplingSize);
	}
	
	/**
	 * Adds to whichever Specification setSpecification last installed.
	 */
	public void addExcludedTables(String... tableNames) {
		specification.addExcludedTables(tableNames);
	}
	
	public void setProgress(int minorCurrent, String majorStepInfo, String minorStepInfo,
			int majorMax, int majorCurrent, int minorMax){
		this.statusInfo.createCurrentProgress(minorCurrent, majorStepInfo, minorStepInfo, majorMax, majorCurrent, minorMax);
	}	
	
	public void updateProgress(int minorCurrent, String majorStepInfo, String minorStepInfo, 
			int majorCurrent){
		this.statusInfo.updateCurrentProgress(minorCurrent, majorStepInfo, minorStepInfo, majorCurrent);
	}
	
	public void addMessage(String severity, String message, String messageDetail){
		this.statusInfo.addMessage(severity, message, messageDetail);
	}
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * The messages and the progress go under the one "statusInfo" key, as "messages" and
	 * "progress", the form that toJSONObject writes.
	 */
	public JSONObject getStatusInfo() {
		// Because getCurrentProgress never returns null, the second check always passes, and
		// putAll copies a "progress" key only when a Progress exists. Unlike toJSONObject, this
		// writes "statusInfo" even with no messages, as {"statusInfo":{}}.
		JSONObject response = new JSONObject();
		JSONObject info = new JSONObject();
		
		if(this.statusInfo.getMessageList() != null){
			info.put("messages", this.statusInfo.getMessageList());
		}
		if(this.statusInfo.getCurrentProgress() != null){
			info.putAll(this.statusInfo.getCurrentProgress());
		}
		response.put("statusInfo", info);
		
		return response;
	}
	
	public JSONObject getSpecification() {
		// Holds the same keys as Specification.toJSONObject, but always writes dataSamplingSize
		// through Double.toString, so 0 becomes "0.0" and 25 becomes "25.0".
		JSONObject response = new JSONObject();
		
		if(specification.getExcludedTables() != null){
			response.put("excludedTables", specification.getExcludedTables());
		}
		
		if(specification.getDataStatistics() != null){
			response.put("dataStatistics", specification.getDataStatistics());
		}
		
		response.put("version", specification.getVersion());
		
		if(specification.getImportPrimaryForeignKey() != null){
			response.put("importPrimaryForeignKey", specification.getImportPrimaryForeignKey());
		}
		
		response.put("dataSamplingSize", Double.toString(specification.getDataSamplingSize()));
		
		return response;
	}
	
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetailTime() {
		return detailTime;
	}

	public void setDetailTime(String detailTime) {
		this.detailTime = detailTime;
	}

	/**
	 * Each constant carries the exact text written to JSON, and toString returns that text rather
	 * than the constant name, so DEF prints as an empty string.
	 */
	public enum Severity {
		ERROR("ERROR"),
		WARNING("WARNING"),
		INFO("INFO"),
		DEF("");
		
		private final String sev;
		
		private Severity(String sev) {
			this.sev = sev;
		}
		
		@Override
		public String toString() {
			return this.sev;
		}
	}
	
	public String getSev() {
		return sev.toString();
	}

	public void setSev(Severity sev) {
		this.sev = sev;
	}
	
	/**
	 * Writes "statusInfo" only when at least one message exists, so progress set without messages
	 * is left out. Writes "specification" only when excluded tables were added. A holder with only
	 * status "done" and severity WARNING gives {"status":"done","severity":"WARNING"}.
	 */
	public JSONObject toJSONObject(){
		JSONObject response = new JSONObject();
		
		if(this.getStatus() != null){
			response.put("status", this.getStatus());
		}
		if(this.statusInfo != null && this.statusInfo.getMessageList()!= null){
			response.put("statusInfo", this.statusInfo.toJSONObject());
		}
		if(specification.getExcludedTables() != null){
			response.put("specification", this.specification.toJSONObject());
		}
		if(this.getDetail() != null){
			response.put("detail", this.getDetail());
		}
		if(this.getDetailTime() != null){
			response.put("detailTime", this.getDetailTime());
		}
		if(this.getSev() != null && !this.getSev().isEmpty()){
			response.put("severity", this.getSev());
		}
		
		return response;
	}
}
