// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/** The port type under its later name; older callers name it ContentManagerService_Port. */
public interface ContentManagerService_PortType extends ContentManagerService_Port {
}
