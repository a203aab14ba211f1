/*
 * Resolves a task, looks up the organizational entity that one human role holds on it, and hands
 * that entity back to the XPath engine as a dom4j element. Subclasses fix the role and delegate to
 * htsCall. The task comes either from a name or from the evaluation context, through the base
 * class lookups. The XMLBeans document is serialized with xmlText, parsed into a W3C DOM by
 * XMLParser, converted by DOMReader, and its root element is returned.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;

import java.io.StringReader;
import java.util.List;

import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

public abstract class GetRole extends UsXpathFunction {

    /**
     * The optional first argument is the task name; without it the task comes from the context.
     * 
     */
    protected Object htsCall(Context context, List args,HTSRole.Roles role) throws FunctionCallException {
        Object returnNode = null;
        try {
            String strTaskName = args != null && args.size() > 0 ? (String) args.get(0) : null;
            HTSTask task = null;
            if (strTaskName != null) {
                task = getTaskByName(strTaskName);
            }
            else {
                task = getTaskFromContext(context);
            }
            // Starts from an empty document, so a missing task or an unassigned role still yields
            // an element rather than null.
            OrganizationalEntityDocument orgEntity = OrganizationalEntityDocument.Factory.newInstance();
            if (task != null) {
            	OrganizationalEntityDocument tempOrgEntity = HumanroleUtils.getHumanRole(task,role);
            	if (tempOrgEntity != null) {
            		orgEntity = tempOrgEntity;
            	}
            }
            StringReader reader1 = new StringReader(orgEntity.xmlText());
            XMLParser parser = new XMLParser(reader1);
            Document doc = parser.parse();
            DOMReader reader = new DOMReader();
            org.dom4j.Document d = reader.read(doc);
            returnNode = d.getRootElement();
        }
        catch (Exception e) {
            // Any failure in the task lookup, the role query or the parsing reaches the XPath
            // engine as a FunctionCallException that carries only the message.
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        return returnNode;
    }
}
