/*
 * Evaluates XPath expressions with Jaxen over dom4j, with no context node, so expressions reach
 * task data only through variables and the custom functions registered here. The constructor
 * builds one function context and stores the caller's variable and namespace contexts. Each later
 * call to selectNode or selectNodes compiles the expression again and attaches all three contexts.
 * selectNodeValue builds on selectNode to turn the selected element into text. A JaxenException
 * from compiling or evaluating is passed to Utils.throwHumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.List;

import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.NamespaceContext;
import org.jaxen.SimpleFunctionContext;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.SimpleVariableContext;
import org.jaxen.XPath;
import org.jaxen.XPathFunctionContext;
import org.jaxen.dom4j.Dom4jXPath;

public class XPathEvaluator {
	
	
	/**
	 * Namespace URI that the default constructor binds to the ht prefix, so an expression such as
	 * ht:getStatus(...) reaches the function that initialize registers under this URI.
	 */
	private final static String EXAMPLE_NAMESPACE = "http://www.example.org/WS-HT";
	/**
	 * The default constructor binds no prefix to this URI. Functions registered under it can be
	 * called with a prefix only when the caller passes a namespace context that maps one.
	 */
	private final static String MANUALTASK_NAMESPACE = "http://wsdl.manualTaskService.developer.norbevia.com";
	
	/**
	 * Built once in initialize and shared by every expression that this evaluator compiles
	 * afterwards.
	 */
	private SimpleFunctionContext m_functionContext;
	private SimpleVariableContext m_variableContext;
	private NamespaceContext m_namespaceContext;
		
	/**
	 * With this constructor only the ht prefix resolves. Functions under the other namespace are
	 * reachable here only by their unprefixed names.
	 */
	public XPathEvaluator(XPathVariableContext variableContext) {
		/**
		 * Maps the ht prefix to the example WS-HT namespace.
		 */
		SimpleNamespaceContext namespaceContext = new SimpleNamespaceContext();
		namespaceContext.addNamespace("ht", EXAMPLE_NAMESPACE);
		
		initialize(variableContext, namespaceContext);
	}
	
	/**
	 * The supplied context must bind every prefix that the evaluated expressions use.
	 */
	public XPathEvaluator(XPathVariableContext variableContext, NamespaceContext namespaceContext) {		
		initialize(variableContext, namespaceContext);
	}
	
	private void initialize(XPathVariableContext variableContext, NamespaceContext namespaceContext) {
		// Stores the same SimpleVariableContext object that XPathVariableContext writes to, so
		// values set there after construction are seen by later evaluations.
		m_variableContext = variableContext.getSimpleVariableContext();
		m_namespaceContext = namespaceContext;
		// The true flag makes Jaxen include its extension functions alongside the core XPath
		// functions. The custom functions below are added on top of these.
		m_functionContext = new XPathFunctionContext(true);
		
		// The empty namespace URI lets expressions call each function without a prefix, for
		// example getInput(...). Each registration creates its own function instance.
		m_functionContext.registerFunction("", "getInput", new GetInput());
		m_functionContext.registerFunction("", "getOutput", new GetOutput());				
		m_functionContext.registerFunction("", "getStatus", new GetStatus());
		
		m_functionContext.registerFunction("", "getPotentialOwners", new GetPotentialOwners());
		m_functionContext.registerFunction("", "getNotificationRecipients", new GetNotitifcationRecipients());
		m_functionContext.registerFunction("", "getActualOwner", new GetActualOwner());
		m_functionContext.registerFunction("", "getCurrentUser", new GetCurrentUser());
		m_functionContext.registerFunction("", "getCurrentUserDisplayName", new GetCurrentUserDisplayName());
		m_functionContext.registerFunction("", "getTaskStakeholders", new GetStakeholders());
		m_functionContext.registerFunction("", "getBusinessAdministrators", new GetBusinessAdministrators());
		m_functionContext.registerFunction("", "getOperation", new GetOperation());
		m_functionContext.registerFunction("", "hasOwnerChanged", new HasOwnerChanged());
		m_functionContext.registerFunction("", "union", new Union());
		m_functionContext.registerFunction("", "expand", new GroupExpand());
		m_functionContext.registerFunction("", "except", new Except());
		m_functionContext.registerFunction("", "getTaskInitiator", new GetTaskInitiator());

		m_functionContext.registerFunction("", "getUnsubscriptions", new GetUnsubscriptions());
		m_functionContext.registerFunction("", "getTaskUrl", new GetTaskUrl());
		
		m_functionContext.registerFunction("", "getLastUserComment", new GetLastUserComment());
		m_functionContext.registerFunction("", "getLastUserCommentTitle", new GetLastUserCommentTitle());
		
		m_functionContext.registerFunction("", "getActualOwnerDisplayName", new GetActualOwnerDisplayName());
		m_functionContext.registerFunction("", "getTaskInitiatorDisplayName", new GetTaskInitiatorDisplayName());
		m_functionContext.registerFunction("", "getStakeholdersDisplayNames", new GetStakeholdersDisplayNames());
		m_functionContext.registerFunction("", "getTaskReadByUsers", new GetTaskReadByUsers());
		m_functionContext.registerFunction("", "translate", new Translate());
		m_functionContext.registerFunction("", "getChangedRoles", new GetChangedRoles());
		m_functionContext.registerFunction("", "hasChangedRoles", new HasChangedRoles());
		
		// Register some of the functions above under the example WS-HT namespace as well
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getInput", new GetInput());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getOutput", new GetOutput());				
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getStatus", new GetStatus());
		
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getPotentialOwners", new GetPotentialOwners());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getNotificationRecipients", new GetNotitifcationRecipients());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getActualOwner", new GetActualOwner());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getTaskStakeholders", new GetStakeholders());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getBusinessAdministrators", new GetBusinessAdministrators());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "union", new Union());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "except", new Except());
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getTaskInitiator", new GetTaskInitiator());
		
		// Register functions under our own namespace
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getUnsubscriptions", new GetUnsubscriptions());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getTaskUrl", new GetTaskUrl());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getLastUserComment", new GetLastUserComment());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getLastUserCommentTitle", new GetLastUserCommentTitle());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getActualOwnerDisplayName", new GetActualOwnerDisplayName());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getTaskInitiatorDisplayName", new GetTaskInitiatorDisplayName());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getStakeholdersDisplayNames", new GetStakeholdersDisplayNames());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getOperation", new GetOperation());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "expand", new GroupExpand());
		
		
		// Register the owner change check under the example WS-HT namespace
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "hasOwnerChanged", new HasOwnerChanged());
		
		// Register task read by users function
		m_functionContext.registerFunction(EXAMPLE_NAMESPACE, "getTaskReadByUsers", new GetTaskReadByUsers());
		
		//Register functions specific to our custom namespace
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "translate", new Translate());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getCurrentUser", new GetCurrentUser());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getCurrentUserDisplayName", new GetCurrentUserDisplayName());	
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "getChangedRoles", new GetChangedRoles());
		m_functionContext.registerFunction(MANUALTASK_NAMESPACE, "hasChangedRoles", new HasChangedRoles());
	}
	
	/**
	 * Returns the first item of the result, or null when the expression selects nothing.
	 */
	public Object selectNode(String xpathString) throws HumanTaskServiceException {
		Object node = null;
		try {
			// Parsing happens here, so a syntax error raises JaxenException before any evaluation
			// starts.
			XPath xpath = new Dom4jXPath(xpathString);
			xpath.setFunctionContext(m_functionContext);
			xpath.setVariableContext(m_variableContext);
			xpath.setNamespaceContext(m_namespaceContext);
			// A null context node means relative paths have nothing to start from. Data must come
			// from $variables or function calls.
			node = xpath.selectSingleNode(null);
		} catch (JaxenException e) {
			Utils.throwHumanTaskServiceException(e);
		}
		return node;
	}
	
	/**
	 * Same setup as selectNode, but returns every result instead of only the first.
	 */
	public List selectNodes(String xpathString) throws HumanTaskServiceException {		
		List nodes = null;
		try {	
			XPath xpath = new Dom4jXPath(xpathString);
			xpath.setFunctionContext(m_functionContext);
			xpath.setVariableContext(m_variableContext);
			xpath.setNamespaceContext(m_namespaceContext);
			nodes = xpath.selectNodes(null);
		} catch (JaxenException e) {
			Utils.throwHumanTaskServiceException(e);
		}
		return nodes;
	}
	
	/**
	 * Returns "" when nothing is selected. The expression must yield a dom4j Node, because the
	 * result is cast to one.
	 */
	public String selectNodeValue(String expr) throws HumanTaskServiceException {
		
	    StringBuffer buf = new StringBuffer();
	    
	    Node selectedNode = (Node) selectNode(expr);	

	    if (selectedNode != null) {
	    	
	        // "*" matches only element children, so an element holding only text counts as a leaf.
	        // For example, <a>x</a> yields "x", while <a><b/><c>y</c></a> yields the two
	        // children's XML joined together.
	        List<Node> children = selectedNode.selectNodes("*");
	        
	        // no child elements: use the string value of the node itself
	        if (children.isEmpty()) {
	            buf.append(selectedNode.getStringValue());
	        } else {
	        	// we have nested elements and return them
	        	children = selectedNode.selectNodes("*");
	            for (Node child : children) {
	            	// this gives something like: <taskInitiator type="string" xmlns="http://example.org"/>
	                buf.append(child.asXML());
	            }
	        }
	    }

		// The buffer is still empty when selectNode returned null.
		return buf.toString();
	}

}
