// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class MemoPartString extends MemoPart {
    private static final long serialVersionUID = 1L;
    private String text;

    public MemoPartString() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
