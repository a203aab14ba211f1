// Stand-in for the REST connector SDK: the definitions of a template's options, found by name or alias regardless of case.
package com.ibm.norbevia.autorestphoenix.api.props;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PropertySet
{
    private final Map<String, PropertyTemplate.Definition> byName = new LinkedHashMap<>();
    private final Map<String, PropertyTemplate.Definition> byKey = new LinkedHashMap<>();

    void put(PropertyTemplate.Definition d)
    {
        byName.put(d.name.toLowerCase(Locale.ROOT), d);
        byKey.put(d.name.toLowerCase(Locale.ROOT), d);
        if (d.alias != null)
            byKey.put(d.alias.toLowerCase(Locale.ROOT), d);
    }

    /** The definition of a name or alias, or null. */
    public PropertyTemplate.Definition find(String nameOrAlias) { return byKey.get(nameOrAlias.toLowerCase(Locale.ROOT)); }

    public Collection<PropertyTemplate.Definition> all() { return byName.values(); }
}
