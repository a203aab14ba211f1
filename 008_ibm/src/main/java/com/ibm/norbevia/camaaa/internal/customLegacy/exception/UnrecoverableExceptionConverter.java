package com.ibm.norbevia.camaaa.internal.customLegacy.exception;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;

/**
 * UnrecoverableExceptionConverter
 * 
 * Converts a com.norbevia.CAM_AAA.authentication.UnrecoverableException of the external interface
 * into a com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException.
 */

public final class UnrecoverableExceptionConverter extends ExceptionConverter
{
        private static final String CLASS_NAME = "UnrecoverableExceptionConverter";

        private UnrecoverableExceptionConverter()
            {
                //methods are static
            }

        /** 
         * Method convertException
         *
         *  Takes the exception passed in and uses its contents to build and return the new unrecoverable exception.
         *  The returned exception will have the same messages and captions as the given exception.
         *
         * @param : com.norbevia.CAM_AAA.authentication.UnrecoverableException theException
         * @return : com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException
         */
        public static UnrecoverableException convertException( com.norbevia.CAM_AAA.authentication.UnrecoverableException theException )
            {
        		// A null input yields null rather than an exception.
        		if ( theException == null ) {
                    return null;
            }

            	String theCaptions[] = theException.getCaptions();
                String theMessages[] = theException.getMessages();

                // Caption 0 becomes the exception's caption; captions from index 1 on are added
                // afterwards.
                LocalizedMessage firstCaption = getLocalizedMessage( getFirstString(theCaptions) );
                LocalizedMessage firstMessage = getLocalizedMessage( getFirstString(theMessages) );

                UnrecoverableException newException  = null;

                //Check if the messages were provided with some stack trace chaining
                if ( theMessages.length > 1 )
                    {
                        //Create the exception with the given chain of messages
                        LocalizableException exceptionChain = getExceptionChain( theMessages );

                        newException = new UnrecoverableException(  CLASS_NAME,
                                                                    firstCaption,
                                                                    firstMessage,
                                                                    exceptionChain
                                                                  );
                    }
                else
                    {
                        //Create the exception with no exception chaining, just one message
                        //  (ie, not a chain with only one message in the chain, but an exception
                        //   with just one message)
                        newException = new UnrecoverableException(  CLASS_NAME, firstCaption, firstMessage );
                    }

                //Check if additional captions were provided
                if ( theCaptions.length > 1 )
                    {
                        addExtraCaptions( newException, theCaptions );
                    }

                return newException;

            }
}
