// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class URL extends BaseClass {
    private static final long serialVersionUID = 1L;
    private AnyURIProp iconURI;
    private AnyURIProp uri;

    public URL() {
    }

    public AnyURIProp getIconURI() {
        return iconURI;
    }

    public void setIconURI(AnyURIProp iconURI) {
        this.iconURI = iconURI;
    }

    public AnyURIProp getUri() {
        return uri;
    }

    public void setUri(AnyURIProp uri) {
        this.uri = uri;
    }
}
