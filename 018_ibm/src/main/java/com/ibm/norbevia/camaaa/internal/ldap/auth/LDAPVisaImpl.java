package com.ibm.norbevia.camaaa.internal.ldap.auth;

import com.ibm.norbevia.camaaa.internal.ldap.control.BasicControl;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.NamingException;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

abstract class LDAPVisaImpl implements LDAPVisa
{
  private static final long serialVersionUID = 123456789L;
  private LdapContext context;
  private String userDN;
  private boolean dirty;

  public LDAPVisaImpl()
  {
    super();
    this.context = null;
    this.userDN = null;
    dirty = true;
  }

  public LDAPVisaImpl(LdapContext theLdapContext, String theUserDN)
  {
    super();
    this.context = theLdapContext;
    this.userDN = theUserDN;
    dirty = true;
  }

  /**
   * get the directory context object.
   * 
   * @return LdapContext
   */
  public LdapContext getContext()
  {
    return context;
  }

  /**
   * get the user DN
   * 
   * @return String
   */
  public String getUserDN()
  {
    return userDN;
  }

  /**
   * hasStateChanged
   * 
   * @return boolean
   */
  public boolean hasStateChanged()
  {
    return dirty;
  }

  /**
   * readExternal
   * 
   * @param in
   * @throws IOException
   * @throws ClassNotFoundException
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // verify the serial version ID
    long version = in.readLong();
    if (version != serialVersionUID)
    {
      throw new IOException("Unknown version: " + Long.toString(version));
    }

    // read in the LDAP context's environment
    Hashtable environment = new Properties();
    int envSize = in.readInt();
    for (int i = 0; i < envSize; i++)
    {
      String key = in.readUTF();
      String value = in.readUTF();
      environment.put(key, value);
    }

    // read in any connect-time controls
    int nbControls = in.readInt();

    Control[] controls = new Control[nbControls];
    for (int i = 0; i < nbControls; i++)
    {
      // read in the control ID
      String id = in.readUTF();

      // read in the critical flag
      boolean isCritital = in.readBoolean();

      // read in the possibly null control value
      int encodedValueLength = in.readInt();
      byte[] encodedValue = new byte[encodedValueLength];
      if (encodedValueLength > 0)
      {
        in.read(encodedValue);
      }
      else
      {
        encodedValue = null;
      }

      // create a new control
      controls[i] = new BasicControl(id, isCritital, encodedValue);
    }

    // read in the user DN
    userDN = in.readUTF();

    // create an LDAP context
    try
    {
      context = new InitialLdapContext(environment, controls);
    }
    catch (NamingException e)
    {
      throw new RuntimeException(e);
    }

    // flag that we have changed
    dirty = true;
  }

  /**
   * resetChangeIndicator
   */
  public void resetChangeIndicator()
  {
    // reset the dirty flag
    dirty = false;
  }

  /**
   * setStateChanged
   */
  public void setStateChanged()
  {
    // set the dirty flag
    dirty = true;
  }

  /**
   * writeExternal
   * 
   * @param out
   * @throws IOException
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    try
    {
      // get the environment for making a connection from the initialized context
      Hashtable environment = context.getEnvironment();

      // get any connect-time controls
      Control[] controls = context.getConnectControls();

      // write out the serial version ID
      out.writeLong(serialVersionUID);

      // write out the environment
      int envSize = environment.size();
      out.writeInt(envSize);
      Set entries = environment.entrySet();
      Iterator propIt = entries.iterator();
      for (; propIt.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)propIt.next();
        out.writeUTF(entry.getKey().toString());
        out.writeUTF(entry.getValue().toString());
      }

      // write out any non-null connect-time controls
      int nbControls = 0;
      if (controls != null)
      {
        nbControls = controls.length;
      }
      out.writeInt(nbControls);
      for (int i = 0; i < nbControls; i++)
      {
        // write out the ID
        out.writeUTF(controls[i].getID());

        // write out the critical flag
        out.writeBoolean(controls[i].isCritical());

        // write out the possibly null value
        byte[] encodedValue = controls[i].getEncodedValue();
        if (encodedValue == null)
        {
          out.writeInt(0);
        }
        else
        {
          out.writeInt(encodedValue.length);
          out.write(controls[i].getEncodedValue());
        }
      }

      // write out the user DN
      out.writeUTF(userDN);

      // flush the output
      out.flush();
    }
    catch (NamingException e)
    {
      throw new RuntimeException(e);
    }
  }
}
