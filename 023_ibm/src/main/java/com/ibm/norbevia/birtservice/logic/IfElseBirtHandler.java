package com.ibm.norbevia.birtservice.logic;

import com.norbevia.caf.config.CAFConfig;
import com.norbevia.pogo.contentmanager.CMClass;
import com.norbevia.pogo.contentmanager.ContentManagerQueryCommand;
import com.norbevia.pogo.contentmanager.coordinator.ActiveCmFinder;
import com.norbevia.pogo.handlers.logic.IfElseHandler;
import com.norbevia.pogo.handlers.logic.IfHandler;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.birtservice.ActionBirt;
import com.ibm.norbevia.birtservice.soap.SOAPHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.xpath.DefaultXPath;

public class IfElseBirtHandler extends IfHandler {

    static final Logger cat = 
        Hierarchy.getDefaultHierarchy().getLoggerFor(IfElseHandler.class.getName());
    protected String if_prop = "";
    protected String else_prop;
    protected Handler if_handler;
    protected Handler else_handler;

    private static String birtEnginePath = "";
    private static String javaLibPath = "";
    private static String dataPath ="";
    private static String listBoxTextBoxComboDefaultLocation = "";
    private static String version = "BIRT Adapter 2.13.1 for C10.2";

    public IfElseBirtHandler() {
        super(cat);
        cat.info("**** [BIRT WRAPPER]: " + version);

        cat.info("**** [BIRT WRAPPER]: Entering IfElseBirtHandler :: Constructor");

        cat.info("**** [BIRT WRAPPER]: Leaving IfElseBirtHandler :: Constructor");
    }

    public void invokeImpl(MessageContext mc) throws PogoException {
        cat.info("**** [BIRT WRAPPER]: Entering IfElseBirtHandler :: invokeImpl");

        //Detect whether the requested object is a BIRT Report.
        //Use the BIRT Service if it is a BIRT Report, the Report Service otherwise.
        BIBusEnvelope requestEnv = (BIBusEnvelope) mc.getProperty("request.envelope");
        Element body = requestEnv.getBody();
        List csvList = body.elements();
        Element requestNode = (Element) csvList.get(0);
        String requestTypeString = SOAPHandler.getRequestType(requestNode);
        String object = null;
        Element busConversation = requestNode.element("conversation");
        if(busConversation != null){
            object = SOAPHandler.getBusObjectPath(busConversation,object);
        }
        object = SOAPHandler.getBusObjectPath(requestNode,object);

        if (object == null || object.length() < 1) {
            object = requestEnv.getFormValue("ui.object");
        }
        if (object == null || object.length() < 1) {
            object = requestEnv.getFormValue("originalReport");
        }
        cat.info("  ** [BIRT WRAPPER]: Current object: " + object);
        if (object != null) {
            try {
                String tagStr = null;
                CMClass cmClass = null;
                ActiveCmFinder cmFinder = new ActiveCmFinder();
                ContentManagerQueryCommand cmQuery = new ContentManagerQueryCommand(cmFinder.findActiveCM());
                cmQuery.addCAMElement((Element)requestEnv.getCAM().clone());
                cmQuery.setQueryObject(object);
                cmQuery.addQueryPropertyName("defaultTriggerDescription");
                cmQuery.addQueryPropertyName("base");
                cmQuery.execute();
                if (cmQuery.getResultList() != null) {
                    for (int i = 0; i < cmQuery.getResultList().size(); i++) {
                        Object result = cmQuery.getResultList().get(i);
                        if (result instanceof CMClass) {
                            cmClass = (CMClass)result;
                        }
                    }
                }
                if (cmClass != null && cmClass.getCMClassName().equals("cm:reportView")) {
                    // get the base property - which has a refernce to the obj that the view is derived from
                    Element baseElement = cmClass.getPropertyAsElement("base");
                    // start the search for the tag.
                    DefaultXPath xPathBase = new DefaultXPath("./value/item/searchPath/value");
                    // The path does not use a NS in it.
                    Node baseNode = xPathBase.selectSingleNode(baseElement);
                    ContentManagerQueryCommand cmQuery2 = new ContentManagerQueryCommand(cmFinder.findActiveCM());
                    cmQuery2.addCAMElement((Element)requestEnv.getCAM().clone());
                    cmQuery2.setQueryObject(baseNode.getText());
                    cmQuery2.addQueryPropertyName("defaultTriggerDescription");
                    cmQuery2.execute();
                    if (cmQuery2.getResultList() != null) {
                        for (int i = 0; i < cmQuery2.getResultList().size(); i++) {
                            Object result = cmQuery2.getResultList().get(i);
                            if (result instanceof CMClass) {
                                cmClass = (CMClass)result;
                            }
                        }
                    }
                }
                if (cmClass != null && cmClass.getCMClassName().equals("cm:report")) {
                    // Starting handling the query
                    Element tagElement = cmClass.getPropertyAsElement("defaultTriggerDescription");
                    // start the search for the tag.
                    DefaultXPath xPathTag = new DefaultXPath("./value");
                    // The path does not use a NS in it.
                    Node tagNode = xPathTag.selectSingleNode(tagElement);
                    if (tagNode != null) {
                        tagStr = tagNode.getText();
                    }
                }
                if (tagStr != null && tagStr.equals("*BIRT*REPORT*")) {
                    if_prop = "BirtReport";
                }
            } catch (Exception e) {
                cat.warn("  ** [BIRT WRAPPER]: Problem in determining report type, using report service by default.", e);
                // Send default handler upon exception
                if_prop = "";
            }
            cat.info("  ** [BIRT WRAPPER]: Current IfProp: " + if_prop);
            if (if_prop.equals("BirtReport")) {
                long startTime = System.currentTimeMillis();
                // It is a BIRT Report. Query requests go to the report service
                // unless the dispatcher transport value "rs" is "true".
                String rsRequest = requestEnv.getDispatcherTransportValue("rs");
                if (requestTypeString.equals("query") && (!requestTypeString.equals("query") || rsRequest == null || !rsRequest.equals("true"))) {
                    cat.info("  ** [BIRT WRAPPER]: Use ReportService: " + else_handler.getName());
                    else_handler.invoke(mc);
                } else {
                    cat.info("  ** [BIRT WRAPPER]: Use BirtService: " + if_handler.getName());
                    if_handler.invoke(mc);
                }
                long endTime = System.currentTimeMillis();
                cat.info("  ** [BIRT WRAPPER]: Time to execute BIRT request: " + (endTime - startTime) + " ms");

            } else {
               cat.info("  ** [BIRT WRAPPER]: Use ReportService: " + else_handler.getName());
               else_handler.invoke(mc);
		}
        } else {
            // Send default handler upon invalid object.
            cat.info("**** [BIRT WRAPPER]: Use ReportService: " + else_handler.getName());
            else_handler.invoke(mc);
        }
        // set back to default for next request
        if_prop = "";

        cat.info("**** [BIRT WRAPPER]: Leaving IfElseBirtHandler :: invokeImpl");
    }

