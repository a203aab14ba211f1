package com.ibm.norbevia.camaaa.internal.customLegacy.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;

/**
 * ExceptionConverter
 * 
 * Base class for the converters that turn exceptions of the external
 * com.norbevia.CAM_AAA interface into the internal com.ibm.norbevia exceptions.
 */

class ExceptionConverter
{
        /**
         * Instances are never needed; subclasses expose static methods only.
         */
        protected ExceptionConverter()
            {
                //all methods are static
            }

        //Loop through the captions array and add each caption to the exception
        //  Start with index 1 since the initial constructor used index 0.
        // A caption is a custom label to be added to the exception
        protected static void addExtraCaptions( com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationException newException,
                                                String[] theCaptions
                                            )
            {
                //Loop through the captions array and add each caption to the exception
                for ( int i = 1; i < theCaptions.length; i++ )
                    {
                        newException.addCaption( getLocalizedMessage( theCaptions[i] ) );
                    }
            
                return;
            }

        //Cycle backwards through the messages array to build a chain of exceptions,
        // returning the outermost exception, built from the second message.
        // The first message is not part of the chain.
        protected static com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException
            getExceptionChain( String[] theMessages )
            {
                // Messages [1..n-1] are chained with [1] outermost; for example, with messages A,
                // B, C, D the result is B caused by C caused by D. Message 0 is left for the
                // caller's own exception.
                int numOfMessages = theMessages.length;
                if (numOfMessages < 2)
                    {
                        // With fewer than two messages there is nothing to chain.
                        return null;
                    }

                com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException anException
                    = new com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException(
                                getLocalizedMessage( theMessages[numOfMessages - 1] ) );

                //loop through the rest of the message array, in reverse order
                for ( int i = numOfMessages - 2; i >= 1; i-- )
                    {
                        com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException tempException
                            = new com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException(
                                        getLocalizedMessage( theMessages[i] ), anException );

                        //replace the previous exception in the chain
                        anException = tempException;
                    }

                return anException;
            }

        //Returns the first element of the given array if its length is greater than 0, otherwise returns null.
        protected static String getFirstString( String[] theArray )
            {
                // An empty array yields null rather than an index error; a null array still
                // throws.
                if ( theArray.length > 0)
                    {
                        return theArray[0];
                    }
                return null;
            }

        //Constructor wrapper to avoid throwing null exceptions when the given string is null.
        protected static LocalizedMessage getLocalizedMessage( String theMessage )
            {
                // A null text yields a null message instead of constructing one from null.
                if ( theMessage != null )
                    {
                        return new LocalizedMessage( theMessage );
                    }
                return null;
            }
}
