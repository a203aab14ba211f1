/*
 * Immutable holder for a username, password and optional namespace, passed between
 * CryptoProvider's encrypt and retrieve steps; no field is checked, so any may be null.
 */
package com.ibm.norbevia.athena.qls.bi.security;

public class Credentials{
    
    private final String username;
    private final String password;
    private final String namespace;
    
    public Credentials(String un, String pw, String ns) {
        this.username = un;
        this.password = pw;
        this.namespace = ns;
    }
  
    public String getUsername(){ return username;}
    public String getPassword(){ return password;}
    public String getNameSpace(){ return namespace;}
        
    
}
