package com.ibm.norbevia.adapters.rave;

import com.ibm.athena.smartermaps.ISmarterMaps;
import com.ibm.athena.smartermaps.SmarterMaps;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the factory for smarter maps to keep all the setup in one place.  This 
 * class also adds some custom groups and aliases.  Smartermaps is
 * completely configured here and then passed into places where
 * it can be used.
 * 
 */
class SmarterMapBuilder {
  private final static Logger logger = LoggerFactory.getLogger( SmarterMapBuilder.class );
  
  /**
   * Builds a runtime smartermaps object that is the single repository for
   * mappable content.
   * 
   * @return a configured smartermaps object
   */
  static ISmarterMaps create() {
    // A missing resource yields a null stream, which leads to empty properties and library
    // defaults.
    InputStream stream = SmarterMapBuilder.class.getResourceAsStream( "/territories.properties" );
    // Disputed territories must be loaded before construction since they are passed to the
    // SmarterMaps constructor.
    Properties disputed = loadDisputedTerritories( stream );
    ISmarterMaps smartermaps = new SmarterMaps( disputed );
    // Aliases are added before custom groups; each step tolerates a missing or unreadable resource
    // and only logs.
    setAliases( smartermaps );
    setCustomGroups( smartermaps );
    return smartermaps;
  }

  static Properties loadDisputedTerritories(InputStream stream) {
    Properties disputed = new Properties();
    try {
      if( stream != null )
        disputed.load( stream );
    } catch (IOException e) {
      logger.info( "Error loading \"territories.properties\". Defaults will be used.", e );
    }
    return disputed;
  }

  static void setCustomGroups(ISmarterMaps smartermaps) {
    try{
      // Any exception from adding groups is logged, leaving the object usable without custom
      // groups.
      InputStream groups = SmarterMapBuilder.class.getResourceAsStream( "/map_groups.csv" );
      if( groups != null )
        smartermaps.addGroups(groups);
    } catch ( Exception e) {
      logger.info( "Error reading resource map_groups.csv, no custom groups will be available.", e );
    }
  }

  static void setAliases(ISmarterMaps smartermaps) {
    try{
      InputStream alias = SmarterMapBuilder.class.getResourceAsStream( "/map_alias.csv" );
      if( alias != null )
        smartermaps.addAliases(alias);
    } catch ( Exception e) {
      logger.info( "Error reading resource map_alias.csv, no custom aliases will be available.", e );
    }
  }

}
