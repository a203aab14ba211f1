/*
 * Produces the current user's task list as XML, after first recording any task ids and performing
 * a requested action. A filter built from the menu state becomes the where clause of a query, and
 * the sort setting becomes its order clause. The service response then gets its elements renamed,
 * and each task is enriched with capabilities, formatted dates and a joined stakeholder list. Icon
 * sorts are reordered in memory, and the result is wrapped and added as output. Formatting errors
 * fall back to the unformatted response, while query or setup errors fail the stage.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.Constants;
import com.ibm.norbevia.internal.hts.fragment.FilterBuilder;
import com.ibm.norbevia.internal.hts.fragment.ports.BasePort;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.MenuState;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.Utils;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.QueryDocument;

import java.io.StringReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;

public class TaskListInteractionStage extends BaseInteractionStage 
{
	private ServiceLogger _logger;
	/**
	 * Capability names evaluated for every task in addCapabilities via appendMethodCapabilities.
	 */
	private static final String[] CAPABILITIES = {"completeNotification", "complete"}; //$NON-NLS-1$ //$NON-NLS-2$

	public TaskListInteractionStage(ServiceLogger logger) 
	{
		super(logger);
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
	protected void executeImpl(StageContext ctx) throws PipelineException
	{
		String outputName = getOutputName(ctx);
		if (outputName == null) return;
		
		XMLParameters sidEditParams = ctx.getInteractionParams();

		try
		{
			// Both ids are read through validate and stored only when isValid accepts them, so a
			// missing id adds no parameter.
			String id = ParamUtils.validate(sidEditParams, "taskid", _logger); //$NON-NLS-1$
			String taskID = ParamUtils.validate(sidEditParams, "notificationtaskid", _logger); //$NON-NLS-1$
			
			MenuState menuState = new MenuState(ctx, _logger);
			
			if ( ParamUtils.isValid(id)) 
				this.addParameter(ctx, "taskid", id); //$NON-NLS-1$
			
			if ( ParamUtils.isValid(taskID)) 
				this.addParameter(ctx, "notificationtaskid", taskID); //$NON-NLS-1$
			
			HumanTaskServicePort port = new HumanTaskServicePort(ctx, getName(), _logger);
			ServiceResponse response = new ServiceResponse();
			// The action completes before getResponse runs its query, so the list is fetched after
			// any change the action made.
			ActionUtils.handleAction(port, response, sidEditParams, _logger);
			
			final String tasks = getResponse(ctx, menuState);
			final IPipelineOutput output = getOutput(tasks);
			ctx.addOutput(outputName, output);
		} 
		catch(Exception e) 
		{
			if (_logger != null && _logger.isErrorEnabled())
				_logger.error("Process '" + getName() + "' failed to execute", e); //$NON-NLS-1$ //$NON-NLS-2$
			
			// A PipelineException keeps its own message; any other exception is wrapped with a
			// message localized for the product locale.
			if( e instanceof PipelineException)
				throw (PipelineException)e;
			
			throw new PipelineException(I18NUtil.getMessage(UsI18NCode.MSG_HTS_ERROR_LOADING_TASKLIST, new Locale(ctx.getEnv().getProductLocale())), e);
		}
	}
	
	private String getResponse(StageContext ctx, MenuState menuState) throws PipelineException
	{
		// Each mapping pairs a menu status with a service status, e.g. READY with RESERVED;
		// generateFilterString turns the result into the query's where clause.
		final FilterBuilder builder = new FilterBuilder(getName(), ctx, menuState, _logger);
		
		builder.addStatusMapping(STATUS.READY, TStatus.RESERVED);
		builder.addStatusMapping(STATUS.ON_HOLD, TStatus.SUSPENDED);
		builder.addStatusMapping(STATUS.IN_PROGRESS, TStatus.IN_PROGRESS);
		builder.addStatusMapping(STATUS.COMPLETED, TStatus.COMPLETED);		
		builder.addStatusMapping(STATUS.FAILED, TStatus.FAILED);		
		builder.addStatusMapping(STATUS.OBSOLETE, TStatus.OBSOLETE);		
		
		String filters = builder.generateFilterString();
		// A fresh port and response are used for the query, separate from those used by the action
		// in executeImpl.
		final HumanTaskServicePort port = new HumanTaskServicePort (ctx, getName(), _logger);
		final ServiceResponse response = new ServiceResponse();		
		
		QueryDocument request = QueryDocument.Factory.newInstance();
		QueryDocument.Query query = request.addNewQuery();
		// The sort key from the menu state is parsed into the service's order-by syntax; the raw
		// key is passed on again to formatResponse for icon sorting.
		query.setOrderByClause(Constants.US_QUERY.parse(menuState.getSortBy()));
		query.setWhereClause(filters);
		
		port.getMySortedTasks(request, response);
		
		// Textual renaming that formatResponse depends on: each api:row element becomes
		// taskAbstract, both queryResponse tags become getMyTasksResponse, and the query wrapper
		// tags are removed, so "<api:row>" becomes "<taskAbstract>".
		String replaced = response.toString().replace("api:row", "taskAbstract").replace("queryResponse", "getMyTasksResponse").replace("<query>", "").replace("</query>", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		String dateStyle = menuState.getDateStyle();
		String formattedResponse = formatResponse(replaced, ctx, menuState.getSortBy(), dateStyle);

		return BasePort.getWrappedServiceResponse(formattedResponse);

	}
	
	/**
	 * This method takes the user service response from HTS service and formats the response by adding the formated Time label to it.
	 * @param humanTaskServiceResponse the task list response to format
	 * @param dateStyle the date style to add, if any
	 * @return the formatted response, or the unchanged response if formatting fails
	 */
	private String formatResponse( String humanTaskServiceResponse, StageContext ctx, String sortBy, String dateStyle) 
	{
		// Stays empty if parsing yields no root element, so an empty string is returned in that
		// case.
		String formattedResponse="";  //$NON-NLS-1$
		StringReader xmlStringReader=null;
		SAXReader saxReader=null;
		Document document=null;
		Element rootElement=null;
		Element taskAbstract=null;
		Node childNode=null;
		String strFormattedValue="";  //$NON-NLS-1$
		  
		try
		{
			xmlStringReader = new StringReader(humanTaskServiceResponse);
			saxReader = new SAXReader();
			// Reject DOCTYPE declarations so no external entities are resolved
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			document  = saxReader.read(xmlStringReader);
			rootElement=document.getRootElement();
			if(rootElement!=null)
			{
				// Only direct children named taskAbstract are visited, which is why the renaming
				// in getResponse has to happen first.
				Iterator iter = rootElement.elementIterator("taskAbstract"); //$NON-NLS-1$
    			while ( iter.hasNext() ) { 
    			    taskAbstract = (Element)iter.next();
    			    
    			    //Add Capabilities to XML Model
    			    addCapabilities(ctx, taskAbstract, CAPABILITIES);
  	    		    if (taskAbstract!=null) {
  	    		    	    	    		    	
	    		    	//expirationTime 
	    		    	childNode =taskAbstract.selectSingleNode( "./*[local-name()='expirationTime']"); //$NON-NLS-1$
	    		    	//Calling 'getFormattedDate'and adding formated time to task response.
		    		    strFormattedValue = Utils.instance().getFormattedDate(childNode, ctx, _logger);
		    		    taskAbstract.addElement("formattedExpirationTime").addText(strFormattedValue); 	     //$NON-NLS-1$
  	    		    	
		    		    //createdTime
		    		    childNode =taskAbstract.selectSingleNode( "./*[local-name()='createdOn']"); //$NON-NLS-1$
		    		    strFormattedValue = Utils.instance().getFormattedDate(childNode, ctx, _logger);
		    		    taskAbstract.addElement("formattedTaskCreatedTime").addText(strFormattedValue);	 //$NON-NLS-1$
		    		    
		    		    //dueDate
		    		    childNode =taskAbstract.selectSingleNode( "./*[local-name()='dueDate']/text()"); //$NON-NLS-1$
		    		    strFormattedValue = Utils.instance().getFormattedDate(childNode, ctx, _logger);
		    		    taskAbstract.addElement("formattedDueDate").addText(strFormattedValue);	 	     //$NON-NLS-1$
		    		    
		    		    // A per-task dateStyle is added whenever the value is non-null, even if
		    		    // empty; the root-level one below also requires it to be non-empty.
		    		    if(dateStyle!=null)
		    		    {
		    		    	taskAbstract.addElement("dateStyle").addText(dateStyle); //$NON-NLS-1$
		    		    }
		    		    
			    		// Comma seperated task stakeholders
			    		List<Node> stakes = taskAbstract.selectNodes("./*[local-name()='formattedTaskStakeholders']/*[local-name()='users']/*[local-name()='user']/text()"); //$NON-NLS-1$
			    		StringBuffer stakesInAList = null;
			    		
			    		for( Node node : stakes )
			    		{
			    			// The null buffer marks the first name, so the separator appears only
			    			// between names.
			    			if( stakesInAList == null) stakesInAList = new StringBuffer();
			    			else
			    				stakesInAList.append(", "); //$NON-NLS-1$
			    			
			    			stakesInAList.append(node.getText());
			    		}
			    		
			    		if( stakesInAList != null)
			    		{
					    	taskAbstract.addElement("commaSeperatedTaskStakeholders").addText(stakesInAList.toString()); //$NON-NLS-1$
			    		}
  	    		    }
  	    		    
  	    		}
    			if (sortBy != null && !"".equals(sortBy)) { //$NON-NLS-1$
    				//We need to do icon sorting in post-processing
    				if (Constants.US_QUERY.isIcon(sortBy)) {
    					// The query's order clause does not cover icon sorting, so tasks are
    					// sorted here by their taskIconPath value using dom4j's sorting
    					// selectNodes overload.
    					XPath path = DocumentHelper.createXPath("/*[local-name() = \"getMyTasksResponse\"]/*[local-name() = \"taskAbstract\"]");  //$NON-NLS-1$
    					XPath element = DocumentHelper.createXPath("./*[local-name() = \"taskIconPath\"]");			 //$NON-NLS-1$
    					List nodes = path.selectNodes(document, element);
    					// The sort yields ascending order; reversing it gives descending.
    					if (!Constants.US_QUERY.isAscending(sortBy)) {
    						Collections.reverse(nodes);
    					}
    					// The root's content is replaced by the sorted tasks alone, so any other
    					// root children are dropped; the sort element is appended afterwards and
    					// survives.
    					rootElement.setContent(nodes);
    				}
					rootElement.addElement("sort").addText(sortBy); //$NON-NLS-1$
    			}
    			   
    			if(dateStyle!=null && !"".equals(dateStyle))
	    		{
	    			rootElement.addElement("dateStyle").addText(dateStyle); //$NON-NLS-1$
	    		}
    			
    			
    			// Only the root element is serialized, without an XML declaration.
    			formattedResponse = rootElement.asXML();
			}
		}
		catch (Exception ex)
		{
			// The input string is returned unchanged, so callers always get XML, formatted or not.
			formattedResponse=humanTaskServiceResponse;
			if (_logger != null && _logger.isErrorEnabled())
				_logger.error(" "+ getName() + " : There was an ERROR formating the user service response.", ex) ; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return formattedResponse;
		    
	}
	
	private void addCapabilities( StageContext ctx, Element taskAbstract,
			String[] capabilities) throws HumanTaskServiceException {
		
		// Roles, status and type are read from the task XML; valueOf throws for a missing or
		// unknown taskType, which propagates to formatResponse.
		List<HTSRole.Roles> roles = Utils.instance().getRolesForTask(taskAbstract, ctx); 
		TStatus.Enum status = TStatus.Enum.forString(Utils.instance().getTaskProperty( taskAbstract, "status")); //$NON-NLS-1$
		HTSTask.TYPE type = HTSTask.TYPE.valueOf((Utils.instance().getTaskProperty(taskAbstract, "taskType"))); //$NON-NLS-1$
	       
	    Utils.instance().appendMethodCapabilities(taskAbstract, ctx, roles, status, type, capabilities);
	
	}
	
	//Task statuses that are mapped to HTS statuses for filtering
	public enum STATUS 
	{
		/**
		 * In getResponse READY maps to RESERVED and ON_HOLD to SUSPENDED; the other constants map
		 * to the same-named service statuses.
		 */
		READY,
		ON_HOLD,
		IN_PROGRESS,
		COMPLETED,
		FAILED,
		OBSOLETE;
	}
}
