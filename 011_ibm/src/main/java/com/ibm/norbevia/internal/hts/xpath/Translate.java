package com.ibm.norbevia.internal.hts.xpath;

import java.util.List;

import org.dom4j.DocumentFactory;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Only the first argument is used and it must be a String; no translation is performed.
 */
public class Translate extends UsXpathFunction implements Function {
	
	public Translate()
	{
	}	
	/**
	 * Returns the first argument as a text node.
	 * @return Object
	 */
	public Object htsCall(Context context, List args) throws FunctionCallException {
		return DocumentFactory.getInstance().createText((String) args.get(0));
	}
}
