/*
 * Deploys human task templates. A server property holds a comma-separated list of classpath
 * resource paths. Each template is parsed, has the @@SERVER@@ token in its first import location
 * replaced, records its interface operation as local, and is sent inside a new envelope to the
 * handler registered for humanInteractions. A session is opened for the run only when the thread
 * has no current transaction handler. A failing template is logged and the loop moves on to the
 * next. list parses the same resources into documents without deploying them.
 */
package com.ibm.norbevia.internal.hts.service.ws_ht.deployment;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DefineHumanInteractionContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerMapFactory;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.HumanInteractionsDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class DeployManualTasks {

	public static final String DEPLOYMENT_TEMPLATES = "deployment.templates";
	public static final String TEST_TEMPLATES = "test.templates";

	/**
	 * Static, so it is shared by all instances and threads. saveLocalOperations only ever adds to
	 * it, so repeated initialization keeps earlier names.
	 */
	private static Set<String> localOperations = new HashSet<String>();

	public static boolean isLocalOperation(String operation) {
		return localOperations.contains(operation);
	}

	public void initialize() throws HumanTaskServiceException {
		initialize(DEPLOYMENT_TEMPLATES);
	}

	public void initialize(String templateProperty)
			throws HumanTaskServiceException {
		StringTokenizer tolkeinizer = getTemplateResources(templateProperty);
		// An existing transaction handler on the thread is reused as is. Otherwise a session is
		// opened here and is always closed and unset afterward, even when init throws.
		if (AbstractContext.getCurrentTransactionHandler() == null) {
			ITransactionHandler tHandler = new OpenJPAUtil(
					PersistenceUnit.HUMANTASK_SERVICE);
			try {
				tHandler.openSession();
				AbstractContext.setCurrentTransactionHandler(tHandler);
				init(tolkeinizer);
			} finally {
				tHandler.closeSession();
				AbstractContext.setCurrentTransactionHandler(null);
			}
		} else {
			init(tolkeinizer);
		}
	}

	private void init(StringTokenizer tolkeinizer)
			throws HumanTaskServiceException {
		// Each template is isolated: an exception from initializeTaskClass is logged and the next
		// token is still processed.
		while (tolkeinizer.hasMoreElements()) {
			try {
				// Tokens are trimmed, so "a.xml, b.xml" yields "a.xml" and "b.xml".
				String taskClassTemplatePath = tolkeinizer.nextToken().trim();
				initializeTaskClass(taskClassTemplatePath);
			} catch (Exception ex) {
				Utils
						.logException(ex,
								UsI18NCode.MSG_US_SERVICE_TASK_LOAD_ERROR,
								new Object[] {});
			}
		}
	}

	public void initializeTaskClass(String template)
			throws HumanTaskServiceException {
		try {
			BIBusEnvelope biBusEnvelope = new BIBusEnvelope();
			Element root = getTemplate(template);
			// Placeholder replacement and operation capture work on the parsed tree before it is
			// moved into the envelope body.
			doReplacements(root);
			saveLocalOperations(root);
			biBusEnvelope.getBody().add(root);
			callHumanTaskrService(biBusEnvelope);

		} catch (Exception ex) {
			Utils.logException(ex, UsI18NCode.MSG_US_SERVICE_TASK_LOAD_ERROR,
					new Object[] { template });
			// The failure is logged with the template name and then rethrown as a
			// HumanTaskServiceException.
			Utils.throwHumanTaskServiceException(ex);
		}
	}

	public StringTokenizer getTemplateResources(String templateProperty) {
		String deployments = HTSServerProperties
				.getInstance()
				.getProperty(templateProperty);
		// Only commas separate tokens. Empty segments, as in "a,,b", are skipped by
		// StringTokenizer.
		return new StringTokenizer(deployments, ",");
	}

	public List<HumanInteractionsDocument> list() {

		return list(DEPLOYMENT_TEMPLATES);
	}

	public List<HumanInteractionsDocument> list(String templateProperty) {
		StringTokenizer tolkeinizer = getTemplateResources(templateProperty);
		List<HumanInteractionsDocument> createList = new ArrayList<HumanInteractionsDocument>();
		while (tolkeinizer.hasMoreElements()) {
			// As in init, tokens are trimmed so spaces after commas do not stay in the
			// resource path.
			String elem = tolkeinizer.nextToken().trim();
			try {
				HumanInteractionsDocument cmtcd = HumanInteractionsDocument.Factory
						.parse(getClass().getResourceAsStream(elem));
				createList.add(cmtcd);
			} catch (Exception ex) {
				Utils.logException(ex,
						UsI18NCode.MSG_US_SERVICE_TASK_LOAD_ERROR, new Object[] { elem });
			}
		}
		return createList;
	}

	private Element getTemplate(String resource) throws Exception {
		Element root = null;
		SAXReader reader = new SAXReader();
		// external entities are not resolved in templates
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		root = reader.read(getClass().getResourceAsStream(resource))
				.getRootElement();
		return root;
	}

	private void saveLocalOperations(Element root) {
		// Only the first operation attribute found is recorded. Interface elements are matched by
		// local name, whatever their namespace.
		Node node = root
				.selectSingleNode("//*[local-name()='interface']/@operation");
		if (node != null && node.getText() != null) {
			localOperations.add(node.getText());
		}
	}

	private void doReplacements(Element root) {
		// Only the first import location is rewritten. For example, "@@SERVER@@/svc" with an
		// internalDispatcher value of "disp" becomes "disp/svc". Without that property, the
		// placeholder is left in place.
		Node node = root
				.selectSingleNode("//*[local-name()='import']/@location");
		if (node != null && node.getText() != null) {
			String replacement = HTSServerProperties.getInstance().getProperty(
					"internalDispatcher");
			if (replacement != null) {
				String replaced = node.getText().replace(
						"@@SERVER@@",
						replacement);
				node.setText(replaced);
			}
		}
	}

	private void callHumanTaskrService(BIBusEnvelope envelope) throws Exception {
		try {
			// Thread properties exist only for the duration of the handler call and are cleared in
			// finally. Unlike the request path in HumanTaskServiceHandler, the handler is called
			// without an AuthenticationHandler wrapper.
			AbstractContext.setThreadProperties(new HashMap<String,Object>());
			DefineHumanInteractionContext context = new DefineHumanInteractionContext(
					envelope);
			IAPIHandler handler = HandlerMapFactory.getHandlerMap().getHandler(
					"humanInteractions");
			handler.handleRequest(context);
		} finally {
			AbstractContext.setThreadProperties(null);
		}
	}
}
