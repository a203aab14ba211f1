/*
 * Converts a user-recoverable authentication exception from the external CAM_AAA API into the
 * internal exception type. The public entry point convertException builds the new exception from
 * the first caption and first message, and chains the messages when there is more than one. It
 * then rebuilds each display object with a matching private per-type converter, in the original
 * order. Last, it appends two hidden fields that carry the action and the namespace. Select-type
 * converters share convertSelectOptions to copy their option lists.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.exception;

import com.norbevia.CAM_AAA.authentication.IDisplayObject;
import com.norbevia.CAM_AAA.authentication.ISelectOption;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.DisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.MultiSelectDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.ReadOnlyDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.RedirectDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SelectDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SelectOption;
import com.ibm.norbevia.camaaa.internal.auth.exception.SingleSelectDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.TextDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.TextNoEchoDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.VerifyTextNoEchoDisplayObject;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;

public final class UserRecoverableExceptionConverter extends ExceptionConverter
{
	/**
	 * Passed as the first constructor argument of every internal exception built here.
	 */
	private static final String CLASS_NAME = "UserRecoverableExceptionConverter";
	
	/**
	 * Every member is static, so no instance is ever needed.
	 */
	private UserRecoverableExceptionConverter( ) { }
	
	/**
	 * Fills newException with converted copies of theException's display objects, adding them in
	 * the same index order as the source array.
	 */
	private static void convertDisplayObjects( UserRecoverableException theException, com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException newException ) {
		IDisplayObject[] theDisplayObjects = theException.getDisplayObjects( );
		
		// Each source element produces exactly one addDisplayObject call, so the output keeps the
		// same count and order as the input.
		for(int i=0; i<theDisplayObjects.length; i++) {
			DisplayObject newDisplayObject = null;
			if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.ReadOnlyDisplayObject ) {
				newDisplayObject = convertReadOnlyDisplayObject( (com.norbevia.CAM_AAA.authentication.ReadOnlyDisplayObject) theDisplayObjects[i] );				
			}
			else if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.HiddenDisplayObject ) {
				newDisplayObject = convertHiddenDisplayObject( (com.norbevia.CAM_AAA.authentication.HiddenDisplayObject) theDisplayObjects[i] );				
			}
			else if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.TextNoEchoDisplayObject ) {
				newDisplayObject = convertTextNoEchoDisplayObject( (com.norbevia.CAM_AAA.authentication.TextNoEchoDisplayObject) theDisplayObjects[i] );				
			}
			else if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.VerifyTextNoEchoDisplayObject ) {
				newDisplayObject = convertVerifyTextNoEchoDisplayObject( (com.norbevia.CAM_AAA.authentication.VerifyTextNoEchoDisplayObject) theDisplayObjects[i] );				
			}
			else if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.TextDisplayObject ) {
				newDisplayObject = convertTextDisplayObject( (com.norbevia.CAM_AAA.authentication.TextDisplayObject) theDisplayObjects[i] );				
			}
			else if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.MultiSelectDisplayObject ) {
				newDisplayObject = convertMultiSelectDisplayObject( (com.norbevia.CAM_AAA.authentication.MultiSelectDisplayObject) theDisplayObjects[i] );				
			}
			else if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.SingleSelectDisplayObject ) {
				newDisplayObject = convertSingleSelectDisplayObject( (com.norbevia.CAM_AAA.authentication.SingleSelectDisplayObject) theDisplayObjects[i] );				
			}
			else if( theDisplayObjects[i] instanceof com.norbevia.CAM_AAA.authentication.RedirectDisplayObject ) {
				newDisplayObject = convertRedirectDisplayObject( (com.norbevia.CAM_AAA.authentication.RedirectDisplayObject) theDisplayObjects[i] );				
			}
			
			newException.addDisplayObject( newDisplayObject );
		}
	}

	/**
	 * Returns null for a null exception. Otherwise the new exception's display objects are the
	 * converted originals followed by the action and namespace hidden fields, in that order.
	 */
	public static com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException convertException(UserRecoverableException theException, String theNamespaceId, String theAction) {
		
		if( theException == null ) return null;
		
		String[] theCaptions = theException.getCaptions( );
		String[] theMessages = theException.getMessages( );
		
		// Only the first caption and first message become the exception's main text. The rest are
		// attached below as extra captions or a chained exception.
		LocalizedMessage firstCaption = ExceptionConverter.getLocalizedMessage( ExceptionConverter.getFirstString(theCaptions) );
		LocalizedMessage firstMessage = ExceptionConverter.getLocalizedMessage( ExceptionConverter.getFirstString(theMessages) );
		com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException newException = null;
		
		// If there were multiple messages, chain all of them
		if( theMessages.length > 1 ) {
			LocalizableException exceptionChain = ExceptionConverter.getExceptionChain(theMessages);			
			newException = new com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException(CLASS_NAME, firstCaption, firstMessage, exceptionChain);
		}
		else {
			newException = new com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException(CLASS_NAME, firstCaption, firstMessage);
		}
		
		// Add in any other captions
		if( theCaptions.length > 1 ) {
			// Receives the full captions array, not just the extra entries, and only when there
			// are at least two captions.
			ExceptionConverter.addExtraCaptions( newException, theCaptions );
		}
		
		// Now process the display objects
		convertDisplayObjects( theException, newException );
		
		// Preserve the action being performed
		HiddenDisplayObject actionDisplayObject = new HiddenDisplayObject("h_CAM_action", theAction );
		// The action travels as a hidden field named h_CAM_action. It is added even when theAction
		// is null, because no check is made here.
		newException.addDisplayObject( actionDisplayObject );
		
		// And the namespace we did the action against
		HiddenDisplayObject nsDisplayObject = new HiddenDisplayObject("CAMNamespace", theNamespaceId);
		// The namespace id goes under the hidden field name CAMNamespace, after the action field.
		newException.addDisplayObject( nsDisplayObject );
		return newException;
	}	
	
	private static HiddenDisplayObject convertHiddenDisplayObject( com.norbevia.CAM_AAA.authentication.HiddenDisplayObject oldHiddenDisplayObject) {
		// Copies only the name and the value; a hidden field has no caption.
		HiddenDisplayObject newHiddenDisplayObject = new HiddenDisplayObject( oldHiddenDisplayObject.getName(), oldHiddenDisplayObject.getValue() );
		return newHiddenDisplayObject;
	}
	
	private static MultiSelectDisplayObject convertMultiSelectDisplayObject(com.norbevia.CAM_AAA.authentication.MultiSelectDisplayObject oldMultiSelectDisplayObject) {
		// Wraps the raw caption in a LocalizedMessage, as the other converters with captions also
		// do.
		LocalizedMessage theCaption = new LocalizedMessage( oldMultiSelectDisplayObject.getCaption() );
		MultiSelectDisplayObject newMultiSelectDisplayObject = new MultiSelectDisplayObject( theCaption, oldMultiSelectDisplayObject.getName() );
		
		ISelectOption[] oldSelectOptions = oldMultiSelectDisplayObject.getOptions();
		// The length check only skips the call, since an empty array would add no options anyway.
		// A null options array would throw here.
		if( oldSelectOptions.length > 0 ) {
			convertSelectOptions(oldSelectOptions, newMultiSelectDisplayObject);
		}
		
		return newMultiSelectDisplayObject;
	}	
	
	private static DisplayObject convertReadOnlyDisplayObject( com.norbevia.CAM_AAA.authentication.ReadOnlyDisplayObject oldReadOnlyDisplayObject ) {		
		LocalizedMessage theCaption = new LocalizedMessage( oldReadOnlyDisplayObject.getCaption() );
		// Copies caption, name and value.
		ReadOnlyDisplayObject newReadOnlyDisplayObject = new ReadOnlyDisplayObject( theCaption, oldReadOnlyDisplayObject.getName(), oldReadOnlyDisplayObject.getValue() );
		return newReadOnlyDisplayObject;
	}
	
	private static void convertSelectOptions(ISelectOption[] oldSelectOptions, SelectDisplayObject newSelectDisplayObject) {
		// Move across any defined option
		for (int i = 0; i < oldSelectOptions.length; i++) {
			SelectOption newSelectOption = new SelectOption( oldSelectOptions[i].getID(), oldSelectOptions[i].getValue(), oldSelectOptions[i].isSelectedByDefault() );
			newSelectDisplayObject.addOption(newSelectOption);
		}
	}
	
	private static DisplayObject convertRedirectDisplayObject( com.norbevia.CAM_AAA.authentication.RedirectDisplayObject oldRedirectDisplayObject ) {
		// Only the value is copied; no caption or name is carried.
		RedirectDisplayObject newRedirectDisplayObject = new RedirectDisplayObject( oldRedirectDisplayObject.getValue() );
		return newRedirectDisplayObject;
	}
	
	private static SingleSelectDisplayObject convertSingleSelectDisplayObject(com.norbevia.CAM_AAA.authentication.SingleSelectDisplayObject oldSingleSelectDisplayObject) {
		LocalizedMessage theCaption = new LocalizedMessage( oldSingleSelectDisplayObject.getCaption() );
		SingleSelectDisplayObject newSingleSelectDisplayObject = new SingleSelectDisplayObject( theCaption, oldSingleSelectDisplayObject.getName() );
		
		ISelectOption[] oldSelectOptions = oldSingleSelectDisplayObject.getOptions();
		// Same rule as the multi-select converter: options are copied only when at least one
		// exists.
		if( oldSelectOptions.length > 0 ) {
			convertSelectOptions(oldSelectOptions, newSingleSelectDisplayObject);
		}
		
		return newSingleSelectDisplayObject;
	}

	private static TextDisplayObject convertTextDisplayObject( com.norbevia.CAM_AAA.authentication.TextDisplayObject oldTextDisplayObject ) {
		LocalizedMessage theCaption = new LocalizedMessage( oldTextDisplayObject.getCaption() );
		TextDisplayObject newTextDisplayObject = new TextDisplayObject( theCaption, oldTextDisplayObject.getName() );
		// Unlike the two no-echo converters, the text converter carries the existing value into
		// the new object.
		newTextDisplayObject.setValue( oldTextDisplayObject.getValue() );
		return newTextDisplayObject;
	}
	
	private static DisplayObject convertTextNoEchoDisplayObject( com.norbevia.CAM_AAA.authentication.TextNoEchoDisplayObject oldTextNoEchoDisplayObject ) {
		LocalizedMessage theCaption = new LocalizedMessage( oldTextNoEchoDisplayObject.getCaption() );
		// Only caption and name are copied; any value on the source object is not transferred.
		TextNoEchoDisplayObject newTextNoEchoDisplayObject = new TextNoEchoDisplayObject( theCaption, oldTextNoEchoDisplayObject.getName() );
		return newTextNoEchoDisplayObject;
	}

	private static VerifyTextNoEchoDisplayObject convertVerifyTextNoEchoDisplayObject( com.norbevia.CAM_AAA.authentication.VerifyTextNoEchoDisplayObject oldVerifyTextNoEchoDisplayObject) {
		LocalizedMessage theCaption = new LocalizedMessage( oldVerifyTextNoEchoDisplayObject.getCaption() );
		// As with plain no-echo, only caption and name are copied and no value is transferred.
		VerifyTextNoEchoDisplayObject newVerifyTextNoEchoDisplayObject = new VerifyTextNoEchoDisplayObject( theCaption, oldVerifyTextNoEchoDisplayObject.getName() );
		return newVerifyTextNoEchoDisplayObject;
	}
}
