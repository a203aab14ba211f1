// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub uses identity equality, unlike Axis 1.4 beans, which compare fields.
 */
public class HistoryDetail extends BaseHistoryDetail {
    private static final long serialVersionUID = 1L;
    private StringProp detail;
    private DateTimeProp detailTime;
    private SeverityEnumProp severity;

    public HistoryDetail() {
    }

    public StringProp getDetail() {
        return detail;
    }

    public void setDetail(StringProp detail) {
        this.detail = detail;
    }

    public DateTimeProp getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(DateTimeProp detailTime) {
        this.detailTime = detailTime;
    }

    public SeverityEnumProp getSeverity() {
        return severity;
    }

    public void setSeverity(SeverityEnumProp severity) {
        this.severity = severity;
    }
}
