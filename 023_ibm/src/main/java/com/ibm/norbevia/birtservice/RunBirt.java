package com.ibm.norbevia.birtservice;

import com.norbevia.pogo.contentmanager.CMClass;
import com.ibm.norbevia.birtservice.common.InvokeUtils;

import java.util.ArrayList;
import java.util.Properties;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.xpath.DefaultXPath;

public class RunBirt extends ActionBirt {

    public RunBirt(ActionBirt previousAction) {
        super(previousAction);
    }

    /**
     *
     * Runs the previously set configuration and 
     * returns the list of Birt report outputs,
     * one per requested format and locale.
     *
     */ 

    public ArrayList<BirtOutput> run() throws Exception {
        byte[] report = null;
        ArrayList<BirtOutput> reportOutputs = new ArrayList<BirtOutput>();

        BirtServerHandler.cat.info("  ** [BIRT WRAPPER]: ...............RUNNING...............\n");

        for (int i=0; i < this.getOutputLocales().size(); i++) {
            if (this.getOutputLocales().get(i) != null && !(this.getOutputLocales().get(i).equals(""))) {
                InvokeUtils.invokeMethod(birt, "setLocale", new Object[] { this.getOutputLocales().get(i) });
            }
            
            if (true == formats[0]) {
                BirtServerHandler.cat.info("  ** [BIRT WRAPPER]: ............RUNNING REPORT............Executing Birt Report (HTML)\n");
                report = executeBirtReport(0, this.getOutputLocales().get(i));
                
                BirtOutput output = new BirtOutput(0);
                output.setLocale(this.getOutputLocales().get(i));
                output.setOutput(report);
                reportOutputs.add(output);
            }
            
            if (true == formats[1]) {
                BirtServerHandler.cat.info("  ** [BIRT WRAPPER]: ............RUNNING REPORT............Executing Birt Report (PDF)\n");
                report = executeBirtReport(1, this.getOutputLocales().get(i));
                
                BirtOutput output = new BirtOutput(1);
                output.setLocale(this.getOutputLocales().get(i));
                output.setOutput(report);
                reportOutputs.add(output);
            }
            
            if (true == formats[2]) {
                BirtServerHandler.cat.info("  ** [BIRT WRAPPER]: ............RUNNING REPORT............Executing Birt Report (XLS)\n");
                report = executeBirtReport(2, this.getOutputLocales().get(i));
                
                BirtOutput output = new BirtOutput(2);
                output.setLocale(this.getOutputLocales().get(i));
                output.setOutput(report);
                reportOutputs.add(output);
            }

            if (true == formats[3]) {
                BirtServerHandler.cat.info("  ** [BIRT WRAPPER]: ............RUNNING REPORT............4 Executing Birt Report (XML)\n");
                report = executeBirtReport(3, this.getOutputLocales().get(i));

                BirtOutput output = new BirtOutput(3);
                output.setLocale(this.getOutputLocales().get(i));
                output.setOutput(report);
                reportOutputs.add(output);
            }

            if (true == formats[4]) {
                BirtServerHandler.cat.info("  ** [BIRT WRAPPER]: ............RUNNING REPORT............4 Executing Birt Report (XML)\n");
                report = getDefaultLDXResponse(this.getOutputLocales().get(i)).getBytes();

                BirtOutput output = new BirtOutput(4);
                output.setLocale(this.getOutputLocales().get(i));
                output.setOutput(report);
                reportOutputs.add(output);
            }

        }

        closeBirtTask();
        
        BirtServerHandler.cat.info("  ** [BIRT WRAPPER]: ...............RUNNING...............DONE!\n");

        return reportOutputs;
    }

    
    /**
     * This method executes the BIRT Report in the specified output format.
     * The same BIRT report can be run to generate multiple outputs.
     * 
     * @param outputFormat The output format. Either PDF/HTML/XLS/XML.
     * @param locale The locale in which the BIRT report is rendered. 
     * @throws Exception
     */
    private byte[] executeBirtReport(int outputFormat, String locale) throws Exception {
        byte[] report = null;
        
        String hidden = "false";
        CMClass cmClass = ActionBirt.getCMClassObject(object, camInfo);
        Element hiddenElement = null;
        
        if (cmClass != null) {
            hiddenElement = cmClass.getPropertyAsElement("hidden");
            DefaultXPath xPathHidden = new DefaultXPath("./value");
            Node hiddenNode = xPathHidden.selectSingleNode(hiddenElement);
           
            hidden = hiddenNode.getText();
        }

        String preBackURL = this.getpreviousBackURL();
        try {
	        // Invoke the method "setOuput" on the BIRT Engine class-file
	        InvokeUtils.invokeMethod(birt, "setOuput", new Object[] {new Integer(outputFormat), designBase, scriptName , this.getParentStoreID(object),locale, hidden,preBackURL,isThirdPartyXSSCheckingEnabled});
        } catch (Exception e) {
        	BirtServerHandler.cat.error("  ** [BIRT WRAPPER]: Unable to provide XSS encoding to BIRT engine! Please ensure that the BirtAdapterB.jar file under the BIRT report engine is up to date.\n",e);
        	// Invoke the method "setOuput" on the BIRT Engine class-file with reduced parameters
        	InvokeUtils.invokeMethod(birt, "setOuput", new Object[] {new Integer(outputFormat), designBase, scriptName , this.getParentStoreID(object), locale, hidden,preBackURL});        	
        } 
        
        // Invoke the method "executeReport" on the BIRT Engine class-file
        report = (byte[])InvokeUtils.invokeMethod(birt, "executeReport", null);

        if (outputFormat == 0) {
            String content = new String(report);
            content = content.replace(")\" target=\"_self\"", ")\" target = \"_self\"");
            content = content.replace("target=\"_self\"", "target=\"_parent\"");
            report = content.getBytes();
        }
        
        return report;
    }

