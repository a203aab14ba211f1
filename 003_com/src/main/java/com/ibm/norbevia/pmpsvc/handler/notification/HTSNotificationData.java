/*
 * Turns a NotificationInformation into the JSON request for the HTS createNotificationTask action.
 * The to and cc strings each become an object holding an organizationalEntities array of {token,
 * isGroup} entries. The business administrator list is always empty. HTSNotificationHandler calls
 * formatNotificationToJson before sending.
 */
package com.ibm.norbevia.pmpsvc.handler.notification;

import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class HTSNotificationData extends NotificationData{
	
    /*
     * Generate the Json structure as defined by HTS service 
     */
	protected static JSONObject formatNotificationToJson(
			NotificationInformation notification, String applicationId)
	{
		// folderId takes the application id. getSubject() and getBody() are dereferenced without
		// null checks.
		JSONObject notificationJson = new JSONObject();
		
		// Define action
		notificationJson.put("action", "createNotificationTask");
		
		// Define folderId
		notificationJson.put("folderId", applicationId);
		
		// Define recipients
		JSONObject toList = buildRecipientJSON(notification.getTo());
		notificationJson.put("recipientList", toList);
		
		// Define stakeholders
		JSONObject ccList = buildRecipientJSON(notification.getCc());
		notificationJson.put("stakeholderList", ccList);
		
		// Define subject
		notificationJson.put("subject", notification.getSubject().getDefaultString());
		
		// Define Body
		notificationJson.put("message_HTML", notification.getBody().getDefaultString());
		
		// Define business administrators and recordReadReceipt
		notificationJson.put("businessAdministratorList", getEmptyRecipientJSON());
		// recordReadReceipt is the string "false", not a JSON boolean.
		notificationJson.put("recordReadReceipt", "false");
		
		// Set message_text to regular string
		notificationJson.put("message_text", "notification");
		
		// Next fields are left empty
		notificationJson.put("reportLinksDisplay", "");
		notificationJson.put("dueDate", "");
		
		return notificationJson;
	}	
    
	/*
	 * Build recipient (to,cc) JSON out of string
	 */
	static JSONObject buildRecipientJSON (String recipientsList){
		
		// A null or empty list still produces the organizationalEntities key, holding an empty
		// array.
		if (recipientsList == null || recipientsList.length() == 0)
			return getEmptyRecipientJSON();
		
		JSONObject recipientJSON = new JSONObject();
		
		// For example, "a;b" yields two entries, {"token":"a","isGroup":"false"} and
		// {"token":"b","isGroup":"false"}; tokens are not trimmed.
		String[] recipients = recipientsList.split(";");
		JSONArray organizationalEntityArray = new JSONArray();
		
		for (String recipient : recipients)
		{
			// getRecipientAddresses returns a one-element array holding the recipient unchanged,
			// so each split entry adds exactly one token.
			String[] recipientTokens = getRecipientAddresses(recipient);
		
			if (recipientTokens != null)
			{
				for (String recipientToken : recipientTokens)
				{
					JSONObject tokenJSON = new JSONObject();
					
					tokenJSON.put("token", recipientToken);
					// isRecipientAGroup returns false for every input, so isGroup is always the
					// string "false".
					tokenJSON.put("isGroup", isRecipientAGroup(recipient) ? "true" : "false");
					
					organizationalEntityArray.add(tokenJSON);
				}
			}
		}
		
		recipientJSON.put("organizationalEntities", organizationalEntityArray);
		
		return recipientJSON;
	}
	
	/**
	 * Builds a fresh object on each call, so no two keys share the same empty structure.
	 */
	private static JSONObject getEmptyRecipientJSON()
	{
		JSONObject recipientJSON = new JSONObject();
		JSONArray organizationalEntityArray = new JSONArray();
		
		recipientJSON.put("organizationalEntities", organizationalEntityArray);

		return recipientJSON;
		
	}
	
	private static String[] getRecipientAddresses(String recipient) {
		// each recipient maps to a single address
		String[] addresses = new String[1];
		
		addresses[0] = recipient;
		
		return addresses;
	}

	private static boolean isRecipientAGroup(String recipient) {
		return false;
	}

}
