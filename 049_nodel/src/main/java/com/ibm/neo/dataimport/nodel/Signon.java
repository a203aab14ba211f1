/*
 * Holds sign-on details for a connection: a connection id, a user id and a password, all null
 * until set. encodeION always writes the connection id but writes the user id and password only
 * when they are set, so an encoded object may lack those keys. decodeION reads all three back.
 * equals and hashCode compare all three strings along with the Nobject base.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Signon  extends  Nobject {
	
	
	/**
	 * Key names in the ION form, shared by encodeION and decodeION.
	 */
	private static final String SIGNON_COONECTION_ID = "connection-id";
	private static final String SIGNON_USERID = "user-id";
	private static final String SIGNON_PASSWORD = "password";
	
    public String getConnectionid() {
		return connection_id;
	}
    public void setConnectionid(String connection_id) {
		this.connection_id = connection_id;
	}
    public String getUserid() {
		return user_id;
	}
	public void setUserid(String user_id) {
		this.user_id = user_id;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	private String connection_id = null;
	private String user_id = null;
	private String password = null;
	
    /**
     * A null user id or password leaves no key, while the connection id is written with put even
     * when null.
     */
    public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		
		ionObj.put(SIGNON_COONECTION_ID, connection_id);
		if (user_id !=null){
			ionObj.put(SIGNON_USERID, user_id);
		}
		if (password !=null){
			ionObj.put(SIGNON_PASSWORD, password);
		}
		
	}
    public void decodeION(IONObject ionObj) {
        super.decodeION(ionObj);
        connection_id = ionObj.getString(SIGNON_COONECTION_ID);
        user_id = ionObj.getString(SIGNON_USERID);
        password = ionObj.getString(SIGNON_PASSWORD);
    }
    /**
     * The password takes part in equality, so two sign-ons that differ only in password are not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Signon)) {
            return false;
        }
        Signon other = (Signon)o;
        return new EqualsBuilder()
            .appendSuper(super.equals(o))
            .append(connection_id, other.connection_id)
            .append(user_id, other.user_id)
            .append(password, other.password)
            .isEquals();
    }
	
	 @Override
	 public int hashCode() {
		return new HashCodeBuilder()
	       .appendSuper(super.hashCode())
	       .append(connection_id)
	       .append(user_id)
	       .append(password)
	       .toHashCode();
	 }

}
