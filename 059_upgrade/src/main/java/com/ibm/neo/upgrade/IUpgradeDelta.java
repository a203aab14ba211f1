package com.ibm.neo.upgrade;

/**
 * Defines a delta from some prior content version to a new version.
 */
public interface IUpgradeDelta {

    /**
     * Objects which can be used to hold and stage upgrade values while
     * an upgrade step is in progress.
     */
    public interface IContext {
        /**
         * Sets the logger which will be used to report messages for this context.
         * 
         * @param logger The logger with which to associate this context.
         */
        void setLogger(IUpgradeLogger logger);

        /**
         * Returns the logger which will be used to report messages for this context.
         * 
         * @return Returns the logger with which this context is associated.
         */
        IUpgradeLogger getLogger();

        /**
         * Stores a value under the given name within this context.
         * 
         * @param name The name under which the value is to be stored.
         * @param value The value to be stored.
         */
        void setValue(String name, Object value);

        /**
         * Retrieves the object stored under the name parameter.
         * 
         * @param name The name under which the context stored the object.
         * @return Returns the stored object.
         */
        Object getValue(String name);

        /**
         * Retrieves the object stored under the name parameter, and
         * casts it to the type specified by the type parameter.
         * 
         * @param name The name under which the context stored the object.
         * @param type The type of the object returned.
         * @return Returns the stored object.
         * @throws ClassCastException Thrown if the cast fails.
         */
        <T> T getValue(String name, Class<T> type);
    }

    /**
     * Reports the version number of the persisted structure introduced by this delta.
     */
    int getTargetContentVersion();

    /**
     * Creates an object which will be used to store and transfer information between the
     * steps of this delta.
     * 
     * @return Returns an object which will be passed to the isApplicable(), apply() and
     *         verify() methods for this delta.
     */
    IContext newContext();

    /**
     * Returns true if the delta should be applied, false if nothing need be done.
     * 
     * @throws UpgradeException If the check fails.
     */
    boolean isApplicable(IContext context) throws UpgradeException;

    /**
     * Applies the delta.
     * 
     * @throws UpgradeException If the delta cannot be applied.
     */
    void apply(IContext context) throws UpgradeException;

    /**
     * Peforms the verification of the upgrade described by the delta.
     * 
     * @throws UpgradeException If the verification fails.
     */
    void verify(IContext context) throws UpgradeException;
}
