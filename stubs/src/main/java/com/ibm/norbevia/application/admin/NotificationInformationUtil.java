// Stand-in for the planning application model library's notification helpers (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

import com.ibm.norbevia.application.definition.LocalizableString;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Builds the notification to send: recipient types in to and cc (CURRENT_OWNER, OWNERS, REVIEWERS,
 * VIEWERS) become the recipients of the context, and {PARAMETER} in subject and body its values.
 */
public final class NotificationInformationUtil {
    private NotificationInformationUtil() {
    }

    /** The administration's notification of the type when it is enabled, else null. */
    public static NotificationInformation getNotificationIfEnabled(AppAdmin admin, String type) {
        for (NotificationInformation n : admin.getNotifications()) {
            if (n.getType() != null && n.getType().name().equals(type) && n.isEnabled()) {
                return n;
            }
        }
        return null;
    }

    public static NotificationInformation buildRunTimeNotificationInfo(NotificationInformation n, ContextInfo context, Locale locale) {
        return buildRunTimeNotificationInfo(n.getTo(), n.getCc(), n.getSubject().getStringForLocale(locale),
                n.getBody().getStringForLocale(locale), context, n.getType());
    }

    public static NotificationInformation buildRunTimeNotificationInfo(String to, String cc, String subject, String body,
            ContextInfo context) {
        return buildRunTimeNotificationInfo(to, cc, subject, body, context, null);
    }

    private static NotificationInformation buildRunTimeNotificationInfo(String to, String cc, String subject, String body,
            ContextInfo context, ActionType type) {
        return new NotificationInformation(type, true, recipients(to, context), recipients(cc, context),
                new LocalizableString(fill(subject, context)), new LocalizableString(fill(body, context)));
    }

    private static String recipients(String list, ContextInfo context) {
        Set<String> out = new LinkedHashSet<String>();
        if (list != null) {
            for (String r : list.split(";")) {
                String t = r.trim();
                if (t.isEmpty()) {
                    continue;
                }
                RecipientType type = null;
                for (RecipientType rt : RecipientType.values()) {
                    if (rt.name().equals(t)) {
                        type = rt;
                    }
                }
                if (type == null) {
                    out.add(t);
                } else {
                    out.addAll(context.getRecipients(type));
                }
            }
        }
        return String.join(";", out);
    }

    private static String fill(String text, ContextInfo context) {
        if (text == null) {
            return "";
        }
        for (ContextParameter p : ContextParameter.values()) {
            String v = context.getContextParam(p);
            if (v != null) {
                text = text.replace("{" + p.name() + "}", v);
            }
        }
        return text;
    }
}
