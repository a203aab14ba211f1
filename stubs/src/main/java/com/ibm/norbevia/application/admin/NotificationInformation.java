// Stand-in for the planning application model library's notification (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

import com.ibm.norbevia.application.definition.LocalizableString;

/** An e-mail sent on a workflow action (type null: on the application): to and cc (addresses or recipient types, ";"-separated), subject and body. */
public class NotificationInformation {
    private final ActionType type;
    private final boolean enabled;
    private final String to;
    private final String cc;
    private LocalizableString subject;
    private LocalizableString body;

    public NotificationInformation(ActionType type, boolean enabled, String to, String cc, LocalizableString subject,
            LocalizableString body) {
        this.type = type;
        this.enabled = enabled;
        this.to = to;
        this.cc = cc;
        this.subject = subject;
        this.body = body;
    }

    public ActionType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public LocalizableString getSubject() {
        return subject;
    }

    public LocalizableString getBody() {
        return body;
    }

    public void setSubject(LocalizableString subject) {
        this.subject = subject;
    }

    public void setBody(LocalizableString body) {
        this.body = body;
    }
}
