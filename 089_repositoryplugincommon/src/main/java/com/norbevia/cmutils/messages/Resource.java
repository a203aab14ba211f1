package com.norbevia.cmutils.messages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A set of localized message texts: the resource bundle of this name on the class path
 * (<code>&lt;name&gt;.properties</code>, <code>&lt;name&gt;_&lt;locale&gt;.properties</code>), each text
 * kept under the name of its message id.
 */
public class Resource {

    /**
     * The id of one message of a resource. Message ids are enum constants whose name is the key of
     * their text in the resource; load returns that text for a locale.
     */
    public interface Id {
        String load(Locale locale);
    }

    private final String name;

    public Resource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The text of the message id in the given locale (the default locale when null). An id whose
     * text is missing gives the id itself, so a message never fails to show.
     */
    public String loadString(Id id, Locale locale) {
        // The key is the id's toString, which for an enum constant is its name unless the enum
        // overrides toString.
        String key = id.toString();
        try {
            // Looked up through this class's loader, so the bundle files must be visible to that
            // loader.
            ResourceBundle bundle = ResourceBundle.getBundle(name, locale == null ? Locale.getDefault() : locale,
                    Resource.class.getClassLoader());
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle or key gives the key, so the message shows its id instead of
            // failing.
            return key;
        }
    }
}
