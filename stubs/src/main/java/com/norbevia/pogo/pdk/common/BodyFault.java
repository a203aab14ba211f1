// Stand-in for the dispatcher SDK's BodyFault: a SOAP fault in a response body.
package com.norbevia.pogo.pdk.common;

public interface BodyFault
{
    public void setFaultCode(String faultCode);

    public String getFaultCode();

    public void setFaultString(String faultString);

    public String getFaultString();

    public BodyFaultDetail getDetail();
}
