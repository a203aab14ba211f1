package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.VisaHelper;
import com.ibm.norbevia.camaaa.internal.legacy.auth.BaseLegacyVisa;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The passport object that caches actual visas.
 */
public class PassportImpl extends ExpiringEntry implements Passport
{
	private static final long serialVersionUID = 1L;

	// The primary namespace id we use for SSO.
	private String primaryNsID;

	// The global identity.
	private HashSet<String> globalIdentity;

	// The internal Visa for each namespaceID.
	private Map<String, InternalVisa> visas;

	// The set of roles set on authentication (merged).
	private HashSet<String> roles;

	// The identity generation : incremented every time identities are added
	// or roles are selected.
	private int generation;

	// The external Norbevia user that the identities
	// have been tied to.
	private String tiedRemoteUser;

	// If we can handle logon request for that user.
	private boolean canUserCallLogon;
	
	// If a logon response has been done in this passport.
	private boolean hasDoneLogonResponse;

	/**
	 * Stands in for a null primaryNsID or tiedRemoteUser, since writeUTF cannot take null; a real
	 * value equal to "null" therefore reads back as null.
	 */
	private static final String NULL_STRING = "null";

	private TenancyInfo tenancyInfo;

	// the dirty bit.
	private boolean dirty;

	// Used when the passport is deserialized.
	public PassportImpl()
	{
		// New passport, it is dirty.
		this.dirty = true;
		
		this.tenancyInfo = new TenancyInfoImpl();
		
		
	}

	public PassportImpl(String thePassportID, long theInactivityTimeout, long theValidUntil)
	{
		super(thePassportID, theInactivityTimeout, theValidUntil);

		this.primaryNsID = null;


		// The initial generation is 1.
		this.generation = 1;
		this.canUserCallLogon=true;

		this.visas = new HashMap<String, InternalVisa>();
		this.globalIdentity = new HashSet<String>();
		this.roles = new HashSet<String>();

		// New passport, it is dirty.
		this.dirty = true;
		
		this.hasDoneLogonResponse=false;
		
		this.tenancyInfo = new TenancyInfoImpl();
	}
	
	public synchronized void add(String theNamespaceID, InternalVisa theVisa)
	{
		// The first namespace added becomes the primary one and never changes afterwards through
		// add.
		if (primaryNsID == null) {
			primaryNsID = theNamespaceID;
		}

		// At most one visa per namespace; a second add for the same ID throws instead of
		// replacing.
		if (visas.containsKey(theNamespaceID)) //$NON-NLS-1$
		{
			throw new RuntimeException("A visa already exists for this namespace."); //$NON-NLS-1$
		}

		visas.put(theNamespaceID, theVisa);
		
		//The passport has changed
		this.dirty = true;
		
	}

	public synchronized void addIdentity(Set<String> theNamespaceIdentity)
	{

		globalIdentity.addAll(theNamespaceIdentity);

		// Increment the generation.
		generation++;

		//The passport has changed
		this.dirty = true;
	}

	public synchronized void addRoles(Set<String> theRoles)
	{
		roles.addAll(theRoles);
		//The passport has changed
		this.dirty = true;
	}
	
	public boolean canUserCallLogon()
	{
		return canUserCallLogon;
	}

	public synchronized void cleanup()
	{
		// Expiring goes through PassportManager, which also destroys the passport; the base
		// cleanup then runs as well.
		expire();
		super.cleanup();
	}
	
	public synchronized void cloneFrom(Passport passport) throws IOException, ClassNotFoundException, CloneNotSupportedException
	{
		PassportImpl thePassport = (PassportImpl)passport;
		
		this.primaryNsID = thePassport.getPrimaryNsID();
		this.setInactivityTimeout(thePassport.getInactivityTimeout());
		this.setValidUntil(thePassport.getValidUntil());

		// iterate over visas and clone them
		for (Map.Entry<String,InternalVisa> entry : thePassport.getVisas().entrySet())
		{
			String namespaceId =  entry.getKey();

			InternalVisa intVisa = entry.getValue();
			InternalVisa clonedIntVisa = new InternalVisa(intVisa.getCAMID(), intVisa.getDisplayName(), intVisa.getUsername());
			Visa theVisa = intVisa.getVisa();
			
			// Non-legacy visas are cloned through externalization
			if ( !(theVisa instanceof BaseLegacyVisa))
			{
				// Clone Using toolkit features (Externalization only).
				Visa clonedVisa = VisaHelper.cloneVisaUsingExternalizable(theVisa);
				clonedIntVisa.setVisa(clonedVisa);
			} else
			{
				// Legacy visas clone themselves.
				BaseLegacyVisa theBaseLegacyVisa = (BaseLegacyVisa)intVisa.getVisa();
				BaseLegacyVisa clonedVisa = theBaseLegacyVisa.cloneVisa();
				clonedIntVisa.setVisa(clonedVisa);
			}

			// Entries are added to the existing map, so visas already held by this passport for
			// other namespaces are kept.
			visas.put(namespaceId, clonedIntVisa);
		}

		// getIdentity and getRoles return fresh copies, so the clone does not share these sets
		// with the source.
		this.globalIdentity = (HashSet<String>)thePassport.getIdentity();
		this.roles = (HashSet<String>)thePassport.getRoles();
		this.tiedRemoteUser = thePassport.getTiedRemoteUser();
		this.generation = thePassport.getGeneration();
		this.canUserCallLogon=thePassport.canUserCallLogon();
		this.tenancyInfo = (TenancyInfo)thePassport.getTenancyInfo().clone();
	}
	
