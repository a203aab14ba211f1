/*
 * Reads an OIDC credential from an XML element, keeping the access and id tokens wrapped in
 * EncryptedObject and the namespace as plain text.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.core.utils.EncryptedObject;

import org.dom4j.Element;

public class OIDCSignon {

  public static final String ACCESS_TOKEN = "access_token";
  
  public static final String ID_TOKEN = "id_token";
  
  public static final String NAMESPACE = "namespace";
  
  private EncryptedObject<String> mIdToken = null;
  private EncryptedObject<String> mAccessToken = null;
  private String mNamespace = null;
  
  /**
   * Each child element is optional: a missing one leaves its field null, and only an element's
   * text is kept.
   */
  public OIDCSignon(Element credentialElem) {
    Element atokenElem = credentialElem.element(ACCESS_TOKEN);
    if ( atokenElem != null ) {
      mAccessToken = new EncryptedObject<>(atokenElem.getText());
    }
    
    Element idtokenElem = credentialElem.element(ID_TOKEN);
    if ( idtokenElem != null ) {
      mIdToken = new EncryptedObject<>(idtokenElem.getText());
    }
    
    Element namespaceElem = credentialElem.element(NAMESPACE);
    if ( namespaceElem != null ) {
      mNamespace = namespaceElem.getText();
    }
  }
  
  /**
   * Needs a namespace and an access token; the id token is not required, so a credential with only
   * those two counts as defined.
   */
  public boolean isDefined() {
    return ( (mNamespace != null) && (mAccessToken != null) );
  }

  /**
   * @return the mIdToken
   */
  public EncryptedObject<String> getIdToken() {
    return mIdToken;
  }

  /**
   * @return the mAccessToken
   */
  public EncryptedObject<String> getAccessToken() {
    return mAccessToken;
  }

  /**
   * @return the mNamespace
   */
  public String getNamespace() {
    return mNamespace;
  }

}
