/*
 * Collects verification findings as JSON entries, counts errors and warnings as they are added,
 * and renders everything into one feedback object. Callers add entries in two ways: addMessage
 * builds a finding from its parts, and addJArray takes prepared JSON entries. getMessage is then
 * called at the end, and it reads the counters and the time elapsed since the given start.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class VResults {
	/**
	 * Ordered list of finding entries; getMessage puts this same list under validationMessage in
	 * the result.
	 */
	private JSONArray mMessages;
	private Locale mLocale;
	private int mNumErrors;
	private int mNumWarnings;
	private long mStartTime;
	
	private static final String SEVERITY = "severity";
	private static final String MESSAGE = "message";
	private static final String ERROR = "error";
	private static final String WARNING = "warning";
	private static final String INFO = "info";
	
	public VResults(Locale locale, long startTime) {
		mMessages = new JSONArray();
		mLocale = locale;
		mNumErrors = 0;
		mNumWarnings = 0;
		mStartTime = startTime;
	}
	
	/**
	 * The result has the shape {feedback:{data:{validationMessage:[...]}, msg:[counts, time]}};
	 * with 2 errors and 1 warning the first msg entry reads "Total number of errors: 2, warnings:
	 * 1". An empty list first gets a localized no-issues entry, so the list is never empty in the
	 * output.
	 */
	public JSONObject getMessage() {
		if (mMessages.isEmpty()) {
			JSONObject jo = new JSONObject();
			String locmsg = MoserMessages.getMessage(MoserError.MSR_VRF_NO_ISSUES, mLocale);
			jo.put(MESSAGE, locmsg);
			mMessages.add(jo);
		}
		
		JSONObject jMessage = new JSONObject();
		jMessage.put("validationMessage", mMessages);

		JSONObject jNum = new JSONObject();
		jNum.put(SEVERITY, INFO);
		String text = "Total number of errors: " + mNumErrors + ", warnings: " + mNumWarnings;
		jNum.put("text", text);
		
		JSONObject jTime = new JSONObject();
		jTime.put(SEVERITY, INFO);
		// Elapsed milliseconds from the start time given to the constructor up to this call.
		text = "Execution time: " + Long.toString(System.currentTimeMillis() - mStartTime) + "ms";
		jTime.put("text", text);
		
		JSONArray jarray = new JSONArray();
		jarray.add(jNum);
		jarray.add(jTime);
		
		JSONObject jRes = new JSONObject();
		jRes.put("data", jMessage);
		jRes.put("msg", jarray);
		
		JSONObject jResult = new JSONObject();
		jResult.put("feedback", jRes);
		
		return jResult;
	}
	
	public void addMessage(String location, String errorCode, VContext.ECategory eCategory, String msg, VContext.ESeverity eSev) {
		JSONObject jMessage = new JSONObject();
		// The English locale keeps the lowercase type independent of the default locale, so
		// REFERENCE becomes "reference".
		jMessage.put("type", eCategory.toString().toLowerCase(Locale.ENGLISH));
		jMessage.put("location", location);
		jMessage.put("errorCode", errorCode);
		String severity;
		switch (eSev) {
		case ERROR:
			severity = ERROR;
			mNumErrors++;
			break;
		case WARNING:
			severity = WARNING;
			mNumWarnings++;
			break;
		// Any other severity is reported as info and is not counted.
		default:
			severity = INFO;
			break;
		}		
		jMessage.put(SEVERITY, severity);
		jMessage.put("msg", msg);
		jMessage.put("ruleId", VCategory.getRuleId(eCategory));
		mMessages.add(jMessage);
	}

	public void addJArray(Collection<JSONObject> jArray) {
		Iterator<JSONObject> itr = jArray.iterator();
		while (itr.hasNext()) {
		    JSONObject jMessage = itr.next();
			// entries without a message text are ignored
			String msg = (String)jMessage.get("msg");
			if (msg != null) {
				// Only an exact "error" is counted as an error. A severity that contains "warning"
				// or "info" is rewritten to that plain word on the passed object itself, and a
				// warning is counted. Any other value is kept as it is and is not counted.
				String severity = (String)jMessage.get(SEVERITY);
				if (ERROR.equals(severity)) {
					mNumErrors += 1;
				} else if (severity.contains(WARNING)) {
					jMessage.put(SEVERITY, WARNING);
					mNumWarnings += 1;						
				} else if (severity.contains(INFO)) {
					jMessage.put(SEVERITY, INFO);
				}

				mMessages.add(jMessage);
			}
		}
	}
}
