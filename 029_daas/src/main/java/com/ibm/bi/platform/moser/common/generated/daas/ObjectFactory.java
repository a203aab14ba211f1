package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds this registry to learn which classes belong to the package. Any new schema type needs
 * a create method here, or a context built from the package will not know it.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.bi.platform.moser.common.generated.daas
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Module }
     * 
     */
    public Module createModule() {
        // Each create method returns a fresh, empty instance with all fields null. Required
        // elements must then be set by the caller.
        return new Module();
    }

    /**
     * Create an instance of {@link Source }
     * 
     */
    public Source createSource() {
        return new Source();
    }

    /**
     * Create an instance of {@link Jdbc }
     * 
     */
    public Jdbc createJdbc() {
        return new Jdbc();
    }

    /**
     * Create an instance of {@link SrcUrl }
     * 
     */
    public SrcUrl createSrcUrl() {
        return new SrcUrl();
    }

    /**
     * Create an instance of {@link PropertyType }
     * 
     */
    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    /**
     * Create an instance of {@link Table }
     * 
     */
    public Table createTable() {
        return new Table();
    }

    /**
     * Create an instance of {@link NamedObjectType }
     * 
     */
    public NamedObjectType createNamedObjectType() {
        return new NamedObjectType();
    }

    /**
     * Create an instance of {@link Column }
     * 
     */
    public Column createColumn() {
        return new Column();
    }

}