	/**
	 * Destroy passport.
     */
    public synchronized void destroy()
    {
        super.cleanup();
    }

	
	public synchronized void expire()
	{
		handlePassportExpiration(null, false);
	}

	public synchronized Visa get(String theNamespaceID)
	{
		if (visas.containsKey(theNamespaceID))
		{
			InternalVisa internalVisa = visas.get(theNamespaceID);
			return internalVisa.getVisa();
		}

		return null;
	}

	public synchronized Set<String> getAuthenticatedNamespaceIDs()
	{
		return new HashSet<String>(visas.keySet());
	}
	
	public Set<String> getNorbeviaIdentity()
	{
		Set<String> myNorbeviaIdentity = new HashSet<String>();
		Set<String> myIdentity = this.getIdentity();
		
		// Loop and pick up norbevia identities.
		for (String anIdentity : myIdentity)
		{
			// Only identities beginning with CAMID("::" count as Norbevia identities.
			if (anIdentity.startsWith("CAMID(\"::")) { //$NON-NLS-1$
				myNorbeviaIdentity.add(anIdentity);	
			}
		}

		return myNorbeviaIdentity;
	}

	public boolean getDidLogonResponse()
	{
		return this.hasDoneLogonResponse;
	}

	public int getGeneration()
	{
		return generation;
	}

	public synchronized Set<String> getIdentity()
	{
		return new HashSet<String>(globalIdentity);
	}

	public  synchronized InternalVisa getInternalVisa(String theNamespaceID)
	{
		if (visas.containsKey(theNamespaceID))
		{
			return visas.get(theNamespaceID);
		}

		return null;
	}

	public  synchronized String getPrimaryNsID()
	{
		return primaryNsID;
	}

	public synchronized Set<String> getRoles()
	{
		return new HashSet<String>(roles);
	}

	public TenancyInfo getTenancyInfo() {
		return tenancyInfo;
	}

	public String getTiedRemoteUser()
	{
		return this.tiedRemoteUser;
	}

	private Map<String, InternalVisa> getVisas() {
		return this.visas;
	}

	/**
	 * Passport termination cleanup.
	 *
	 * @param theRequestContext
	 */
	private void handlePassportExpiration(String theRequestContext, boolean forcedLogoff)
	{
		// Expire the passport, then destroy it.
		PassportManager.getInstance().expirePassport(getID(), theRequestContext, forcedLogoff);
		PassportManager.getInstance().destroyPassport(getID());


	}

	/**
	 * Check if one of the components has changed.
	 */
	public synchronized boolean hasStateChanged()
	{
		// We don't check the cache time based members
		// Only the visas and corresponding new passport members if they have
		// changed.

		boolean isDirty = false;

		// The local dirty bit wins; otherwise tenancy info and then each visa are checked,
		// stopping at the first change.
		if (this.dirty == true) {
			// Passport changed.
			isDirty = true;

		} else {

			if (tenancyInfo.hasStateChanged() == true) {
				// Tenancy info has changed
				isDirty = true;

			} else {

				// Check state of a visa.
				if ((visas != null) && (!visas.isEmpty())) {

					Iterator iterator = visas.values().iterator();
					InternalVisa aVisa;

					while (iterator.hasNext()) {

						aVisa = (InternalVisa)iterator.next();
						Visa visa = aVisa.getVisa();

						// If any one of visa states changed, stop here.
						if (visa.hasStateChanged() == true) {
							isDirty = true;
							break;
						}
					}
				}
			}
		}

		return isDirty;
	}

