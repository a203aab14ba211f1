// Stand-in for the REST connector SDK: a slash-separated path of element names.
package com.ibm.norbevia.autorestphoenix.api.metadata;

import java.util.ArrayList;
import java.util.List;

public class MetaPath
{
    private final List<String> names;

    public MetaPath(List<String> names) { this.names = names; }

    /** "a/b/c"; a trailing "*" names any child; an empty step is refused. */
    public static MetaPath parse(String path)
    {
        List<String> names = new ArrayList<>();
        for (String step : path.split("/", -1)) {
            if (step.isEmpty())
                throw new IllegalArgumentException("Empty step in path " + path);
            names.add(step);
        }
        return new MetaPath(names);
    }

    /** The element this path names below the container, or null. A last step "*" gives the element reached so far. */
    public MetaElement resolve(MetaContainer container, boolean ignoreCase)
    {
        MetaElement current = container;
        for (String step : names) {
            if ("*".equals(step))
                return current;
            if (!(current instanceof MetaContainer))
                return null;
            MetaElement next = null;
            for (MetaElement child : ((MetaContainer)current).getChildren())
                if (ignoreCase ? child.getName().equalsIgnoreCase(step) : child.getName().equals(step))
                    next = child;
            if (next == null)
                return null;
            current = next;
        }
        return current;
    }

    public String toPathString() { return String.join("/", names); }

    @Override public String toString() { return toPathString(); }
}
