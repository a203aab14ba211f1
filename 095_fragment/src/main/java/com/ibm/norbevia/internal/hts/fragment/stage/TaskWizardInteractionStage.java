/*
 * Drives a two-page wizard whose whole state lives in the state parameters. Each request first
 * applies navigation and copies every interaction parameter into the state, then writes all state
 * parameters as queryResponse/state/param XML. Next moves page0 to page1 and enables Finish; Back
 * moves page1 to page0 and re-enables Next. Any failure is logged and rethrown as a
 * PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameter;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.norbevia.portal.xml.pipeline.io.PipelineOutputFactory;

import java.util.Iterator;

import javax.xml.stream.XMLStreamWriter;

public class TaskWizardInteractionStage
  extends BaseInteractionStage {

  private final static String NAV_ACTION = "navAction"; //$NON-NLS-1$
  private final static String TASK_RADIO  = "taskRadio"; //$NON-NLS-1$
  private final static String NOTIFICATION_RADIO ="notificationRadio";
  private final static String ASSIGNEE_TEXT_INPUT =  "assigneeTextInput"; //$NON-NLS-1$
  private final static String TASK_TITLE_INPUT =  "taskTitleInput"; //$NON-NLS-1$
  private final static String TASK_RADIO_NOTIFICATION =  "notification"; //$NON-NLS-1$
  
  private final static String CURRENT_PAGE     = "currentPage"; //$NON-NLS-1$
  private final static String ENABLE_BACK_BUTTON     = "enableBackButton"; //$NON-NLS-1$
  private final static String ENABLE_NEXT_BUTTON     = "enableNextButton"; //$NON-NLS-1$
  private final static String ENABLE_FINISH_BUTTON     = "enableFinishButton"; //$NON-NLS-1$
  private final static String NAV_ACTION_NEXT = "Next"; //$NON-NLS-1$
  private final static String NAV_ACTION_BACK = "Back"; //$NON-NLS-1$
  private final static String PAGE_0          = "page0"; //$NON-NLS-1$
  private final static String PAGE_1          = "page1"; //$NON-NLS-1$
  
  private ServiceLogger _logger;
  

  public TaskWizardInteractionStage(ServiceLogger logger) {
    super(logger);
    
    _logger = (logger == null) ? null : logger.cloneForClass(getClass());
  }

  @Override
  protected void executeImpl(StageContext ctx) throws PipelineException {
    String outputName = getOutputName(ctx);
    if (outputName == null) return;

    try {

      XMLParameters stateParams = ctx.getStateParams();
      XMLParameters interParams = ctx.getInteractionParams();
      // State is updated before writing so the output reflects the page reached by this request.
      updateState(interParams,stateParams);

      IPipelineOutput output = PipelineOutputFactory.getInstance().createOutput();
      XMLStreamWriter writer = output.getXMLStreamWriter();
      // The output has the shape queryResponse, then state, then one param element per state
      // parameter.
      writer.writeStartElement("queryResponse"); //$NON-NLS-1$
      
      // iterate over the state params and call the write for each param
      writer.writeStartElement("state"); //$NON-NLS-1$
      Iterator<XMLParameter> iterator = stateParams.iterator();
      while(iterator.hasNext()){
        writer.writeStartElement("param");		    	
        XMLParameter param = iterator.next();
        // Each parameter writes its own content inside the param element opened just before.
        param.write(writer);
        writer.writeEndElement();
      }
      writer.writeEndElement();

      writer.writeEndElement();
      
      // The writer is closed before the output is handed to the context, so the XML is complete
      // when published.
      writer.close();

      ctx.addOutput(outputName, output);

    } catch (Exception e) {
      if (_logger != null && _logger.isErrorEnabled())
        _logger.error("Process '" + getName() + "' failed to execute", e); //$NON-NLS-1$ //$NON-NLS-2$
      throw new PipelineException("could not read inputs", e); //$NON-NLS-1$
    }
  }

  private void updateState(XMLParameters interParams,XMLParameters stateParams) {
    // A missing currentPage means a first visit: the wizard starts on page0 with Next enabled.
    String currentPage = stateParams.getValue(CURRENT_PAGE);
    if (currentPage==null){
      currentPage=PAGE_0;
      stateParams.addParameter(CURRENT_PAGE,currentPage);
      XMLParameter next = stateParams.getXMLParameter(ENABLE_NEXT_BUTTON);
      if (next==null) {
        next=stateParams.setParameter(ENABLE_NEXT_BUTTON,"true");
      } else {
        next.setValue("true");
      }
        }
    
    // Only exact, case-sensitive "Next" or "Back" navigates; any other value or none leaves the
    // page unchanged.
    String navAction = interParams.getValue(NAV_ACTION);
    if ((navAction!=null)&&(navAction.equals(NAV_ACTION_NEXT))) {
      nextPage(interParams, stateParams, currentPage);
    } else if ((navAction!=null)&&(navAction.equals(NAV_ACTION_BACK))) {
      previousPage(interParams, stateParams, currentPage);
    }

    // All interaction parameters, navAction included, are copied into the state after navigation,
    // so a same-named interaction parameter is written over a value navigation just set.
    Iterator<XMLParameter> iter = interParams.iterator();
    while (iter.hasNext()) {
      XMLParameter interParam = iter.next();
      stateParams.setParameter(interParam.getName(),interParam.getValue());
    }
  }

  private void nextPage(XMLParameters interParams, XMLParameters stateParams,
      String currentPage) {
    // Next has effect only on page0; on page1 it merely enables Back. Example: page0 with
    // navAction Next gives currentPage page1, Next false, Finish true, Back true.
    if (currentPage.equals(PAGE_0)) {
      String taskRadio = interParams.getValue(TASK_RADIO);
      // A missing taskRadio takes the else branch; both branches lead to page1.
      if (TASK_RADIO_NOTIFICATION.equals(taskRadio)) {
        // VIEW TYPE is NOTIFICATION
        stateParams.setParameter(CURRENT_PAGE,PAGE_1);
      } else {
        stateParams.setParameter(CURRENT_PAGE,PAGE_1);
      }
      stateParams.setParameter(ENABLE_NEXT_BUTTON,"false");
      stateParams.setParameter(ENABLE_FINISH_BUTTON,"true");
    } 
    // Back is enabled after every Next, whichever page it started from.
    stateParams.setParameter(ENABLE_BACK_BUTTON,"true");
  }

  private void previousPage(XMLParameters interParams,
      XMLParameters stateParams, String currentPage) {
    // Back has effect only on page1; on page0 nothing changes.
    if (currentPage.equals(PAGE_1)) {
      // VIEW TYPE is either TASK or NOTIFICATION
      XMLParameter cp = stateParams.getXMLParameter(CURRENT_PAGE);
      if (cp==null) {
        cp=stateParams.setParameter(CURRENT_PAGE,PAGE_0);
      } else {
        cp.setValue(PAGE_0);
      }
      stateParams.setParameter(ENABLE_BACK_BUTTON,"false");
      stateParams.setParameter(ENABLE_NEXT_BUTTON,"true");
      stateParams.setParameter(ENABLE_FINISH_BUTTON,"false");
    }    
  }

  /**
   * The output of this stage is never shared.
   */
  public boolean canShare()
  {
    return false;
  }

}
