package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreatePushNotificatonMessageContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.util.dao.builder.CommentBuilder;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;

import java.util.ArrayList;

/**
 * Runs twice per request: before the task is persisted it builds the task, and after that it
 * stores the push message on the context.
 */
public class CreatePushNotificationMessageExternalHandler extends APIHandler {

	@Override
	public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
		//a "cast" of the context
		CreatePushNotificatonMessageContext createPushNotificatonMessageContext = (CreatePushNotificatonMessageContext)context;
		//if the context has no persisted task yet
		if (context.getPersistedTask() == null) {
			//build a new HTSTask and add it into the context
			HTSTask task = makeTask(createPushNotificatonMessageContext);
			// The new task has an empty id and carries its INPUT message; later handlers use it as
			// the persisted task.
			context.setPersistedTask(task);
		} else {
			//else, if the task has already been persisted
			//create the push notification message from the operation stored in the context and store it back
			createPushNotificatonMessageContext.setEmailMessage(makePushNotificationMessage(createPushNotificatonMessageContext));
		}

		handleNextRequest(context);
	}

	/**
	 * Builds the unsaved task with an optional comment and one INPUT message linked back to the
	 * task.
	 */
	private HTSTask makeTask(CreatePushNotificatonMessageContext createPushNotificatonMessageContext) throws HumanTaskServiceException {
		//create a new task
		HTSTask task = new HTSTask();
		//set the ID explicitly to be empty
		task.setId("");
		//if the context has a comment to be added then call the comment builders to add it
		if (!("").equals(createPushNotificatonMessageContext.getComment())) {
			// Skipped only for an empty comment; a null comment is not equal to "" and still leads
			// to a comment being added.
			CommentUtil.addCommentToObject(new CommentBuilder(createPushNotificatonMessageContext.getComment(), null, task));
		}
		//build the message
		HTSMessage message = makePushNotificationMessage(createPushNotificatonMessageContext);
		//tell the message what task it belongs to
		message.setTask(task);
		// Both sides of the message and task link are set before the task is returned.
		ArrayList<HTSMessage> messages = new ArrayList<HTSMessage>();
		//add the message to an arraylist and then associate that list with the task
		messages.add(message);
		task.setHtsMessages(messages);
		//return the task
		return task;
	}

	/**
	 * Builds a new INPUT message from the operation's XML on each call.
	 */
	private HTSMessage makePushNotificationMessage(CreatePushNotificatonMessageContext createPushNotificatonMessageContext) {
		HTSMessage message = new HTSMessage();
		//set the message to the XML representation of the input type
		message.setMessage(createPushNotificatonMessageContext.getOperation().asXML());
		//set the message type to INPUT
		message.setMessageType(MESSAGE_TYPE.INPUT.name());
		return message;
	}
}
