/*
 * Supplies two hooks for the shared viewer stage: the task id comes from the transient value
 * "taskid", and the task info response is wrapped and published under the stage's output name.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.BasePort;

import java.io.IOException;

public class TaskViewerInteractionStage extends AbstractViewerInteractionStage {
  
  public TaskViewerInteractionStage(ServiceLogger logger) {
    super(logger);
  }
  
  @Override
  protected void addResponseToOutput( final String taskInfoResponse,
      final StageContext ctx) throws PipelineException {
    String outputName = getOutputName(ctx);
    // When no output name is configured, the response is dropped.
    if (outputName == null) return;

    try {
      // Wrapping the response gives it the same outer form as the other task stages' output.
      String queryResponse = BasePort.getWrappedServiceResponse(taskInfoResponse);
      IPipelineOutput output = getOutput(queryResponse);
      ctx.addOutput(outputName, output);
    } catch(IOException e) {
      // The logger used here is inherited, since this class declares none of its own.
      if (_logger != null && _logger.isErrorEnabled())
        _logger.error("Process '" + getName() + "' failed to execute", e); //$NON-NLS-1$ //$NON-NLS-2$
      throw new PipelineException("could not read inputs", e); //$NON-NLS-1$
    }
  }
  
  @SuppressWarnings("nls")
  @Override
  protected String getTaskId(StageContext ctx) throws PipelineException {
    // The id is read from transient storage, not from the interaction parameters.
    return getTransient(ctx, "taskid");
  }

}
