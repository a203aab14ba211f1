package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IRelation;
import com.ibm.norbevia.aurora.core.util.PathHelper;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.services.VisService;
import com.ibm.vis.spec.VisJSONSpec;
import com.ibm.vis.ui.awt.VisControl;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A knowledge engineer tool implementation to visualize the knowledge base. A concept, its base concepts and the
 * concepts they relate to are represented as a graph: a list of vertices followed by a list of edges.
 *
 * The row format has this structure (concept_index, concept_class_index, sort_index, concept_type), where concept_type
 * is 0 for an attribute, 1 for a category and 2 for a metric.
 *
 * The link format has this structure (concept_index, linked_concept_index, relationship_type), where relationship_type
 * is 0 for "has", 1 for "whole-part" and 2 for inheritance.
 *
 * The vertices, links, concept names and concept classes are substituted into a RAVE template, which is then rendered
 * to a PNG image.
 *
 */
public class ConceptHierarchyVisualizer
{
    private static final String DEFAULT_TEMPLATE_RESOURCE = "/config/conceptHierarchyRAVE.template";
    public static final String PNG_SUFFIX = "_out.png";

    /**
     * Resolved once when the class loads, relative to the current directory.
     */
    private static final String OUT_DIR = PathHelper.getCurrentDir() + "testData/out/";

    private int mCanvasWidth, mCanvasHeight;
    private List<String> mConceptClasses = new ArrayList<String>(20);

    /**
     * Position in this list is the vertex index that the edge rows refer to.
     */
    private List<Concept> mConcepts = null; // all the concepts are enlisted here. However need only concept index below.
    private StringBuilder mEdgeRows = null;
    private StringBuilder mConceptRows = null;
    private StringBuilder mConceptNames = null;

    /**
     * This is the constructor which initializes the concept classes library.
     */
    public ConceptHierarchyVisualizer()
    {
        mConceptClasses.add("attribute");
        mConceptClasses.addAll(ConceptContainer.gCategories);
        mConceptClasses.addAll(ConceptContainer.gMetrics);
    }

