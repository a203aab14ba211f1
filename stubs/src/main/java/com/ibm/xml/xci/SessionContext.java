// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci): a session that prepares XQuery and XPath expressions, on the JDK's DOM and XPath.
package com.ibm.xml.xci;

import com.ibm.xml.xci.exec.Executable;
import com.ibm.xml.xci.exec.StaticContext;

public class SessionContext
{
    private final TypeRegistry typeRegistry;

    public SessionContext(ClassLoader classLoader)
    {
        this.typeRegistry = new TypeRegistry();
    }

    public TypeRegistry getTypeRegistry()
    {
        return typeRegistry;
    }

    public Preparer getPreparer(int requestKind)
    {
        return new Preparer(requestKind);
    }

    public static final class Preparer
    {
        private final int requestKind;

        Preparer(int requestKind)
        {
            this.requestKind = requestKind;
        }

        /**
         * Prepares the expression with the static context's namespaces and base URI; an
         * expression it cannot take is reported to the static context's error handler as fatal.
         */
        public Executable prepare(String expression, StaticContext staticContext, int options)
        {
            return Executable.prepare(requestKind, expression, staticContext);
        }
    }
}
