/*
 * Turns a zipped chart bundle into rendered output. The first zip entry is read as the
 * implementation JSON and passed through the fixup step. For any format other than "interactive",
 * it is then filled with data and configured by each properties processor in turn, before a
 * renderer chosen by format produces the result map. The data, override, properties and formatter
 * fields come from setters and must be in place before generate; the interactive path never reads
 * data, override or properties.
 */
package com.ibm.norbevia.adapters.rave;

import com.ibm.ba.vis.adapter.Adapter;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.norbevia.adapters.rave.render.RaveRenderer;
import com.ibm.norbevia.adapters.rave.render.RaveRendererFactory;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the entry point for the chart adapter.  It does the following
 * - Reads and parses JSON input streams (bundle implementation.json files)
 * - Fixes up the JSON
 * - Inserts data from the DataSets into JSON
 * - Configures the chart with properties
 * - Renders the chart in one or more formats
 *
 *
 */
@SuppressWarnings("deprecation")
public class RAVEChartAdapter implements Adapter
{
  private static final Logger logger = LoggerFactory.getLogger(RAVEChartAdapter.class);

  private final RaveRendererFactory rendererFactory;
  private final JsonParser jsonParser;
  private final DataProcessor dataProcessor;
  private final FixupJsonProcessor fixupJsonProcessor;
  private final PropertiesProcessor[] propsProcessors;

  private boolean forceAndaleFont = false;
  private String bundleName = null;
  /**
   * Package-visible state; each field stays null until its setter runs.
   */
  Map<String, DataSet> data;
  Map<String, Boolean> override;
  Map<String, Object> properties;
  Formatter formatter = null;

  public RAVEChartAdapter()
  {
    // In the default chain, properties are applied by size, then palette, then template.
    this( new RaveRendererFactory(), new OrderedJsonParser(), new StandardDataProcessor(), new FixupJsonProcessor(),
        new SizePropertiesProcessor(), new PalettePropertiesProcessor(), new TemplatePropertiesProcessor() );
  }

  /**
   * Lets callers supply their own collaborators; the property processors run in the order passed.
   */
  RAVEChartAdapter( RaveRendererFactory rendererFactory, JsonParser jsonParser, DataProcessor dataProcessor, FixupJsonProcessor fixupJsonProcessor,
      PropertiesProcessor ... propsProcessors )
  {
    this.rendererFactory = rendererFactory;
    this.jsonParser = jsonParser;
    this.dataProcessor = dataProcessor;
    this.fixupJsonProcessor = fixupJsonProcessor;
    this.propsProcessors = propsProcessors;
  }

  public void setData( Map<String, DataSet> data, Map<String, Boolean> override )
  {
    this.data = data;
    this.override = override;
  }

  public void setProperties( Map<String, Object> properties )
  {
    this.properties = properties;
  }

  public void setFormatter(Formatter formatter)
  {
    this.formatter = formatter;
  }

  public Map<String, byte[]> generate(ZipInputStream implementation, 
      String format)
  {
    InputStream jsonStream = getImplementationJson( implementation );
    JSONObject jImplementation = jsonParser.read( jsonStream );
    if( logger.isInfoEnabled() )
    {
      logger.info( "Implementation template: " + jImplementation.toString() );
    }

    // Specs below version 5 lose their unresolved references here, before any data is inserted.
    boolean modifed = fixupJsonProcessor.process( jImplementation );
    if( modifed && logger.isDebugEnabled() )
    {
      logger.debug( "Post fixup JSON procesing: " + jImplementation.toString() );
    }

    if( !"interactive".equalsIgnoreCase( format ) )
    {
      jImplementation = dataProcessor.process( jImplementation, data, override );
      if( logger.isDebugEnabled() )
      {
        logger.debug( "Post data procesing: " + jImplementation.toString() );
      }

      for( PropertiesProcessor processor : propsProcessors )
      {
        jImplementation = processor.process( jImplementation, properties );
      }
      if( logger.isInfoEnabled() )
      {
        logger.info( "Post processing: " + jImplementation.toString() );
      }
      if( forceAndaleFont )
      {
        // Edits the serialised text so each "family":" sequence gets the prefix, turning
        // "family":"Arial" into "family":"Andale WT, Arial"; only text with no space after the
        // colon matches.
        String def = jImplementation.toString().replaceAll("\"family\":\"",  "\"family\":\"Andale WT, " );
        try
        {
          jImplementation = JSONObject.parse( def );
        }
        catch( IOException e )
        {
          // If the edited text fails to parse, the stack trace is printed and the unedited object
          // is rendered.
          e.printStackTrace();
        }
      }
    }
    RaveRenderer renderer = rendererFactory.getRenderer( format );
    // bundleName is null unless setBundleName was called.
    return renderer.render( jImplementation, format, formatter, bundleName );
  }

  /**
   * Reads only the first entry of the bundle, whatever its name; buffering it in memory frees the
   * result from the zip stream's position.
   */
  private InputStream getImplementationJson( ZipInputStream implementation )
  {
    try
    {
      implementation.getNextEntry();
      byte[] json = IOUtils.toByteArray( implementation );
      return new ByteArrayInputStream( json );
    }
    catch( IOException e )
    {
      logger.error( "Error reading implementation.json from bundle", e );
      throw new AdapterException( Messages.getString("chartAdapterError"), e );
    }
  }

  /**
   * When true, generate prefixes font families, but only for non-interactive formats.
   */
  public void setForceAndaleFont( boolean forceAndaleFont )
  {
    this.forceAndaleFont = forceAndaleFont;
  }

  public void setBundleName(String bundleId) {
    this.bundleName = bundleId;
  }
  
  public String getBundleName() {
    return bundleName;
  }
  /* (non-Javadoc)
   * @see com.ibm.ba.vis.adapter.Adapter#generate(com.ibm.json.java.JSONObject, java.lang.String, java.lang.String, java.util.Map)
   */
  public Map<String, byte[]> generate(JSONObject definition, String galleryFolder, String format, Map<String, String> headers) {
    // This overload renders nothing and returns null.
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.ba.vis.adapter.Adapter#setLocale(java.util.Locale)
   */
  public void setLocale(Locale lc) {
    // Ignore the locale.
  }

}
