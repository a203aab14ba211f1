/*
 * Runs any task action requested in the interaction parameters through the human task service
 * port, then writes an XML fragment naming the current user under the stage's output name. The
 * fragment holds the user's id and a display name resolved for the product locale. Nothing runs
 * when no output name is configured, and any failure is logged and rethrown as a
 * PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.utils.EncodingUtils;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.Utils;

import java.util.Locale;

public class TaskCreateInteractionStage
  extends BaseInteractionStage {

  private ServiceLogger _logger;
  
  public TaskCreateInteractionStage(ServiceLogger logger) {
    super(logger);
    // A class-specific copy of the logger is kept; with a null logger the field stays null, so
    // every logging call below is guarded.
    _logger = (logger == null) ? null : logger.cloneForClass(getClass());
  }

  /**
   * The output of this stage is never shared.
   */
  public boolean canShare()
  {
    return false;
  }

  @Override
  protected void executeImpl(StageContext ctx) throws PipelineException {
    String outputName = getOutputName(ctx);
    // A stage without a configured output name does no work at all, including the action.
    if (outputName == null) return;

    try {
      HumanTaskServicePort port = new HumanTaskServicePort
          (ctx, getName(), _logger);
      ServiceResponse response = new ServiceResponse();   
      XMLParameters params = ctx.getInteractionParams();
      // The action runs first; its ServiceResponse is not read afterwards, so the output holds
      // only the currentUser element.
      ActionUtils.handleAction(port, response, params, _logger);
      
      StringBuffer sb = new StringBuffer();
      sb.append("<currentUser>"); //$NON-NLS-1$
      sb.append("<id>");         //$NON-NLS-1$
      String userID = ctx.getEnv().getUserID();
      // The id is XML-encoded into the buffer so markup characters in it cannot break the
      // fragment.
      EncodingUtils.xmlEncode(userID, sb);
      sb.append("</id>");         //$NON-NLS-1$
      sb.append("<name>");         //$NON-NLS-1$
      // The product locale string is passed whole as the language argument of the Locale
      // constructor.
      Locale locale = new Locale(ctx.getEnv().getProductLocale());
      EncodingUtils.xmlEncode(Utils.instance().getUserName(userID, locale, ctx), sb);
      sb.append("</name>");         //$NON-NLS-1$
      sb.append("</currentUser>"); //$NON-NLS-1$
      IPipelineOutput output = getOutput( sb.toString() );
      ctx.addOutput(outputName, output);
      
    } catch (Exception e) {
      if (_logger != null && _logger.isErrorEnabled())
        _logger.error("Process '" + getName() + "' failed to execute", e); //$NON-NLS-1$ //$NON-NLS-2$
      // Every failure, including one raised by the action, surfaces as this single pipeline error
      // with the cause attached.
      throw new PipelineException("could not read inputs", e); //$NON-NLS-1$
    }
  }

}
