package com.ibm.norbevia.aurora.core.expert.trace;

import com.ibm.norbevia.aurora.core.util.IDGenerator;
import com.ibm.norbevia.aurora.core.util.StringSubstitutionEngine;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Stack;

/**
 * <code>XMLWriter</code>
 *
 * A helper class to write XML text streams
 */
public class XMLWriter {
    
    /**
     * Constants that define special characters of XML
     */
    private static final String XML_ELEMENT_CLOSING = ">";
    private static final String XML_LINE_FEED = "\n";
    private static final String XML_DOUBLE_QUOTES = "\"";
    
    /**
     * Constants for the XMLWriter
     */
    public static final int NO_OBJECT_IDENTIFIER = -1;
    
    /** constant for round double decimal places - Not specified */
    public static final int UNSPECIFIED_PRECISION = -1;
    
    /** The stack of currently open elements */
    protected Stack<XMLElement> mObjectStack;
    protected ArrayList<Writer> mStreamWriters;  // The streams to write to
    
    /** characters used to indent nested objects */
    protected String mIndentString;
    
    /**
     * Tracks one open element. declarationCompleted means its start tag has been closed with '>',
     * so children and data can follow. Until then attributes may still be appended.
     */
    protected final class XMLElement{
    	private String elementName;         //name of an XML element
    	private boolean declarationCompleted; //flag to indicate if a subelement can be added
    	private boolean hasAttributes;   //indicates whether the element has attributes added
    	private boolean hasData; // indicates if any character data were added as a child of this object
    	public XMLElement(String name){
    		elementName = name;
    		declarationCompleted = false;
    	}
    	
    	public void setName(String name){
    		elementName = name;
    	}
    	
    	public void setDeclarationCompleted(boolean value){
    		declarationCompleted = value;
    	}
    	
    	public void setHasAttributes(boolean value){
    		hasAttributes = value;
    	}
    	
    	public String getName(){
    		return elementName;
    	}
    	
    	public boolean getDeclarationCompleted(){
    		return declarationCompleted;
    	}
    	
    	public boolean getHasAttributes(){
    		return hasAttributes;
    	}
    	
    	public void setHasData(boolean value)
    	{
    		hasData = value;
    	}
    	
    	public boolean getHasData()
    	{
    		return hasData;
    	}
    }

    /** Number of decimal places for rounding doubles */
    private int roundDoubleDecimalPlaces = UNSPECIFIED_PRECISION;
    
    protected IDGenerator mIdGenerator;
    
    private boolean skipLineFeed = false;

    /**
     * Construct new XMLWriter
     */
    public XMLWriter() {
        mObjectStack = new Stack<XMLElement>();
        mObjectStack.empty();
        mStreamWriters = new ArrayList<Writer>();
        mStreamWriters.clear();
    }
    
   
    /**
     * Adds a stream to which the XML output would be written
     * @param streamWriter Stream to which the XML output would be written
     */
    public void addStream(Writer streamWriter) {
        mStreamWriters.add(streamWriter);
    }

    /**
     * Removes the specified stream from the list
     * @param streamWriter The stream to remove
     */
    public void removeStream(Writer streamWriter) {
        mStreamWriters.remove(streamWriter);
    }

    /**
     * Write beginning element tag.
     * @param name Element name.
     */
    public void beginElement(String name) {
        beginElement(name, NO_OBJECT_IDENTIFIER);
    }

    /**
     * Write beginning element tag.
     * @param name Element name.
     * @param id Element identifier.
     */
    public void beginElement(String name, Integer id) {
        beginElement(name, id.intValue());
    }

