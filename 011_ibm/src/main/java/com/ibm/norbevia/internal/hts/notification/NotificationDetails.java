/*
 * Holds one email notification: sender, subject, plain and HTML bodies, and a recipient list,
 * filled through the five-argument constructor or the setters. getFormattedNotificationDetails
 * turns the recipients, subject and both bodies into labelled lines, with labels looked up for the
 * given locale. The sender is not part of that output. main only fills a sample instance through
 * the setters.
 */
package com.ibm.norbevia.internal.hts.notification;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class represents the notification entry detail items to be processed by the email delivery
 * mechanism.
 *
 */
public class NotificationDetails
{	
	private String mailSender					=	null;
	private String subject						=	null;
	private String msgBodyPlain 				= 	null;
	private String msgBodyHTML					=	null;
	/**
	 * The constructor and setter store the caller's list reference, not a copy, so later changes
	 * to that list show up here.
	 */
	private ArrayList<String> recipientsList 	= 	null;

	public NotificationDetails()
	{
	}
	
	public NotificationDetails(String mailSender, String subject, String msgBodyPlain, String msgBodyHTML, ArrayList<String> recipientsList)
	{
		this.mailSender = mailSender;
		this.msgBodyHTML = msgBodyHTML;
		this.msgBodyPlain = msgBodyPlain;
		this.recipientsList = recipientsList;
		this.subject = subject;
	}
	
	public String getMailSender() {
		return mailSender;
	}
	public void setMailSender(String mailSender) {
		this.mailSender = mailSender;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getMsgBodyPlain() {
		return msgBodyPlain;
	}
	public void setMsgBodyPlain(String msgTextPlain) {
		this.msgBodyPlain = msgTextPlain;
	}
	public String getMsgBodyHTML() {
		return msgBodyHTML;
	}
	public void setMsgBodyHTML(String msgTextHTML) {
		this.msgBodyHTML = msgTextHTML;
	}
	public ArrayList<String> getRecipientsList() {
		return recipientsList;
	}
	public void setRecipientsList(ArrayList<String> recipientsList) {
		this.recipientsList = recipientsList;
	}
	
	/**
	 * This method returns a string listing the recipients, subject and message bodies,
	 * each on its own line with a localized label.
	 * 
	 * @return	The formatted String
	 */
	public String getFormattedNotificationDetails(Locale locale)
	{
		StringBuffer stringBuff = new StringBuffer();
		// more becomes true after the first non-null recipient is written, so ", " appears only
		// between names. For example, [a, null, b] gives "a, b".
		boolean more = false;
		// If a label lookup or any append throws, the exception is logged and the text built so
		// far is returned instead.
		try
		{
			stringBuff.append(I18NUtil.getMessage(UsI18NCode.MSG_USV_NOTIFICATION_RECIPIENTS, locale));
			stringBuff.append(" ");
			// If the list is null, the recipients line keeps only its label and a space.
			if(this.recipientsList != null)
			{
				for(String eachRecipient:this.recipientsList)
				{
					if(eachRecipient != null)
					{
						if(more)
						{
							stringBuff.append(", ");
						}
						
						stringBuff.append(eachRecipient);
						more = true;
					}
				}
			}
			
			// Each of the four sections ends with "\n", so the result always ends with a newline.
			stringBuff.append("\n");
			stringBuff.append(I18NUtil.getMessage(UsI18NCode.MSG_USV_NOTIFICATION_SUBJECT, locale));
			stringBuff.append(" ");
			// A null field prints as empty text, so its labelled line still appears.
			stringBuff.append(this.subject==null?"":this.subject);
			stringBuff.append("\n");
			stringBuff.append(I18NUtil.getMessage(UsI18NCode.MSG_USV_NOTIFICATION_MESSAGE_BODY_PLAIN, locale));
			stringBuff.append(" ");
			stringBuff.append(this.msgBodyPlain==null?"":this.msgBodyPlain);
			stringBuff.append("\n");
			stringBuff.append(I18NUtil.getMessage(UsI18NCode.MSG_USV_NOTIFICATION_MESSAGE_BODY_HTML, locale));
			stringBuff.append(" ");
			stringBuff.append(this.msgBodyHTML==null?"":this.msgBodyHTML);
			stringBuff.append("\n");
		}
		catch(Exception ex)
		{
			Utils.logException(ex);
		}

		return stringBuff.toString();
	}
	
	/**
	 * Builds a sample with three recipients but neither formats nor prints it.
	 */
	public static void main(String[] args)
	{
		NotificationDetails nd = new NotificationDetails();
		nd.setMailSender("Test Mail Sender");
		nd.setMsgBodyPlain("Test Message Body");
		nd.setMsgBodyHTML("Test personalised message body");
		nd.setSubject("Test personalised subject");
		ArrayList<String> recipents = new ArrayList<String>();
		recipents.add("test@test.com");
		recipents.add("test1@test.com");
		recipents.add("test2@test.com");
		nd.setRecipientsList(recipents);
		
	}
}