    /*
     * Builds a layout data response containing a single text item with the
     * message that viewing a BIRT report this way is not supported.
     */
    private String getDefaultLDXResponse(String locale) {
        Properties p = new Properties();
        String message = "";

        try {
            p.load(getClass().getResourceAsStream("/COG-BIRT-ERRORS_" + locale + ".properties"));
            message = p.getProperty("COG-BIRT-0012");
        } catch (Exception e) {
            message = "Viewing a BIRT report through IBM Norbevia Mobile is not supported.";
        }

        return
            "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n" +
            "<document xmlns=\"http://www.ibm.com/xmlns/prod/norbevia/layoutData/200904\">\n" +
            "<schemaSubversion>1</schemaSubversion>\n" +
            "<locationReference><ref>R1</ref><loc>./layouts/layout/reportPages/page/pageBody/contents/textItem</loc></locationReference>\n" +
            "<locationReference><ref>R2</ref><loc>./layouts/layout/reportPages/page/pageBody</loc></locationReference>\n" +
            "<locationReference><ref>R3</ref><loc>./layouts/layout/reportPages/page</loc></locationReference>\n" +
            "<locationReference><ref>R4</ref><loc>./layouts/layout/reportPages/page</loc></locationReference>\n" +
            "<pages>\n" +
            "<page>\n" +
            "<id>Page1</id>\n" +
            "<style>S4</style>\n" +
            "<body>\n" +
            "<style>S2</style>\n" +
            "<item>\n" +
            "<txt>\n" +
            "<ref>R1</ref>\n" +
            "<style>S1</style>\n" +
            "<val>" + message + "</val>\n" +
            "<valTyp>text</valTyp>\n" +
            "</txt>\n" +
            "</item>\n" +
            "</body>\n" +
            "</page>\n" +
            "</pages>\n" +
            "<styleGroup>\n" +
            "<name>S1</name>\n" +
            "<font>\n" +
            "<family>Arial</family>\n" +
            "<size>\n" +
            "<val>10.000000</val>\n" +
            "<units>PT</units>\n" +
            "</size>\n" +
            "</font>\n" +
            "<boxStyle>\n" +
            "<border>\n" +
            "<top><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></top>\n" +
            "<left><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></left>\n" +
            "<right><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></right>\n" +
            "<bottom><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></bottom>\n" +
            "</border>\n" +
            "</boxStyle>\n" +
            "<fgColor>\n" +
            "<Red>0</Red>\n" +
            "<Green>0</Green>\n" +
            "<Blue>0</Blue>\n" +
            "</fgColor>\n" +
            "<display>inline</display>\n" +
            "</styleGroup>\n" +
            "<styleGroup>\n" +
            "<name>S2</name>\n" +
            "<font>\n" +
            "<family>Arial</family>\n" +
            "<size>\n" +
            "<val>10.000000</val>\n" +
            "<units>PT</units>\n" +
            "</size>\n" +
            "</font>\n" +
            "<boxStyle>\n" +
            "<height>\n" +
            "<val>100.000000</val>\n" +
            "<units>PERCENT</units>\n" +
            "</height>\n" +
            "<padding>\n" +
            "<top><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</top>\n" +
            "<left><val>5.000000</val>\n" +
            "<units>PX</units>\n" +
            "</left>\n" +
            "<right><val>5.000000</val>\n" +
            "<units>PX</units>\n" +
            "</right>\n" +
            "<bottom><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</bottom>\n" +
            "</padding>\n" +
            "<border>\n" +
            "<top><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></top>\n" +
            "<left><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></left>\n" +
            "<right><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></right>\n" +
            "<bottom><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></bottom>\n" +
            "</border>\n" +
            "</boxStyle>\n" +
            "<fgColor>\n" +
            "<Red>0</Red>\n" +
            "<Green>0</Green>\n" +
            "<Blue>0</Blue>\n" +
            "</fgColor>\n" +
            "<vAlign>TOP</vAlign>\n" +
            "<display>inline</display>\n" +
            "</styleGroup>\n" +
            "<styleGroup>\n" +
            "<name>S3</name>\n" +
            "<font>\n" +
            "<family>Arial</family>\n" +
            "<size>\n" +
            "<val>10.000000</val>\n" +
            "<units>PT</units>\n" +
            "</size>\n" +
            "</font>\n" +
            "<fgColor>\n" +
            "<Red>0</Red>\n" +
            "<Green>0</Green>\n" +
            "<Blue>0</Blue>\n" +
            "</fgColor>\n" +
            "<vAlign>MIDDLE</vAlign>\n" +
            "<display>inline</display>\n" +
            "</styleGroup>\n" +
            "<styleGroup>\n" +
            "<name>S4</name>\n" +
            "<font>\n" +
            "<family>Arial</family>\n" +
            "<size>\n" +
            "<val>10.000000</val>\n" +
            "<units>PT</units>\n" +
            "</size>\n" +
            "</font>\n" +
            "<boxStyle>\n" +
            "<height>\n" +
            "<val>100.000000</val>\n" +
            "<units>PERCENT</units>\n" +
            "</height>\n" +
            "<width>\n" +
            "<val>100.000000</val>\n" +
            "<units>PERCENT</units>\n" +
            "</width>\n" +
            "<border>\n" +
            "<top><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></top>\n" +
            "<left><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></left>\n" +
            "<right><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></right>\n" +
            "<bottom><width><val>3.000000</val>\n" +
            "<units>PX</units>\n" +
            "</width></bottom>\n" +
            "</border>\n" +
            "</boxStyle>\n" +
            "<fgColor>\n" +
            "<Red>0</Red>\n" +
            "<Green>0</Green>\n" +
            "<Blue>0</Blue>\n" +
            "</fgColor>\n" +
            "<display>table</display>\n" +
            "</styleGroup>\n" +
            "</document>\n";
    }

}
