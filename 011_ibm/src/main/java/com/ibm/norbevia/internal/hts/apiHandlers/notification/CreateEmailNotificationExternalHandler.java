package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateEmailNotificatonTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.util.dao.builder.CommentBuilder;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;

import java.util.ArrayList;

/**
 * Runs twice per request: once before the task is persisted, to build it, and once after, to put
 * the email message on the context.
 */
public class CreateEmailNotificationExternalHandler extends APIHandler {

	@Override
	public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
		//a "cast" of the context
		CreateEmailNotificatonTaskContext emailContext = (CreateEmailNotificatonTaskContext)context;
		//if the context has no persisted task yet
		if (context.getPersistedTask() == null) {
			//build a new HTSTask and add it into the context
			HTSTask task = makeTask(emailContext);
			// The task stored here has an empty id and holds its input message, so later handlers
			// see it as the persisted task.
			context.setPersistedTask(task);
		} else {
			//else, if the task has already been persisted
			//create the email message from the operation stored in the context and store it back
			emailContext.setEmailMessage(makeEmailMessage(emailContext));
		}

		handleNextRequest(context);
	}

	/**
	 * Builds the unsaved task: an optional comment plus a single INPUT message.
	 */
	private HTSTask makeTask(CreateEmailNotificatonTaskContext emailContext) throws HumanTaskServiceException {
		//create a new task
		HTSTask task = new HTSTask();
		//set the ID explicitly to be empty
		task.setId("");
		//if the context has a comment to be added then call the comment builders to add it
		if (!("").equals(emailContext.getComment())) {
			// Skipped only for an empty comment; a null comment still gets a comment added, since
			// the null is not equal to "".
			CommentUtil.addCommentToObject(new CommentBuilder(emailContext.getComment(), null, task));
		}
		//build the message
		HTSMessage message = makeEmailMessage(emailContext);
		//tell the message what task it belongs to
		message.setTask(task);
		// The message and the task point at each other, so both sides of the link are set before
		// returning.
		ArrayList<HTSMessage> messages = new ArrayList<HTSMessage>();
		//add the message to an arraylist and then associate that list with the task
		messages.add(message);
		task.setHtsMessages(messages);
		//return the task
		return task;
	}

	/**
	 * Each call makes a new message from the operation's XML; it is not shared between calls.
	 */
	private HTSMessage makeEmailMessage(CreateEmailNotificatonTaskContext emailContext) {
		HTSMessage message = new HTSMessage();
		//set the message to the XML representation of the input type
		message.setMessage(emailContext.getOperation().asXML());
		//set the message type to INPUT
		message.setMessageType(MESSAGE_TYPE.INPUT.name());
		return message;
	}
}
