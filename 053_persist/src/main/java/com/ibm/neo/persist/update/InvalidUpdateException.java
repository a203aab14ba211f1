package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONObject;

/**
 * Base type for some types of verification failure in update <em>documents</em>.
 * Note that not all exceptions possible while executing the update are necessarily invalid
 * update documents.
 */
public class InvalidUpdateException extends RuntimeException {

// ---------------------------------------------------------------------------
// Fields
// ---------------------------------------------------------------------------

private static final long serialVersionUID = 1L;


// ---------------------------------------------------------------------------
// Constructors
// ---------------------------------------------------------------------------

	public InvalidUpdateException() {}


	public InvalidUpdateException( String message ) {
		super( message );
	}


// ---------------------------------------------------------------------------
// Subclasses
// ---------------------------------------------------------------------------

	/**
	 * The update document should contain only operations ($ operators) or a replacement document.
	 */
	public static class UpdateAndReplaceOperators extends InvalidUpdateException {

		private static final long serialVersionUID = 1L;

		public UpdateAndReplaceOperators( IONObject update ) {
			// Calls update.toString directly, so update must not be null.
			super( "Update " + update.toString() + " cannot contain both update operators and replacement fields." );
		}

	}


	/**
	 * The update document requested an unsupported operator.
	 * @see InvalidUpdateException.UpdateNotApplicable
	 */
	public static class UnsupportedOperator extends InvalidUpdateException {

		private static final long serialVersionUID = 1L;

		public UnsupportedOperator( String operator ) {
			super( "The update operator " + operator + " is not supported." );
		}
	}


	/**
	 * The update document requested operations that are unsupported or inappropriate for the
	 * source document.
	 * @see InvalidUpdateException.UnsupportedOperator
	 */
	public static class UpdateNotApplicable extends InvalidUpdateException {

		private static final long serialVersionUID = 1L;

		public UpdateNotApplicable( IONObject object, String reason ) {
			// The document is printed through safeIONObjectToString, so a failing toString cannot
			// hide this exception.
			super( "Update is not applicable for document " + safeIONObjectToString( object ) + ": " + reason );
		}

	}

	/**
	 * Convert an object to IONObject.toString safely. Will return &lt;unprintable IONObject&gt; if the toString method of the object throws an exception
	 */
	private static String safeIONObjectToString( IONObject ion )
	{
		try {
			return ion.toString();
		}
		catch ( Exception e ) {
			// A null document also ends here, because ion.toString() throws NullPointerException.
			return "<unprintable IONObject>";
		}
	}

}
