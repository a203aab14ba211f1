// Stand-in for Salesforce (not here): one object type of the stand-in's organization, its fields and its records kept in memory.
package stubs.sfdc;

import com.sforce.soap.partner.FieldType;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An object type (Account, Contact...) with its fields in order and its records. Every type has an
 * Id field; inserted records get an Id made of the type's key prefix and a counter. Values are
 * kept as Java values: texts, Long, Double, BigDecimal (currency, percent), Boolean, LocalDate,
 * Instant (datetime); null for a field without a value.
 */
public class SObjectType
{
    /** The form datetimes have in query results, e.g. 2014-11-14T09:24:08.000+0000. */
    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC);
    /** Datetime literals: 2014-11-14T09:24:08Z, with or without milliseconds, Z or an offset. */
    private static final DateTimeFormatter DATETIME_LITERAL = new DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd'T'HH:mm:ss").optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
        .optionalEnd().appendPattern("[XXX][XX][X]").toFormatter();

    final String name;
    final String keyPrefix;
    final Map<String, FieldType> fields = new LinkedHashMap<String, FieldType>();
    final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

    SObjectType(String name, String keyPrefix)
    {
        this.name = name;
        this.keyPrefix = keyPrefix;
        fields.put("Id", FieldType.id);
    }

    public String getName()
    {
        return name;
    }

    /** Adds a field of the given type. */
    public SObjectType field(String fieldName, FieldType type)
    {
        fields.put(fieldName, type);
        return this;
    }

    /** The field's name as described, found in any case; null for an unknown field. */
    String fieldName(String anyCase)
    {
        for (String field : fields.keySet())
        {
            if (field.equalsIgnoreCase(anyCase))
            {
                return field;
            }
        }
        return null;
    }

    /**
     * Adds a record from field names and values in turn, e.g. insert("Name", "Acme", "Employees", 12).
     * Texts are read into the field's type (numbers, true/false, yyyy-mm-dd, datetime literals).
     * @return the new record's Id
     */
    public synchronized String insert(Object... namesAndValues)
    {
        Map<String, Object> record = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
        // Ids here are the key prefix followed by a zero-padded decimal counter. That makes 18
        // characters, as in Salesforce, but not its base-62 form with a case-checking suffix.
        String id = String.format("%s%015d", keyPrefix, records.size() + 1);
        record.put("Id", id);
        for (int i = 0; i + 1 < namesAndValues.length; i += 2)
        {
            String field = fieldName(String.valueOf(namesAndValues[i]));
            if (null == field)
            {
                throw new IllegalArgumentException("No field " + namesAndValues[i] + " on " + name);
            }
            record.put(field, toValue(fields.get(field), namesAndValues[i + 1]));
        }
        records.add(record);
        return id;
    }

    synchronized List<Map<String, Object>> snapshot()
    {
        return new ArrayList<Map<String, Object>>(records);
    }

    /** A value (or literal text) as the Java value a field of the type keeps. */
    static Object toValue(FieldType type, Object value)
    {
        if (null == value)
        {
            return null;
        }
        String text = value.toString();
        switch (type)
        {
            case _boolean:
                return value instanceof Boolean ? value : Boolean.valueOf(text);
            case _int:
            case _long:
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
            case _double:
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
            case currency:
            case percent:
                return new BigDecimal(text);
            case date:
                return value instanceof LocalDate ? value : LocalDate.parse(text);
            case datetime:
                return value instanceof Instant ? value : OffsetDateTime.parse(text, DATETIME_LITERAL).toInstant();
            default:
                return text;
        }
    }

    /** A kept value as it appears in query results: datetimes and dates as texts, numbers as numbers. */
    static Object toJson(Object value)
    {
        if (value instanceof Instant)
        {
            return DATETIME.format((Instant) value);
        }
        if (value instanceof LocalDate)
        {
            return value.toString();
        }
        if (value instanceof BigDecimal)
        {
            return ((BigDecimal) value).doubleValue();
        }
        return value;
    }
}
