// Stand-in for the content manager's internals (cm.store): the content store, as objects in memory.
package com.norbevia.cm.store;

import com.norbevia.cm.locking.ICMLockManager;
import com.norbevia.cm.properties.CMObjectClass;
import com.norbevia.cm.properties.CMObjectClasses;
import com.norbevia.cm.properties.CMProperty;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.store.path.CMStorePath;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects (store ID, name, class, tenant, parent, properties, an output's data) that a host adds;
 * a search path names one by its path (/content/report[@name='x']/...) or as storeID("id").
 */
public class CMStore {

    /** One object of the store. */
    public static class Item {
        private final int objectID;
        private final String storeID;
        private final String name;
        private final CMObjectClass objectClass;
        private final Item parent;
        private final int tenantID;
        private final Calendar creationTime = Calendar.getInstance();
        private final Map<CMProperty, Object> properties = new EnumMap<CMProperty, Object>(CMProperty.class);
        private byte[] data;

        Item(int objectID, String storeID, String name, CMObjectClass objectClass, Item parent, int tenantID) {
            this.objectID = objectID;
            this.storeID = storeID;
            this.name = name;
            this.objectClass = objectClass;
            this.parent = parent;
            this.tenantID = tenantID;
        }

        public int getObjectID() { return objectID; }
        public String getStoreID() { return storeID; }
        public String getName() { return name; }
        public CMObjectClass getObjectClass() { return objectClass; }
        public Item getParent() { return parent; }
        public int getTenantID() { return tenantID; }
        public Calendar getCreationTime() { return creationTime; }
        public byte[] getData() { return data; }
        public Item setData(byte[] data) { this.data = data; return this; }
        public Object get(CMProperty p) { return properties.get(p); }
        public Item set(CMProperty p, Object value) { properties.put(p, value); return this; }

        public String getSearchPath() {
            String self = objectClass.getName() + "[@name='" + name + "']";
            return parent == null ? "/content/" + self : parent.getSearchPath() + "/" + self;
        }
    }

    private final Map<String, Item> byStoreID = new LinkedHashMap<String, Item>();
    private final CMObjectClasses objectClasses = new CMObjectClasses();
    private final ThreadLocal<List<CMStorePath>> locks = ThreadLocal.withInitial(ArrayList::new);
    private boolean inTransaction;
    private int nextID = 1;

    public synchronized Item add(String storeID, String name, CMObjectClass objectClass, Item parent, int tenantID) {
        Item item = new Item(nextID++, storeID, name, objectClass, parent, tenantID);
        byStoreID.put(storeID, item);
        return item;
    }

    /** The object that the path names, or null. */
    public synchronized Item find(CMStorePath path) {
        String p = path.getPath();
        if (p.startsWith("storeID(\"") && p.endsWith("\")")) {
            return byStoreID.get(p.substring(9, p.length() - 2));
        }
        for (Item item : byStoreID.values()) {
            if (item.getSearchPath().equals(p)) {
                return item;
            }
        }
        return null;
    }

    public synchronized Item findByObjectID(int objectID) {
        for (Item item : byStoreID.values()) {
            if (item.getObjectID() == objectID) {
                return item;
            }
        }
        return null;
    }

    /** The descendants of an object (of none: every object), parents before their children. */
    public synchronized List<Item> descendants(Item ancestor) {
        List<Item> out = new ArrayList<Item>();
        if (ancestor == null) {
            out.addAll(byStoreID.values());
            return out;
        }
        for (Item item : byStoreID.values()) {
            for (Item p = item.getParent(); p != null; p = p.getParent()) {
                if (p == ancestor) {
                    out.add(item);
                    break;
                }
            }
        }
        return out;
    }

    /** The object the path names (none: no rows), with the values of the properties asked for. */
    public CMStoreQueryResults executeQuery(CMStorePath path, CMProperty[] properties, Object options, int maxObjects,
            int permissions, Object sort) throws CMException {
        List<Item> rows = new ArrayList<Item>();
        Item item = find(path);
        if (item != null) {
            rows.add(item);
        }
        return new CMStoreQueryResults(rows, properties);
    }

    public CMObjectClasses getObjectClasses() {
        return objectClasses;
    }

    public ICMLockManager getLockManager() {
        return new ICMLockManager() {
            public void requestLocks(CMStorePath path) {
                locks.get().add(path);
            }

            public void releaseLocks() {
                locks.get().clear();
            }
        };
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void rollbackTransaction() {
        inTransaction = false;
    }

    public boolean inTransaction() {
        return inTransaction;
    }
}
