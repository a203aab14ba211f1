/*
 * Serves as the SMD service entry point: initialize stores the configuration and, through
 * setupExtensionsScope, obtains an extension scope from the ExtensionManager singleton and caches
 * its concept inventory. Once initialized, createModel builds heap-based models bound to that
 * inventory. The methods analyze, getApplicableAnalysisAreas and analyzeQuestion each create a
 * fresh analyzer over a caller-supplied model and pass this instance to it. Every public operation
 * is wrapped in optional perf-debug timing and info or debug logging, and initialize and terminate
 * each record a service audit event. Before initialize runs, the three cached fields are null.
 */
package com.ibm.norbevia.smd;

import com.norbevia.ccl4j.resource.CCLResourceManager;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LogEventHelper;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.logging.ObjectType;
import com.ibm.norbevia.aurora.core.logging.Status;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;
import com.ibm.norbevia.smd.analyzer.AnalyzerBase;
import com.ibm.norbevia.smd.kb.BusinessAreaApplicability;
import com.ibm.norbevia.smd.kb.ExtensionManager;
import com.ibm.norbevia.smd.kb.ExtensionsScope;
import com.ibm.norbevia.smd.model.graph.HeapAssociativeModel;
import com.ibm.norbevia.smd.question.QuestionAnalyzer;
import com.ibm.norbevia.smd.question.QuestionExposition;
import com.ibm.norbevia.smd.utilities.SmdConfig;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.dom4j.Document;

/**
 * This is the implementation of the Smart Metadata class.
 */
public class SmartMetadataImpl implements ISmartMetadata
{
  /**
   * This property points to location of a directory, which contains source for annotator when
   * annotator is enabled.
   */
  public static final String ANNOTATOR_SOURCE_DIR_KEY = "com.ibm.norbevia.smd.annotator.sourceDirPath";

  /**
   * Shared by all instances; each message is tagged with the class name plus the method name as
   * its source.
   */
  private static final ILogger LOGGER = LoggerManager
      .getLogger("ATHENA.core.smd");

  /** Default locale to be used for SMD analysis and model author information generation. */
  public static final Locale DEFAULT_LOCALE = CCLResourceManager.getLocale(SmdConfig.getInstance()
      .getValue("analyzer", "defaultContentLocale", "en"));

  /**
   * Initializes SMD with the given configuration.
   */
  public void initialize(Properties cfg)
  {
    // Stays null when perf debugging is off, and the later null check ensures stopPerfDebug is
    // only called for a timer that was actually started.
    PerfLogEvent perfEvent = null;
    if(LOGGER.isPerfDebugEnabled())
    {
      perfEvent = LOGGER.startPerfDebug(this.getClass().getName(), "initialize",
          "Starting initialization of SMD");
    }

    if(LOGGER.isInfoEnabled())
    {
      // cfg is dereferenced here, so a null configuration throws when info logging is enabled.
      LOGGER.info("Initializing SMD with configuration: " + cfg.toString(), this.getClass()
          .getName()
          + "::initialize()");
    }

    // The configuration is stored before the scope is set up, so getConfigurationProperties
    // returns it even if setupExtensionsScope throws.
    mConfig = cfg;
    setupExtensionsScope(cfg);

    if(LOGGER.isWarnEnabled())
    {
      LOGGER.warn("Annotator is disabled due to source directory configuration missing or invalid.",
          this.getClass().getName()
          + "::initialize()");
    }

    if(LOGGER.isInfoEnabled())
    {
      LOGGER.info("SMD was initialized", this.getClass().getName() + "::initialize()");
    }

    // Reached only if nothing above threw, so the start event is always audited with SUCCESS.
    LOGGER.auditSystemEvent(LogEventHelper.createStartServiceEvent(ObjectType.SMDSERVICE,
        Status.SUCCESS));

    if(perfEvent != null)
    {
      LOGGER.stopPerfDebug(perfEvent, "Finished initialization of SMD");
    }
  }

  /**
   * Only logs and audits the stop; the configuration, scope and inventory fields are left as they
   * were, so the getters keep returning them afterwards.
   */
  public void terminate()
  {
    if(LOGGER.isInfoEnabled())
    {
      LOGGER.info("Terminating SMD", this.getClass().getName() + "::terminate()");
    }

    // Nothing to do

    if(LOGGER.isInfoEnabled())
    {
      LOGGER.info("SMD was terminated", this.getClass().getName() + "::terminate()");
    }
    LOGGER.auditSystemEvent(LogEventHelper.createStopServiceEvent(ObjectType.SMDSERVICE,
        Status.SUCCESS));
  }

  public Properties getConfigurationProperties()
  {
    // Null until initialize has been called.
    return mConfig;
  }

  public IConceptInventory getConceptInventory()
  {
    return mConceptInventory;
  }

  public ExtensionsScope getExtensionScope()
  {
    return mExtensionScope;
  }

