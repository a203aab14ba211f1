package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageUtils {

	/**
	 * This method creates a HTSMessage object for a task. The HTSMessage object
	 * will be initialized using the parameters provided. 
	 * 
	 * @param task 
	 *            Task for which the message object will be created.
	 * @param messageString
	 *            Message string that must be stored with the message.
	 * @param partName
	 *            Name of the part, only matters when message type is INPUT or OUTPUT 
	 * @param msgType
	 *            Type of the message (INPUT, OUTPUT, FAULT)
	 * @return Newly created HTSMessage object.
	 */
	public static HTSMessage createMessageInTask(HTSTask task, String messageString, String partName, MESSAGE_TYPE msgType) {
		// Each message gets a new GUID. It is attached to the task in both directions, but nothing
		// is saved here.
		HTSMessage message = new HTSMessage();
		message.setId(GuidUtils.create());
		message.setTask(task);
		message.setMessageType(msgType.toString());
		message.setMessage(messageString);

		if (partName != null) {
			message.setName(partName);
		}

		List<HTSMessage> taskMessages = task.getHtsMessages(); 

		// A task whose message list is still null gets a new list, so the first message is not
		// lost.
		if (taskMessages == null) {
			taskMessages = new ArrayList<HTSMessage>();
			task.setHtsMessages(taskMessages);
		}
		
		taskMessages.add(message);

		return message;
	}

	/**
	 * This method saves a task based on the meta data about the task passed
	 * into this method. 
	 * 
	 * @param task
	 *            HTSTask object.
	 */
	public static void save(HTSTask task) throws HumanTaskServiceException {

		TaskDAO taskDao = DAOFactory.getFactory().buildTaskDAO();
		// Saves the whole task, including any messages added with createMessageInTask.
		taskDao.update(task);
	}

	/**
	 * This method gets input message for a task.
	 * 
	 * @param task
	 * @param part that must be found in HTSMessage object.
	 * @return Input message or null if no input messages were found.
	 */
	public static HTSMessage getInputMessage(HTSTask task, String part) {
		HTSMessage message = null;
		
		// A null part returns the first input message, whatever its name.
		if (part == null) {
			message = getMessageFromTask(task, MESSAGE_TYPE.INPUT);
		} else {
			message = getMessageFromTask(task, MESSAGE_TYPE.INPUT, part);
		}

		return message;
	}

	/**
	 * This method gets output message for a task.
	 * 
	 * @param task
	 * @param part that must be found in HTSMessage object. 
	 * @return Output message or null if no output messages were found.
	 */
	public static HTSMessage getOutputMessage(HTSTask task, String part) {
		HTSMessage message = null;

		if (part == null) {
			message = getMessageFromTask(task, MESSAGE_TYPE.OUTPUT);
		} else {
			message = getMessageFromTask(task, MESSAGE_TYPE.OUTPUT, part);
		}

		return message;
	}

	/**
	 * This method gets fault message for a task.
	 * 
	 * @param task
	 * @return Fault message or null if no fault messages were found.
	 */
	public static HTSMessage getFaultMessage(HTSTask task) {
		return getMessageFromTask(task, MESSAGE_TYPE.FAULT);
	}

	private static HTSMessage getMessageFromTask(HTSTask task, MESSAGE_TYPE msgType) {
		HTSMessage message = findMessageOfType(task.getHtsMessages(), msgType);
		return message;
	}

	private static HTSMessage getMessageFromTask(HTSTask task, MESSAGE_TYPE msgType, String partName) {
		List<HTSMessage> msgs = findMessagesOfType(task.getHtsMessages(), msgType);

		return findMessageWithPartName(msgs, partName);
	}

	private static HTSMessage findMessageOfType(List<HTSMessage> messages, MESSAGE_TYPE msgType) {
		List<HTSMessage> foundMessages = findMessagesOfType(messages,  msgType);
		// Returns the first match in the task's list order, or null when there is none.
		return foundMessages.size() == 0 ? null : foundMessages.get(0);
	}
	
	private static List<HTSMessage> findMessagesOfType(List<HTSMessage> messages, MESSAGE_TYPE msgType ) {
		List<HTSMessage> msgList = new ArrayList<HTSMessage>();

		// A null message list is treated as empty.
		if (messages != null) {
			Iterator<HTSMessage> iterator = messages.iterator();

			while (iterator.hasNext()) {
				HTSMessage msg = iterator.next();
				// The stored type is compared with the enum name(), while createMessageInTask
				// stores toString(). The two must produce the same text for messages to be found.
				if (msg.getMessageType().equals(msgType.name())) {
					msgList.add(msg);
				}
			}
		}

		return msgList;
	}

	private static HTSMessage findMessageWithPartName(List<HTSMessage> messages, String partName) {

		HTSMessage result = null;
		Iterator<HTSMessage> msgItr = messages.iterator();

		while (msgItr.hasNext()) {
			HTSMessage msg = msgItr.next();
			String name = msg.getName();

			// Unnamed messages never match, so a null part name finds nothing here.
			if (name != null) {
				if (name.equals(partName)) {
					result = msg;
					break;
				}
			}
		}

		return result;
	}

}
