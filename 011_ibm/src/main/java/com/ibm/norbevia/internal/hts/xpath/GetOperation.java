package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;

import java.util.List;

import org.dom4j.tree.DefaultText;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the operation of the current service invocation
 */
public class GetOperation extends UsXpathFunction implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {

        // define return type
        String operation = null;

        // resolve the operation name from the context
        try {
            IAbstractContext handlerContext = this.getAbstractContext(context);
            // A null context throws a NullPointerException here, which is caught and rethrown as a
            // FunctionCallException.
            operation = handlerContext.getOperationName();
        } 
        catch (Throwable e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }

        // A null operation name is passed straight to DefaultText.
        return new DefaultText(operation);
    }
}
