/*
 * Stores configuration as a tree of nodes addressed by dot-separated keys, where each segment
 * names a child of the node before it. Keys from a Properties object or a map are split and walked
 * down from an unnamed root, creating missing nodes on the way, and the last node takes the value.
 * Nodes keep raw objects and convert them only when read, as Boolean, numbers, strings or
 * comma-separated lists, returning the caller's default when the value is null. Children sit in
 * concurrent maps and values in volatile fields, so lookups and writes may come from several
 * threads.
 */
package com.ibm.neo.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public final class ConfigTree implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The root has a null parent and name, so its key is null and its children's keys are just
     * their own names.
     */
    private final ConfigNode mRoot = new ConfigNode(null, null);

    public ConfigNode getRoot()
    {
        return mRoot;
    }

    /**
     * Lists every node below the root, not the root itself, in depth-first order. Each popped
     * node's children go on the front of the deque, so a node's whole subtree is listed before its
     * next sibling. Sibling order follows the concurrent map's iteration and is not sorted.
     */
    public List<ConfigNode> getAllNodes()
    {

        List<ConfigNode> nodes = new ArrayList<>();
        LinkedList<ConfigNode> stack = new LinkedList<>();
        stack.addAll(getRoot().getChildren());

        while (!stack.isEmpty())
        {
            ConfigNode n = stack.pop();
            nodes.add(n);

            for (ConfigNode c : n.getChildren())
            {
                stack.addFirst(c);
            }

        }

        return nodes;
    }

    /**
     * True for any existing node, including intermediate nodes that only hold children and have a
     * null value.
     */
    public boolean containsKey(String key)
    {
        return null != get(key);
    }

    /**
     * Walks the segments from the root, so "a.b.c" goes root to a to b to c, and stops with null
     * at the first missing segment. A key that splits into no segments, such as ".", returns the
     * root itself.
     */
    public ConfigNode get(String key)
    {
        String[] parts = splitKey(key);

        ConfigNode n = getRoot();

        for (int i = 0; i < parts.length; i++)
        {
            n = n.getChild(parts[i]);

            if (null == n) break;
        }

        return n;
    }

    /**
     * Creates every missing node along the path, but only the last segment gets initialValue; the
     * others are created with null. For "db.pool.size" with 10, db and pool are made with null and
     * size with 10. A node that already exists keeps its value.
     */
    public ConfigNode getOrCreate(String key, Object initialValue)
    {
        String[] parts = splitKey(key);

        ConfigNode n = getRoot();

        for (int i = 0; i < parts.length; i++)
        {
            if (i + 1 == parts.length)
            {
                n = n.getOrCreateChild(parts[i], initialValue);
            }
            else
            {
                n = n.getOrCreateChild(parts[i], null);
            }
        }

        return n;
    }

    /**
     * Returns the detached node with its subtree intact, or null when the key is absent. The
     * parent check matters when get returns the root (for example for "."), which cannot be
     * detached and yields null.
     */
    public ConfigNode remove(String key)
    {
        ConfigNode n = get(key);

        if (null != n)
        {
            ConfigNode parent = n.getParent();
            if (null != parent)
            {
                return parent.removeChild(n.getName());
            }
            else
            {
                return null;
            }

        }
        else
        {
            return null;
        }

    }

    public void clear()
    {
        mRoot.clear();
    }

    /**
     * Clearing first means the tree holds only the given entries afterwards. Keys and values are
     * cast to String, so any other type stops the load with a ClassCastException and leaves the
     * tree partly filled.
     */
    public void load(Properties props)
    {
        clear();
        for (Map.Entry<Object, Object> e : props.entrySet())
        {
            String key = (String) e.getKey();
            String value = (String) e.getValue();
            getOrCreate(key, null).setValue(value);
        }
    }

    /**
     * Values are stored as given and only converted when read, so a key can hold a value and also
     * be the prefix of other keys.
     */
    public void load(Map<String, Object> map)
    {
        clear();
        for (Map.Entry<String, Object> e : map.entrySet())
        {
            String key = e.getKey();
            Object value = e.getValue();
            getOrCreate(key, null).setValue(value);
        }
    }

    /**
     * The dot is escaped because split takes a regex. Java drops trailing empty parts, so "a.b."
     * is read as "a.b", while "a..b" gives an empty middle segment.
     */
    private static String[] splitKey(String key)
    {
        return key.split("\\.");
    }

    private static String toString(Object o, String defaultValue)
    {
        if (null == o) return defaultValue;

        if (o instanceof String)
        {
            return (String) o;
        }

        return o.toString();
    }

    /**
     * A Number is true only when its intValue is 1: 2 gives false and 1.9 truncates to 1 and gives
     * true. A String is trimmed and lowercased, and only "true", "yes" or "1" give true; any other
     * text, such as "on", gives false. Other types throw.
     */
    private static Boolean toBoolean(Object o, Boolean defaultValue)
    {
        if (null == o) return defaultValue;

        if (o instanceof Boolean)
        {
            return (Boolean) o;
        }
        else if (o instanceof Number)
        {
            return 1 == ((Number) o).intValue();
        }
        else if (o instanceof String)
        {
            String s = ((String) o).trim().toLowerCase();
            return "true".equals(s) || "yes".equals(s) || "1".equals(s);
        }

        throw new IllegalArgumentException("Conversion to Boolean failed");
    }

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3. Strings are trimmed and parsed, so "3.9"
     * throws NumberFormatException instead.
     */
    private static Integer toInteger(Object o, Integer defaultValue)
    {
        if (null == o) return defaultValue;

        if (o instanceof Number)
        {
            return ((Number) o).intValue();
        }
        else if (o instanceof String)
        {
            return Integer.parseInt(((String) o).trim());
        }

        throw new IllegalArgumentException("Conversion to Integer failed");
    }

    /**
     * Same rules as toInteger at long width, so 12.7 gives 12.
     */
    private static Long toLong(Object o, Long defaultValue)
    {
        if (null == o) return defaultValue;

        if (o instanceof Number)
        {
            return ((Number) o).longValue();
        }
        else if (o instanceof String)
        {
            return Long.parseLong(((String) o).trim());
        }

        throw new IllegalArgumentException("Conversion to Long failed");
    }

    /**
     * A Double beyond float range becomes infinity through floatValue.
     */
    private static Float toFloat(Object o, Float defaultValue)
    {
        if (null == o) return defaultValue;

        if (o instanceof Number)
        {
            return ((Number) o).floatValue();
        }
        else if (o instanceof String)
        {
            return Float.parseFloat(((String) o).trim());
        }

        throw new IllegalArgumentException("Conversion to Float failed");
    }

    private static Double toDouble(Object o, Double defaultValue)
    {
        if (null == o) return defaultValue;

        if (o instanceof Number)
        {
            return ((Number) o).doubleValue();
        }
        else if (o instanceof String)
        {
            return Double.parseDouble(((String) o).trim());
        }

        throw new IllegalArgumentException("Conversion to Double failed");
    }

    /**
     * Only a String is split: "a, b ,c" gives [a, b, c], "a,,b" keeps an empty middle element, and
     * a trailing comma adds nothing. A value already stored as a List throws.
     */
    private static List<String> toStringList(Object o, List<String> defaultValue)
    {
        if (null == o) return defaultValue;

        if (o instanceof String)
        {
            String[] elements = ((String) o).split(",");
            List<String> list = new ArrayList<>(elements.length);
            for (String e : elements)
            {
                list.add(e.trim());
            }

            return list;
        }

        throw new IllegalArgumentException("Conversion to String List failed");
    }

    public static final class ConfigNode implements Serializable
    {
        private static final long serialVersionUID = 1L;
        private ConfigNode mParent;
        private String mName;
        /**
         * The full dotted path is fixed when the node is built and does not change afterwards.
         */
        private String mKey;
        private ConcurrentMap<String, ConfigNode> mChildren = new ConcurrentHashMap<>();

        /**
         * Volatile so a value set by one thread is seen by readers on other threads.
         */
        private volatile Object mValue = null;

        ConfigNode()
        {
        }

        /**
         * Under the root the key is the name; deeper down it is the parent's key, a dot, then the
         * name. So root, then db, then pool gives the keys "db" and "db.pool". A node missing its
         * parent or its name gets a null key.
         */
        public ConfigNode(ConfigNode parent, String name)
        {
            mParent = parent;
            mName = name;

            if (null != mName && null != mParent)
            {
                if (mParent.getKey() == null)
                {
                    mKey = mName;
                }
                else
                {
                    mKey = mParent.getKey() + '.' + mName;
                }
            }
            else
            {
                mKey = null;
            }
        }

        public ConfigNode getParent()
        {
            return mParent;
        }

        public String getName()
        {
            return mName;
        }

        public String getKey()
        {
            return mKey;
        }

        public Object getValue()
        {
            return mValue;
        }

        public void setValue(Object value)
        {
            mValue = value;
        }

        public Boolean booleanValue(Boolean defaultValue)
        {
            return toBoolean(mValue, defaultValue);
        }

        public String stringValue(String defaultValue)
        {
            return ConfigTree.toString(mValue, defaultValue);
        }

        public Integer integerValue(Integer defaultValue)
        {
            return toInteger(mValue, defaultValue);
        }

        public Long longValue(Long defaultValue)
        {
            return toLong(mValue, defaultValue);
        }

        public Float floatValue(Float defaultValue)
        {
            return toFloat(mValue, defaultValue);
        }

        public Double doubleValue(Double defaultValue)
        {
            return toDouble(mValue, defaultValue);
        }

        public List<String> stringList(List<String> defaultValue)
        {
            return toStringList(mValue, defaultValue);
        }

        /**
         * Both views are read-only for callers but follow the live map, so later additions and
         * removals show through.
         */
        public Set<String> getChildNames()
        {
            return Collections.unmodifiableSet(mChildren.keySet());
        }

        public Collection<ConfigNode> getChildren()
        {
            return Collections.unmodifiableCollection(mChildren.values());
        }

        public ConfigNode getChild(String name)
        {
            return mChildren.get(name);
        }

        /**
         * The first lookup avoids building a node in the common case. If another thread inserts
         * the same name first, putIfAbsent returns its node and the new one is dropped along with
         * its initialValue, so every caller gets the same child.
         */
        public ConfigNode getOrCreateChild(String name, Object initialValue)
        {
            ConfigNode child = mChildren.get(name);

            if (null == child)
            {
                child = new ConfigNode(this, name);
                child.setValue(initialValue);
                ConfigNode oldChild = mChildren.putIfAbsent(name, child);
                if (null != oldChild) child = oldChild;
            }

            return child;
        }

        /**
         * Returns the removed node or null. The removed node still keeps its parent reference and
         * key.
         */
        public ConfigNode removeChild(String name)
        {
            return mChildren.remove(name);
        }

        // ////////////////////////
        // Child value accessors
        // ///////////////////////

        public Object getChildValue(String name)
        {
            // Null covers both a missing child and a child whose value is null.
            ConfigNode child = getChild(name);
            if (null == child) return null;

            return child.getValue();
        }

        public void setChildValue(String name, Object value)
        {
            getOrCreateChild(name, null).setValue(value);
        }

        public String getChildStringValue(String name, String defaultValue)
        {
            // A missing child and a child with a null value both give the default; a value that
            // cannot be converted throws.
            ConfigNode child = getChild(name);
            if (null == child) return defaultValue;

            return child.stringValue(defaultValue);
        }

        public Boolean getChildBooleanValue(String name, Boolean defaultValue)
        {
            ConfigNode child = getChild(name);
            if (null == child) return defaultValue;

            return child.booleanValue(defaultValue);
        }

        public Integer getChildIntegerValue(String name, Integer defaultValue)
        {
            ConfigNode child = getChild(name);
            if (null == child) return defaultValue;

            return child.integerValue(defaultValue);
        }

        public Long getChildLongValue(String name, Long defaultValue)
        {
            ConfigNode child = getChild(name);
            if (null == child) return defaultValue;

            return child.longValue(defaultValue);
        }

        public Float getChildFloatValue(String name, Float defaultValue)
        {
            ConfigNode child = getChild(name);
            if (null == child) return defaultValue;

            return child.floatValue(defaultValue);
        }

        public Double getChildDoubleValue(String name, Double defaultValue)
        {
            ConfigNode child = getChild(name);
            if (null == child) return defaultValue;

            return child.doubleValue(defaultValue);
        }

        public List<String> getChildStringListValue(String name, List<String> defaultValue)
        {
            ConfigNode child = getChild(name);
            if (null == child) return defaultValue;

            return child.stringList(defaultValue);
        }

        /**
         * Only this node's value and its direct child map are reset. Detached descendants keep
         * their contents.
         */
        public void clear()
        {
            mValue = null;
            mChildren.clear();
        }

        @Override
        public String toString()
        {
            // Prints only the name and value, not the children, so it does not walk the subtree.
            return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("name", mName).append("value", mValue).toString();
        }

    }
}
