// Stand-in for the JAXB types of the visualisation bundles' chart-instance schema 3.1: its namespace.
@XmlSchema(namespace = "http://www.ibm.com/xmlns/prod/ba/visbundle/chartinstance/3.1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.xmlns.prod.ba.visbundle.chartinstance._3_1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
