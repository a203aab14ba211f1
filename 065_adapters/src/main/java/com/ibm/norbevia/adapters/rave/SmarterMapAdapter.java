/*
 * Renders map bundles. Every zip entry is buffered by name, "implementation.json" is parsed as the
 * spec, and an optional "alternate.json" is handed to the geo processor as a fallback. Unlike the
 * plain chart adapter, there is no fixup step, and geo data processing runs for every format,
 * including "interactive". By default only the size and template property processors are
 * installed, and they run only for non-interactive formats. setProperties must run before
 * generate, because it also passes mapType and confidence to the geo processor.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmarterMapAdapter implements Adapter
{
  private static final Logger logger = LoggerFactory.getLogger(SmarterMapAdapter.class);

  private final RaveRendererFactory rendererFactory;
  private final JsonParser jsonParser;
  /**
   * Typed as GeoDataProcessor rather than DataProcessor because setProperties and setAlterate are
   * called on it.
   */
  private final GeoDataProcessor dataProcessor;
  private final PropertiesProcessor[] propsProcessors;

  Map<String, DataSet> data;
  Map<String, Boolean> override;
  Map<String, Object> properties;
  Formatter formatter = null;

  public SmarterMapAdapter()
  {
    this( new RaveRendererFactory(), new OrderedJsonParser(), 
        new GeoDataProcessor( new StandardDataProcessor(), SmarterMapBuilder.create() ),
        new SizePropertiesProcessor(),
        new TemplatePropertiesProcessor() );
  }

  /**
   * Property processors run in the order passed.
   */
  SmarterMapAdapter( RaveRendererFactory rendererFactory, JsonParser jsonParser, 
      GeoDataProcessor dataProcessor, PropertiesProcessor ... propsProcessors )
  {
    this.rendererFactory = rendererFactory;
    this.jsonParser = jsonParser;
    this.dataProcessor = dataProcessor;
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
    // Forwards mapType and confidence to the geo processor; they take effect on the next generate.
    dataProcessor.setProperties( properties );
  }

  public void setFormatter(Formatter formatter)
  {
    this.formatter = formatter;
  }

  public Map<String, byte[]> generate(ZipInputStream implementation, 
                                      String format)
  {
    Map<String, InputStream> files = readImplementationStream( implementation );
    // A bundle without this entry passes null to the parser.
    InputStream jsonStream = files.get( "implementation.json" );
    JSONObject definition = jsonParser.read( jsonStream );
    // Must run before data processing so that a failed region can fall back to the alternate spec
    // instead of throwing.
    setAlternateJson(files);
    if( logger.isInfoEnabled() )
    {
      logger.info( "Implementation template: " + definition.toString() );
    }

    // Runs for every format, so data and override are read even for "interactive" output.
    definition = dataProcessor.process( definition, data, override );
    if( logger.isDebugEnabled() )
    {
      logger.debug( "Post data procesing: " + definition.toString() );
    }

    if( !"interactive".equalsIgnoreCase( format ) )
    {
      for( PropertiesProcessor processor : propsProcessors )
      {
        definition = processor.process( definition, properties );
      }
      if( logger.isInfoEnabled() )
      {
        logger.info( "Post processing: " + definition.toString() );
      }
    }
    RaveRenderer renderer = rendererFactory.getRenderer( format );
    return renderer.render( definition, format, formatter, null  );
  }

  /**
   * An error while reading alternate.json is only logged, as is its absence; in both cases the geo
   * processor keeps the fallback from any earlier call, or none.
   */
  private void setAlternateJson(Map<String, InputStream> files) {
    try{
      InputStream alternateStrean = files.get( "alternate.json" );
      if( alternateStrean != null ){
        JSONObject alternate = jsonParser.read( alternateStrean );
        dataProcessor.setAlterate(alternate);
      }else{
        logger.info("No alternate.json file found.  Unmappable data may cause rendering fault.");
      }
    } catch (Exception e) {
      logger.info("No alternate.json file found.  Unmappable data may cause rendering fault.", e);
    }
  }
  
  /**
   * Reads entries until getNextEntry returns null and buffers each one fully so the streams stay
   * usable after the zip is consumed; a later entry with a repeated name replaces the earlier one.
   */
  private Map<String, InputStream> readImplementationStream( ZipInputStream implementation  )
  {
    try
    {
      Map<String, InputStream> files = new HashMap<String, InputStream>();
      ZipEntry entry;
      while ( (entry = implementation.getNextEntry()) != null )
      {
        byte[] file =  IOUtils.toByteArray( implementation );
        files.put( entry.getName(), new ByteArrayInputStream( file ) );      
      }
      return files;
    }
    catch( IOException e )
    {
      logger.error( "Error reading implementaion files from bundle", e );
      throw new AdapterException( Messages.getString("chartAdapterError"), e );
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.ba.vis.adapter.Adapter#setForceAndaleFont(boolean)
   */
  public void setForceAndaleFont(boolean forceAndaleFont) {
    // Ignore
  }

  /* (non-Javadoc)
   * @see com.ibm.ba.vis.adapter.Adapter#setBundleName(java.lang.String)
   */
  public void setBundleName(String bundleId) {
    // Ignore
  }

  /* (non-Javadoc)
   * @see com.ibm.ba.vis.adapter.Adapter#getBundleName()
   */
  public String getBundleName() {
    return null;  // Ignore
  }

  /* (non-Javadoc)
   * @see com.ibm.ba.vis.adapter.Adapter#generate(com.ibm.json.java.JSONObject, java.lang.String, java.lang.String, java.util.Map)
   */
  public Map<String, byte[]> generate(JSONObject definition, String galleryFolder, String format, Map<String, String> headers) {
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.ba.vis.adapter.Adapter#setLocale(java.util.Locale)
   */
  public void setLocale(Locale lc) {
    // Ignore the locale.
  }

}
