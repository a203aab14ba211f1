/*
 * Implements SchemaVersionUpdate with every method doing nothing and every getter returning null.
 * It is used wherever no update applies, such as when no updater classes match the configured
 * properties.
 */
package com.ibm.norbevia.internal.hts.schema;

import javax.persistence.EntityManagerFactory;

import org.xml.sax.XMLFilter;

public class SchemaVersionNoUpdate implements SchemaVersionUpdate
{

    @Override
    public void updatePreRefresh(int currentSchemaVersion) {
    }

    @Override
    public void updatePostRefresh() {
    }

    @Override
    public void setEntityManagerFactory(EntityManagerFactory emf) {
    }

    @Override
    public void setVersions(int lastSchemaVersion, int currentSchemaVersion) {        
    }

    @Override
    public XMLFilter getDeploymentFilter() {
        return null;
    }

    @Override
    public XMLFilter getDeploymentFilterChain() {
        return null;
    }

    @Override
    public SchemaVersionUpdate getLastUpdate() {
        return null;
    }

    @Override
    public SchemaVersionUpdate getNextUpdate() {
        return null;
    }

    /**
     * Ignores the link, so this instance always ends a chain.
     */
    @Override
    public void setNextUpdate(SchemaVersionUpdate next) {
    }

}
