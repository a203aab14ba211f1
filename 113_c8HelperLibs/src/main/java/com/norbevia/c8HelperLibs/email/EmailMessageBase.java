package com.norbevia.c8HelperLibs.email;

/**
 * Holds recipients, subject and body, and every constructor and setter swaps null for an empty
 * array or string, so readers never see null from the getters.
 */
public class EmailMessageBase {
	
	private String[] _recipients;
	private String _subject;
	private String _body;
		
	
	public EmailMessageBase(){
		_recipients = new String[0];
		_subject = "";
		_body = "";
	}
	
	public EmailMessageBase(String[] recipients, String subject, String body){
		if (recipients == null){recipients = new String[0];}
		if (subject == null){subject = "";}
		if (body == null){body = "";}
		
		// The caller's array is kept as is, not copied, so later changes to it show up in this
		// message.
		_recipients = recipients;
		_subject = subject;
		_body = body;
	}
	
	public String toString(){
		String retVal = "EmailMessage: ";
		for(int i=0; i<_recipients.length; i++){
			retVal += " email[" + _recipients[i] + "]";
		}
		retVal += "; subject[" + _subject + "]";
		// Fields are never null once constructed, so this guard only repeats the setters' rule.
		if (_body == null){_body = "";}
		retVal += "; body[Length: " + _body.length() + " characters]";
		return retVal;
	}

	/**
	 * Get the message body
	 * @return the body
	 */
	public String getBody() {return _body;}
	/**
	 * Set the message body
	 * @param body the body to set
	 */
	public void setBody(String body) {
		if (body == null){body = "";}
		_body = body;
	}

	/**
	 * @return the email recipients
	 */
	public String[] getRecipients() {return _recipients;}

	/**
	 * Set the email Recipients address(es)
	 * @param recipients the email recipients to set
	 */
	public void setRecipients(String[] recipients) {
		if (recipients == null){recipients = new String[0];}
		_recipients = recipients;
	}

	/**
	 * Get the email subject
	 * @return the subject
	 */
	public String getSubject() {return _subject;}
	/**
	 * Set the email subject
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		if (subject == null){subject = "";}
		_subject = subject;
	}
	
}
