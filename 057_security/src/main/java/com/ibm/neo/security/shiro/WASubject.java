package com.ibm.neo.security.shiro;

import java.util.Map;
import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;

/**
 * Extension of Shiro's Subject interface that imposes conventions on collecting attributes off
 * the subject.
 * 
 */
public interface WASubject extends Subject
{
    /**
     * Attribute key used for the "BA.Headers" entry.
     */
    public static final String ATTRIBUTE_BA_HEADERS = "BA.Headers";
    
    /**
     * Prepended to every builder attribute key so attributes do not clash with other context
     * entries.
     */
    public static final String ATTRIBUTE_KEY_PREFIX = "WASubject.Attribute.";
    
    /**
     * @return a Set of attribute names, which may be empty if no attributes are present.
     */
    Set<String> getAttributeKeys();

    /**
     * Attempts to get an attribute as the supplied type.
     * 
     * @param _key
     * @param _type
     * @return the attribute for the key, which may be null
     */
    <T> T getTypedAttribute(String _key, Class<T> _type);
    
    /**
     * Return the explicit attribute for the _key value if present.
     * 
     * @param _key
     * @return the attribute for the key, which may be null
     */
    Object getAttribute(String _key);

    /**
     * Set an explicit attribute.
     * 
     * @param _key
     * @param _value
     */
    void setAttribute(String _key, Object _value);

    /**
     * Remove an explicit attribute.
     * 
     * @param _key
     */
    void removeAttribute(String _key);

    /**
     * Clear all explicit attributes
     */
    void clearAttributes();

    /**
     * Get a map view of all of the explicit attributes.
     * 
     * @return Map view of attributes. If there are no attributes, an empty map will be returned.
     */
    Map<String, Object> getAttributesMap();

    /**
     * Extension implementation of {@link Subject.Builder} that defers to
     * {@link org.apache.shiro.subject.Subject.Builder} for building subjects and provides
     * simplified methods for applying attributes to subject construction.
     * 
     */
    static class Builder extends Subject.Builder {

        /**
         * Create a builder using the system-wide {@link org.apache.shiro.mgt.SecurityManager}
         */
        public Builder()
        {
            // Requires a security manager to be configured globally before this constructor is
            // used.
            this(SecurityUtils.getSecurityManager());
        }

        /**
         * @param _securityManager
         */
        public Builder(org.apache.shiro.mgt.SecurityManager _securityManager)
        {
            super(_securityManager);
        }

        /**
         * Adds the specified key and state attribute to the new <tt>Subject</tt> instance under
         * construction.
         *
         * <p/>
         * All attribute keys will be internally prefixed with the value of
         * {@link #ATTRIBUTE_KEY_PREFIX} to avoid name collisions with non-attribute state.
         *
         * @param _key the key to be associated with the attribute
         * @param _value the attribute value to be accessed later during runtime
         *
         * @return this instance to facilitate method chaining.
         *
         */
        
        public Builder attribute(String _key, Object _value)
        {
            // "role" is stored as "WASubject.Attribute.role"; readers must use the same prefix.
            contextAttribute(ATTRIBUTE_KEY_PREFIX + _key, _value);
            return this;
        }

        /**
         * Builds a new <tt>WASubject</tt> instance using the state of this builder instance.
         * 
         * @return a new <tt>WASubject</tt> instance
         * @throws IllegalStateException if the SecurityManager does not create WASubject instances
         */
        public WASubject buildWASubject()
        {
            Subject subject = super.buildSubject();

            // Only a WASecurityManager-style factory yields WASubject; any other manager fails
            // here instead of with a ClassCastException.
            if (!(subject instanceof WASubject))
            {
                final String msg = "Subject implementation returned from the SecurityManager was not a "
                    + WASubject.class.getName()
                    + " implementation.  Please ensure a WASecurityManager "
                    + "has been configured and made available to this builder.";
                throw new IllegalStateException(msg);
            }

            return (WASubject) subject;
        }
    }

}
