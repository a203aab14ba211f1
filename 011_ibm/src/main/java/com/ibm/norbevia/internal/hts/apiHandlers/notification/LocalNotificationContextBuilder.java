package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Constructs operation contexts for local notifications.
 */
public class LocalNotificationContextBuilder {

	/**
	 * Build the context used for the local notification.
	 * 
	 * @param parentContext the context of the parent activity from which this local notification is being sent
	 * @param handler the type of handler that will process the remainder of the chain.
	 * @param notificationOperation the notification op to use
	 * @return the partial CreateContext for a local notification operation. Getting the tasks and recipients are not part
	 *         of the builder functionality.
	 * @throws HumanTaskServiceException
	 */
	@SuppressWarnings("unchecked")
	public static AbstractContext makeContext(IAbstractContext parentContext, IAPIHandler handler, String notificationOperation)
			throws HumanTaskServiceException {

		// build from the parent request
		BIBusEnvelope envelope = parentContext.getRequest();
		// The new context is built from the parent request envelope. The cast requires the handler
		// to produce a CreateContext.
		CreateContext context = (CreateContext) handler.makeContext(envelope);

		// add the new operation
		Element originalOperation = parentContext.getInputMessageElement();
		if (originalOperation != null) {
			Document doc = DocumentHelper.createDocument();
			// The parent operation is copied and wrapped in a new root element named after the
			// notification operation. The copy leaves the parent's document unchanged.
			Element operation = originalOperation.createCopy();
			doc.addElement(notificationOperation).add(operation);
			context.updateOperationDetails(doc.getRootElement());
		}
		
		context.setParentOperationName(parentContext.getOperationName());
		// The child context shares the parent's persisted task, so it refers to the same task
		// object.
		context.setPersistedTask(parentContext.getPersistedTask());

		return context;
	}
}
