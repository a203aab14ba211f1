/*
 * Maps the child elements of an account entry in a SAX stream onto the setters of an Account. A
 * static table, built once, keys builders by element local name. createHandler looks up each
 * element name: a match yields a handler that writes the element's text into the account, with
 * locale elements converted first, and the parameters element gets its own handler subtree. Names
 * not in the table go to the inherited createHandler.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;

import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class AccountHandler extends UiClassHandler {
	/**
	 * Shared by all instances and written only in the static block below; keys are element local
	 * names, and each value builds a fresh child handler per element.
	 */
	private final static HashMap<String, BaseHandlerBuilder> HANDLERS = new HashMap<String, BaseHandlerBuilder>();
	private final Account account;
	
	static {
		// Each entry returns a ValueHandler whose parent is the given handler; setValue casts the
		// UiClass argument to Account, so these builders work only when handed an Account, as
		// createHandler here does.
		HANDLERS.put("homePhone",
			new BaseHandlerBuilder() {

				@Override
				public BaseHandler createHandler(XMLReader theReader,
						BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
					return new ValueHandler(theReader, theParent) {

						@Override
						void setValue(String text) {
							((Account)theUiClass).setHomePhone(text);
						}
						
					};
				}});
		
		HANDLERS.put("faxPhone",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setFaxPhone(text);
							}
							
						};
					}});
		
		HANDLERS.put("email",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setEmail(text);
							}
							
						};
					}});
		
		HANDLERS.put("givenName",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setGivenName(text);
							}
							
						};
					}});
		
		HANDLERS.put("surname",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setSurname(text);
							}
							
						};
					}});
		
		HANDLERS.put("businessPhone",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setBusinessPhone(text);
							}
							
						};
					}});
		
		HANDLERS.put("pagerPhone",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setPagerPhone(text);
							}
							
						};
					}});
		
		HANDLERS.put("mobilePhone",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setMobilePhone(text);
							}
							
						};
					}});
		
		
		HANDLERS.put("postalAddress",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setPostalAddress(text);
							}
							
						};
					}});
		
		HANDLERS.put("userName",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setUserName(text);
							}
							
						};
					}});
		
		HANDLERS.put("productLocale",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							// The element text is split into language, country and variant,
							// so a value such as "en_US" keeps its country.
							@Override
							void setValue(String text) {
								((Account)theUiClass).setProductLocale(toLocale(text));
							}
							
						};
					}});
		
		// Goes through the same toLocale conversion as productLocale, so "fr-CA" yields language
		// fr and country CA.
		HANDLERS.put("contentLocale",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ValueHandler(theReader, theParent) {

							@Override
							void setValue(String text) {
								((Account)theUiClass).setContentLocale(toLocale(text));
							}
							
						};
					}});
		
		// Unlike the other entries, this one hands the whole parameters subtree to a
		// ParametersHandler, which gives control back here when the parameters element ends.
		HANDLERS.put("parameters",
				new BaseHandlerBuilder() {

					@Override
					public BaseHandler createHandler(XMLReader theReader,
							BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
						return new ParametersHandler(theReader, theParent, (Account)theUiClass);
					}});
		
	}
	
	/**
	 * Keeps a typed reference to the account so that createHandler can pass it to the builders as
	 * an Account.
	 */
	public AccountHandler(XMLReader theReader, BaseHandler theParent, Account theAccount, QueryResult theQueryResult, Namespace theNamespace) {
		super(theReader, theParent, theAccount, theQueryResult, theNamespace);
		account = theAccount;
	}

	/**
	 * Splits on underscore or hyphen into at most three parts: "en" gives a language only, "en-US"
	 * gives language and country, and "de_DE_EURO" fills all three. Because of the limit of 3,
	 * everything after the second separator stays in the variant, so "a_b_c_d" has the variant
	 * "c_d". An empty string yields one empty part and so a Locale with an empty language.
	 */
	private static Locale toLocale(String text) {
		String[] parts = text.split("[_-]", 3);
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0], parts[1], parts[2]);
	}

	/**
	 * The table lookup takes precedence over the inherited mapping, so a name known to both is
	 * handled here.
	 */
	@Override
	public BaseHandler createHandler(String theLocalName) {
		BaseHandlerBuilder builder = HANDLERS.get(theLocalName);
		// Builders receive this handler as parent, the account, the query result and a null
		// namespace; none of the builders in the table reads the namespace.
		if (builder != null)
			return builder.createHandler(getReader(), this, account, getQueryResult(), null);

		return super.createHandler(theLocalName);
	}

}
