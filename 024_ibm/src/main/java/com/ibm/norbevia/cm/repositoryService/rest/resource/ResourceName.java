/*
 * Names each kind of URI resource, the path token that selects it, and the kinds allowed as its
 * parent. A map from path token to constant is built once when the enum is initialized, and
 * looking up an unknown token fails with a 400 error. toString returns the path token, which the
 * resource classes use when rebuilding URIs.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ResourceName {

    ROOT("repository"),
    REPOSITORY("sid", ROOT),
    REPORT("rid", REPOSITORY, ROOT),
    REPORTVERSION("vid", REPORT),
    OUTPUT("oid", REPORT, REPOSITORY),
    CACHE("cid", REPOSITORY),
    OBJECT("id", REPOSITORY, ROOT)
    ;

    /**
     * Static fields initialize after the constants, so values() is complete when the map is built.
     */
    private final static Map<String, ResourceName> resourcePathMap = createResourcePathMap();

    private final List<ResourceName> expectedParents;
    private final String pathName;

    private ResourceName(String pathName, ResourceName... expectedParents){
        this.expectedParents = Arrays.asList(expectedParents);
        this.pathName =pathName;
    }

    public boolean isExpectedParent(ResourceName parent) {
        // A null parent is never expected.
        return parent ==null ? false : expectedParents.contains(parent);
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Example: OUTPUT prints as "oid", not as its constant name.
        return pathName;
    }

    /**
     * getResourceNameByPathName
     *
     * @param pathName
     * @return resourceName
     */
    public static ResourceName getResourceNameByPathName(String pathName) {
        // The lookup is exact and case-sensitive, so "Oid" gets the 400 below.
        ResourceName resourceName = resourcePathMap.get(pathName);
        if( resourceName == null ){
            Message message = new Message(RepositoryServiceErrors.REPS_DET.repositoryInvalidPart);
            message.param("part", pathName);
            ResourceException re = new ResourceException(400, message);
            re.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw re;
        }
        return resourceName;
    }

    public List<ResourceName> getExpectedParents() {
        return expectedParents;
    }

    private static Map<String, ResourceName> createResourcePathMap(){
        Map<String, ResourceName> resourcePathMap = new ConcurrentHashMap<String, ResourceName>();
        for (ResourceName resourceName : values()) {
            // The path tokens are all different, so no entry overwrites another.
            resourcePathMap.put(resourceName.pathName, resourceName);
        }
        return resourcePathMap;
    }
}
