// Stand-in for the planning service client API (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

import com.ibm.norbevia.application.definition.AppDefinition;

import java.util.List;

/** The planning service as a client calls it. */
public interface IPlanningService {
    enum ApplicationProperty { Name, Type, ServerName, Version, Active }

    String getSecurityMode() throws PlanningServiceException;

    void logonService(String credentials) throws PlanningServiceException;

    void logoffService() throws PlanningServiceException;

    AppDefinition getApplicationDefinition(String applicationId) throws PlanningServiceException;

    AppDefinition getApplicationDefinition(String applicationId, boolean includeUndeployed) throws PlanningServiceException;

    List<ApplicationInformation> getApplications(String serverName, boolean includeUndeployed, String sortColumn,
            String sortDirection, long pageSize, long firstEntry, long lastEntry) throws PlanningServiceException;

    Status validateApplication(AppDefinition appDefinition) throws PlanningServiceException;

    void deployApplication(AppDefinition appDefinition, boolean forceVersion) throws PlanningServiceException;

    Status setApplicationActive(String applicationId, boolean active) throws PlanningServiceException;

    void disableServer(String serverName, boolean disable) throws PlanningServiceException;

    Status setPlanningSecurity(String applicationId, byte[] rights) throws PlanningServiceException;

    byte[] exportPlanningSecurity(String applicationId) throws PlanningServiceException;

    Status refreshApplicationSecurity(String applicationId) throws PlanningServiceException;

    boolean resetApplication(String applicationId, boolean cleanSandboxes)
            throws ServiceCredentialException, PlanningApplicationException;
}
