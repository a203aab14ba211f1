/*
 * Lists, for each grid named in the step's XML specification, the names of the maps held by that
 * grid's backend, and writes them as an indented XML result. The constructor parses the
 * specification into a list of grid ids. runFunctionStep later looks up each id through the grid
 * manager and skips any id that has no backend.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.request.customFunctions.CustomFunctionStep;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.xml.sax.SAXException;

public class ListMapsFunctionStep extends CustomFunctionStep
{
	/**
	 * Comes from the protected constructor when one is passed in; otherwise it is the shared
	 * instance from CMPDCGridManager.get().
	 */
	private CMPDCGridManager gridManager;
	/**
	 * Holds grid ids in document order with duplicates kept, so a grid that is listed twice is
	 * written twice.
	 */
	private List<String> gridIds = new ArrayList<String>();
	
	public ListMapsFunctionStep(String standardId,
			String friendlyId, CustomFunctionPlugin plugin,
			XMLElement stepSpecification) throws CMException
	{
		this(standardId, friendlyId, plugin, stepSpecification, null);
	}

	protected ListMapsFunctionStep(String standardId,
			String friendlyId, CustomFunctionPlugin plugin,
			XMLElement stepSpecification, CMPDCGridManager manager) throws CMException
	{
		super(standardId, friendlyId, plugin);
		this.gridManager = manager == null ? CMPDCGridManager.get() : manager;
		this.parse(stepSpecification);
	}

	
	/**
	 * Collects the id of every direct child named grid and ignores all other children. A grid
	 * without an id throws a logged CMException out of the constructor, so no step object is
	 * returned with a partial list.
	 */
	private void parse(XMLElement stepSpecification) throws CMException{
		List<XMLElement> children = stepSpecification.getChildren();
		for(XMLElement child : children){
			if(child.name_.equals("grid")){
				String gridId = child.getAttribute("id");
				if(gridId == null){
					throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR,
			            	Level.WARNING, new CMException("cmExpectedAttributeMissing", new CMException.Parm[]{new CMException.Parm("Name", "id"), new CMException.Parm("Element", "grid")}));
				}
				gridIds.add(gridId);
			}
		}
	}
	
	public void runFunctionStep(OutputStream out) throws SAXException, CMException
	{
		CMIndentedPrintStream stream = new CMIndentedPrintStream(out);
		stream.println();
		stream.indent();
		stream.println("<result>");
		stream.indent();
		for(String gridId : gridIds){
			BackendGrid grid = this.gridManager.getBackendForGrid(gridId);
			// Ids the manager cannot resolve are skipped without output, so the result may hold
			// fewer grid elements than were requested.
			if(grid == null){
				continue;
			}
			stream.println("<grid id=\"" + gridId + "\">");
			stream.indent();
			
			List<String> maps = grid.getMapNames();
			for(String map : maps){
				stream.print("<map id=\"" + map + "\" />");
			}
			stream.unindent();
			stream.println("</grid>");
		}
		stream.unindent();
		stream.println("</result>");
		stream.unindent();
	}
}
