/*
 * Reads a visualization-state JSON object and caches its vizState, dataSpec and model sections,
 * then answers lookups over the model. These lookups return navigation hierarchies with their
 * ordered level attributes, derived-attribute captions, and a caption override for an attribute
 * matched by the last part of its unique name. The constructor must run first, since every
 * extractor reads the cached sections. The parseFile helper loads a JSON object a caller can pass
 * to the constructor.
 */
package com.ibm.norbevia.smd.utilities;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VizStateParser 
{
	public VizStateParser( JSONObject jso )
	{
		mJSVizState = (JSONObject) jso.get("vizState");
		mJSDataSpec = (JSONObject) mJSVizState.get("dataSpec");
		// Only dataSpec is required; a missing model makes the model-based extractors return an
		// empty list or null instead of failing.
		ToolBox.Assert(mJSDataSpec != null, "Expecting a valid 'dataSpec' element for content/vizState!");
		mJSModel = (JSONObject) mJSDataSpec.get("model");
	}
	
	public JSONObject getDataSpecObj()
	{
		return(mJSDataSpec);
	}
	
	public String extractDataSourceName()
	{
		// Reads dataSpec again from vizState rather than the cached field, and yields null when no
		// dataSource entry exists.
		JSONObject joDSpec = (JSONObject) mJSVizState.get("dataSpec");
		ToolBox.Assert(joDSpec != null, "Expecting a valid 'dataSpec' element for content/vizState!");
		String out = null;
		JSONObject joDS = (JSONObject)joDSpec.get("dataSource");
		if ( joDS != null ) {
			out = (String) joDS.get("name");
		}
		return( out );
	}
	
	/**
	 * Pairs a hierarchy's caption and unique name with its level attribute names, kept in the
	 * order of the levels array.
	 */
	public static class NavigationPath
	{
		NavigationPath( String name, String uniqueName )
		{
			mCaption = name;
			mUniqueName = uniqueName;
		}
		public String getCaption() { return(mCaption); }
		public String getUniqueName()  { return(mUniqueName); }
		public List<String> getPathAttributes() { return(mAttributes); }
		void addAttributePath( String ref ) {
			mAttributes.add(ref);
		}
		public void setRootLevelNode( INode aNode ) { mRootLevelNode = aNode; }
		public INode getRootLevelNode() { return(mRootLevelNode); }
		private String mCaption;
		private String mUniqueName;
		private List<String> mAttributes = new ArrayList<String>(5);
		private INode mRootLevelNode = null;
	}
	
	public List<NavigationPath> extractNavigationPaths()
	{
		List<NavigationPath> out = new ArrayList<NavigationPath>();
		if (mJSModel == null)   // do not assert for a missing model
			return( out );
		
		JSONArray joHRY = (JSONArray)mJSModel.get("hierarchies");
		if (joHRY == null)
			return( out );
		
		for( int idx=0; idx < joHRY.size(); idx++ ) {
			JSONObject jHry = (JSONObject) joHRY.get(idx);
			NavigationPath np = new NavigationPath((String)jHry.get("caption"),(String)jHry.get("uniqueName"));
			// search for levels
			JSONArray jLvls = (JSONArray) jHry.get("levels");
			// A hierarchy without a levels array ends the whole scan, so the result holds only the
			// hierarchies before it.
			if (jLvls == null)
				return( out );
			// process the levels array
			for( int lx = 0; lx < jLvls.size(); lx++ ) {
				JSONObject jLvl = (JSONObject) jLvls.get(lx);
				np.addAttributePath((String)jLvl.get("attributeUniqueName"));	
			}
			out.add(np);
		}
		
		return(out);
	}
	
	public List<String> extractDerivedttributes() {
		List<String> out = new ArrayList<String>();
		
		if (mJSModel == null)  
			return( out );
		
		JSONArray joDAs = (JSONArray)mJSModel.get("derivedAttributes");
		if (joDAs == null)
			return( out );
		
		for( int idx=0; idx < joDAs.size(); idx++ ) {
			JSONObject jDAttr = (JSONObject) joDAs.get(idx);
			out.add((String)jDAttr.get("caption"));
		}
		return( out );
	}
	
	public static class AttributeOverride
	{
		private String mBaseName;
		private String mCaption = null;
		AttributeOverride( String baseName ) { mBaseName = baseName; }
		public String getBaseName() { return(mBaseName); }
		public String getCaption() { return(mCaption); }
	}
	
	/**
	 * Every entry is checked, so when several match, the last one wins; null means no model, no
	 * attributeProperties array, or no match.
	 */
	public AttributeOverride extractAttributeOverride( String baseName )
	{
		AttributeOverride out = null;
		
		if (mJSModel == null)   // do not assert for a missing model
			return( out );
		
		JSONArray joAttrs = (JSONArray)mJSModel.get("attributeProperties");
		if (joAttrs == null)
			return( out );
		
		for( int idx=0; idx < joAttrs.size(); idx++ ) {
			JSONObject jDAttr = (JSONObject) joAttrs.get(idx);
			String uName = (String)jDAttr.get("uniqueName");
			List<String> nameParts = UniqueNameHelper.parseID(uName);
			// Compares only the final parsed part: parts ["Sales", "Region"] match baseName
			// "Region".
			if (nameParts.size() > 0 && nameParts.get(nameParts.size()-1).equals(baseName) ) {
				out = new AttributeOverride(baseName);
				String caption = (String)jDAttr.get("caption");
				// An empty or absent caption leaves mCaption null while still returning the
				// override.
				if (caption != null && caption.length()>0 )
					out.mCaption = caption;
			}
		}
		
		return( out );
	}
	
	/**
	 * Returns null after printing the error when opening or reading throws IOException; the
	 * finally block closes the stream whenever it was opened.
	 */
	public static JSONObject parseFile( String path )
	{
		InputStream is = null;
		JSONObject out = null;

		try {
			is = new FileInputStream(path);
			out = JSONObject.parse(is);
		} catch ( IOException ioe )	{
			System.err.print(ioe);
		}
		finally {
			try {
				if (is != null) is.close();
			} catch ( IOException ioe )	{
				System.err.print(ioe);
			}
		}
		return(out);
	}
	
	private JSONObject mJSVizState;
	private JSONObject mJSDataSpec;
	private JSONObject mJSModel;
}
