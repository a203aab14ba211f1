// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Defines no equals or hashCode, unlike WSDL2Java output, which compares every field, including
 * those inherited from the superclass.
 */
public class AuthoredReport extends BaseReport {
    private static final long serialVersionUID = 1L;
    private AnyTypeProp specification;
    private BaseClassArrayProp metadataModelPackage;
    private ParameterValueArrayProp parameters;
    private StringProp packageBase;

    public AuthoredReport() {
    }

    public AnyTypeProp getSpecification() {
        return specification;
    }

    public void setSpecification(AnyTypeProp specification) {
        this.specification = specification;
    }

    public BaseClassArrayProp getMetadataModelPackage() {
        return metadataModelPackage;
    }

    public void setMetadataModelPackage(BaseClassArrayProp metadataModelPackage) {
        this.metadataModelPackage = metadataModelPackage;
    }

    public ParameterValueArrayProp getParameters() {
        return parameters;
    }

    public void setParameters(ParameterValueArrayProp parameters) {
        this.parameters = parameters;
    }

    public StringProp getPackageBase() {
        return packageBase;
    }

    public void setPackageBase(StringProp packageBase) {
        this.packageBase = packageBase;
    }
}
