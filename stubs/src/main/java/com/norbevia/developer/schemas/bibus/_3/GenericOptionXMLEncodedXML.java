// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub uses identity equality, unlike Axis 1.4 beans, which compare field values in equals
 * and hashCode.
 */
public class GenericOptionXMLEncodedXML extends Option {
    private static final long serialVersionUID = 1L;
    private String name;
    private XmlEncodedXML value;

    public GenericOptionXMLEncodedXML() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public XmlEncodedXML getValue() {
        return value;
    }

    public void setValue(XmlEncodedXML value) {
        this.value = value;
    }
}
