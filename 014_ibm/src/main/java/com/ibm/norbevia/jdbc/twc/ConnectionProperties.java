/*
 * Declares the fixed set of connection settings the driver accepts and indexes them for lookup.
 * Each setting is an AbstractConnectionProperty subclass, created once as a public constant, and
 * built from a key, an optional default string, a required flag, an allowed-check predicate and a
 * converter. At class initialization the constants are gathered into one set. A key-to-property
 * map and a key-to-default map are then derived from that set, so a new setting needs both its
 * constant and an entry in ALL_PROPERTIES.
 */
package com.ibm.norbevia.jdbc.twc;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * This class provides a framework for defining all of the properties supported by the driver.
 */
final class ConnectionProperties {
    private static final String EMPTY_STR = "";
    private static final String TWC_DEFAULT_AUTHORITY = "api.weather.com";
    private static final String TWC_DEFAULT_CATALOG = "V3";
    private static final String TWC_DEFAULT_SCHEMA = AbstractConnectionProperty.SchemaValues.HISTORICAL.getValue();
    private static final String TWC_DEFAULT_MAX_STATEMENTS = "15";
    private static final String TWC_DEFAULT_UNITS = AbstractConnectionProperty.UnitValues.S.getValue();
    private static final String TWC_DEFAULT_LANGUAGE = AbstractConnectionProperty.LanguageValues.EN_US.getValue();
    /**
     * Read once when the class initializes, so later changes to the java.io.tmpdir system property
     * do not move the default cache directory.
     */
    private static final String TWC_DEFAULT_CACHE_DIR = System.getProperty("java.io.tmpdir");
    /**
     * TimeUnit converts 24 hours to 86400 seconds, stored as the string "86400" like every other
     * default here.
     */
    private static final String TWC_DEFAULT_CACHE_TTL = String.valueOf(TimeUnit.HOURS.toSeconds(24));
    private static final String TWC_DEFAULT_CACHE_SIZE = "100";
    private static final String TWC_DEFAULT_STRICT_MODE = "false";
    private static final String TWC_PROXY_HOST = "NOPROXY";
    private static final String TWC_PROXY_PORT = "-1";
    private static final String TWC_DEFAULT_QUERY_TIMEOUT = "60";
    private static final String TWC_DEFAULT_FILTER_METADATA = "false";
    
    /**
     * Constants are typed by the converted value, such as Integer, Path or an enum, while their
     * defaults above stay plain strings.
     */
    public static final ConnectionProperty<String> AUTHORITY_PROPERTY = new AuthorityProperty();
    public static final ConnectionProperty<String> PASSWORD_PROPERTY = new PasswordProperty();
    public static final ConnectionProperty<String> CATALOG_PROPERTY = new CatalogProperty();
    public static final ConnectionProperty<String> SCHEMA_PROPERTY = new SchemaProperty();
    public static final ConnectionProperty<Integer> MAX_STATEMENTS_PROPERTY = new MaxStatementsProperty();
    public static final ConnectionProperty<AbstractConnectionProperty.UnitValues> UNITS_PROPERTY = new UnitsProperty();
    public static final ConnectionProperty<AbstractConnectionProperty.LanguageValues> LANGUAGE_PROPERTY = new LanguageProperty();
    public static final ConnectionProperty<Path> CACHE_DIR_PROPERTY = new CacheDirProperty();
    public static final ConnectionProperty<Integer> CACHE_TTL_PROPERTY = new CacheTTLProperty();
    public static final ConnectionProperty<Integer> CACHE_SIZE_PROPERTY = new CacheSizeProperty();
    public static final ConnectionProperty<Boolean> STRICT_MODE_PROPERTY = new StrictModeProperty();
    public static final ConnectionProperty<String> PROXY_HOST_PROPERTY = new ProxyHostProperty();
    public static final ConnectionProperty<Integer> PROXY_PORT_PROPERTY = new ProxyPortProperty();
    public static final ConnectionProperty<Integer> QUERY_TIMEOUT_PROPERTY = new QueryTimeoutProperty();
    public static final ConnectionProperty<Boolean> FILTER_METADATA_PROPERTY = new FilterMetadataProperty();
    
