// Stand-in for the planning application model library's text in several locales (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A text in several locales, one of them the default. */
public class LocalizableString {
    private final List<LocalizedString> strings = new ArrayList<LocalizedString>();

    /** The text as the default, in no particular locale. */
    public LocalizableString(String text) {
        LocalizedString s = new LocalizedString(Locale.ROOT, text);
        s.setDefault(true);
        strings.add(s);
    }

    public LocalizableString(List<LocalizedString> strings) {
        this.strings.addAll(strings);
    }

    public List<LocalizedString> getLocalizedStrings() {
        return strings;
    }

    /** The text of the locale, else of its language, else the default. */
    public String getStringForLocale(Locale locale) {
        if (locale != null) {
            for (LocalizedString s : strings) {
                if (s.getLocale().equals(locale)) {
                    return s.getString();
                }
            }
            for (LocalizedString s : strings) {
                if (s.getLocale().getLanguage().equals(locale.getLanguage())) {
                    return s.getString();
                }
            }
        }
        return getDefaultString();
    }

    /** The default text (the first when none is marked), or "". */
    public String getDefaultString() {
        for (LocalizedString s : strings) {
            if (s.getDefault()) {
                return s.getString();
            }
        }
        return strings.isEmpty() ? "" : strings.get(0).getString();
    }

    Element toElement(String name) {
        Element e = DocumentHelper.createElement(name);
        for (LocalizedString s : strings) {
            Element t = e.addElement("string");
            t.addAttribute("locale", s.getLocale().toLanguageTag());
            t.addAttribute("default", String.valueOf(s.getDefault()));
            t.setText(s.getString() == null ? "" : s.getString());
        }
        return e;
    }

    public static LocalizableString fromElement(Element e) {
        List<LocalizedString> l = new ArrayList<LocalizedString>();
        if (e != null) {
            for (Object o : e.elements("string")) {
                Element t = (Element) o;
                LocalizedString s = new LocalizedString(Locale.forLanguageTag(t.attributeValue("locale", "und")), t.getText());
                s.setDefault(Boolean.parseBoolean(t.attributeValue("default")));
                l.add(s);
            }
        }
        return new LocalizableString(l);
    }

    public static Element toElement(LocalizableString s, String name) {
        return s == null ? null : s.toElement(name);
    }
}
