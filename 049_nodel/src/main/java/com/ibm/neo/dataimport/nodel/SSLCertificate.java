/*
 * Holds a connection id and an SSL certificate body as plain strings, both null until set.
 * encodeION writes both under fixed keys after the Nobject fields, and decodeION reads them back.
 * equals and hashCode cover the base part plus both strings.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SSLCertificate  extends  Nobject {
	
	
	/**
	 * Key names in the ION form, shared by encodeION and decodeION.
	 */
	private static final String CERTIFICATE_COONECTION_ID = "connection-id";
    private static final String CERTIFICATE_BODY = "sslcertificate-body";
    
       
    /**
	 * @return the connection_id
	 */
	public String getConnectionid() {
		return connection_id;
	}
	/**
	 * @param connection_id the connection_id to set
	 */
	public void setConnectionid(String connection_id) {
		this.connection_id = connection_id;
	}

	
	private String connection_id = null;
	private String sslcertificate_body = null;
	
	
    /**
     * Both values are written with put, even while still null.
     */
    public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		
		ionObj.put(CERTIFICATE_COONECTION_ID, connection_id);
		ionObj.put(CERTIFICATE_BODY, sslcertificate_body);
			
	}
    /**
     * Reads the two keys that encodeION writes, after the Nobject fields.
     */
    public void decodeION(IONObject ionObj) {
        super.decodeION(ionObj);
        
        connection_id = ionObj.getString(CERTIFICATE_COONECTION_ID);
        sslcertificate_body  = ionObj.getString(CERTIFICATE_BODY);
    }
    /**
     * Two certificates are equal only if the base parts, connection ids and bodies all match, with
     * null matching null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SSLCertificate)) {
            return false;
        }
        SSLCertificate other = (SSLCertificate)o;
        return new EqualsBuilder()
            .appendSuper(super.equals(o))
            .append(connection_id, other.connection_id)
            .append(sslcertificate_body, other.sslcertificate_body)
            .isEquals();
    }
	/**
	 * @return the sslcertificate
	 */
	public String getSslcertificate() {
		return sslcertificate_body;
	}
	/**
	 * @param sslcertificate the sslcertificate to set
	 */
	public void setSslcertificate(String sslcertificate) {
		this.sslcertificate_body = sslcertificate;
	}
	
	 /**
	  * Uses the same fields as equals, so equal certificates get equal hashes.
	  */
	 @Override
	 public int hashCode() {
		return new HashCodeBuilder()
	       .appendSuper(super.hashCode())
	       .append(connection_id)
	       .append(sslcertificate_body)
	       .toHashCode();
	 }

}
