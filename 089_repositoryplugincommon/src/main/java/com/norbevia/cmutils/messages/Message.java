package com.norbevia.cmutils.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A localizable message: a message id of a {@link Resource} (or a plain text), the values of its
 * named parameters, which replace <code>{name}</code> in the text, and detail messages that tell
 * more about it.
 */
public class Message {

    private final Resource.Id id;
    private final String text;
    /**
     * Linked so parameters are replaced in the order they were first set. Setting a name again
     * keeps its place and takes the new value.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final List<Message> details = new ArrayList<Message>();

    public Message(Resource.Id id) {
        this.id = id;
        this.text = null;
    }

    /** A message of a plain text, shown in every locale as it is. */
    public Message(String text) {
        this.id = null;
        this.text = text;
    }

    /** The message id, or null for a plain text. */
    public Resource.Id getId() {
        return id;
    }

    public Message param(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Message param(String name, Object value) {
        // A null value becomes the text "null".
        return param(name, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public Message addDetail(Message detail) {
        // A null detail is ignored, so callers can pass optional details without checking.
        if (detail != null) {
            details.add(detail);
        }
        return this;
    }

    public Message addDetail(Resource.Id detail) {
        return addDetail(new Message(detail));
    }

    public Message addDetail(String detail) {
        return detail == null ? this : addDetail(new Message(detail));
    }

    public List<Message> getDetails() {
        return Collections.unmodifiableList(details);
    }

    /** This message's own text in the locale, its parameters filled in (without its details). */
    public String format(Locale locale) {
        // A plain-text message has no id. A null text, from either source, formats as the empty
        // string.
        String s = id != null ? id.load(locale) : text;
        if (s == null) {
            return "";
        }
        for (Map.Entry<String, String> p : params.entrySet()) {
            // This is plain replacement with no escaping. With doc set to "a.txt", "Cannot open
            // {doc}" becomes "Cannot open a.txt". A placeholder with no parameter stays as
            // written.
            s = s.replace("{" + p.getKey() + "}", String.valueOf(p.getValue()));
        }
        return s;
    }

    /** This message and then its details (depth first), each formatted, joined by the separator. */
    public String format(Locale locale, String separator) {
        StringBuilder sb = new StringBuilder(format(locale));
        for (Message detail : details) {
            // Each detail brings its own details, so the tree is flattened depth first. Details A
            // (holding A1) and B give "msg sep A sep A1 sep B".
            sb.append(separator).append(detail.format(locale, separator));
        }
        return sb.toString();
    }

    /** This message's text and then each detail's (depth first), one entry each. */
    public ArrayList<String> formatAll(Locale locale) {
        ArrayList<String> all = new ArrayList<String>();
        all.add(format(locale));
        for (Message detail : details) {
            all.addAll(detail.formatAll(locale));
        }
        return all;
    }

    @Override
    public String toString() {
        return format(Locale.getDefault(), " ");
    }
}
