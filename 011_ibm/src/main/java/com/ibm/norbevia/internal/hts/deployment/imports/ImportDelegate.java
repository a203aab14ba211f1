/*
 * Routes SAX events to a child delegate. A "pojo" start element creates a PojoImportDelegate with
 * this object as its parent. From that start to the matching end, every start, end and character
 * event is forwarded to that delegate. Outside that span, events are ignored.
 */
package com.ibm.norbevia.internal.hts.deployment.imports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * Basic delegate that has support for delegating to POJO handlers
 *  
 */

public class ImportDelegate extends DefaultHandler
{
	static final String POJO = "pojo";
	static final String LINK = "link";
	static final String CMREF="cmReferences";
	
	/**
	 * Set only by the three-argument constructor; it is null for the root delegate.
	 */
	private ImportDelegate parent;
	private ImportDelegate delegate;
	private DeploymentResources resources;
	private boolean importOverwrite;
	
	protected ImportDelegate(boolean importOverwrite, DeploymentResources resources)
	{
		this.importOverwrite = importOverwrite;
		this.resources = resources;
	}
	
	protected ImportDelegate(ImportDelegate parent, boolean importOverwrite, DeploymentResources resources)
	{
		this(importOverwrite, resources);
		this.parent = parent;
	}
	
	@Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
		//if this pojo statement is occurring then switch to the pojoDelegate for now
		if ( name.equals(POJO) )
			setDelegate ( new PojoImportDelegate (this, importOverwrite, resources) );
		
		if ( hasDelegate() )
			getDelegate().startElement(uri, localName, name, attributes);
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
	throws SAXException {
		
		// Forwarded before clearing, so the delegate sees its own closing pojo tag. Later events
		// go nowhere until the next pojo starts.
		if ( hasDelegate() )
			getDelegate().endElement(uri, localName, name );

		if ( name.equals (POJO) )
			setDelegate ( null );
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		
		if ( hasDelegate() )
			getDelegate().characters(ch, start, length);
	}

	protected ImportDelegate getParent() {
		return parent;
	}

	protected boolean hasDelegate ()
	{
		return delegate != null;
	}

	
	protected ImportDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(ImportDelegate delegate) {
		this.delegate = delegate;
	}

	protected DeploymentResources getResources() {
		return resources;
	}

	protected boolean isImportOverwrite()
	{
		return this.importOverwrite;
	}
}
