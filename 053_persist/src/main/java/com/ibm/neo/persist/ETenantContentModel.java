package com.ibm.neo.persist;

/**
 * Organization mode of the tenant content.
 *
 * <ul>
 * <li>PRIVATE means that all content (i.e. databases, directories, fileBuckets, ...) created by this tenant
 * are of exclusive access and property of this tenant's administrators or of the processes running
 * on behalf of this tenant or on behalf of a user belonging to this tenant.</li>
 *
 * <li>SHARED means that content (i.e. databases, directories, fileBuckets, ...) created by this tenant
 * could be accessed by the processes running on behalf of other tenants or on behalf of users belonging
 * to one of these other tenants.</li>
 *
 * </ul>
 */
public enum ETenantContentModel
{
    /**
     * Content belongs only to the creating tenant and to processes working on its behalf.
     */
    PRIVATE,


    /**
     * Content may be used by processes working for other tenants.
     */
    SHARED

}
