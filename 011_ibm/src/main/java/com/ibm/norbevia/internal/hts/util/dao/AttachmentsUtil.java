/*
 * Converts attachments between the web-service API types and stored HTSAttachment objects.
 * makeAttachments goes from the API to storage and keeps each value as XML text. makeAttachment
 * and makeAttachmentInfo go back the other way and re-parse that text with XmlBeans, turning a
 * parse failure into a HumanTaskServiceException. Fields left unset on the way in stay unset on
 * the way out, because the reverse path copies only non-null fields.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo;

import java.util.Date;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class AttachmentsUtil {

	/**
	 * Returns one stored attachment per API attachment, in the same order. A null array gives an
	 * empty array, not null. Each entry's attachment info is read without a null check.
	 */
	public static HTSAttachment[] makeAttachments( TAttachment[] apiAttachments ) {
		if (apiAttachments == null)
			return new HTSAttachment[0];

		HTSAttachment[] attachments = new HTSAttachment[apiAttachments.length];
		for (int i = 0; i < attachments.length; i++) {

			attachments[i] = new HTSAttachment();
			attachments[ i ].setAccessType( apiAttachments[ i ].getAttachmentInfo().getAccessType() );
			// attachedAt is stored as a long. The current time in milliseconds is passed to
			// TimeUtils.getDateLong together with the API date.
			long attachedAt = TimeUtils.getDateLong( apiAttachments[ i ].getAttachmentInfo().getAttachedAt(), new Date().getTime() );
			
			attachments[ i ].setAttachedAt( attachedAt );
			// A null or empty attachedBy or name is skipped and the stored field keeps its
			// default, so an empty string is never stored for either.
			if (null != apiAttachments[ i ].getAttachmentInfo().getAttachedBy() && apiAttachments[ i ].getAttachmentInfo().getAttachedBy().length() > 0) {
				attachments[ i ].setAttachedBy( apiAttachments[ i ].getAttachmentInfo().getAttachedBy() );
			}
			if (null != apiAttachments[ i ].getAttachmentInfo().getName() && apiAttachments[ i ].getAttachmentInfo().getName().length() > 0) {
				attachments[ i ].setName( apiAttachments[ i ].getAttachmentInfo().getName() );
			}
			// Content type and access type are copied as they are, null included.
			attachments[ i ].setContentType(apiAttachments[ i ].getAttachmentInfo().getContentType());
			// The value is stored as the text of the API XmlObject. makeAttachment parses this
			// text back, so it must stay well-formed XML.
			attachments[ i ].setValue(apiAttachments[ i ].getValue().toString());
		}
		return attachments;
		
	}

	/**
	 * Fills the API info of a stored attachment; fields that were not stored stay unset.
	 */
	public static void makeAttachmentInfo( HTSAttachment attachment, TAttachmentInfo info ) {
		if (attachment.getName() != null)
			info.setName( attachment.getName() );
		if (attachment.getAccessType() != null)
			info.setAccessType( attachment.getAccessType() );
		if (attachment.getContentType() != null)
			info.setContentType( attachment.getContentType() );
		info.setAttachedAt( TimeUtils.toUTCCalendar( attachment.getAttachedAt() ) );
		if (attachment.getAttachedBy() != null)
			info.setAttachedBy( attachment.getAttachedBy() );
	}

	/**
	 * Fills the API attachment of a stored one: its info and its value, parsed back from the
	 * stored text.
	 */
	public static void makeAttachment( HTSAttachment attachment, TAttachment apiAttachment ) throws HumanTaskServiceException {
		// The info element is created and filled before the value is parsed, so it is already in
		// place if parsing fails.
		makeAttachmentInfo( attachment, apiAttachment.addNewAttachmentInfo() );
		try {
			apiAttachment.setValue( XmlObject.Factory.parse( attachment.getValue() ) );
		} catch (XmlException e) {
			Utils.throwHumanTaskServiceException( e );
		}
	}
}
