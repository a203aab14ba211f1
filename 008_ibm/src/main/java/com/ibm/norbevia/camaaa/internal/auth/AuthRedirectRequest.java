package com.ibm.norbevia.camaaa.internal.auth;

/**
 * Provides access to information contained in a &lt;authRedirectRequest&gt;
 * element. The following is an example of such an element.  Note that the 
 * document may be in namespace http://developer.norbevia.com/schemas/bibus/3/
 * <pre>
 * &lt;authRedirectRequest&gt;
 *     &lt;authDoc&gt;
 *        &lt;searchPath&gt;objectPath('covnscm-idg&#x60;f54ca21b-45fc-44d5-8b4d-14fd2525e03d#f5135e95-4450-473b-9211-92a499ac90e7')&lt;/searchPath&gt;
 *        &lt;biBusHeader&gt;
 *           &lt;CAM passport='676dc105-60c6-4745-a38a-ab34ad96c289-6f90'/&gt;
 *        &lt;/biBusHeader&gt;
 *     &lt;/authDoc&gt;
 * &lt;/authRedirectRequest&gt;
 * </pre>
 */
public interface AuthRedirectRequest
{
	/**
	 * Returns the authentication document.
	 * 
	 * @return The message body
	 */
	public String getAuthDoc();
	
	/**
	 * Returns the ID of the namespace in which the user visa should
	 * be generated. This information is obtained from a namespace credential,
	 * if present, or from the form field variables, if present.
	 * 
	 * @return The namespace ID
	 */
	public String getTargetNamespaceId();
}//end AuthRedirectRequest
