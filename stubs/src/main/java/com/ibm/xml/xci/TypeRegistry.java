// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci): the session's type registry, which a static context is made with.
package com.ibm.xml.xci;

public final class TypeRegistry
{
    TypeRegistry()
    {
    }
}