  public IAssociativeModel createModel()
  {
    // Each call builds a new model bound to the inventory cached by initialize; if called earlier,
    // the model receives null.
    return new HeapAssociativeModel(mConceptInventory);
  }

  /**
   * Analyzes and annotates an associative model, residing in memory of, current, SMD server.
   * 
   */
  public Document analyze(IAssociativeModel model, SmdReqContext context)
  {
    PerfLogEvent perfEvent = null;
    if(LOGGER.isPerfDebugEnabled())
    {
      perfEvent = LOGGER.startPerfDebug(this.getClass().getName(), "analyze",
          "Starting data analysis");
    }
    if(LOGGER.isInfoEnabled())
    {
      LOGGER.info("Analyzing data", this.getClass().getName() + "::analyze()");
    }

    // A new analyzer is built per call from this service, the model and the request context, so no
    // analyzer state carries over between calls.
    AnalyzerBase analyzer = AnalyzerBase.create(this, model, context);
    Document doc = analyzer.analyze();

    // The timer stops before the debug dump below, so the XML serialization is excluded from the
    // measured time.
    if(perfEvent != null)
    {
      LOGGER.stopPerfDebug(perfEvent, "Finished data analysis");
    }

    if(LOGGER.isDebugEnabled())
    {
      // The whole result is serialized with asXML only when debug logging is on, which can be
      // costly for large documents.
      LOGGER.debug("Result of analysis:\n" + doc.asXML(), this.getClass().getName()
          + "::analyze()");
    }
    return doc;
  }

  /**
   * Returns a list containing analysis areas which are applicable to the current model. An empty
   * list is returned when no applicable analysis areas could be found.
   * 
   */
  public List<BusinessAreaApplicability> getApplicableAnalysisAreas(IAssociativeModel model)
  {
    PerfLogEvent perfEvent = null;
    if(LOGGER.isPerfDebugEnabled())
    {
      perfEvent = LOGGER.startPerfDebug(this.getClass().getName(), "getApplicableAnalysisAreas",
          "Starting detection of relevent analysis areas");
    }
    if(LOGGER.isInfoEnabled())
    {
      LOGGER.info("Detecting relevent analysis areas", this.getClass().getName()
          + "::getApplicableAnalysisAreas()");
    }

    // Only the AnalysisArea applicability information is requested.
    SmdReqContext context = new SmdReqContext(SmdReqContext.EScope.eBuildModel);
    AnalyzerBase analyzer = AnalyzerBase.create(this, model, context);
    // Areas are determined from the model's root container rather than by running the full analyze
    // step.
    List<BusinessAreaApplicability> out = analyzer.determineAnalysisAreas(model.getRootContainer());

    if(perfEvent != null)
    {
      LOGGER.stopPerfDebug(perfEvent, "Finished detection of relevent analysis areas");
    }

    if(LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Result of analysis:\n" + out, this.getClass().getName()
          + "::getApplicableAnalysisAreas()");
    }
    return out;
  }

  /**
   * Verifies that a question, provided by user, is correctly understood in context of an underlying
   * data model.
   */
  public QuestionExposition analyzeQuestion(IAssociativeModel model, SmdReqContext context,
      String questionText)
  {
    PerfLogEvent perfEvent = null;
    if(LOGGER.isPerfDebugEnabled())
    {
      perfEvent = LOGGER.startPerfDebug(this.getClass().getName(), "analyzeQuestion",
          "Starting question analysis");
    }
    if(LOGGER.isInfoEnabled())
    {
      LOGGER.info("Analyzing question text: " + questionText, this.getClass().getName()
          + "::analyzeQuestion()");
    }

    // A new QuestionAnalyzer per question receives this service, the model and the caller's
    // context, then turns the raw text into the returned exposition.
    QuestionAnalyzer qa = new QuestionAnalyzer(this, model, context);
    QuestionExposition out = qa.analyze(questionText);

    if(perfEvent != null)
    {
      LOGGER.stopPerfDebug(perfEvent, "Finished question analysis");
    }
    if(LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Result of analysis:\n" + out, this.getClass().getName()
          + "::analyzeQuestion()");
    }

    return out;
  }

  /************************************************************************/
  /* Private methods */
  /************************************************************************/

  /**
   * Gets the extension representation for the given set of properties.
   * 
   */
  private void setupExtensionsScope(Properties cfg)
  {
    // Get the extension scope
    mExtensionScope = ExtensionManager.getInstance().getExtensionScope(cfg);

    // Store the concept inventory for quick consultation
    mConceptInventory = mExtensionScope.getConceptInventory();
  }

  /************************************************************************/
  /* Members */
  /************************************************************************/

  private Properties mConfig;

  /**
   * Taken from mExtensionScope at the moment the scope is set, so the two fields always change
   * together.
   */
  private IConceptInventory mConceptInventory;

  private ExtensionsScope mExtensionScope;
}
