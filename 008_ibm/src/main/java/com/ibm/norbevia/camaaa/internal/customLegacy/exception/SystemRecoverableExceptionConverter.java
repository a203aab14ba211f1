package com.ibm.norbevia.camaaa.internal.customLegacy.exception;

import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;

/**
 * SystemRecoverableExceptionConverter
 * 
 * Converts a com.norbevia.CAM_AAA.authentication.SystemRecoverableException of the external interface
 * into a com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException.
 */

public final class SystemRecoverableExceptionConverter extends ExceptionConverter
{
        private static final String CLASS_NAME = "SystemRecoverableExceptionConverter";
	
        private SystemRecoverableExceptionConverter()
            {
                //methods are static
            }

        /** 
         * Method convertException
         *
         * Takes the exception passed in and uses its contents to build and return the new recoverable system exception.
         * The returned exception will have the same messages and captions as the given exception.
         * The namespaceId and displayName are not really input parameters, but rather the mechanism to add extra data to the exception.
         *  By adding a hidden display object, the fields for the capability name and namespace id
         * will have values set by defaults for the user.
         * null may be passed for namespaceId and/or displayName when this information is not needed for the exception.
         *
         * @param : com.norbevia.CAM_AAA.authentication.SystemRecoverableException theException
         * @param : String namespaceId
         * @param : String displayName
         * @return com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException
         */
        public static SystemRecoverableException convertException(
                                                    com.norbevia.CAM_AAA.authentication.SystemRecoverableException theException,
                                                    String namespaceId,
                                                    String displayName
                                                    )
            {
                // A null input yields null rather than an exception.
                if ( theException == null ) {
                        return null;
                }                
                String theCaptions[] = theException.getCaptions();
                String theMessages[] = theException.getMessages();
                // firstMessage is null when there are no messages.
                LocalizedMessage firstMessage = getLocalizedMessage( getFirstString(theMessages) );
                String[] requestedVars = theException.getRequestedVars();
                byte[] securityBlob = theException.getSecurityContext();
                
                SystemRecoverableException newException = null;

                //Check if the messages were provided with some stack trace chaining
                if ( theMessages.length > 1 )
                    {
                        //Create the exception with the given chain of messages
                        LocalizableException exceptionChain = getExceptionChain(theMessages);
                        // A non-null security context takes priority; the requested variables are
                        // passed on only when there is no security context, and never both.
                        if (securityBlob != null) {
                            newException = new SystemRecoverableException( CLASS_NAME,
                                                                           firstMessage,
                                                                           securityBlob,
                                                                           exceptionChain
                                                                         );
                        } else {
                            newException = new SystemRecoverableException( CLASS_NAME,
                                                                           firstMessage,
                                                                           requestedVars,
                                                                           exceptionChain
                                                                         );
                        }
                    }
                else
                    {
                        //Create the exception with no exception chaining, just one message
                        //  (ie, not a chain with only one message in the chain, but an exception
                        //   with just one message).  Pass on the extra details if they exist.
                        if (securityBlob != null) {
                            newException = new SystemRecoverableException( CLASS_NAME, firstMessage, securityBlob );
                        } else {
                            newException = new SystemRecoverableException( CLASS_NAME, firstMessage, requestedVars );
                        }
                    }

                //None of the constructors takes a caption, so the first one is added here
                newException.addCaption( getLocalizedMessage( getFirstString(theCaptions) ) );

                //Check if additional captions were provided
                if ( theCaptions.length > 1 )
                    {
                        addExtraCaptions( newException, theCaptions );
                    }

                //add the custom hidden display object to the exception if the supplemental
                // details are non-null.
                if ( (displayName != null) && (namespaceId != null) )
                    {
                        // by adding a hidden display object, the fields for the capability name and namespace id
                        // will have values set for the user.
                        HiddenDisplayObject displayObject = new HiddenDisplayObject(displayName, namespaceId);
                        newException.addDisplayObject( displayObject );
                    }

                return newException;
            }
}
