/*
 * Declares one schema update step: it takes an entity manager factory and version numbers, runs
 * work before and after a schema refresh, offers XML deployment filters, and links to a next step
 * to form a chain.
 */
package com.ibm.norbevia.internal.hts.schema;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import javax.persistence.EntityManagerFactory;

import org.xml.sax.XMLFilter;

public interface SchemaVersionUpdate
{
    void setEntityManagerFactory(EntityManagerFactory emf);
    
    void setVersions(int lastSchemaVersion, int currentSchemaVersion);

    void updatePreRefresh(int currentSchemaVersion) throws HumanTaskServiceException;

    void updatePostRefresh() throws HumanTaskServiceException;

    XMLFilter getDeploymentFilter();

    SchemaVersionUpdate getNextUpdate();

    SchemaVersionUpdate getLastUpdate();

    void setNextUpdate(SchemaVersionUpdate next);

    XMLFilter getDeploymentFilterChain();


    
}
