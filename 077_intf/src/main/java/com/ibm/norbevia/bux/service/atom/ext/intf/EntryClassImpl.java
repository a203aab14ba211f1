/*
 * Holds an Atom entry class as family, class name and version, set through the constructors or
 * setters or parsed from a slash-separated term; equality and hashing both use all three values.
 */
package com.ibm.norbevia.bux.service.atom.ext.intf;

import java.util.StringTokenizer;

/**
 * Entry class implementation
 */
public class EntryClassImpl implements EntryClass {

    private String classname;
    private String family;
    private int version;

    /**
     * Leaves both strings null and the version 0 until the setters fill them.
     */
    public EntryClassImpl() {
        
    }
    
    public EntryClassImpl(String classname, String family, int version) {
        this.classname = classname;
        this.family = family;
        this.version = version;
    }
    
    /**
     * Parses a term of the form family/classname/version.
     */
    public EntryClassImpl(String term) {
        // Empty tokens are skipped, so "f//c/2" gives family f, class c, version 2; tokens past
        // the third are ignored, fewer than three throw NoSuchElementException.
        StringTokenizer toker = new StringTokenizer(term, "/");
        this.family = toker.nextToken();
        this.classname = toker.nextToken();
        this.version = Integer.parseInt(toker.nextToken());
    }
    
    /**
     * Compares by value against any EntryClass implementation, not only this class.
     */
    public boolean equals(Object other) {
        if (other instanceof EntryClass) {
            EntryClass ec = (EntryClass)other;
            if (getFamily().equals(ec.getFamily())) {
                if (getClassname().equals(ec.getClassname())) {
                    if (getVersion() == ec.getVersion()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // XOR of both string hashes with the version gives equal objects equal hashes; a null
        // string adds nothing.
        int hashCode = (family==null) ? 0 : family.hashCode();
        if (classname != null)
            hashCode ^= classname.hashCode();
        hashCode ^= version;
        return hashCode;
    }

    public String toString() {
        return super.toString();
    }
    
    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