    @Override
    public void compose_impl(PogoEngine engine) throws PogoException {
        cat.info("**** [BIRT WRAPPER]: Entering IfElseBirtHandler :: compose_impl");
        String ifName = getRequiredAttribute(cat, "if_handler");
        String elseName = getRequiredAttribute(cat, "else_handler");

        cat.info("  ** [BIRT WRAPPER]: ifName:   " + ifName);
        cat.info("  ** [BIRT WRAPPER]: elseName: " + elseName);

        if(elseName.equals("birtservice.reportservicemain")){
            Element targetElement = this.getConfig().element("target");
            Map initParamsMap = getInitParams(targetElement.elements("init-param"));
            extractInitParams(engine,initParamsMap);
            ActionBirt.setbirtEnginePath(birtEnginePath);
            ActionBirt.setjavaLibPath(javaLibPath);
            ActionBirt.setdataPath(dataPath);
            ActionBirt.setlistBoxTextBoxComboDefaultLocationPath(listBoxTextBoxComboDefaultLocation);
            ActionBirt.setIsThirdPartyXSSCheckingEnabled(CAFConfig.m_tpXSSCheckingUsed);
            super.compose_impl(engine);
        }
        
        if_handler = engine.getHandlerPool().find(ifName);
        else_handler = engine.getHandlerPool().find(elseName);
        if (else_handler == null) {
            cat.error("  ** [BIRT WRAPPER]: Cannot find else_handler");
        } else {
            else_handler.compose(engine);
        }

        cat.info("**** [BIRT WRAPPER]: Leaving If Else Birt Handler :: compose_impl");
    }
    
    private Map getInitParams(List initParamList){
		if(initParamList == null){
			return new HashMap();
		}
		Map initParamsMap = new HashMap(initParamList.size());
		Iterator iterator =  initParamList.iterator();
		while(iterator.hasNext()){
			Element initParamElement = (Element)iterator.next();
			initParamsMap.put(initParamElement.elementTextTrim("param-name"),initParamElement.elementTextTrim("param-value"));
		}
		return initParamsMap;
	}
    
    private void extractInitParams(PogoEngine engine,Map initParamsMap)throws NumberFormatException,PogoException{
		birtEnginePath = (String)initParamsMap.get("birtEnginePath");
		javaLibPath = (String)initParamsMap.get("javaLibPath");
		dataPath = (String)initParamsMap.get("dataPath");
        listBoxTextBoxComboDefaultLocation = (String)initParamsMap.get("listBoxTextBoxComboDefaultLocation");
	}
}
