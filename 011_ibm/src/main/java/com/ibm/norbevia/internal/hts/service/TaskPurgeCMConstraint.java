/*
 * Decides whether a task may be purged by checking that none of the content store objects named in
 * its input message still exist in the content manager. canPurge runs the task input message
 * through the XSLT stylesheet stored on the purge constraint, parses the output as XML and hands
 * the root to checkExistsInCm. That method sends one storeID query per cmReference id in a single
 * queryMultiple call and reports a hit if any reply holds an object. canPurge must run before
 * checkExistsInCm on the same instance, because the query uses the headers canPurge stores.
 */
package com.ibm.norbevia.internal.hts.service;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.ObjectModelUtil;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskPurgeConstraint;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class TaskPurgeCMConstraint implements ITaskPurgeConstraintCheck
{

  private JobBiBusHeaders   m_headers;

  private HTSTask           m_task;

  /**
   * Compiled stylesheets are keyed by constraint id and shared by every instance. Entries are only
   * added, so a constraint whose stylesheet text changes under the same id keeps its first
   * compiled version.
   */
  private static HashMap<String, Templates> m_templateMap =
                                                              new HashMap<String, Templates>();

  @Override
  public boolean canPurge(TaskPurgeContext context)
    throws HumanTaskServiceException
  {
    boolean canDelete = false;
    m_headers = context.getHeaders();
    m_task = context.getHTSTask();
    String inputMessage = MessageUtils.getInputMessage(m_task, null).getMessage();

    HTSTaskPurgeConstraint purgeConstraintCheck =
                                                  context.getHTSTaskPurgeConstraint();

    try
    {
      String cmStoreIds =
        transformInputMessage(purgeConstraintCheck, inputMessage);

      // An empty transform result leaves canDelete false, so a stylesheet that writes nothing
      // keeps the task.
      if (cmStoreIds != null && !"".equals(cmStoreIds))
      {

        SAXReader reader = new SAXReader();
        Element cmStoreIdsEl =
                             reader.read(new StringReader(cmStoreIds)).getRootElement();
        // The purge is allowed only when no referenced object is found. For example, the output
        // <refs><cmReference><id>g1</id></cmReference></refs> with g1 still in the store makes
        // checkExistsInCm true and canDelete false.
        canDelete = !checkExistsInCm(cmStoreIdsEl);

      }
    }
    catch (DocumentException e)
    { // unparsable transform result, the task is kept
    }
    catch (Exception e)
    {
      // Other failures, including a HumanTaskServiceException from the transform or the query, go
      // to Utils.throwHumanTaskServiceException with the original message text.
      Utils.throwHumanTaskServiceException(
        e,
        UsI18NCode.MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED,
        e.getMessage());
    }

    return canDelete;
  }

  /**
   * execute a queryMultiple to see and search the storeIds
   * return true if any storeID exists in the CM
   */
  @SuppressWarnings("boxing")
  boolean checkExistsInCm(Element cmStoreIdsEl)
    throws HumanTaskServiceException
  {
    boolean searchPathExistsInCM = false;
    ContentManagerServiceClientPort cmPort = null;

    try
    {

      // Only direct cmReference children of the root are read; references nested deeper are not
      // queried.
      List<Node> cmReferenceNodes = cmStoreIdsEl.selectNodes("./cmReference");
      List<QueryRequest> requests = new ArrayList<QueryRequest>();
      boolean hasIds = false;
      for (Node cmReferenceNode : cmReferenceNodes)
      {
        hasIds = true;
        QueryRequest request = new QueryRequest();
        // Each id becomes a search path through ObjectModelUtil. Only the storeID property is
        // requested, because checkExists looks at nothing else.
        String id = cmReferenceNode.selectSingleNode("./id").getText();
        if (id != null && !"".equals(id))
        {
          hasIds = true;
          request.setSearch(
            ObjectModelUtil.getSearchPathFromGuid(id).get_value());
          request.setProperties(new PropEnum[] {
            PropEnum.storeID
          });
          requests.add(request);
        }

      }
      if (hasIds)
      {
        // The client is opened only when a cmReference was seen, and the finally block closes it
        // even if the query throws.
        cmPort = Client.instance().getContentManagerServiceClient(m_headers);
        cmPort.signNextRequest("SDS");
        AxisUtils.setHeader(cmPort.getBinding(), m_headers.getBiBusHeader());
        QueryReply[] replies =
                             cmPort.queryMultiple(requests.toArray(new QueryRequest[] {}));
        searchPathExistsInCM = checkExists(replies);
      }

    }
    catch (Exception e)
    {
      Utils.throwHumanTaskServiceException(
        e,
        UsI18NCode.MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED);
    }
    finally
    {
      if (cmPort != null)
      {
        cmPort.close();
      }
    }
    return searchPathExistsInCM;

  }

  /**
   * Lets see if anything was returned by the query
   * 
   */
  private boolean checkExists(QueryReply[] replies)
  {
    boolean existsInCM = false;
    for (int i = 0; i < replies.length; i++)
    {
      // Only the first object of each reply is looked at, and a null base counts as absent.
      BaseClass base =
                     ObjectModelUtil.getBaseClass(replies[i].getQueryResult(), 0);
      String id = base != null ? base.getStoreID().getValue().get_value() : null;
      if (id != null)
      {
        // The first reply that yields a store id ends the scan, since one surviving object is
        // enough to keep the task.
        existsInCM = true;
        break;
      }
    }
    return existsInCM;
  }

  /**
   * Applies the purge constraint stylesheet to the task input message.
   * 
   * @param taskPurgeConstraint
   * @param inputMessage
   * @return the transformed message
   * @throws HumanTaskServiceException
   */
  private String transformInputMessage(HTSTaskPurgeConstraint taskPurgeConstraint,
                                              String inputMessage)
    throws HumanTaskServiceException
  {
    StringWriter writer = new StringWriter();
    try
    {
      // A fresh Transformer is made per call from the cached Templates, since a Transformer is not
      // meant to be shared between threads.
      Transformer transformer = getTransformer(taskPurgeConstraint);

      StringReader reader = new StringReader(inputMessage);
      

      transformer.transform(
        new StreamSource(reader),
        new StreamResult(writer));
    }
    catch (Throwable t)
    {
      // Throwable is caught, so errors as well as exceptions from compiling or applying the
      // stylesheet are passed to Utils with the deployment-failed message code.
      Utils.throwHumanTaskServiceException(
        t,
        UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,
        t.getMessage());
    }
    return writer.getBuffer().toString();
  }

  private Transformer getTransformer(HTSTaskPurgeConstraint taskPurgeConstraint)
    throws TransformerConfigurationException
  {
    String taskPurgeConstraintId = taskPurgeConstraint.getId();

    StringReader taskPurgeConstraintValueReader =
                                                new StringReader(taskPurgeConstraint.getPurgeConstraintValue());

    // Lookup and insert both run under the lock so concurrent callers compile a stylesheet
    // only once.
    Templates template;
    synchronized (m_templateMap)
    {
      template = m_templateMap.get(taskPurgeConstraintId);
      if (template == null)
      {
        TransformerFactory tFactory = TransformerFactory.newInstance();
        template =
                 tFactory.newTemplates(new StreamSource(
                   taskPurgeConstraintValueReader));
        m_templateMap.put(taskPurgeConstraintId, template);
      }
    }

    return template.newTransformer();
  }

}
