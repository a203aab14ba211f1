/*
 * Holds the variable values that XPathEvaluator reads during evaluation. setVariableValue stores
 * each one in a Jaxen SimpleVariableContext under its enum key with an empty namespace, and the
 * evaluator reads that same object.
 */
package com.ibm.norbevia.internal.hts.xpath;

import org.jaxen.Context;
import org.jaxen.SimpleVariableContext;
import org.jaxen.VariableContext;

public class XPathVariableContext {
    
	public enum XPathVariable {
		TASK_ID ("taskId"),
		TASK ("task"),
		INPUT ("input"),		
		CONTEXT ("context");
		
		private String m_key;
		private String m_namespace;
		
		XPathVariable(String key) {
            m_key = key;
            m_namespace = "";
        }
		
		public String key(){
			return m_key;
		}
		
		public String namespace(){
			return m_namespace; 
		}
	}
	
	private SimpleVariableContext m_variableContext = new SimpleVariableContext();
    
    public XPathVariableContext() {}
    
    /**
     * Reuses the variable context of an existing Jaxen evaluation context only when it is a
     * SimpleVariableContext. Otherwise the new, empty one is kept.
     */
    public XPathVariableContext(Context context) {
        VariableContext vc = context.getContextSupport().getVariableContext();
        if (vc instanceof SimpleVariableContext) {
            m_variableContext = (SimpleVariableContext)vc;
        }
    }
    
    /**
     * Expressions read these values as unprefixed variables; for example, TASK is read as $task.
     */
    public void setVariableValue(XPathVariable variable, Object value) {
    	m_variableContext.setVariableValue("", variable.key(), value);
    }
    
    SimpleVariableContext getSimpleVariableContext() {
        return m_variableContext;
    }
}
