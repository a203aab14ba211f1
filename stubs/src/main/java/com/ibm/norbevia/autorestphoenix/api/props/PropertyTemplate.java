// Stand-in for the REST connector SDK: the options a driver takes (name, alias, flag bits, default, bounds or
// allowed values, validator) and its authentication methods; it turns connection properties into a PropertyBag.
package com.ibm.norbevia.autorestphoenix.api.props;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;
import com.ibm.norbevia.autorestphoenix.api.auth.Authenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.NoneAuthenticator;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertyTemplate
{
    /** Flag bit of options whose value is a secret. */
    public static final int SECRET = 1;

    protected static final String[] BINARY_TRUNCATION_VALIDATOR = { "Keep", "Truncate", "Error" };
    protected static final String[] CLIENT_CREDENTIALS_MODE_VALIDATOR = { "Header", "Body" };
    protected static final String[] DECIMAL_ROUNDING_VALIDATOR = { "Round", "Truncate", "Error" };
    protected static final String[] ENCRYPTION_METHOD_VALIDATOR = { "SSL", "noEncryption" };
    protected static final String[] FAILOVER_GRANULARITY_VALIDATOR = { "NonAtomic", "Atomic", "AtomicWithRepositioning", "DisableIntegrityCheck" };
    protected static final String[] FAILOVER_MODE_VALIDATOR = { "Connect", "Extended", "Select" };
    protected static final String[] RANDOM_GENERATOR_VALIDATOR = { "SecureRandom", "Insecure" };
    protected static final String[] READ_AHEAD_OPTIMIZATION_VALIDATOR = { "Speculative", "Reactive" };
    protected static final String[] SCHEMA_VIEW_VALIDATOR = { "Both", "Tables", "Views" };
    protected static final String[] STMT_CALL_LIMIT_BEHAVIOR_VALIDATOR = { "ErrorAlways", "ReturnResults" };
    protected static final String[] STRING_TRUNCATION_VALIDATOR = { "Truncate", "Error", "Keep" };
    protected static final String[] TIME_LITERAL_TIMEZONE_VALIDATOR = { "Local", "UTC" };
    protected static final String[] WS_COMPRESS_DATA_VALIDATOR = { "Compress", "None" };

    /** How sensitive an option is; a private option is not shown. */
    public enum Sensitivity implements PropertyValidator { PUBLIC, PRIVATE }

    /** The AccessToken option: a token is text without spaces. */
    public static class AccessTokenValidator implements PropertyValidator
    {
        public static final AccessTokenValidator INSTANCE = new AccessTokenValidator();

        @Override public void validate(ValidationContext vc, PropertySet set, PropertyBag props)
        {
            String token = props.getString("AccessToken");
            if (token != null && token.trim().indexOf(' ') >= 0)
                throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { "AccessToken" });
        }
    }

    public static class Definition
    {
        public final String name, alias;
        public final int flags;
        public final Object defaultValue;
        final long min, max;
        final String[] values;
        final PropertyValidator validator;
        final Sensitivity sensitivity;

        Definition(String name, String alias, int flags, Object defaultValue, long min, long max, String[] values,
            PropertyValidator validator, Sensitivity sensitivity)
        {
            this.name = name;
            this.alias = alias;
            this.flags = flags;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.values = values;
            this.validator = validator;
            this.sensitivity = sensitivity;
        }

        public boolean isSecret() { return (flags & SECRET) != 0 || sensitivity == Sensitivity.PRIVATE; }

        /** The value in this option's type, spelled as an allowed value is; refused when it does not fit. */
        Object convert(String text)
        {
            try {
                if (defaultValue instanceof Integer)
                    return checkBounds(Integer.valueOf(text.trim()));
                if (defaultValue instanceof Long)
                    return checkBounds(Long.valueOf(text.trim()));
                if (defaultValue instanceof Boolean)
                    return Boolean.valueOf(text.trim());
                if (defaultValue instanceof URI)
                    return new URI(text.trim());
            }
            catch (Exception e) {
                throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { name });
            }
            if (values != null) {
                for (String v : values)
                    if (v != null && v.equalsIgnoreCase(text.trim()))
                        return v;
                throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { name });
            }
            return text;
        }

        Object checkBounds(Object value)
        {
            if (value instanceof Number) {
                long n = ((Number)value).longValue();
                if (n < min || n > max)
                    throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { name });
            }
            return value;
        }
    }

    public static class Definitions
    {
        private final PropertySet set;

        Definitions(PropertySet set) { this.set = set; }

        private void put(String name, String alias, int flags, Object def, long min, long max, String[] values, PropertyValidator v, Sensitivity s)
        {
            set.put(new Definition(name, alias, flags, def, min, max, values, v, s));
        }

        public void add(String name, String alias, int flags, PropertyValidator validator)
        { put(name, alias, flags, null, 0, Long.MAX_VALUE, null, validator, null); }

        public void add(String name, String alias, int flags, Boolean def, PropertyValidator validator)
        { put(name, alias, flags, def, 0, 0, null, validator, null); }

        public void add(String name, String alias, int flags, Map<?, ?> def, PropertyValidator validator)
        { put(name, alias, flags, def, 0, 0, null, validator, null); }

        public void add(String name, String alias, int flags, URI def, PropertyValidator validator)
        { put(name, alias, flags, def, 0, 0, null, validator, null); }

        public void add(String name, String alias, int flags, String def, String[] values, PropertyValidator validator)
        { put(name, alias, flags, def, 0, Long.MAX_VALUE, values, validator, null); }

        public void add(String name, String alias, int flags, Object def, long min, long max, PropertyValidator validator)
        { put(name, alias, flags, def, min, max, null, validator, null); }

        public void add(String name, String alias, int flags, Object def, long min, long max, Sensitivity sensitivity)
        { put(name, alias, flags, def, min, max, null, null, sensitivity); }
    }

    private final String name;
    private final PropertySet propertySet = new PropertySet();
    private final Definitions definitions = new Definitions(propertySet);

    public PropertyTemplate(String name) { this.name = name; }

    public String getName() { return name; }
    public Definitions getDefinitions() { return definitions; }
    public PropertySet getPropertySet() { return propertySet; }

    /** The authentication methods offered; None only, unless a driver offers more. */
    public Authenticator[] getAuthenticators() { return new Authenticator[] { new NoneAuthenticator() }; }

    /**
     * The options of a connection: each property under its defined name (an alias or any case
     * finds it), checked against its allowed values or bounds, defaults for the rest; properties
     * the template does not define are kept as given. The validators then check the whole.
     */
    public PropertyBag createBag(Properties properties, PropertyValidator... extraValidators)
    {
        PropertyBag bag = new PropertyBag();
        for (String key : properties.stringPropertyNames()) {
            Definition d = propertySet.find(key);
            String text = properties.getProperty(key);
            if (d == null)
                bag.put(key, text, false);
            else
                bag.put(d.name, d.convert(text), d.isSecret());
        }
        for (Definition d : propertySet.all())
            if (!bag.has(d.name) && d.defaultValue != null)
                bag.put(d.name, d.defaultValue, d.isSecret());
        Set<PropertyValidator> validators = new LinkedHashSet<>();
        for (Definition d : propertySet.all())
            if (d.validator != null && !(d.validator instanceof Sensitivity) && bag.has(d.name))
                validators.add(d.validator);
        for (PropertyValidator v : extraValidators)
            validators.add(v);
        ValidationContext vc = new ValidationContext();
        for (PropertyValidator v : validators)
            v.normalize(vc, propertySet, bag);
        for (PropertyValidator v : validators)
            v.validate(vc, propertySet, bag);
        return bag;
    }

    /** The authenticator the AuthenticationMethod option names (None when it is unset). */
    public Authenticator findAuthenticator(PropertyBag bag)
    {
        String method = bag.getString("AuthenticationMethod");
        for (Authenticator a : getAuthenticators())
            if (a.getName().equalsIgnoreCase(method == null ? "None" : method))
                return a;
        throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { "AuthenticationMethod" });
    }
}
