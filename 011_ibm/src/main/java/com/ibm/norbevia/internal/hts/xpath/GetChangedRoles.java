/*
 * XPath function that parses a change mode and a role name from its two string arguments and asks
 * the current context for the human roles changed in that way. It returns them as a dom4j
 * organizational-entity element. The arguments are checked before any lookup, and a bad count,
 * unknown mode or unknown role gives a localized invalid-parameter error. The XmlBeans entity is
 * rendered to text, parsed into a W3C DOM and then read into dom4j.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangedHumanRoleMode;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import org.apache.xmlbeans.XmlObject;
import org.dom4j.Node;
import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

/**
 * Returns the organizational entity of the human roles changed in the current
 * context. Takes the change mode (a ChangedHumanRoleMode name such as
 * CHANGED_ROLE_TYPE_ADDED or CHANGED_ROLE_TYPE_REMOVED) and the role name.
 */
public class GetChangedRoles extends UsXpathFunction implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {
        // Mode falls back to ADDED when argument 0 is null. Role has no fallback, so a null
        // argument 1 fails the check below.
        ChangedHumanRoleMode mode = ChangedHumanRoleMode.CHANGED_ROLE_TYPE_ADDED;
        IAbstractContext htsContext = super.getAbstractContext(context);

        HTSRole.Roles role = null;
        String modeString = "";
        String roleString = "";
        
        // Only a two-element list is parsed. Any other size leaves role null, so the check below
        // rejects it.
        if (args != null && args.size() == 2) {
          
            // extract from arg[0] the mode ADDED or REMOVED
            modeString = (String) args.get(0);
            if (modeString != null) {
                // valueOf needs the exact constant name, such as CHANGED_ROLE_TYPE_REMOVED, and
                // throws IllegalArgumentException on anything else. That exception is raised
                // outside the try, so it does not become the localized message.
                mode = ChangedHumanRoleMode.valueOf(modeString);
            }
            
            // extract from arg[1] the role type
            roleString = (String) args.get(1);
            if (roleString != null) {
                // A null result from findRole is reported as an invalid parameter below.
                role = HTSRole.Roles.findRole(roleString);
            }
        }
        
        // check exact number of parameters / check capable types
        if (args.size() != 2 || mode == null || role == null) {
            // The locale comes from the HTS context when one exists, otherwise from the JVM
            // default.
            Locale locale = htsContext != null ? htsContext.getLocale() : Locale.getDefault();
            // The message quotes both raw arguments joined by a comma, for example
            // "CHANGED_ROLE_TYPE_ADDED,unknownRole".
            String message = I18NUtil.getMessage(UsI18NCode.MSG_US_INVALID_PARAMETER, 
            				new Object[]{"?", "getChangedRoles", modeString + "," + roleString}, locale);
            
            throw new FunctionCallException(message);
        }

        Node returnNode = null;
        
        try {
            HumanRoleOrganizationalEntityConverter hroec = new HumanRoleOrganizationalEntityConverter(null);
            // The converter turns the context's changed roles for this mode and role into an
            // XmlBeans organizational entity.
            XmlObject orgEntity = hroec.getOrganizationalEntity(htsContext.getChangedHumanRoles(mode, role));

        	// The result must be a dom4j node, so the XmlBeans object goes through XML text, a W3C
        	// DOM and then dom4j.
        	StringReader reader1 = new StringReader(orgEntity.xmlText());
        	XMLParser parser = new XMLParser(reader1);
            Document doc = parser.parse();
            DOMReader reader = new DOMReader();
            
            org.dom4j.Document d = reader.read(doc);
            
            // The root element is returned as a single node, not as a list.
            returnNode = d.getRootElement();
        } catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        return returnNode;
    }
}
