// Stand-in for the job scheduler common SDK (jsmcommon): OptionUtils, merging option lists.
package com.norbevia.jsmcommon.util;

import java.util.ArrayList;
import java.util.List;

import com.norbevia.developer.schemas.bibus._3.Option;

public class OptionUtils
{
    /** The options of both lists, the first list first; null lists count as empty. */
    public static Option[] mergeOptions(Option[] first, Option[] second)
    {
        List<Option> out = new ArrayList<Option>();
        if (first != null)
            for (Option o : first)
                out.add(o);
        if (second != null)
            for (Option o : second)
                out.add(o);
        return out.toArray(new Option[0]);
    }
}