    /**
     * This is the entry point for the visualizer.
     *
     * @param c
     *            The entry-point concept from where this method is called.
     *
     */
    public void visualize(Concept c)
    {
        StringBuilder outFileName = new StringBuilder(OUT_DIR);
        outFileName.append("__");
        outFileName.append(c.getName());

        // Clears the state of the previous call so the same visualizer can be reused; it is not
        // safe to use concurrently.
        reset();

        try
        {
            // Generate the edges and vertices for the image
            generateVisSpec(c);

            // Instantiate the vizspec json with edges and vertices
            String visSpecFilePath = instantiateTemplate(outFileName.toString());

            // generate PNG
            generateImage(outFileName.toString(), visSpecFilePath);
        }
        catch (IOException ioe)
        {
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Instantiates the lists which hold the data for instantiating the RAVE template.
     *
     */
    private void reset()
    {
        if (mConcepts == null)
        {
            mConcepts = new ArrayList<Concept>(20);
            mEdgeRows = new StringBuilder();
            mConceptRows = new StringBuilder();
            mConceptNames = new StringBuilder();
        }
        else
        {
            mConcepts.clear();
            mEdgeRows.setLength(0);
            mConceptRows.setLength(0);
            mConceptNames.setLength(0);
        }
    }

    /**
     * This method kicks off the vertices and edges definition
     *
     * @param c
     *            The concept that corresponds to the vertex
     */
    private void generateVisSpec(Concept c)
    {
        mEdgeRows.append("[");
        mConceptRows.append("[");
        mConceptNames.append("[");

        handleConcept(c);

        mEdgeRows.append("]");
        mConceptRows.append("]");
        mConceptNames.append("]");
    }

    /**
     * Following method maintains a list of unique concepts; and returns the index.
     *
     * @param c
     *            The Concept for which the index is needed.
     *
     * @return the index of the concept
     */
    private int getConceptIndex(Concept c)
    {
        // Each concept gets its index the first time it is seen; later calls only look it up and
        // emit nothing.
        int out = mConcepts.indexOf(c);
        if (out >= 0)
            return out;

        out = mConcepts.size(); // from 0 to N-1
        // A comma is needed before every vertex except the first, so the JSON arrays stay valid.
        if (out != 0)
        {
            mConceptNames.append(",");
            mConceptRows.append(",");
        }

        // concept_index, concept_class_index, sort_index, concept_type
        mConceptNames.append("\"");
        mConceptNames.append(c.getName());
        mConceptNames.append("\"");

        mConceptRows.append("[");
        mConceptRows.append(out);
        mConceptRows.append(",");
        // The class index comes from the last isA entry, which is the most specific type; for
        // example [category, temporal] maps to the index of "temporal" in mConceptClasses.
        mConceptRows.append(mConceptClasses.indexOf(c.getIsAs().get(c.getIsAs().size() - 1)));
        mConceptRows.append(",");
        // Using the discovery order as the sort key keeps siblings in the order they were linked.
        mConceptRows.append(out); // these nodes are going to be sorted incrementally; using linked order to sort
                                  // siblings.
        mConceptRows.append(",");
        mConceptRows.append(getConceptType(c));
        mConceptRows.append("]");

        mConcepts.add(c);

        return out;
    }

    private int getConceptType(Concept c)
    {
        if (c.isAttribute())
            return 0;
        else if (c.isCategory())
            return 1;

        return 2;
    }

    /**
     * This method walks the concept's chain of base concepts and their relations to generate vertices and edges.
     *
     * @param curr
     *            Concept to be processed for vertices and edges.
     */
    private void handleConcept(Concept curr)
    {
        int currIdx = getConceptIndex(curr);
        Concept base = (Concept) curr.getBaseConcept();

        while (base != null)
        {
            int baseIdx = getConceptIndex(base);
            genEdgeSpec(currIdx, baseIdx, 2); // 2 = inheritance; with src, target and relation_type
            // A relation that the base also has toward the same target is drawn only once, at the
            // base level.
            genEdgeForRels(curr, currIdx, base); // handle relatesTo only if it's not inherited by the base.
            curr = base;
            base = (Concept) base.getBaseConcept();
            currIdx = baseIdx;
        }

        // The top of the chain has no base, so all of its relations are drawn.
        genEdgeForRels(curr, currIdx, null);
    }

    private void genEdgeForRels(Concept from, int fromIdx, Concept base)
    {
        for (IRelation r : from.getOutRelations())
        {
            // ignore relation built at the base level; handled at the base level
            Concept toCon = (Concept) r.getToEnd();
            if (base != null && base.findRelationTo(toCon) != null)
                continue;

            int relIdx = getConceptIndex(toCon);

            genEdgeSpec(fromIdx, relIdx, r.isWholePart() ? 1 : 0); // 1 = whole-part; 0 = has
        }
    }

    private void genEdgeSpec(int fromIdx, int toIdx, int relTypeIdx)
    {
        if (mEdgeRows.length() > 1) // only "[" so far means this is the first edge
            mEdgeRows.append(",");
        mEdgeRows.append("[");
        mEdgeRows.append(fromIdx);
        mEdgeRows.append(",");
        mEdgeRows.append(toIdx);
        mEdgeRows.append(",");
        mEdgeRows.append(relTypeIdx);
        mEdgeRows.append("]");
    }

    /**
     * Determine the canvas size for the number of concepts being visualized.
     */
    private void determineCanvasSize()
    {
        int numNodes = mConcepts.size();

        // For example 25 concepts gives a 700x700 canvas; 60 or more gives 1100x1100.
        if (numNodes < 20)
        {
            mCanvasWidth = 600;
            mCanvasHeight = 600;
        }
        else if (numNodes < 40)
        {
            mCanvasWidth = 700;
            mCanvasHeight = 700;
        }
        else if (numNodes < 60)
        {
            mCanvasWidth = 900;
            mCanvasHeight = 900;
        }
        else
        {
            mCanvasWidth = 1100;
            mCanvasHeight = 1100;
        }
    }

    /**
     * Writes the RAVE template with its placeholders substituted to a JSON file.
     *
     * @param baseOutFilePath
     *            The base path of the output files
     *
     * @return the path of the generated JSON file
     */
    private String instantiateTemplate(String baseOutFilePath)
    {
        String line, visSpecFilePath;
        OutputStreamWriter osw = null;
        BufferedReader br = null;

        StringBuilder conceptClasses = new StringBuilder("[");
        for (int idx = 0; idx < mConceptClasses.size(); idx++)
        {
            if (idx != 0)
                conceptClasses.append(",");
            conceptClasses.append("\"");
            conceptClasses.append(mConceptClasses.get(idx));
            conceptClasses.append("\"");
        }
        conceptClasses.append("]");

        determineCanvasSize();

        visSpecFilePath = baseOutFilePath + "_out.json";

        try
        {
            FileOutputStream fio = new FileOutputStream(visSpecFilePath);
            osw = new OutputStreamWriter(fio, Charset.forName("UTF-8"));

            InputStream fis = getTemplateResourceStream();
            DataInputStream in = new DataInputStream(fis);
            // The template is read with the platform default charset, while the output is written
            // as UTF-8.
            br = new BufferedReader(new InputStreamReader(in));

            int idx = 0;
            while ((line = br.readLine()) != null)
            {
                // from line 50 on, only canvas placeholders are substituted
                if (++idx >= 50 && line.indexOf("CANVAS_") <= 0)
                {
                    osw.write(line);
                }
                else if (line.indexOf("CONCEPT_NAMES") > 0)
                {
                    osw.write(line.replace("CONCEPT_NAMES", mConceptNames.toString()));
                }
                else if (line.indexOf("CONCEPT_CLASSES") > 0)
                {
                    osw.write(line.replace("CONCEPT_CLASSES", conceptClasses.toString()));
                }
                else if (line.indexOf("CONCEPT_ROWS") > 0)
                {
                    osw.write(line.replace("CONCEPT_ROWS", mConceptRows.toString()));
                }
                else if (line.indexOf("EDGE_ROWS") > 0)
                {
                    osw.write(line.replace("EDGE_ROWS", mEdgeRows.toString()));
                }
                else if (line.indexOf("CANVAS_") > 0)
                {
                    line = line.replace("CANVAS_WIDTH", Integer.toString(mCanvasWidth));
                    osw.write(line.replace("CANVAS_HEIGHT", Integer.toString(mCanvasHeight)));
                }
                else
                {
                    osw.write(line);
                }

                osw.write("\n");
            }
        }
        catch (IOException ioe)
        {
            throw new RuntimeException(ioe);
        }
        finally
        {
            try
            {
                if (br != null)
                    br.close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace(System.err);
            }
            try
            {
                if (osw != null)
                    osw.close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace(System.err);
            }
        }

        return visSpecFilePath;
    }

    private InputStream getTemplateResourceStream() throws FileNotFoundException
    {
        InputStream outStr = null;
        outStr = this.getClass().getResourceAsStream(DEFAULT_TEMPLATE_RESOURCE);
        if (outStr == null)
            throw new RuntimeException("Unable to locate RAVE template for visualizing the model.");

        return outStr;
    }

    /**
     * This method generates the PNG image from the RAVE specification generated from the vertices and the edges and
     * writes it to a file.
     *
     * @param baseOutFilePath
     *            The base path of the output files
     * @param visSpecFilePath
     *            The file path to the RAVE specification
     *
     * @return File path to the generated image
     *
     * @throws IOException
     */
    private String generateImage(String baseOutFilePath, String visSpecFilePath) throws IOException
    {
        FileInputStream visSpec = new FileInputStream(visSpecFilePath);
        // This stream and the PNG stream below are never closed here.
        JSONObject vizJSON = com.ibm.json.java.JSONObject.parse(visSpec);

        VisControl vc = new VisControl(null, "SMDModel");
        vc.setFocusable(true);
        vc.setSpecification(vizJSON);
        VisJSONSpec vjSpec = VisJSONSpec.makeSpec(vizJSON, VisJSONSpec.class);
        String pngFilePath = baseOutFilePath + PNG_SUFFIX;
        OutputStream ofs = new FileOutputStream(new File(pngFilePath));
        VisService.generateImage(vjSpec, ofs, "png", Color.gray, vc);

        return pngFilePath;
    }
}
