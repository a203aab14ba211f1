package com.ibm.norbevia.smd.importer;

import com.ibm.norbevia.aurora.api.importer.importspec.EDocumentType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.core.extract.ExtractionContext;
import com.ibm.norbevia.aurora.core.extract.TabularDataset;
import com.ibm.norbevia.aurora.core.extract.TabularDatasetReader;
import com.ibm.norbevia.aurora.core.extract.TabularExtracter;
import com.ibm.norbevia.aurora.core.extract.TabularExtracterFactory;
import com.ibm.norbevia.aurora.core.extract.process.ITabularDatasetProcessor;
import com.ibm.norbevia.aurora.core.model.AbstractDataItem;
import com.ibm.norbevia.aurora.core.model.DefaultDataItem;
import com.ibm.norbevia.aurora.core.model.InMemorySampleData;
import com.ibm.norbevia.aurora.core.util.ConfigHelper;
import com.ibm.norbevia.smd.utilities.ToolBox;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

/**
 * Imports the contents of a spreadsheet and builds and Associative Model representation of its contents.
  */
public class Importer
{
  final private ISmartMetadata        mSMD;
  final private IQueryLogicalStorage  mQLS;
  //  Locale and timezone of where the import is being conducted.
  //  Used for doing such things as sorting strings, formatting floating point numbers and parsing dates.
  private ULocale mLocale;
  private TimeZone mZone;
  
  /**
   * Holds the lexical values treated as null; the constructor replaces an empty configured list
   * with the defaults.
   */
  private List<String> mNullTokens;
  
  /**
   * This one shared list is handed to every importer whose config gives no tokens, so a change
   * made through getNullTokens on one importer is seen by all the others.
   */
  private static final List<String> DEFAULT_NULL_TOKENS = new LinkedList<String>();
  
  static {
    // The empty string is a null token, so blank cells import as null rather than as empty text.
    DEFAULT_NULL_TOKENS.add("");
    DEFAULT_NULL_TOKENS.add("na");
    DEFAULT_NULL_TOKENS.add("n/a");
    DEFAULT_NULL_TOKENS.add("--");
    DEFAULT_NULL_TOKENS.add("-");
  }
  
  
  final private Properties mConfigProps;
  private String mTempDirPath;
  
  /**
   * Creats a new dataset importer 
   * @param config config properties
   * @param smd smart metadata used to create the model when no query logical storage is given
   * @param qls if non-null the new model is created through it
   */
  public Importer(Properties config, ISmartMetadata smd, IQueryLogicalStorage qls)
  {
    mConfigProps = config;
    mSMD = smd;
    mQLS = qls;

    //  Set up a default context
    mTempDirPath = ConfigHelper.getString(config, "aurora.temp_dir");
    
    // The locale and zone defaults apply only when the config omits them; setLocale and setZone
    // can override them before import.
    final String defaultLocaleId = ConfigHelper.getString(config,  "aurora.importer.default_locale", "en_US@calendar=gregorian");
    setLocale(new ULocale(defaultLocaleId));
    
    final String defaultZoneId = ConfigHelper.getString(config, "aurora.importer.default_zone", "America/New_York");
    setZone(TimeZone.getTimeZone(defaultZoneId));
    
    //  null values can be expressed multiple ways in a spreadsheet ... here we specify the possible lexical 
    //  values we recognize as NULL
    mNullTokens = ConfigHelper.getList(config,  "aurora.importer.null_tokens");
    // An empty configured list is treated the same as an absent one and falls back to the
    // defaults.
    if(getNullTokens().isEmpty())
      setNullTokens(DEFAULT_NULL_TOKENS);    
  }
  
  public ISmartMetadata getSMD() { return mSMD; }

  public IQueryLogicalStorage  getQLS() { return mQLS; }
  
  public ULocale getLocale() { return mLocale; }
  
  public void setLocale(ULocale locale) { mLocale = locale; }
  
  public TimeZone getZone() { return mZone; }
  
  public void setZone(TimeZone zone) { mZone = zone; }
  
  public List<String> getNullTokens() { return mNullTokens; }
  
  public void setNullTokens(List<String> nullTokens) { mNullTokens = nullTokens; }
  
