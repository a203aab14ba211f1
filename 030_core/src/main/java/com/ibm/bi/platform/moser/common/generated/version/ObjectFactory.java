package com.ibm.bi.platform.moser.common.generated.version;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The registry of the module schema's types: a context built on this package finds them here, and
 * callers create new module objects through it.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public MoserVersion createMoserVersion() {
        return new MoserVersion();
    }

    /**
     * The nested Component has its own method, so it is created here like the root.
     */
    public MoserVersion.Component createMoserVersionComponent() {
        return new MoserVersion.Component();
    }

}
