// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub keeps Object's identity equals and hashCode, unlike Axis 1.4 beans, which compare and
 * hash every field.
 */
public class HdrSession implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private CookieVar[] cookieVars;
    private EnvironmentVar[] environmentVars;
    private FormFieldVar[] formFieldVars;
    private SetCookieVar[] setCookieVars;

    public HdrSession() {
    }

    public CookieVar[] getCookieVars() {
        return cookieVars;
    }

    public void setCookieVars(CookieVar[] cookieVars) {
        this.cookieVars = cookieVars;
    }

    public EnvironmentVar[] getEnvironmentVars() {
        return environmentVars;
    }

    public void setEnvironmentVars(EnvironmentVar[] environmentVars) {
        this.environmentVars = environmentVars;
    }

    public FormFieldVar[] getFormFieldVars() {
        return formFieldVars;
    }

    public void setFormFieldVars(FormFieldVar[] formFieldVars) {
        this.formFieldVars = formFieldVars;
    }

    public SetCookieVar[] getSetCookieVars() {
        return setCookieVars;
    }

    public void setSetCookieVars(SetCookieVar[] setCookieVars) {
        this.setCookieVars = setCookieVars;
    }
}
