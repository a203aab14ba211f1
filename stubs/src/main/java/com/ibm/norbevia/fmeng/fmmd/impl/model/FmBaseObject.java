// Stand-in for the modelling engine SDK's FmBaseObject: an object of the in-memory model, held by its parent.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.LocalizedValue;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each object keeps its parent and its children (in the order they were added), a guid, and its
 * names, descriptions and screen tips per locale. Its session is the session of the project at the
 * root of its parents.
 */
public abstract class FmBaseObject implements BaseObject, Serializable
{
    private static final long serialVersionUID = 1L;

    protected FmBaseObject parent;

    protected final List<FmBaseObject> children = new ArrayList<FmBaseObject>();

    private final String guid = UUID.randomUUID().toString().replace("-", "");

    private final Map<String, String> names = new LinkedHashMap<String, String>();

    private final Map<String, String> descriptions = new LinkedHashMap<String, String>();

    private final Map<String, String> screenTips = new LinkedHashMap<String, String>();

    private String comment;

    /** An object added to the parent's children (none for a null parent), named in the default locale when the name is not null. */
    protected FmBaseObject(FmBaseObject parent, String name)
    {
        if (parent != null)
        {
            this.parent = parent;
            parent.children.add(this);
        }
        if (name != null)
            setName(name);
    }

    public FMMDSession getSession()
    {
        return parent == null ? null : parent.getSession();
    }

    public BaseObject getParent()
    {
        return parent;
    }

    /** The project at the root of the parents, or null. */
    protected FmProject getProject()
    {
        FmBaseObject o = this;
        while (o != null && !(o instanceof FmProject))
            o = o.parent;
        return (FmProject) o;
    }

    protected String defaultLocale()
    {
        FmProject project = getProject();
        return project == null ? FmProject.DEFAULT_LOCALE : project.getDefaultLocale();
    }

    public String getGuid()
    {
        return guid;
    }

    /** The name in the default locale, else the first name given. */
    public String getName()
    {
        String name = names.get(defaultLocale());
        return name != null || names.isEmpty() ? name : names.values().iterator().next();
    }

    /** Names the object in the default locale. */
    public void setName(String name)
    {
        setName(defaultLocale(), name);
    }

    public String getName(String locale)
    {
        return names.get(locale);
    }

    public void setName(String locale, String text)
    {
        put(names, locale, text);
    }

    public List<LocalizedValue> getNames()
    {
        List<LocalizedValue> values = new ArrayList<LocalizedValue>();
        for (Map.Entry<String, String> e : names.entrySet())
            values.add(new LocalizedValue(e.getKey(), e.getValue()));
        return values;
    }

    public String getDescription(String locale)
    {
        return descriptions.get(locale);
    }

    public void setDescription(String locale, String text)
    {
        put(descriptions, locale, text);
    }

    public String getScreenTip(String locale)
    {
        return screenTips.get(locale);
    }

    public void setScreenTip(String locale, String text)
    {
        put(screenTips, locale, text);
    }

    /** Sets (or with a null text removes) a text; a text in a new locale adds the locale to the project. */
    private void put(Map<String, String> texts, String locale, String text)
    {
        if (locale == null)
            locale = defaultLocale();
        if (text == null)
        {
            texts.remove(locale);
            return;
        }
        texts.put(locale, text);
        FmProject project = getProject();
        if (project != null)
            project.addLocale(locale);
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public List<String> getSupportedLocales()
    {
        FmProject project = getProject();
        return project == null ? Collections.singletonList(defaultLocale()) : project.getSupportedLocales();
    }

    /** The children of that type, in order. */
    protected <T> List<T> childrenOf(Class<T> type)
    {
        List<T> list = new ArrayList<T>();
        for (FmBaseObject child : children)
        {
            if (type.isInstance(child))
                list.add(type.cast(child));
        }
        return list;
    }

    /** The first child that has this name in some locale, or null. */
    public FmBaseObject findChild(String name)
    {
        for (FmBaseObject child : children)
        {
            if (child.names.containsValue(name))
                return child;
        }
        return null;
    }

    /** The name, or the name followed by the first number that no child of the parent is named with. */
    protected static String uniqueName(FmBaseObject parent, String name)
    {
        if (name == null || parent.findChild(name) == null)
            return name;
        int n = 1;
        while (parent.findChild(name + " " + n) != null)
            n++;
        return name + " " + n;
    }

    /** Takes the object out of its parent. */
    public void remove()
    {
        if (parent != null)
            parent.children.remove(this);
        parent = null;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