    /**
     * Write beginning element tag.
     * @param name  Element name.
     * @param id  Element identifier.
     */
    public void beginElement(String name, int id) {
    	// The parent's '>' is written to each stream inside the loop, but the flag is set only
    	// after all streams, so every stream gets the same output.
    	boolean deferredDeclarationCompleted = false;
        try {
        	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
        	while (streamIterator.hasNext()){
        		Writer writer = streamIterator.next();
    	    	if (mObjectStack.size() > 0 && mObjectStack.peek().getDeclarationCompleted() == false){
    	    		writer.write(XML_ELEMENT_CLOSING);
    	    		if (!skipLineFeed())
    	    			writer.write(XML_LINE_FEED);
    	    		deferredDeclarationCompleted = true;
    	    	}
    	    	
    	    	indent(writer);
            writer.write("<");
            writer.write(name);
            
            if (id != NO_OBJECT_IDENTIFIER) {
                writer.write(" id=\"");
                writer.write(String.valueOf(id));
                writer.write(XML_DOUBLE_QUOTES);
            }
    	    }
       
        	//set declarationCompleted to true once done with all the streams
        	if (deferredDeclarationCompleted == true)
        		mObjectStack.peek().setDeclarationCompleted(true);
        } catch (Exception e) {
            // Do nothing.
        }
        // The new element is pushed even if writing failed, so it stays paired with a later
        // endElement().
        XMLElement element = new XMLElement(name);        
    	mObjectStack.push(element);
    }
    
    /**
     * Write raw XML text to all streams
     * @param xml  XML text.
     */
    public void writeXML(String xml){
    	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
    	while (streamIterator.hasNext()) {
    		Writer writer = streamIterator.next();
    		try {
    			writer.write(xml);
    		} catch(Exception e) {
    			// do nothing
    		}
    	}
    }

    /**
     * Write ending element tag
     */
    public void endElement() {
    	// An element whose start tag was never closed becomes self-closing '/>'. Otherwise a full
    	// closing tag is written.
    	try {
    		XMLElement element = mObjectStack.pop();	    	
	    	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
	    	while (streamIterator.hasNext()){
	    		Writer writer = streamIterator.next();
    	    	boolean needEndingStatement = true;   	
    	    	//Close the element properly depending on whether a subelement or data was added
    	    	if (!element.getDeclarationCompleted()){
    	    		writer.write("/>\n");
    	    		needEndingStatement = false;
    	    	}

    	    	//Write the closing tag if necessary
    	    	if (needEndingStatement){
	    	    	// indent the end element only when character data was not written as a child of this object
    	    		// when a single item is added as the child of the object, this is for formatting purpose
    	    		// e.g. <abc>
    	    		//			<xyz>abc</xyz>
    	    		//		</abc>
	    	    	if (! element.getHasData()){
	    	    		indent(writer);
	    	    	}
	    	        writer.write("</");
	    	        writer.write(element.getName());
	    	        writer.write(XML_ELEMENT_CLOSING);
	    	        writer.write(XML_LINE_FEED);
    	    	}

	    	}		
    	} catch (Exception e) {
    	    // Do nothing.
    	}
    }
    
    /**
     * Writes character data
     * @param data the data to write
     */
    public void data(String data){
    	// Data is escaped for XML. Marking hasData stops endElement from indenting the closing
    	// tag, which keeps text and tag on one line.
    	boolean deferredDeclarationCompleted = false;
    	try {
    		XMLElement element = mObjectStack.peek();
    		
	    	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
	    	while (streamIterator.hasNext()){
	    		Writer writer = streamIterator.next();
   	    		//make sure declaration of the element is completed
   	    		if (element.getDeclarationCompleted() == false){
   	    			writer.write(">");
   	    			deferredDeclarationCompleted = true;
   	    		}
   	    		
   	    		writer.write(StringSubstitutionEngine.escapeStringForXML(data));
   	    		element.setHasData(true);
   	    	}	

   	    	//mark the declaration completed once done with all the streams
    		if (deferredDeclarationCompleted)
    			element.setDeclarationCompleted(true);
    	} catch(Exception e){
    		// Do nothing.
    	}
    }
    
    /**
     * Data goes into the CDATA section unescaped. A value containing "]]>" would end the section
     * early.
     */
    public void cdata(String data){
    	boolean deferredDeclarationCompleted = false;
    	try {
    		XMLElement element = mObjectStack.peek();
    		
	    	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
	    	while (streamIterator.hasNext()){
	    		Writer writer = streamIterator.next();
   	    		//make sure declaration of the element is completed
   	    		if (element.getDeclarationCompleted() == false){
   	    			writer.write(">");
   	    			deferredDeclarationCompleted = true;
   	    		}
   	    		
   	    		writer.write("<![CDATA[");
   	    		writer.write(data);
   	    		writer.write("]]>");
   	    		element.setHasData(true);
   	    	}	

   	    	//mark the declaration completed once done with all the streams
    		if (deferredDeclarationCompleted)
    			element.setDeclarationCompleted(true);
    	} catch(Exception e){
    		// Do nothing.
    	}
    }

