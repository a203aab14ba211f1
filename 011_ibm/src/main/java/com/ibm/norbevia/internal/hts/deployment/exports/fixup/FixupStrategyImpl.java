package com.ibm.norbevia.internal.hts.deployment.exports.fixup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.ObjectModelUtil;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.IOException;
import java.io.Writer;

/**
 * Common methods used by the strategy implementations. To add a new POJO
 * implementation simply extend this class and add the new Strategy to the
 * FixupStrategyFactory
 * 
 */
public class FixupStrategyImpl {

	/**
	 * Essentially start the fixup xml so that the fixupXml can be consumed when
	 * the resolution of component references takes place.
	 * @throws HumanTaskServiceException 
	 */
	public void startFixups(Writer writer) throws HumanTaskServiceException {
		// Callers must pair this with endFixups, or the cmReferences fragment is left unclosed.
		try {
			writer.write("<cmReferences>");
		} catch (IOException e) {
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getMessage()});
		}
	}

	/**
	 * Write the end element tag of the document.
	 * @throws HumanTaskServiceException 
	 */
	public void endFixups(Writer writer) throws HumanTaskServiceException {
		try {
			writer.write("</cmReferences>");
		} catch (IOException e) {
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getMessage()});
		}
	}

	/**
	 * Write the fixup record for a specific guid
	 * @param resources The initial servlet resources
	 * @param writer
	 * @param id
	 * @param path
	 * @throws HumanTaskServiceException
	 */
	public void writeFixup(DeploymentResources resources, Writer writer,
			String id, String path) throws HumanTaskServiceException {
		// Emits one cmReference element holding an id and a searchPath. A null id or path is
		// written as the text "null" by escapeXml.
		try {
			// root entry
			writer.write("<cmReference>");

			writer.write("<id>" + escapeXml(id) + "</id>");
			writer.write("<searchPath>" + escapeXml(path) + "</searchPath>");

			// end root
			writer.write("</cmReference>");

		} catch (IOException e) {
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getMessage()});
		}
	}

	// escape markup characters so values such as search paths stay well-formed text
	private static String escapeXml(String value) {
		// String.valueOf turns null into "null". The ampersand is replaced first so the entities
		// added afterwards are not escaped twice. Quotes are left alone, which is enough for
		// element text.
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * retrieve searchpath
	 * 
	 * @param resources
	 * @param id
	 * @return the searchpath
	 * @throws HumanTaskServiceException
	 */
	protected String getSearchpath(DeploymentResources resources, String id)
			throws HumanTaskServiceException {
		// Makes one Content Manager round trip per id, which is why the strategies prefer a fixup
		// cache.
		ContentManagerServiceClientPort cmPort = null;
		String searchpath = null;
		try {
			JobBiBusHeaders headers = resources.getLoggedInHeader();
			cmPort =  Client.instance().getContentManagerServiceClient(headers);
			AxisUtils.setHeader(cmPort.getBinding(), headers.getBiBusHeader());

			QueryRequest request = new QueryRequest();
			request
					.setSearch(ObjectModelUtil.getSearchPathFromGuid(id)
							.get_value());
			request.setProperties(new PropEnum[] { PropEnum.searchPath,
					PropEnum.storeID });

			BaseClass reply = cmPort.query(request);
			// A null reply gives a null search path instead of an error.
			searchpath = (reply == null) ? null : reply.getSearchPath()
					.getValue();
		} catch (Exception e) {
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getMessage()});
		} finally {
			// Closes the port even when the query fails.
			if (cmPort != null) {
				cmPort.close();
			}
		}

		return searchpath;
	}

}
