// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields, including the parts array.
 */
public class MemoPartComposite extends MemoPart {
    private static final long serialVersionUID = 1L;
    private SmtpContentTypeEnum contentType;
    private MemoPart[] parts;

    public MemoPartComposite() {
    }

    public SmtpContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(SmtpContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public MemoPart[] getParts() {
        return parts;
    }

    public void setParts(MemoPart[] parts) {
        this.parts = parts;
    }
}
