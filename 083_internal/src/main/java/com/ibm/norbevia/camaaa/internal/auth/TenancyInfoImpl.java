/*
 * Holds three sets of tenant IDs keyed by TenancyType (plain, read and write) plus an
 * impersonation flag, and marks itself dirty on each change until resetChangeIndicator clears it.
 * The plain and write kinds hold at most one ID, and the add and set methods raise a SOAP fault
 * when given more, while the read kind takes any number. writeExternal and readExternal carry the
 * sets and flag as a versioned record stream, and clone copies every set so the copy shares no
 * state.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TenancyInfoImpl implements TenancyInfo
{
    /**
     * Written first by writeExternal and compared by readExternal, so it also serves as the stream
     * format version; any other value is rejected.
     */
    private static final long serialVersionUID = 187340189365L;

    private boolean dirty;
    /**
     * The no-arg constructor creates all three sets and the other methods look them up without a
     * null check, so they rely on those entries existing.
     */
    private Map<TenancyType,Set<String>> tenantIDs;
    private boolean isImpersonating;

    public TenancyInfoImpl()
    {
        tenantIDs = new HashMap<TenancyType,Set<String>>();

        tenantIDs.put(TenancyType.TENANTID, new HashSet<String>());
        tenantIDs.put(TenancyType.READ_TENANTID, new HashSet<String>());
        tenantIDs.put(TenancyType.WRITE_TENANTID, new HashSet<String>());
        dirty = true;
    }

    public TenancyInfoImpl( String tenantID, String readTenantID, String writeTenantID)
    {
        this();
        setTenancy(TenancyType.TENANTID, tenantID);
        setTenancy(TenancyType.READ_TENANTID, readTenantID);
        setTenancy(TenancyType.WRITE_TENANTID, writeTenantID);
     }

    public void addTenancies(TenancyType tenant, String[] ids) throws SoapFaultException
   {
        if(ids==null || ids.length==0)
            return;

        Set<String> tids = tenantIDs.get(tenant);
        // Single-valued kinds reject more than one ID before anything is changed.
        if(ids.length > 1 && (tenant==TenancyType.TENANTID || tenant==TenancyType.WRITE_TENANTID))
           throwSoapFault(null);

        // A single-valued set that already holds an ID only accepts that same ID, which leaves it
        // unchanged; e.g. holding "t1", adding {"t1"} passes and adding {"t2"} faults.
        if(tids.size() == 1 && (tenant==TenancyType.TENANTID || tenant==TenancyType.WRITE_TENANTID))
        {
            if( ! tids.contains(ids[0]))
                throwSoapFault(null);
        }
        else
        {
            Collections.addAll(tids,ids);
        }
        dirty = true;
   }
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies fields shallowly, so the map and per-set copies below keep the
        // clone's IDs independent of this object.
        TenancyInfoImpl that = (TenancyInfoImpl)super.clone();
        that.tenantIDs = (HashMap<TenancyType, Set<String>>)((HashMap<TenancyType, Set<String>>)this.tenantIDs).clone();
        for(Map.Entry<TenancyType, Set<String>> set: this.tenantIDs.entrySet())
        {
            TenancyType key = set.getKey();
            Set<String> v = (HashSet<String>)((HashSet<String>)set.getValue()).clone();
            that.tenantIDs.put(key,v);
        }
        return that;
    }
    
    public String[] getTenancies(TenancyType tenant)
    {
        Set<String> tids = tenantIDs.get(tenant);
        // An empty set gives null, not a zero-length array.
        if(tids.isEmpty())
         return null;


        return tids.toArray(new String[tids.size()] );
    }
    public String getTenancy(TenancyType tenant) throws SoapFaultException
    {
        Set<String> tids = tenantIDs.get(tenant);
        if(tids.isEmpty())
            return null;
        // Several IDs cause a fault rather than one being picked arbitrarily.
        if(tids.size()>1)throwSoapFault(null);

        return tids.iterator().next();
    }


    public boolean hasStateChanged()
    {
        return this.dirty;
    }
    public boolean isUnset()
    {
         return this.tenantIDs.isEmpty();
    }
    public boolean isImpersonating()
    {
        return isImpersonating;
    }

    public void setIsImpersonating(boolean state)
    {
        isImpersonating = state;
        dirty = true;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads what writeExternal wrote: version, then records of kind ordinal, count and UTF
        // strings, ended by the INVALID_TENANTID ordinal, then the flag.
        long ver = in.readLong();
        if(ver!=serialVersionUID) throw new IOException("Unkown version: "+Long.toString(ver));
        int ordinal = in.readInt();
        for(TenancyType tenant = TenancyType.values()[ordinal];
                  tenant != TenancyType.INVALID_TENANTID;
                  tenant = TenancyType.values()[ordinal])
        {

            int size = in.readInt();
            Set<String> tids = tenantIDs.get(tenant);
            // A record replaces its kind's set; kinds absent from the stream keep their contents.
            tids.clear();
            for(int i=0;i<size;i++)
                tids.add(in.readUTF());
            ordinal = in.readInt();
        }
        // Using the setter also marks the freshly read object as changed.
        setIsImpersonating(in.readBoolean());
    }
    public void resetChangeIndicator()
    {
        this.dirty = false;
    }
    public void setTenancies(TenancyType tenant, String[] ids) throws SoapFaultException
    {
        Set<String> tids = tenantIDs.get(tenant);
        if(ids==null || ids.length==0)
        {
            tids.clear();
        }
        else
        {
            // Checked before clearing, so a rejected call keeps the previous IDs.
            if(ids.length >1 && (tenant==TenancyType.TENANTID || tenant==TenancyType.WRITE_TENANTID))
                throwSoapFault(null);
            tids.clear();
            Collections.addAll(tids, ids);
        }
        dirty = true;
    }
    /**
     * Replaces the set with just id, or empties it on null; unlike setTenancies it never checks a
     * count or faults.
     */
    public void setTenancy(TenancyType tenant, String id)
    {
        Set<String> tids = tenantIDs.get(tenant);
        if(id==null)
            tids.clear();
        else
        {
            tids.clear();
            tids.add(id);
        }
        dirty = true;
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeLong(serialVersionUID);
        // HashMap order is unspecified, but each record carries its kind's ordinal so readExternal
        // does not depend on it; e.g. only TENANTID holding "a" writes the version, then
        // (TENANTID, 1, "a"), (READ_TENANTID, 0), (WRITE_TENANTID, 0) in some order, then the
        // sentinel and flag.
        for(Map.Entry<TenancyType, Set<String>> entry:tenantIDs.entrySet()){
            out.writeInt(entry.getKey().ordinal());
            Set<String> ids = entry.getValue();
            out.writeInt(ids.size());
            for(String id : ids)
                out.writeUTF(id);
        }
        out.writeInt(TenancyType.INVALID_TENANTID.ordinal());
        out.writeBoolean(isImpersonating());
        out.flush();
    }

    /**
     * Always throws a generic internal-error server fault; callers in this class pass a null
     * cause.
     */
    private void throwSoapFault(Throwable e) throws SoapFaultException
    {
        throw new SoapFaultException(
                "Server",
                new Message("AAA_CAP_E_SERVER_DID_SOMETHING_WRONG"),
                TenancyInfoImpl.class.toString(),
                null,
                "AAA_SYS_E_INTERNAL_ERROR",
                new Message(
                        "AAA_SYS_E_INTERNAL_ERROR" ),
                e);

    }
}
