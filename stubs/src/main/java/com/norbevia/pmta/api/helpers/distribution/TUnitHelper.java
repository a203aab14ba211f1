// Stand-in for the planning engine SDK's distributed planning transfer units (com.norbevia.pmta.api.helpers.distribution).
package com.norbevia.pmta.api.helpers.distribution;

import com.ibm.norbevia.application.definition.AppDefinition;
import com.norbevia.pmta.api.modelmanagement.model.Application;

import java.nio.charset.StandardCharsets;

/** The transfer unit of an application for distributed planning: a blob "}tp_tunits/<app>" with its definition. */
public class TUnitHelper {
    private final AppDefinition definition;
    private final Application application;

    public TUnitHelper(AppDefinition definition, Application application) {
        this.definition = definition;
        this.application = application;
    }

    public void createTUnit() {
        try {
            application.olapServer().putBlob("}tp_tunits/" + definition.getId(), definition.toXml().getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new com.ibm.norbevia.tm1.TM1Exception("cannot write the transfer unit of " + definition.getId(), e);
        }
    }

    public void removeTUnit() {
        application.olapServer().removeBlob("}tp_tunits/" + definition.getId());
    }
}
