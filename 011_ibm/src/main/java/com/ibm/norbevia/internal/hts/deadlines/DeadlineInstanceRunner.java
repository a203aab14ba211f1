/*
 * Processes one expired deadline instance on its own thread. DeadlineSchedulerImpl builds the
 * RunnerParams and starts this runner only after it has deleted the instance. run opens its own
 * persistence session and wraps a placeholder bus envelope, the params and that session in a
 * DeadlineRunContext for the escalation notification handler.
 */
package com.ibm.norbevia.internal.hts.deadlines;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.deadline.DeadlineRunContext;
import com.ibm.norbevia.internal.hts.apiHandlers.notification.DeadlineEscalationNotificationHandler;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.Reader;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DeadlineInstanceRunner implements Runnable {

	private RunnerParams m_params;

	public DeadlineInstanceRunner(RunnerParams params) {
		m_params = params;
	}

	/**
	 * Runs the deadline escalation notification handler for the deadline
	 * instance described by the runner parameters.
	 */
	public void run() {
		// Declared outside the try so that the catch and finally blocks can test whether a handler
		// was ever created.
		ITransactionHandler trx = null;
		try {
			// This is a separate handler from the scheduler's, so this thread's session does not
			// share state with the polling loop's session.
			trx = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
			trx.openSession();
			// We need this BIBUsEnvelope because the
			// DeadlineEscalationNotificationHandler is expecting one!
			BIBusEnvelope env = getBiBusEnvelope();
			DeadlineRunContext drc = new DeadlineRunContext(env, m_params, trx);
			DeadlineEscalationNotificationHandler handler = new DeadlineEscalationNotificationHandler();
			handler.handleRequest(drc);
		} catch (HumanTaskServiceException e) {
			Utils.logException(e);
			// Only HumanTaskServiceException leads to a rollback; other unchecked exceptions skip
			// it, but the finally block still closes the session.
			if (trx != null) {
				try {
					trx.rollbackTransaction();
				} catch (Throwable ex) {
					Utils.logException(ex);
				}
			}
		} finally {
			try {
				if (trx != null) {
					trx.closeSession();
				}
			} catch (Throwable t) {
				Utils.logException(t);
			}
		}
	}

	private BIBusEnvelope getBiBusEnvelope() {
		BIBusEnvelope envelope = new BIBusEnvelope();
		// Add the operation name element
		StringBuffer buffer = new StringBuffer();
		// Builds the empty element dummyOperationName, whose parsed root becomes the only entry
		// added to the envelope body.
		buffer.append("<");
		buffer.append("dummyOperationName");
		buffer.append(">");
		buffer.append("</");
		buffer.append("dummyOperationName");
		buffer.append(">");
		SAXReader reader = new SAXReader();
		Reader inputMessageReader = new StringReader(buffer.toString());
		try {
			Document doc = reader.read(inputMessageReader);
			Element operationElement = doc.getRootElement();
			envelope.getBody().add(operationElement);
		} catch (DocumentException e) {
			// If parsing fails, the envelope is still returned, with nothing added to its body.
			Utils.logException(e);
		}
		return envelope;
	}
}