    /**
     * Write a string containing XML directly.  The string must be properly formatted XML.
     * No validation is performed on the string.  XMLWriter continues normally after
     * writing the raw XML - the element identified by the raw XML (which could potentially 
     * be any element) is closed as normal when the next close element is encountered.
     * @param data the data to write
     */
    public void xml(String data) {
    	// Closes a pending parent start tag like beginElement does, then writes data as given. No
    	// element is pushed.
    	boolean deferredDeclarationCompleted = false;
    	try {  	    	
	    	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
	    	while (streamIterator.hasNext()){
	    		Writer writer = streamIterator.next();
    	    	if (mObjectStack.size() > 0 && mObjectStack.peek().getDeclarationCompleted() == false){
    	    		writer.write(XML_ELEMENT_CLOSING);
    	    		if (!skipLineFeed())
    	    			writer.write(XML_LINE_FEED);
    	    		deferredDeclarationCompleted = true;
    	    	}
    	    	
    	    	indent(writer);
	            writer.write(data);
	    	}	

	    	if (deferredDeclarationCompleted == true)
	    		mObjectStack.peek().setDeclarationCompleted(true);
	    	    	
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * Write XML header.
     * @param version  XML format version.
     * @param encoding  XML encoding.
     */
    public void writeHeader(String version, String encoding) {
        try {
        	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
        	while(streamIterator.hasNext()){
        		Writer writer = streamIterator.next();
        		writer.write("<?xml version=\"" + version + "\" encoding=\"" + encoding +
        		"\"?>");
        		if (!skipLineFeed())
        			writer.write(XML_LINE_FEED);
        	}
        } catch (Exception e) {
            // Do nothing.
        }
    }
    
    /**
     * Write Any processing instructions
     * @param value Any processing instructions
     */
    public void writeProcessingInstruction(String value){
    	try {
        	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
        	while(streamIterator.hasNext()){
        		Writer writer = streamIterator.next();
        		writer.write(value);
        	}
    	} catch (Exception e){
    		//do nothing
    	}
    }

    
    /**
     * Write an property tag
     * @param name  property name. eg "Name"
     * @param value  property value. eg "DEMO"
     */
    private void writeProperty(String name, String value) {
    	// peek() runs outside the try, so calling this with no open element throws
    	// EmptyStackException to the caller.
    	XMLElement element = mObjectStack.peek();
    	
        try {        	
        	ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
        	while (streamIterator.hasNext()){
        		Writer writer = streamIterator.next();
        		//make sure declaration of the element is completed
	        	if (element.getDeclarationCompleted() == false){
	        		writer.write(XML_ELEMENT_CLOSING);
	        		writer.write(XML_LINE_FEED);
	        	}
	        	
	            writer.write("<property name=\"");
	            writer.write(name);
	            writer.write("\" value=\"");
	            writer.write(value);
	            writer.write("\"/>");
	            writer.write(XML_LINE_FEED);
        	}
        } catch (Exception e) {
            // Do nothing.
        }
        //Always set the declaration completed as property is the last component in the element tag
        element.setDeclarationCompleted(true);
    }

    /**
     * Write an property tag. This property method is called when the value is a String
     * @param name  property name. eg "Name"
     * @param value  property value. eg "DEMO"
     */
    public void property(String name, String value) {
        writeProperty(name, StringSubstitutionEngine.escapeStringForXML(value));
    }
    
    /**
     * Write an property tag. The method is called when the value is an int
     * @param name  property name. eg "Name"
     * @param value  property value.
     */
    public void property(String name, int value) {
        writeProperty(name, String.valueOf(value));
    }
    
    /**
     * Write an property tag. The method is called when the value is a float
     * @param name  property name. eg "Name"
     * @param value  property value.
     */
    public void property(String name, float value) {
        writeProperty(name, String.valueOf(value));
    }
    
    /**
     * Write an property tag. The method is called when the value is a double
     * @param name  property name. eg "Name"
     * @param value  property value.
     */
    public void property(String name, double value) {
        writeProperty(name, String.valueOf(value));
    }
    
    /**
     * Write an property tag. The method is called when the value is a boolean
     * @param name  property name. eg "Name"
     * @param value  property value.
     */
    public void property(String name, boolean value) {
        writeProperty(name, String.valueOf(value));
    }

    /**
     * Write an attribute. The value is written as given, without escaping
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void writeAttribute(String name, String value) {
    	try {
    		ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
    		while (streamIterator.hasNext()){
    			Writer writer = streamIterator.next();
    			writer.write(" ");
    			writer.write(name);
    			writer.write("=\"");
    			writer.write(value);
    			writer.write("\"");
    		}
    	} catch(Exception e){
    		//do nothing
    	}
    }
    
    /**
     * Write an attribute. This attribute method is called when the value is a String
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void attribute(String name, String value) {
        writeAttribute(name, StringSubstitutionEngine.escapeStringForXML(value));
    }

    /**
     * Write an attribute. This attribute method is called when the value is an int
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void attribute(String name, int value) {
        writeAttribute(name, String.valueOf(value));
    }
    
    /**
     * Write an attribute. This attribute method is called when the value is a long
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void attribute(String name, long value) {
        writeAttribute(name, String.valueOf(value));
    }
    
    /**
     * Write an attribute. This attribute method is called when the value is a float
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void attribute(String name, float value) {
        writeAttribute(name, String.valueOf(value));
    }
    
    /**
     * Write an attribute. This attribute method is called when the value is a double
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void attribute(String name, double value) {
        writeAttribute(name, String.valueOf(value));
    }
    
    /**
     * Write an attribute. This attribute method is called when the value is a boolean
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void attribute(String name, boolean value) {
        writeAttribute(name, String.valueOf(value));
    }

    /**
     * Write an attribute. This attribute method is called when the value is an Object. The toString method is applied when this attribute method is called
     * @param name  Attribute name.
     * @param value Attribute value.
     */
    public void attribute(String name, Object value) {
        // A null value throws NullPointerException on toString, outside any catch.
        writeAttribute(name, StringSubstitutionEngine.escapeStringForXML(value.toString()));
    }

    /**
     * Returns the number of decimal places for rounding of all floating point and double numbers.
     * If the value is -1, then no rounding will be performed.
     *
     * @return Number of decimal places for rounding of double precision numbers.
     */
    public int getRoundDoubleDecimalPlaces() {
        return roundDoubleDecimalPlaces;
    }

    /**
     * Sets the number of decimal places for rounding of double and floating point
     * numbers. If the number of decimal places is set to -1, then this indicates that
     * no rounding will be performed.
     *
     * @param numDecimalPlaces The number of decimal places for rounding of double precision numbers.
     */
    public void setRoundDoubleDecimalPlaces(int numDecimalPlaces) {
        roundDoubleDecimalPlaces = numDecimalPlaces;
    }

    /**
     * Returns whether no element is currently open.
     * @return true if the element stack is empty, false otherwise.
     */
    public boolean isEmpty() {
        return (mObjectStack.isEmpty());
    }

    public void setNodeIDGenerator(IDGenerator idGenerator) {
        this.mIdGenerator = idGenerator;
    }

    public int getNodeID() {
        return mIdGenerator.getNextID();
    }
    
    public String getIndentString() {
        return mIndentString;
    }
    
    public void setIndentString( String indentString ) {
        this.mIndentString = indentString;
    }
    
    /**
     * One indent unit per element on the stack, so depth depends on when this is called relative
     * to push or pop. A null indent string turns indentation off.
     */
    private void indent(Writer writer) throws IOException {
        if ( null != mIndentString ) {
            for( int nbElements = mObjectStack.size(); nbElements > 0; --nbElements ) {
                writer.write(mIndentString);    
            }
        }
    }
	
	/**
	 * Flush and close go on to the remaining streams when one fails and skip null entries.
	 */
	public void flush(  ) {
        ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
        while (streamIterator.hasNext()) {   
            Writer writer = streamIterator.next();
            try {
                if (writer != null) {
                    writer.flush();
                }
            } catch (IOException e) {}
        }
    }
    
    public void close(  ) {
        ListIterator<Writer> streamIterator = mStreamWriters.listIterator();
        while (streamIterator.hasNext()) {   
            Writer writer = streamIterator.next();
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {}
        }
    }

	public boolean skipLineFeed() {
		return skipLineFeed;
	}

	public void setSkipLineFeed(boolean skipLineFeed) {
		this.skipLineFeed = skipLineFeed;
	}
}