    /**
     * Static fields initialize in textual order, so this list sees the constants above already
     * assigned; moved above them it would hold nulls and the maps below would fail. HashSet keeps
     * no order, so getAllProperties returns the properties in an unspecified order, not the one
     * written here.
     */
    private static final Set<ConnectionProperty<?>> ALL_PROPERTIES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                    AUTHORITY_PROPERTY, PASSWORD_PROPERTY, CATALOG_PROPERTY, SCHEMA_PROPERTY, MAX_STATEMENTS_PROPERTY,
                    UNITS_PROPERTY, LANGUAGE_PROPERTY, CACHE_DIR_PROPERTY, CACHE_TTL_PROPERTY, CACHE_SIZE_PROPERTY,
                    STRICT_MODE_PROPERTY, PROXY_HOST_PROPERTY, PROXY_PORT_PROPERTY, QUERY_TIMEOUT_PROPERTY,
                    FILTER_METADATA_PROPERTY)));
    /**
     * Collectors.toMap throws IllegalStateException when two properties share a key, which would
     * abort class initialization, so keys must stay unique.
     */
    private static final Map<String, ConnectionProperty<?>> PROPERTY_LOOKUP =
            Collections.unmodifiableMap(ALL_PROPERTIES.stream()
                    .collect(Collectors.toMap(ConnectionProperty::getKey, Function.identity())));
    /**
     * Only properties with a present default get an entry, so PASSWORD, whose default is empty, is
     * absent; every other listed property contributes its string, e.g. CACHE_SIZE maps to "100".
     */
    private static final Map<String, String> DEFAULTS =
            Collections.unmodifiableMap(ALL_PROPERTIES.stream()
                    .filter(p -> p.getDefaultValue().isPresent())
                    .collect(Collectors.toMap(ConnectionProperty::getKey, p -> p.getDefaultValue().get())));
    
    /**
     * Private so the class serves only as a holder of static members.
     */
    private ConnectionProperties() {
        
    }

    /**
     * Returns the shared unmodifiable set; any attempt to change it throws
     * UnsupportedOperationException.
     */
    public static Set<ConnectionProperty<?>> getAllProperties() {
        return ALL_PROPERTIES;
    }
    
    public static Map<String, String> getDefaults() {
        return DEFAULTS;
    }
    
    /**
     * Matches the user-facing key exactly; an unknown key yields null rather than an exception, so
     * callers must check the result.
     */
    public static ConnectionProperty<?> getConnectionProperty(final String key) {
        return PROPERTY_LOOKUP.get(key);
    }
    
    /*
     * Individual property classes defined after this point.
     */
    
    private static class AuthorityProperty extends AbstractConnectionProperty<String> {
        public AuthorityProperty() {
            // ALLOWED_ANY places no check on the value, unlike CATALOG and SCHEMA below, which
            // restrict it to a list.
            super("AUTHORITY", EMPTY_STR, Optional.of(TWC_DEFAULT_AUTHORITY), NOT_REQUIRED, ALLOWED_ANY, STRING_CONVERTER);
        }
    }
    
    private static class PasswordProperty extends AbstractConnectionProperty<String> {
        public PasswordProperty() {
            // The only property marked REQUIRED and the only one with no default, so a connection
            // must supply it explicitly.
            super("PASSWORD", "apiKey", Optional.empty(), REQUIRED, ALLOWED_ANY, STRING_CONVERTER);
        }
    }
    
    private static class CatalogProperty extends AbstractConnectionProperty<String> {
        /**
         * Only the default catalog is accepted, so this list has exactly one entry.
         */
        static final List<String> ALLOWED_VALUES = Collections.unmodifiableList(Collections.singletonList(TWC_DEFAULT_CATALOG));
        /**
         * The lambda reads CATALOG_PROPERTY when it runs, not when built; this matters because the
         * predicate is created during the constructor call whose result is still being assigned to
         * that constant. It passes only when a value is present and appears in ALLOWED_VALUES, so
         * any catalog other than the default fails.
         */
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
            CATALOG_PROPERTY.getValue(properties).isPresent()
            && ALLOWED_VALUES.contains(CATALOG_PROPERTY.getValue(properties).get()));
        
        public CatalogProperty() {
            super("CATALOG", EMPTY_STR, Optional.of(TWC_DEFAULT_CATALOG), NOT_REQUIRED, ALLOWED, STRING_CONVERTER);
        }
    }
    
    private static class SchemaProperty extends AbstractConnectionProperty<String> {
        /**
         * Accepts the historical and forecast schema values; the historical one is also the
         * default.
         */
        static final List<String> ALLOWED_VALUES =
                Collections.unmodifiableList(Arrays.asList(SchemaValues.HISTORICAL.getValue(),
                                                           SchemaValues.FORECAST.getValue()));
        /**
         * Same lazy self-reference as in CatalogProperty: present and listed values pass, anything
         * else fails.
         */
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
            SCHEMA_PROPERTY.getValue(properties).isPresent()
            && ALLOWED_VALUES.contains(SCHEMA_PROPERTY.getValue(properties).get()));
        
        public SchemaProperty() {
            super("SCHEMA", EMPTY_STR, Optional.of(TWC_DEFAULT_SCHEMA), NOT_REQUIRED, ALLOWED, STRING_CONVERTER);
        }
    }
    
    private static class MaxStatementsProperty extends AbstractConnectionProperty<Integer> {
        /**
         * This and every predicate below check only that getValue yields a present value; unlike
         * CATALOG and SCHEMA they compare against no list, leaving content checks to each
         * converter.
         */
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                MAX_STATEMENTS_PROPERTY.getValue(properties).isPresent());
        
        protected MaxStatementsProperty() {
            // Uses POSITIVE_INTEGER_CONVERTER, whereas the cache and timeout settings use
            // NON_NEGATIVE_INTEGER_CONVERTER; the default is 15.
            super("MAX_STATEMENTS", EMPTY_STR, Optional.of(TWC_DEFAULT_MAX_STATEMENTS), NOT_REQUIRED, ALLOWED, POSITIVE_INTEGER_CONVERTER);
        }
    }
    
    private static class UnitsProperty extends AbstractConnectionProperty<AbstractConnectionProperty.UnitValues> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                UNITS_PROPERTY.getValue(properties).isPresent());
        
        protected UnitsProperty() {
            // Default is the S unit value, and UNIT_VALUE_CONVERTER yields a UnitValues constant,
            // matching the property's type parameter.
            super("UNITS", "units", Optional.of(TWC_DEFAULT_UNITS), NOT_REQUIRED, ALLOWED, UNIT_VALUE_CONVERTER);
        }
    }
    
    private static class LanguageProperty extends AbstractConnectionProperty<AbstractConnectionProperty.LanguageValues> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                LANGUAGE_PROPERTY.getValue(properties).isPresent());
        
        protected LanguageProperty() {
            // Default is the EN_US language value, converted to a LanguageValues constant.
            super("LANGUAGE", "language", Optional.of(TWC_DEFAULT_LANGUAGE), NOT_REQUIRED, ALLOWED, LANGUAGE_VALUE_CONVERTER);
        }
    }
    
    private static class CacheDirProperty extends AbstractConnectionProperty<Path> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                CACHE_DIR_PROPERTY.getValue(properties).isPresent());
        
        protected CacheDirProperty() {
            // The default path string comes from the temp directory read above; PATH_CONVERTER
            // produces the Path the constant is typed with.
            super("CACHE_DIR", EMPTY_STR, Optional.of(TWC_DEFAULT_CACHE_DIR), NOT_REQUIRED, ALLOWED, PATH_CONVERTER);
        }
    }
    
    private static class CacheTTLProperty extends AbstractConnectionProperty<Integer> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                CACHE_TTL_PROPERTY.getValue(properties).isPresent());
        
        protected CacheTTLProperty() {
            // Default is 86400 seconds, one day, as derived above.
            super("CACHE_TTL", EMPTY_STR, Optional.of(TWC_DEFAULT_CACHE_TTL), NOT_REQUIRED, ALLOWED, NON_NEGATIVE_INTEGER_CONVERTER);
        }
    }
    
    private static class CacheSizeProperty extends AbstractConnectionProperty<Integer> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                CACHE_SIZE_PROPERTY.getValue(properties).isPresent());
        
        protected CacheSizeProperty() {
            // Shares the TTL's converter but defaults to 100.
            super("CACHE_SIZE", EMPTY_STR, Optional.of(TWC_DEFAULT_CACHE_SIZE), NOT_REQUIRED, ALLOWED, NON_NEGATIVE_INTEGER_CONVERTER);
        }
    }
    
    private static class QueryTimeoutProperty extends AbstractConnectionProperty<Integer> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                QUERY_TIMEOUT_PROPERTY.getValue(properties).isPresent());
        
        protected QueryTimeoutProperty() {
            // Default is 60, converted the same way as the cache settings.
            super("QUERY_TIMEOUT", EMPTY_STR, Optional.of(TWC_DEFAULT_QUERY_TIMEOUT), NOT_REQUIRED, ALLOWED, NON_NEGATIVE_INTEGER_CONVERTER);
        }
    }

    private static class StrictModeProperty extends AbstractConnectionProperty<Boolean> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                STRICT_MODE_PROPERTY.getValue(properties).isPresent());
        
        protected StrictModeProperty() {
            // Both boolean settings, this one and FILTER_METADATA, default to the string "false",
            // converted by BOOLEAN_CONVERTER.
            super("STRICT_MODE", EMPTY_STR, Optional.of(TWC_DEFAULT_STRICT_MODE), NOT_REQUIRED, ALLOWED, BOOLEAN_CONVERTER);
        }
    }

    private static class FilterMetadataProperty extends AbstractConnectionProperty<Boolean> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                FILTER_METADATA_PROPERTY.getValue(properties).isPresent());

        protected FilterMetadataProperty() {
            super("FILTER_METADATA", EMPTY_STR, Optional.of(TWC_DEFAULT_FILTER_METADATA), NOT_REQUIRED, ALLOWED, BOOLEAN_CONVERTER);
        }
    }

    private static class ProxyHostProperty extends AbstractConnectionProperty<String> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                PROXY_HOST_PROPERTY.getValue(properties).isPresent());

        protected ProxyHostProperty() {
            // Any string is converted, and the default is "NOPROXY" rather than an empty value, so
            // the allowed predicate finds a value present even when none is set.
            super("PROXY_HOST", EMPTY_STR, Optional.of(TWC_PROXY_HOST), NOT_REQUIRED, ALLOWED, STRING_CONVERTER);
        }
    }

    private static class ProxyPortProperty extends AbstractConnectionProperty<Integer> {
        static final Predicate<Properties> ALLOWED = checkedPredicate(properties ->
                PROXY_PORT_PROPERTY.getValue(properties).isPresent());

        protected ProxyPortProperty() {
            // Uses PORT_CONVERTER rather than the integer converters above, and defaults to the
            // string "-1".
            super("PROXY_PORT", EMPTY_STR, Optional.of(TWC_PROXY_PORT), NOT_REQUIRED, ALLOWED, PORT_CONVERTER);
        }
    }

}
