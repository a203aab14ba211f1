package com.ibm.norbevia.camaaa.internal.common.soap;

import org.dom4j.QName;
import org.jaxen.VariableContext;

class BiBusVariableResolver implements VariableContext
{
	private final QName name;
	private final String value; 

	BiBusVariableResolver(final QName name, String value){
		this.name = name;
		this.value = value;
	}
	
	public Object getVariableValue(String namespaceURI, String prefix, String localName) {		
		// Matches only on local name and namespace URI (null for a variable without prefix); the
		// prefix is ignored, and a null name makes every lookup return null.
		if((name != null) && localName.equals(name.getName()) && (namespaceURI == null ? "" : namespaceURI).equals(name.getNamespaceURI())){
			return value;
		}else{
			return null;
		}	
	}
}
