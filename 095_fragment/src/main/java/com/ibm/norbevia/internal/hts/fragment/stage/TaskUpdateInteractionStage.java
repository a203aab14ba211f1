/*
 * When the interaction carries a valid task id, records it as a stage parameter and runs the
 * requested action through the human task service port. No output is produced, although the stage
 * still does nothing when no output name is configured. Failures are logged and rethrown as a
 * PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;

public class TaskUpdateInteractionStage
  extends BaseInteractionStage {

  private ServiceLogger _logger;
  
  public TaskUpdateInteractionStage(ServiceLogger logger) {
    super(logger);
    _logger = (logger == null) ? null : logger.cloneForClass(getClass());
  }

  @Override
  protected void executeImpl(StageContext ctx) throws PipelineException {
    String outputName = getOutputName(ctx);
    // Without an output name the action is skipped entirely.
    if (outputName == null) return;

    try {
      XMLParameters params = ctx.getInteractionParams();
      String taskId = ParamUtils.validate
          (params, "taskid", _logger); //$NON-NLS-1$
      // A missing or invalid task id skips the action without any error.
      if (ParamUtils.isValid(taskId)) {
        addParameter(ctx, "taskid", taskId); //$NON-NLS-1$
        HumanTaskServicePort port = new HumanTaskServicePort
            (ctx, getName(), _logger);
        ServiceResponse response = new ServiceResponse();
        params = ctx.getInteractionParams();
        ActionUtils.handleAction(port, response, params, _logger);
      }  

    } catch (Exception e) {
      if (_logger != null && _logger.isErrorEnabled())
        _logger.error("Process '" + getName() + "' failed to execute", e); //$NON-NLS-1$ //$NON-NLS-2$
      // Any failure, including one from the action, is reported as this single pipeline error with
      // the cause attached.
      throw new PipelineException("could not read inputs", e); //$NON-NLS-1$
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
