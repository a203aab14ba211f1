// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields, including data bytes.
 */
public class MemoPartMIMEAttachment extends MemoPart {
    private static final long serialVersionUID = 1L;
    private byte[] data;
    private String dataType;

    public MemoPartMIMEAttachment() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
