package com.norbevia.cmutils.config;

/**
 * Settings of a class that can be changed without code: the system property
 * <code>&lt;class name&gt;.&lt;property&gt;</code> overrides the default that the class gives.
 */
public final class ConfigurableClassProperties {

    private ConfigurableClassProperties() {
    }

    /** The integer setting, or the default when the property is not set or is not an integer. */
    public static int getInteger(Class<?> owner, String property, int defaultValue) {
        String value = System.getProperty(owner.getName() + "." + property);
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                // not an integer: the default applies
            }
        }
        return defaultValue;
    }
}