  public IAssociativeModel importDocument(String filePath)
  {
    // Setters can null these fields after construction, so they are checked here before any model
    // is built.
    ToolBox.Assert(null != mLocale, "Illegal state ... mLocale was null");
    ToolBox.Assert(null != mZone, "Illegal state ... mZone was null");
    ToolBox.Assert(null != mNullTokens, "Illegal state ... mNullTokens was null");
    
    /*
     * Build the model. We start by making a model and creating the root container.
     */
    IAssociativeModel model = null;
    // A non-null query logical storage takes precedence; the smart metadata then only supplies its
    // concept inventory.
    if (null != mQLS) {
      model = mQLS.createModel(mSMD.getConceptInventory());
    }
    else {
      model = mSMD.createModel();
    }
      
    /*
     * Each container gets a ExtractionContext, we use to progressively process datasets, and
     * ultimately to release temp assets that came in to picture through the lifetime of a data 
     * source.
     */
    ExtractionContext extractionContext = new ExtractionContext(mTempDirPath, mLocale, mNullTokens);
    extractionContext.setDataSourceName(FilenameUtils.getName(filePath));
    extractionContext.setDataSourceType("Unknown");
    extractionContext.getDataSourceProperties().put("documentPath", ValueFactory.create(filePath));
    
    // Record the data source name on the root container.
    model.getRootContainer().setProperty("CATALYST_DATESET_NAME", ValueFactory.createString(extractionContext.getDataSourceName()));
    
    // Everything from extraction onward sits inside this try so the context is disposed even when
    // extraction, processing or population throws.
    try {
      
      //  Extract the datasets
      //  A datasource extractor takes a source (a spreadsheet here) and pulls out 
      //  the datasets using its own logic. 
      
      TabularExtracter extractor = TabularExtracterFactory.create(filePath, EDocumentType.AUTO, mConfigProps);
      // The extractor is closed before the datasets are processed, so the datasets must not depend
      // on it staying open.
      try {
        extractor.extractDatasets(extractionContext);
      }
      finally {
        extractor.close();
      }
      
      //  Process datasets ...
      //  A dataset processor takes whole datasets (contiguous rows, columns and metadata bits) and 
      //  processes them individually.  
      
      processDatasets(extractionContext);
    
      //  Populate the Working Model now ...
      //  the model will have container created for each dataset
      
      final IDataContainer dataSourceContainer = model.getRootContainer().createChild(extractionContext.getDataSourceName(), extractionContext.getDataSourceType());
      
      // Properties added to the context during extraction are copied too, along with the
      // documentPath set above.
      for(Map.Entry<String, IValue> e : extractionContext.getDataSourceProperties().entrySet()) {
        dataSourceContainer.setProperty(e.getKey(), e.getValue());
      }
      
      for (TabularDataset ds : extractionContext.getAllDatasets())
      {
        IDataContainer datasetContainer = dataSourceContainer.createChild(ds.getDatasetName(), ds.getDatasetType());
        datasetContainer.setProperty("rowCount", ValueFactory.createLong(ds.numRows()));
        
        for(Map.Entry<String, IValue> e : ds.getDatasetProperties().entrySet()) {
          datasetContainer.setProperty(e.getKey(), e.getValue());
        }
        
        //  create data items ...
        for(TabularDataset.ColumnInfo colInfo : ds.getColumns()) {
          DefaultDataItem di = new DefaultDataItem(datasetContainer, colInfo.getName(), colInfo.getDataType());
          datasetContainer.addDataItem(di);
          
          for(IValueDecoration decor : colInfo.getValueDecorations()) {
            di.addValueDecoration(decor);
          }
        }
        
        // Item order here matches column order, which the stats loop below relies on when it
        // indexes by column.
        IDataItem[] dataItems = datasetContainer.getDataItems().toArray(new IDataItem[0]);
        InMemorySampleData sampleData = new InMemorySampleData(dataItems);        
        
        TabularDatasetReader reader = ds.openReader();
        // The reader is closed even if a row read fails, before the context itself is disposed.
        try {
          while(reader.hasNext()) {
            IValue[] row = reader.readNextRow();
            sampleData.addSampleTuple(row);
          }
        }
        finally {
          reader.close();
        }
        
        //  Add in the data ...
        datasetContainer.setSampleData(sampleData);
        
        // Stats index i assumes the container holds exactly one data item per column, added in
        // column order above.
        for(int i = 0; i < ds.numColumns(); i++) {
          ((AbstractDataItem)dataItems[i]).setStats(sampleData.getSampleStats(i));
        }
      }
    }
    finally {
      extractionContext.dispose();
    }
    
    return model;
  }
  
  /*===================================================================================================
   HELPERS
  ===================================================================================================*/
  
  protected void processDatasets(ExtractionContext ctx)
  {
    //  add a declared list of processors here ...
    List<ITabularDatasetProcessor> processors = new ArrayList<ITabularDatasetProcessor>();
    
    // The list is empty as declared, so no dataset is touched until processors are added to it.
    if(!processors.isEmpty()) {
      for(TabularDataset ds : ctx.getAllDatasets()) {
        for(ITabularDatasetProcessor p : processors) p.process(ds);
      }
    }
  }
}
