/*
 * Implements a Jaxen XPath function that turns each argument into a string and concatenates the
 * results. DocumentHelper registers it as element-text.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;
import org.jaxen.function.StringFunction;

class ElementTextFunction implements Function {

    /**
     * An element contributes its own text through getText, and a list contributes the
     * concatenation of its items. Any other value uses the XPath string() conversion.
     */
    private static String evaluate(Object o, Navigator nav) {

        String value = new String();

        if (o instanceof Element) {
            value = ((Element) o).getText();
        } else if (o instanceof List) {
            List items = (List) o;
            for (int i = 0; i < items.size(); i++) {
                value += evaluate(items.get(i), nav);
            }
        } else {
            value = StringFunction.evaluate(o, nav);
        }

        return value;
    }


    /**
     * With no arguments the result is the empty string.
     */
    public Object call(Context context, List args) throws
                                                   FunctionCallException {

        String result = new String();

        if (!args.isEmpty()) {
            Iterator iter = args.iterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                result += evaluate(o, context.getNavigator());

            }

            return result;
        }
        return "";

    }

}
