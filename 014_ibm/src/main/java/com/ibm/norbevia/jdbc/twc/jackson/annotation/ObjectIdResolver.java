package com.ibm.norbevia.jdbc.twc.jackson.annotation;

/**
 * Interface for helper objects that define logic for using Object Id resolution.
 */
public interface ObjectIdResolver
{
    /**
     * Method called to bind an Object Id to a POJO, so that it can be resolved
     * later on.
     *
     * @param id Id object to associate with object
     * @param pojo POJO instance that has the Object Id
     */
    void bindItem(ObjectIdGenerator.IdKey id, Object pojo);

    /**
     * Method called to try to resolve an Object Id into POJO.
     *
     * @param id Id to resolve
     * @return Actual POJO value matching given id, if it has already been
     *   registered; {@code null} if not.
     */
    Object resolveId(ObjectIdGenerator.IdKey id);

    /**
     * Method called to create a new resolver instance for deserialization.
     */
    ObjectIdResolver newForDeserialization(Object context);

    /**
     * Method called to check whether this resolver can be used in place of the given one.
     */
    boolean canUseFor(ObjectIdResolver resolverType);
}
