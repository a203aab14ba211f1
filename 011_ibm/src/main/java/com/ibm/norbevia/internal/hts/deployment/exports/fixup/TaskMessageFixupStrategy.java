package com.ibm.norbevia.internal.hts.deployment.exports.fixup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.ObjectModelUtil;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.filters.StringInputStream;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * The message is transformed by the task class's deploymentExportXslt rendering into an XML list
 * of cmReference elements. That fragment itself is written out with its searchPath elements filled
 * in.
 */
class TaskMessageFixupStrategy implements FixupStrategy {

	/**
	 * Compared by toString. A QName with no namespace prints just its local part, so the rendering
	 * type must equal "deploymentExportXslt".
	 */
	private QName deploymentRenderingType = new QName("deploymentExportXslt");

	private HTSMessage message;

	/**
	 * Static and shared by all instances, holding compiled templates per task class id. Entries
	 * are never evicted, so a changed stylesheet is only picked up after a restart.
	 */
	private static HashMap<String, Templates> m_templateMap = new HashMap<String, Templates>();

	private Map<String, BaseClass> fixupCache;

	public void setObject(Object pojo) {
		message = (HTSMessage) pojo;
	}

	public void writeFixup(DeploymentResources resources, Writer writer)
			throws HumanTaskServiceException {

		HTSTaskclass taskClass = message.getTask().getHtsTaskclass();

		try {

			// transform http task message contents into an ibm norbevia Content
			// Manager ids xml list
			String cmStoreIds = transformInputMessage(taskClass, message
					.getMessage());
			// No deployment rendering, or an empty transform result, writes nothing at all, not
			// even an empty element.
			if (cmStoreIds != null && !"".equals(cmStoreIds)) {
				// Initialise the DOM parser and parse the stringy message
				SAXReader reader = new SAXReader();

				// Get the root element
				Element cmStoreIdsEl = reader
						.read(new StringReader(cmStoreIds)).getRootElement();

				// Search paths must be filled in before asXML, because the element is serialised
				// as it stands at that moment.
				retrieveCmSearchPaths(resources, cmStoreIdsEl);
				writer.write(cmStoreIdsEl.asXML());
			}
		} catch (DocumentException e) {
			// message can be just a simple string - ignore fixups
		} catch (Exception e) {
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED,
					new Object[] { e.getMessage() });
		}

	}

	/**
	 * populate searchPaths fields with retrieved CM searchpaths
	 * 
	 * @param resources
	 * @param cmStoreIdsEl
	 * @throws HumanTaskServiceException
	 */
	void retrieveCmSearchPaths(DeploymentResources resources,
			Element cmStoreIdsEl) throws HumanTaskServiceException {

		ContentManagerServiceClientPort cmPort = null;
		try {

			// iterate through xml doc and extract guids.
			// bulk query for the searchPaths
			// match up searchpaths with guids nodes.
			List<Node> cmReferenceNodes = cmStoreIdsEl
					.selectNodes(cmStoreIdsEl.getUniquePath() + "/"
							+ "cmReference");
			List<QueryRequest> requests = new ArrayList<QueryRequest>();

			boolean hasIds = false;

			// nodes to remove
			List<Node> duffs = new ArrayList<Node>();

			// hasIds becomes true whenever any cmReference node exists, even if every id in it is
			// empty.
			for (Node cmReferenceNode : cmReferenceNodes) {
				hasIds = true;
				Element elm = (Element) cmReferenceNode;
				// Assumes each cmReference has an id child. Without one, a NullPointerException is
				// rethrown as a fixup failure.
				String id = elm.element("id").getText();
				if (id != null && !id.equals("")) {
					// With a cache, no requests are built. Every lookup then goes to the cache.
					if (fixupCache == null) {
						QueryRequest request = new QueryRequest();
						request.setSearch(ObjectModelUtil.getSearchPathFromGuid(
								id).get_value());
						request.setProperties(new PropEnum[] {
								PropEnum.searchPath, PropEnum.storeID });
						requests.add(request);
					}
				} else {
					duffs.add(cmReferenceNode);
				}
			}

			// remove nodes with null or empty ids (duffs)
			cmReferenceNodes.removeAll(duffs);

			if (hasIds) {
				// cache is null - go do the query
				if (fixupCache == null) {
					JobBiBusHeaders headers = resources.getLoggedInHeader();
					// initialize the content manager service client object
					cmPort = Client.instance().getContentManagerServiceClient(
							headers);
					AxisUtils.setHeader(cmPort.getBinding(), headers
							.getBiBusHeader());

					// send request to norbevia and pack the results away in a
					// temp.
					// Map where key is cm id and value is returned ibmcognos
					// R/P basetype object
					QueryReply[] replies = cmPort
							.queryMultiple(requests
									.toArray(new QueryRequest[] {}));
					Map<String, BaseClass> tempCache = buildTemporaryCache(replies);
					// populate the searchPath data from the above tempCache
					populateSearchPaths(tempCache, cmReferenceNodes);
				}
				// Otherwise populate the searchPath data from the cache
				else {
					populateSearchPaths(fixupCache, cmReferenceNodes);
				}
			}
		} catch (Exception e) {
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED);
		} finally {
			if (cmPort != null) {
				cmPort.close();
			}
		}
	}

	/**
	 * Re-keys all results by store ID, so reply order no longer needs to match request order. A
	 * duplicate store ID keeps the last result.
	 */
	private Map<String, BaseClass> buildTemporaryCache(QueryReply[] replies) {
		Map<String, BaseClass> tempCache = new HashMap<String, BaseClass>();
		if (replies != null) {
			for (int i = 0; i < replies.length; i++) {
				QueryReply reply = replies[i];
				if (reply != null) {
					BaseClass[] baseClasses = reply.getQueryResult();

					if (baseClasses != null && baseClasses.length > 0) {
						for (int j = 0; j < baseClasses.length; j++) {
							BaseClass baseClass = baseClasses[j];
							if (baseClass != null) {
								String key = baseClass.getStoreID().getValue()
										.get_value();
								tempCache.put(key, baseClass);
							}
						}
					}
				}

			}
		}
		return tempCache;
	}

	/**
	 * We have an input cmCache of possible BaseClass possible TaskMessage
	 * related CM ids, together with the related list of cmReference nodes for
	 * this task message. We populate their searchPath nodes with data from the
	 * cache.
	 * 
	 * @param cmCache
	 * @param cmReferenceNodes
	 */
	private void populateSearchPaths(Map<String, BaseClass> cmCache,
			List<Node> cmReferenceNodes) {
		for (Iterator<Node> it = cmReferenceNodes.iterator(); it.hasNext();) {
			Element element = (Element) it.next();
			String id = element.element("id").getText();
			BaseClass base = cmCache.get(id);
			// Ids not found keep their original searchPath text, as produced by the stylesheet.
			if (base != null) {
				// Assumes a searchPath child exists. A missing one causes a NullPointerException.
				Node searchPathNode = element.element("searchPath");
				String searchpath = base.getSearchPath().getValue();
				searchPathNode.setText(searchpath);
			}
		}
	}

	/**
	 * On the basis of the deployment xslt template for the TaskMessage's task,
	 * the input message is transformed into a simple xml list of resolved
	 * content manager ids. (Absolutely no searchpath information is present at
	 * this point - thats for the reference resolution to work out.)
	 * 
	 * @param taskClass
	 * @param inputMessage
	 * @return
	 * @throws HumanTaskServiceException
	 */
	private String transformInputMessage(HTSTaskclass taskClass,
			String inputMessage) throws HumanTaskServiceException {
		// Returns null when the task class has no usable deployment stylesheet.
		String transformedMessage = null;
		try {
			Transformer transformer = getTransformer(taskClass);
			if (transformer != null) {
				StringReader reader = new StringReader(inputMessage);
				StringWriter writer = new StringWriter();
				// Apply the transformation to the message
				transformer.transform(new StreamSource(reader),
						new StreamResult(writer));

				transformedMessage = writer.getBuffer().toString();
			}

		} catch (final Throwable t) {
			Utils.throwHumanTaskServiceException(t,
					UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{t.getMessage()});
		}
		return transformedMessage;
	}

	/**
	 * Retrieves the transformer from the taskClass in the input message
	 * 
	 * @param taskClass
	 * @return
	 * @throws TransformerConfigurationException
	 */
	private Transformer getTransformer(HTSTaskclass taskClass)
			throws TransformerConfigurationException {
		Transformer transformer = null;

		// This first check runs outside the lock, and the lock block checks again so each template
		// is compiled once. The HashMap is still read unsynchronised while another thread may be
		// writing it.
		if (!m_templateMap.containsKey(taskClass.getId())) {
			List<HTSRendering> renderings = taskClass.getHtsRenderings();

			HTSRendering deploymentRendering = null;

			for (Iterator<HTSRendering> it = renderings.iterator(); (it
					.hasNext() && deploymentRendering == null);) {
				HTSRendering rendering = it.next();
				if (rendering.getType().equals(
						deploymentRenderingType.toString())) {
					deploymentRendering = rendering;
				}
			}
			if (deploymentRendering != null) {
				if (deploymentRendering.getRenderValue() != null
						&& !"".equals(deploymentRendering.getRenderValue())) {
					// Each Templates object is shared, but getTransformer creates a new
					// Transformer per call, since a Transformer must not be used by two threads at
					// once.
					synchronized (m_templateMap) {
						if (!m_templateMap.containsKey(taskClass.getId())) {
							TransformerFactory tFactory = TransformerFactory
									.newInstance();
							// keep external DTDs and entities out of the transformed messages
							try {
								// An empty allowed-protocol list blocks fetching external DTDs
								// during compilation. Factories that do not support the attribute
								// skip this step.
								tFactory.setAttribute(
										XMLConstants.ACCESS_EXTERNAL_DTD, "");
							} catch (IllegalArgumentException e) {
								// attribute not supported by this factory
							}
							// compile the stylesheet into reusable templates
							StringInputStream deployRenderingValueStream = new StringInputStream(
									deploymentRendering.getRenderValue());
							Templates template = tFactory
									.newTemplates(new StreamSource(
											deployRenderingValueStream));
							m_templateMap.put(taskClass.getId(), template);
						}
					}
				}
			}
		}

		// find the template
		Templates template = m_templateMap.get(taskClass.getId());
		// Task classes with no stylesheet are never cached, so their renderings are scanned again
		// on each call.
		if (template != null) {
			transformer = template.newTransformer();
		}
		return transformer;
	}

	/**
	 * Uses the same transform and parse as writeFixup, but only gathers ids. The DocumentException
	 * case is skipped in the same way.
	 */
	public void collectFixupData(Set<String> collector)
			throws HumanTaskServiceException {

		HTSTaskclass taskClass = message.getTask().getHtsTaskclass();

		try {

			// transform http task message contents into an ibm norbevia Content
			// Manager ids xml list
			String cmStoreIds = transformInputMessage(taskClass, message
					.getMessage());
			if (cmStoreIds != null && !"".equals(cmStoreIds)) {
				// Initialise the DOM parser and parse the stringy message
				SAXReader reader = new SAXReader();

				// Get the root element
				Element cmStoreIdsEl = reader
						.read(new StringReader(cmStoreIds)).getRootElement();

				collectFixupIds(collector, cmStoreIdsEl);
			}
		} catch (DocumentException e) {
			// message can be just a simple string - ignore fixups
		} catch (Exception e) {
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED,
					new Object[] { e.getMessage() });
		}
	}

	/**
	 * collect fixup data for the cmStoreIdsEl Xml fragment
	 * 
	 * @param collector
	 * @param cmStoreIdsEl
	 */
	void collectFixupIds(Set<String> collector, Element cmStoreIdsEl) {

		// iterate through xml doc
		// extract guids nodes and load into the supplied collector
		List<Node> cmReferenceNodes = cmStoreIdsEl
				.selectNodes(cmStoreIdsEl.getUniquePath() + "/" + "cmReference");

		for (Node cmReferenceNode : cmReferenceNodes) {
			Element elm = (Element) cmReferenceNode;
			String id = elm.element("id").getText();
			if (id != null && !"".equals(id)) {
				collector.add(id);
			}
		}
	}

	public void setFixupCache(Map<String, BaseClass> cache) {
		fixupCache = cache;
	}

}
