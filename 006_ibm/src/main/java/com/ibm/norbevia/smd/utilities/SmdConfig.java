package com.ibm.norbevia.smd.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Singleton holding configuration read once from a class-path XML resource, grouped by section
 * name and then item name.
 */
public final class SmdConfig
	{	private static SmdConfig gSingleton = null;
		
		/**
		 * Never null after class loading; a missing or malformed resource makes the static
		 * initializer fail instead.
		 */
		public static SmdConfig getInstance()
		{	return gSingleton;
		}//getInstance()
		static {gSingleton = new SmdConfig();}//initializer{}
		
//-----------------------------------------------------------------

		private static final String DEFAULT_CONFIG_RESOURCE = "/config/smdConfig.xml";

//-----------------------------------------------------------------

		private Map<String, Map<String, Object>> mSections = null;

//-----------------------------------------------------------------

		private SmdConfig()
		{	mSections = new HashMap<String, Map<String,Object>>(20);
			
			// Loading runs in the constructor, so every getter sees fully parsed data.
			setup();
		}//ctor


//-----------------------------------------------------------------

		/**	@param section Specifies the section in which to find the specified item.
		 *  This key should be defined in the configuration resource (i.e. as provided in the configuration XML resource).
		 * 
		 * @param item Specifies the item (defined within a section) of the configuration resource to look for.
		 * 
		 * @param defaultValue Specifies the default hard coded value in which to return
		 *  when no defined corresponding value is found in the configuration. 
		 */
		public float getValue (String section, String item, float defaultValue)
		{	Map <String, Object> items = mSections.get (section);
			if (items == null)
				return defaultValue;
			//else--
			Object value = items.get(item);
			// A missing section or item returns the caller default, but a present item of the
			// wrong type fails the assertion rather than falling back.
			if (value == null)
				return defaultValue;
			//else-----
			
			ToolBox.Assert (value instanceof Float, 
				"Expecting a float data type for config. item:", section, "/", item);
			// Values are typed when loaded, so only items declared with type "float" pass here.
			return (Float) value;
		}//getValue()
		
		
		/** Similar to the float variant of getValue() with the same name.
		*/
		public int getValue (String section, String item, int defaultValue)
		{	Map <String, Object> items = mSections.get (section);
			if (items == null)
				return defaultValue;
			//else--
			Object value = items.get(item);
			if (value == null)
				return defaultValue;
			//else-----
			
			ToolBox.Assert (value instanceof Integer, 
				"Expecting an integer data type for config. item:", section, "/", item);
			// Only items declared with type "int" are stored as Integer.
			return (Integer) value;
		}//getValue()
		
		
		/** Similar to the float variant of getValue() with the same name.
		 * @param defaultValue Specifies the default hard coded value in which to return
		 *  when no defined corresponding value is found in the configuration. 
		*/
		public String getValue (String section, String item, String defaultValue)
		{	Map <String, Object> items = mSections.get (section);
			if (items == null)
				return defaultValue;
			//else--
			Object value = items.get(item);
			if (value == null)
				return defaultValue;
			//else-----
			
			ToolBox.Assert (value instanceof String, 
				"Expecting a string data type for config. item:", section, "/", item);
			// Any item with no recognised type attribute is stored as trimmed text.
			return (String) value;
		}//getValue()
		
	
//-----------------------------------------------------------------
		
		/** Reads and parses the available configuration items from the default <i>config</i> source file.
		*/
		private void setup()
		{	long b4 = ToolBox.logPerfIndicators ("/Cognfig/setup/time", 0);
			
			// Held outside the inner try so finally can close it after a parse failure.
			InputStream strConfig = null;
			try
			{	strConfig = getClass().getResourceAsStream (DEFAULT_CONFIG_RESOURCE);
				// getResourceAsStream returns null rather than throwing when the resource is
				// absent.
				if (strConfig == null)
					throw new RuntimeException ("Unable to locate the config source:"+DEFAULT_CONFIG_RESOURCE);
				//else- proceed
			
				try
				{	SAXReader saxReader = new SAXReader();
					Document document = saxReader.read (strConfig);
					Element elmRoot = document.getRootElement();
					// Each direct child of the root is a section, named by its element name.
					List<Element> elmSections = elmRoot.elements();
					for (Element elmSec: elmSections)
						newSection (elmSec);
					
					// Logs elapsed time against the start value b4 taken at the top of setup.
					ToolBox.logPerfIndicators ("/Cognfig/setup/time", b4);
				}
				catch (DocumentException e)
				{	throw new RuntimeException ("Failed to set up the configuration entries!", e);
				}
				finally
				{	if (null != strConfig)
						strConfig.close();
				}//finally{}
			}
			catch (IOException e)
			{	throw new RuntimeException ("Failed to set up the configuration entries!", e);
			}//try/catch
		}//setup()

//-----------------------------------------------------------------

		/** Creates a new section in the list of configuration entries. 
		*/
		private void newSection (Element elmSec)
		{	String sName = elmSec.getName();
			// Only children named "item" are read; other child elements are ignored.
			List<Element> elmItems = elmSec.elements ("item");
			// A section without items is never registered, so lookups in it return the default.
			if (elmItems == null || elmItems.isEmpty())
				// No action!
				return;
			//else----
			
			Map<String, Object> secItems = new HashMap<String, Object>();
			for (Element elmItem: elmItems)
			{	String itemName = elmItem.attributeValue ("name");
				ToolBox.Assert (itemName != null && itemName.length() > 0, 
						"Expecting a valid name for configuration item:", elmItem.asXML());
				Object itemValue = getItemValue (elmItem);
				// A repeated item name replaces the earlier value.
				secItems.put (itemName, itemValue);
			}//for elmItem
			
			// A repeated section name replaces the whole earlier section.
			mSections.put (sName, secItems);
		}//newSection()
		
		
		/** Gets the value of the item, converted based on the type defined in the 'type' attribute of the item.
		*/
		private Object getItemValue (Element elmItem)
		{	String itemType = elmItem.attributeValue ("type");
			Object outValue = null;
			// Int text is trimmed before parsing; Float.valueOf ignores surrounding
			// whitespace itself.
			if ("float".equals (itemType))
				outValue = Float.valueOf (elmItem.getText ());
			else
			if ("int".equals (itemType))
				outValue = Integer.valueOf (elmItem.getTextTrim ());
			else
				// return it as a non-null string
				outValue = elmItem.getTextTrim();
			
			return outValue;
		}//getItemValue()
		
	}//class SMD config
