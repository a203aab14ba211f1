/*
 * Converts escalation human roles. When roles are built it stores the raw "from" expression
 * instead of resolving people, and it evaluates that expression later with XPath against the
 * context held by the base class. Entries that have no expression are rendered from the task user
 * stored on the pojo. The base class merges the per-pojo documents returned here.
 */
package com.ibm.norbevia.internal.hts.util.dao.humanrole;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.util.List;

import org.dom4j.Node;

public class EscalationHumanRoleOrganizationalEntityConverter extends OrganizationalEntityConverter<HTSEscalationHumanRole> {

    public EscalationHumanRoleOrganizationalEntityConverter(IAbstractContext context) {
        super(context);
    }
    /**
     * One pojo is created per entity that has a "from" element, holding the trimmed expression
     * text and the shared role. Entities without "from" add nothing to the list.
     */
    @Override
    public void addHumanRolePojos(List<HTSEscalationHumanRole> roles, HTSRole rolePojo, TGenericHumanRole organizationalEntity, HTSRole.Roles roleEnum) throws HumanTaskServiceException {
        TFrom from = organizationalEntity.getFrom();
        if (from != null) {
            String expressionText = HTSSDKUtils.getText(from).trim();
            HTSEscalationHumanRole schr = new HTSEscalationHumanRole(expressionText, rolePojo);
            roles.add(schr);
        }
    }
    /**
     * When an expression is stored, it is evaluated with the CONTEXT variable bound to this
     * converter's context, and the selected node is serialized and parsed back into an entity
     * document. Otherwise the stored task user becomes a single user or group entry. Any failure
     * in evaluation or parsing, a null node included, is passed to
     * Utils.throwHumanTaskServiceException.
     */
    @Override
    public OrganizationalEntityDocument getOrganizationalEntity(HTSEscalationHumanRole humanRolePojo)
        throws HumanTaskServiceException
    {
        OrganizationalEntityDocument orgDoc = null;
        if (humanRolePojo.getFromExpression() != null) {
            
            try {
                XPathVariableContext vc = new XPathVariableContext();
                vc.setVariableValue(XPathVariableContext.XPathVariable.CONTEXT, context);
                XPathEvaluator evaluator = new XPathEvaluator(vc);
                Node orgEntity = (Node)evaluator.selectNode(humanRolePojo.getFromExpression());
                orgDoc = OrganizationalEntityDocument.Factory.parse(orgEntity.asXML());
            }
            catch(Exception e) {
                Utils.throwHumanTaskServiceException(e);
            }
        }
        else {
            orgDoc = OrganizationalEntityDocument.Factory.newInstance();
            TOrganizationalEntity org = orgDoc.addNewOrganizationalEntity();
            HTSTaskUser user = humanRolePojo.getHtsTaskUser();
            addUser(org, user);
            
        }
        
        return orgDoc;
    }

    /**
     * Returns the role that was attached when the pojo was created in addHumanRolePojos.
     */
    @Override
    public HTSRole getRole(HTSEscalationHumanRole humanrolePojo) {
        return humanrolePojo.getHtsRole();
    }
    /**
     * Escalation roles have no formatted form, so this returns null.
     */
    @Override
    public OrganizationalEntityDocument getFormattedOrganizationalEntity(HTSEscalationHumanRole humanRolePojo)
        throws HumanTaskServiceException
    {
        return null;
    }
}
