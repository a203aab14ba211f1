// Stand-in for the planning application model library's notification context (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The values of a notification's parameters and the recipients of each kind. */
public class ContextInfo {
    private final Map<ContextParameter, String> params = new EnumMap<ContextParameter, String>(ContextParameter.class);
    private final Map<RecipientType, List<String>> recipients = new EnumMap<RecipientType, List<String>>(RecipientType.class);

    public void addContextParam(ContextParameter p, String value) {
        params.put(p, value);
    }

    public void addRecipientType(RecipientType type, String[] ids) {
        List<String> l = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids) {
                if (id != null) {
                    l.add(id);
                }
            }
        }
        recipients.put(type, l);
    }

    public String getContextParam(ContextParameter p) {
        return params.get(p);
    }

    public List<String> getRecipients(RecipientType type) {
        List<String> l = recipients.get(type);
        return l == null ? Arrays.<String>asList() : l;
    }
}
