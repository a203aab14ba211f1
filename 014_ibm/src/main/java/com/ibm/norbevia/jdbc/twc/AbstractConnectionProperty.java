/*
 * Models one driver connection property and holds the shared converters that turn property text
 * into typed values. Every read goes through getText, which takes the value set under the key or
 * else the default, so getValue, validate, getDriverPropertyInfo and getQueryParameterString all
 * see the same effective text. validate checks in a fixed order: presence against the required
 * predicate, then convertibility, then the allowed predicate. Converters signal bad text with an
 * SQLException carrying the invalid-option SQL state, which validate rewraps with a message naming
 * the key and text.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLErrorCode;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Predicate;

/**
 * A connection property of the driver: its key, the REST query parameter it is sent as (empty when
 * it is not sent), its default, when it is required and allowed, and how its text becomes a value.
 */
public abstract class AbstractConnectionProperty<T> implements ConnectionProperty<T>, TWCMessageKeys {

    /** Turns a property's text into its value; an invalid text gives an SQLException. */
    @FunctionalInterface
    interface Converter<T> {
        /**
         * getValue and validate only call this after ruling out null text, so a converter never
         * receives null from them.
         */
        T convert(String value) throws SQLException;
    }

    /** A condition on the properties whose test may fail with an SQLException. */
    @FunctionalInterface
    interface CheckedPredicate<T> {
        boolean test(T t) throws SQLException;
    }

    /**
     * Parsed case-insensitively by UNIT_VALUE_CONVERTER, which matches user text against getValue,
     * not against the constant name.
     */
    public enum UnitValues {
        E("e"), M("m"), S("s");

        private final String value;

        UnitValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum LanguageValues {
        EN_US("en-US");

        private final String value;

        LanguageValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SchemaValues {
        HISTORICAL("HISTORICAL"), FORECAST("FORECAST");

        private final String value;

        SchemaValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * These constant predicates ignore the properties they get; ALLOWED_ANY lets every value
     * through the last step of validate.
     */
    static final Predicate<Properties> REQUIRED = properties -> true;
    static final Predicate<Properties> NOT_REQUIRED = properties -> false;
    static final Predicate<Properties> ALLOWED_ANY = properties -> true;

    /**
     * Returns the text unchanged, so every string converts and only the required and allowed rules
     * can reject it.
     */
    static final Converter<String> STRING_CONVERTER = value -> value;

    static final Converter<Boolean> BOOLEAN_CONVERTER = value -> {
        // The explicit check is needed because Boolean.valueOf maps any text other than "true" to
        // false, so "yes" would otherwise become false instead of an error.
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.valueOf(value);
        }
        throw invalid(TWCMessageUtil.getMessage(MSG_INVALID_BOOLEAN_PROPERTY_VALUE));
    };

    static final Converter<Integer> INTEGER_CONVERTER = value -> {
        try {
            // Trimming lets " 42 " parse to 42; text such as "4.2", "" or "3000000000", which
            // exceeds int range, raises NumberFormatException and becomes the SQLException below.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw invalid(TWCMessageUtil.getMessage(MSG_INVALID_INTEGER_PROPERTY_VALUE, value));
        }
    };

    static final Converter<Integer> POSITIVE_INTEGER_CONVERTER = value -> {
        // Reuses INTEGER_CONVERTER, so unparseable text fails with its message before the sign
        // check runs.
        Integer i = INTEGER_CONVERTER.convert(value);
        // Rejects zero as well as negatives: "1" passes, while "0" and "-5" fail.
        if (i <= 0) {
            throw invalid(TWCMessageUtil.getMessage(MSG_INVALID_INTEGER_PROPERTY_VALUE, value));
        }
        return i;
    };

    static final Converter<Integer> NON_NEGATIVE_INTEGER_CONVERTER = value -> {
        Integer i = INTEGER_CONVERTER.convert(value);
        // Unlike the positive converter this lets 0 through; "-1" fails with the negative-value
        // message.
        if (i < 0) {
            throw invalid(TWCMessageUtil.getMessage(MSG_NEGATIVE_VALUE_NOT_ALLOWED, value));
        }
        return i;
    };

    /** A port number, or -1 for no proxy. */
    static final Converter<Integer> PORT_CONVERTER = value -> {
        Integer i = INTEGER_CONVERTER.convert(value);
        // Traced: -1 passes as the no-proxy value, 0 and 65535 pass, while -2 and 65536 fail.
        if (i != -1 && (i < 0 || i > 65535)) {
            throw invalid(TWCMessageUtil.getMessage(MSG_INVALID_INTEGER_PROPERTY_VALUE, value));
        }
        return i;
    };

    static final Converter<UnitValues> UNIT_VALUE_CONVERTER = value -> {
        // A linear scan over the constants, so "E" and "e" both give E; text matching no constant
        // falls through to the exception.
        for (UnitValues u : UnitValues.values()) {
            if (u.getValue().equalsIgnoreCase(value)) {
                return u;
            }
        }
        throw invalid(TWCMessageUtil.getMessage(MSG_INVALID_UNIT_PROPERTY_VALUE, value));
    };

    static final Converter<LanguageValues> LANGUAGE_VALUE_CONVERTER = value -> {
        for (LanguageValues l : LanguageValues.values()) {
            if (l.getValue().equalsIgnoreCase(value)) {
                return l;
            }
        }
        throw invalid(TWCMessageUtil.getMessage(MSG_INVALID_LANGUAGE_PROPERTY_VALUE, value));
    };

    static final Converter<Path> PATH_CONVERTER = value -> {
        // The path must name an existing directory when conversion runs; a regular file or a
        // missing path fails.
        Path p = Paths.get(value);
        if (!Files.isDirectory(p)) {
            throw invalid(TWCMessageUtil.getMessage(MSG_INVALID_DIRECTORY_PROPERTY_VALUE, value));
        }
        return p;
    };

    private final String key;
    private final String queryParameterKey;
    /**
     * Empty means no default, so getText gives null when the key is not set.
     */
    private final Optional<String> defaultValue;
    /**
     * Both predicates take the whole Properties so one property's rule can depend on the values of
     * others.
     */
    private final Predicate<Properties> required;
    private final Predicate<Properties> allowed;
    private final Converter<T> converter;

    protected AbstractConnectionProperty(String key, String queryParameterKey, Optional<String> defaultValue,
                                         Predicate<Properties> required, Predicate<Properties> allowed,
                                         Converter<T> converter) {
        this.key = key;
        this.queryParameterKey = queryParameterKey;
        this.defaultValue = defaultValue;
        this.required = required;
        this.allowed = allowed;
        this.converter = converter;
    }

    /** A predicate that is false where the checked test fails. */
    static Predicate<Properties> checkedPredicate(CheckedPredicate<Properties> predicate) {
        // Lets a rule that itself converts other properties serve as a required or allowed
        // predicate; a conversion error inside it counts as false instead of propagating.
        return properties -> {
            try {
                return predicate.test(properties);
            } catch (SQLException e) {
                return false;
            }
        };
    }

    /**
     * Returns rather than throws so lambdas can write throw invalid(...), which lets the compiler
     * see that the branch ends.
     */
    private static SQLException invalid(String message) {
        return new SQLException(message, TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                TWCSQLErrorCode.INVALID_PROPERTY_VALUE.getErrorCode());
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getQueryParameterKey() {
        return queryParameterKey;
    }

    @Override
    public Optional<String> getDefaultValue() {
        return defaultValue;
    }

    private String getText(Properties properties) {
        String value = properties.getProperty(key);
        // A value set under the key always wins over the default; the default is used only when
        // the key is absent.
        return null != value ? value : defaultValue.orElse(null);
    }

    @Override
    public DriverPropertyInfo getDriverPropertyInfo(Properties properties) {
        // The reported value is the effective text, default included, and required is judged
        // against the same properties.
        DriverPropertyInfo info = new DriverPropertyInfo(key, getText(properties));
        info.required = isRequired(properties);
        return info;
    }

    @Override
    public boolean isRequired(Properties properties) {
        return required.test(properties);
    }

    @Override
    public boolean isAllowed(Properties properties) {
        return allowed.test(properties);
    }

    @Override
    public Optional<T> getValue(Properties properties) throws SQLException {
        String text = getText(properties);
        // Empty only when there is neither a set value nor a default; conversion errors reach the
        // caller unwrapped, unlike in validate.
        return null == text ? Optional.empty() : Optional.of(converter.convert(text));
    }

    @Override
    public void validate(Properties properties) throws SQLException {
        String text = getText(properties);
        // An absent, non-required property is valid at once; its allowed predicate is never
        // consulted.
        if (null == text) {
            if (isRequired(properties)) {
                throw new SQLException(TWCMessageUtil.getMessage(MSG_CONNECTION_PROPERTY_REQUIRED, key),
                        TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                        TWCSQLErrorCode.REQUIRED_PROPERTY_NAME.getErrorCode());
            }
            return;
        }
        try {
            // The converted value is discarded; this call only proves the text converts, and its
            // exception is kept as the cause.
            converter.convert(text);
        } catch (SQLException e) {
            throw new SQLException(TWCMessageUtil.getMessage(MSG_CONNECTION_PROPERTY_VALUE_INVALID, key, text),
                    TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                    TWCSQLErrorCode.INVALID_PROPERTY_VALUE.getErrorCode(), e);
        }
        // Checked only after conversion succeeds, so the not-allowed message is reported only for
        // well-formed values.
        if (!isAllowed(properties)) {
            throw new SQLException(TWCMessageUtil.getMessage(MSG_CONNECTION_PROPERTY_VALUE_NOT_ALLOWED, key, text),
                    TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                    TWCSQLErrorCode.INVALID_PROPERTY_VALUE.getErrorCode());
        }
    }

    @Override
    public String getQueryParameterString(Properties properties) throws SQLException {
        // An empty query parameter key marks a property that is not sent as a REST parameter.
        if (queryParameterKey.isEmpty()) {
            throw new SQLException(TWCMessageUtil.getMessage(MSG_INVALID_REST_PARAMETER, key));
        }
        String text = getText(properties);
        if (null == text) {
            throw new SQLException(TWCMessageUtil.getMessage(MSG_INVALID_REST_PARAMETER_NO_VALUE_SET, key));
        }
        // With query key "q" and effective text "m" this returns "q=m".
        return queryParameterKey + "=" + text;
    }
}