	public synchronized void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);

		long version = in.readLong();
		// Only format version 1 is understood; writeExternal always writes 1, so any other value
		// means foreign or corrupt data.
		if (version != 1) {
			throw new IOException("Unkown version: " + Long.toString(version)); //$NON-NLS-1$
		}
		
		this.primaryNsID = in.readUTF();
		// Reverses the NULL_STRING placeholder written by writeExternal.
		if (this.primaryNsID.equals(NULL_STRING)) {
			this.primaryNsID = null;
		}

		this.visas = new HashMap<String, InternalVisa>();
		int nbVisa = in.readInt();
		for (int i = 0; i < nbVisa; i++)
		{
			String namespaceID = in.readUTF();
			InternalVisa visa = (InternalVisa) in.readObject();
			visas.put(namespaceID, visa);
		}

		this.globalIdentity = new HashSet<String>();
		int nbIds = in.readInt();
		for (int i = 0; i < nbIds; i++)
		{
			String id = in.readUTF();
			globalIdentity.add(id);
		}
		this.roles = new HashSet<String>();
		int nbRoles = in.readInt();
		for (int i = 0; i < nbRoles; i++)
		{
			String role = in.readUTF();
			roles.add(role);
		}

		this.tiedRemoteUser = in.readUTF();
		if (this.tiedRemoteUser.equals(NULL_STRING)) {
			this.tiedRemoteUser = null;
		}

		this.generation = in.readInt();

		this.canUserCallLogon=in.readBoolean();
		// The cast requires the stored tenancy object to be a TenancyInfoImpl, or a
		// ClassCastException is thrown.
		this.tenancyInfo = (TenancyInfoImpl)in.readObject();

		// The passport was read from storage. Its dirty.
		this.dirty = true;
	}
	
	public synchronized void resetChangeIndicator()
	{
		// Reset dirty bit.
		this.dirty = false;

		// Visas with no Visa object are skipped when resetting.
		if ((visas != null) && (!visas.isEmpty())) {
			// Reset state for all visas.
			for (InternalVisa intVisa : visas.values())
			{
				Visa aVisa = intVisa.getVisa();
				if (aVisa != null)
				{
					aVisa.resetChangeIndicator();
				}
			}
		}

		tenancyInfo.resetChangeIndicator();
	}

	public synchronized void selectRoles(Set<String> theSelectedRoles) throws UnrecoverableException
	{
	 
		// Check that roles selected belong to the initial set of roles.
		if ( roles.containsAll(theSelectedRoles) == false )
		{
			Message message = new Message("AAA_AUT_INVALID_ROLE_SELECTION"); //$NON-NLS-1$
			throw new UnrecoverableException(Passport.class.getName(),message,message);
		}
	
		// Remove  the entire sets of roles from the global identity then add the selected roles.
		this.globalIdentity.removeAll(this.roles);
		this.globalIdentity.addAll(theSelectedRoles);
		
		// Increment the generation.
		generation++;
		
		//The passport has changed
		this.dirty = true;

	}

	public void setCanUserCallLogon(boolean canUserCallLogonFlag)
	{
		this.canUserCallLogon = canUserCallLogonFlag;
		//The passport has changed
		this.dirty = true;
	}

	public void setDidLogonResponse()
	{
		this.hasDoneLogonResponse = true;
	}

	public  void  setTiedRemoteUser(String theTiedRemoteUser)
	{
		this.tiedRemoteUser = theTiedRemoteUser;
		//The passport has changed
		this.dirty = true;
	}

	/**
	 * Terminate a passport as a forced logoff.
	 *
	 * @param theRequestContext
	 */
	public synchronized void terminate(String theRequestContext)
	{
		handlePassportExpiration(theRequestContext, true);
	}

	public synchronized void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);

		// version.
		out.writeLong(1);

		if (this.primaryNsID == null)
		{
			out.writeUTF(NULL_STRING);
		}
		else
		{
			out.writeUTF(this.primaryNsID);
		}

		Set<String> namespaceIDs = visas.keySet();
		out.writeInt(namespaceIDs.size());
		Iterator<String> it = namespaceIDs.iterator();
		while (it.hasNext())
		{
			String namespaceID = it.next();
			out.writeUTF(namespaceID);
			InternalVisa visa = visas.get(namespaceID);
			out.writeObject(visa);
		}

		out.writeInt(globalIdentity.size());
		it = globalIdentity.iterator();
		while(it.hasNext())
		{
			String id = it.next();
			out.writeUTF(id);
		}

		out.writeInt(roles.size());
		it = roles.iterator();
		while(it.hasNext())
		{
			String role = it.next();
			out.writeUTF(role);
		}

		if (tiedRemoteUser == null) {
			out.writeUTF(NULL_STRING);
		} else {
			out.writeUTF(tiedRemoteUser);
		}

		out.writeInt(generation);
		out.writeBoolean(canUserCallLogon);
		out.writeObject(this.tenancyInfo);

		// Force flush all data.
		out.flush();
	}
}
