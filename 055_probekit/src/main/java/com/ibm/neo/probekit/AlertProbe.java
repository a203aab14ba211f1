/*
 * Sends alert events through one shared probe. That probe is built once over a private schema and
 * is enabled by default. Callers can use the fluent Builder, whose code defaults to the generic
 * value and which finishes with send, or call sendAlert directly. Both paths end in the
 * four-argument sendAlert. It drops the alert when the probe is disabled; otherwise it fills one
 * event and commits it.
 */
package com.ibm.neo.probekit;

import java.util.Date;
import java.util.Map;

public class AlertProbe
{
    public static final String GENERIC_ALERT_CODE = "GENERIC_ALERT";

    private static final AlertSchema SCHEMA = new AlertSchema();
    /**
     * SCHEMA is declared first, so static initialisation has already built it when it is passed
     * here. Swapping the two lines would pass null to the factory.
     */
    private static final IProbe PROBE = ProbeFactory.create(SCHEMA, true);

    public static Builder builder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private String code = GENERIC_ALERT_CODE;
        private String message;
        private Map<String, Object> details;
        private String runbook;

        private Builder()
        {
            // private constructor
            return;
        }

        public Builder withCode(String code)
        {
            this.code = code;
            return this;
        }

        public Builder withMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder withDetails(Map<String, Object> details)
        {
            this.details = details;
            return this;
        }

        public Builder withRunbook(String runbook)
        {
            this.runbook = runbook;
            return this;
        }

        /**
         * send clears nothing, so a builder can send several times, and each call commits a new
         * event with the current values.
         */
        public void send()
        {
            sendAlert(code, message, details, runbook);
        }
    }

    @Deprecated
    public static void sendAlert(String message, Map<String, Object> details)
    {
        sendAlert(GENERIC_ALERT_CODE, message, details, null);
    }

    public static void sendAlert(String code, String message, Map<String, Object> details, String runbook)
    {
        // The probe is checked before an event is created, so a disabled probe costs only this
        // test.
        if(!PROBE.isEnabled())
        {
            return;
        }

        IEvent event = PROBE.createEvent();
        event.setField(SCHEMA.severity, "ALERT");
        event.setField(SCHEMA.logMessage, message);

        // Severity and message are always set, and the message may be null. A null code, details
        // or runbook leaves that field unset, so withCode(null) removes the default code.
        if(null != code)
        {
            event.setField(SCHEMA.code, code);
        }
        if(null != details)
        {
            event.setField(SCHEMA.details, renderDetails(details));
        }
        if(null != runbook)
        {
            event.setField(SCHEMA.runbook, runbook);
        }

        event.commit();
    }

    private static String renderDetails(Map<String, Object> details)
    {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> e : details.entrySet())
        {
            // Each entry becomes one key=value line ending in a newline, in the map's iteration
            // order, and the value is rendered by ProbeUtils.value2String with 2000 as its second
            // argument. A map with keys a and b gives two lines, a=... and b=...; an empty map
            // gives an empty string.
            builder.append(e.getKey()).append('=').append(ProbeUtils.value2String(e.getValue(), 2000)).append("\n");
        }
        return builder.toString();
    }

    private static final class AlertSchema extends ProbeSchema
    {
        protected AlertSchema()
        {
            super("Alert");
        }

        /**
         * Each field registers with the schema as it is constructed, so this declaration order is
         * the schema's field order.
         */
        public final Field<Date> startTime = new StartTimeField();
        public final Field<String> host = new HostField();
        public final Field<String> hostAddress = new HostAddressField();
        public final Field<String> severity = new StringField("severity");
        public final Field<String> logMessage = new StringField("logMessage");
        public final Field<String> code = new StringField("Code");
        public final Field<String> details = new StringField("Details");
        public final Field<String> runbook = new StringField("Runbook");
    }
}
