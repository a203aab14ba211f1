/*
 * Renders a RAVE bundle chart either as interactive output from a renderer or as a PNG image with
 * an XML imagemap. Callers first set the bundle name, data, properties and formatter. For image
 * output, generate passes this object to the AWT image service. It then reads bufferedImage, which
 * ready sets, and the area shapes that ready's imagemap callback writes into the
 * ImagemapProcessor, returning them under "image.png" and "imagemap.xml". create builds, fills and
 * renders the bundle controller that ready later reads through bundleInstance.
 */
package com.ibm.norbevia.adapters.rave2;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.ibm.ba.vis.adapter.Adapter;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.norbevia.adapters.rave2.render.RaveRenderer;
import com.ibm.norbevia.adapters.rave2.render.RaveRendererFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.rave.awt.service.AWTRaveImageService;
import com.ibm.rave.awt.service.AWTRaveImageServiceRunnable;
import com.ibm.rave.bundles.nativeImpl.BundleLookup;
import com.ibm.rave.core.Rave;
import com.ibm.rave.core.geom.PointStruct;
import com.ibm.rave.core.nativeImpl.util.ObjectConverter;
import com.ibm.rave.core.scene.SceneNode;
import com.ibm.rave.core.selector.Selector;
import com.ibm.rave.library.Library;
import com.ibm.rave.library.datamodel.DataModel;
import com.ibm.rave.library.datamodel.DataSlotDescriptor;
import com.ibm.rave.library.datamodel.DataSlotEntry;
import com.ibm.rave.library.ext.imagemap.ImageMap;
import com.ibm.rave.library.ext.imagemap.ImageMapArguments;
import com.ibm.rave.library.ext.imagemap.ImageMapCallback;
import com.ibm.rave.library.ext.imagemap.ImageMapResult;
import com.ibm.rave.library.ext.imagemap.ImageMapSceneItem;
import com.ibm.rave.library.framework.Bundle;
import com.ibm.rave.library.framework.Controller;
import com.ibm.rave.library.framework.CustomFormatInfo;
import com.ibm.rave.library.framework.CustomFormatter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation of the RAVE renderer.
 * 
 */
public class RAVEChartAdapter
    implements Adapter, AWTRaveImageServiceRunnable
{

    private static final Logger logger = LoggerFactory.getLogger(RAVEChartAdapter.class);

    /**
     * final error string
     */
    private static final String ADAPTER_ERR_STR = Messages.getString("chartAdapterError");

    /**
     * These three collaborators come from the package-private constructor, so they can be
     * replaced.
     */
    private final RaveRendererFactory rendererFactory;
    private final DataProcessor dataProcessor;
    private final ImagemapProcessor imagemapProcessor;
    /**
     * Raw name as "bundle" or "bundle,config"; bundleID and configID hold its two parts.
     */
    private String bundleName = null;
    private String bundleID = "";
    private String configID = "";
    /**
     * Datasets handed to dataProcessor for each dataset of the bundle's data model.
     */
    private Map<String, DataSet> instanceData;
    private Map<String, Object> properties;

    private BufferedImage bufferedImage;
    private Formatter formatter = null;


    private static final String CATEGORY = "category";
    private static final String VALUE = "value";
    /**
     * Set by create and read by ready, so create must have run before ready is called.
     */
    private Controller bundleInstance = null;

    public RAVEChartAdapter()
    {
        this(new RaveRendererFactory(), new StandardDataProcessor(), new ImagemapProcessor());
    }

    /**
     * Takes custom collaborators; the public constructor passes default instances.
     */
    RAVEChartAdapter(RaveRendererFactory rendererFactory,
                     DataProcessor dataProcessor,
                     ImagemapProcessor imagemapProcessor)
    {
        this.rendererFactory = rendererFactory;
        this.dataProcessor = dataProcessor;
        this.imagemapProcessor = imagemapProcessor;
    }

    public void setData(Map<String, DataSet> data, Map<String, Boolean> override)
    {
        this.instanceData = data;
    }

    public void setProperties(Map<String, Object> properties)
    {
        this.properties = properties;
    }

    public void setFormatter(Formatter formatter)
    {
        this.formatter = formatter;
    }

    public Map<String, byte[]> generate(ZipInputStream implementation, String format)
    {
        Map<String, byte[]> outputs = new HashMap<String, byte[]>();
        // Interactive output skips the image service: the renderer builds the outputs from
        // bundleID and formatter alone, and the map created above goes unused.
        if ("interactive".equalsIgnoreCase(format)) {
            RaveRenderer renderer = rendererFactory.getRenderer(format);
            return renderer.render(bundleID, format, formatter);
        }

        // After this call, bufferedImage must hold the image that ready stored.
        AWTRaveImageService.getInstance().run(this, "root");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(bufferedImage, "png", baos);
            baos.flush();

            // These bytes are the area shapes that Rave2ImageMapCallback wrote into
            // imagemapProcessor during ready.
            outputs.put("imagemap.xml", imagemapProcessor.getAreaShapes().toByteArray());
            outputs.put("image.png", baos.toByteArray());
            baos.close();
        }
        catch (IOException e)
        {
            // An IOException from writing the PNG or the imagemap is logged and rethrown as an
            // AdapterException with the shared error message.
            logger.error("Error generating the image and the imagemap", e);
            throw new AdapterException(ADAPTER_ERR_STR, e);
        }

        return outputs;
    }

    public Map<String, byte[]> generate(JSONObject definition, String galleryFolder,
                                        String format, Map<String, String> headers)
    {
        return null;
    }

    public void setForceAndaleFont(boolean forceAndaleFont)
    {
        // TODO Handle forceAndleFont
    }

    public void setLocale(Locale lc)
    {
        // TODO Handle locale
    }

    @Override
    public void ready(Object image) {
        // The image is stored before the imagemap is built because the debug drawing helpers paint
        // onto it.
        bufferedImage = (BufferedImage) image;
        // The imagemap is built from the scene node under the bundle's root node.
        doImageMap(bundleInstance.node().node());
    }

    void doImageMap(SceneNode node) {

        ImageMapArguments args = ImageMap.INSTANCE.makeArguments(node);

        // TODO: we should use a list of element types that are included in imagemap
        // for only the element shapes we care about, we would use the "element-????" filters
        args.types.add("element-*");
        // Legend and axis items are collected along with elements; ItemTypes maps their type
        // names.
        args.types.add("legend-*");
        args.types.add("axis-*");

        ImageMap im = ImageMap.INSTANCE;
        try
        {
            // A failure here is logged and not rethrown, so generate still goes on to write the
            // PNG.
            im.createImageMap(args, new Rave2ImageMapCallback());
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("Exception in doImageMap createImageMap", ex);
        }
    }

    public void create(Selector root)
    {
        // add color palettes
        String path =
            CCLConfigurationFactory.getInstance().resolveEffectivePath(
                "../reportstyles/palettes.json"); //$NON-NLS-1$
        File palettes = new File(path);
        try (InputStream palettesIS = new FileInputStream(palettes))
        {
            // Palettes from the "ColorPalette" array are added to Rave's shared Library before the
            // bundle is created; a missing file or a malformed one only logs an error.
            JSONObject palettesJson = JSONObject.parse(palettesIS);
            JSONArray colorPaletteArray = (JSONArray) palettesJson.get("ColorPalette");
            Library.palettes.addPalettes(colorPaletteArray);
        }
        // we can get a null pointer exception when using a custom palettes.json file with an incorrect format
        catch (NullPointerException | IOException e)
        {
            // we are only giving an error message here, should the report also
            // fail?
            // The result we want is that Rave will just use the default color
            // pallet when an exception is thrown
            logger.error("Error getting the palettes", e);
        }

        // The same split as in setBundleName: "chartA,cfg1" gives bundleID "chartA" and configID
        // "cfg1", and with no comma configID keeps its earlier value, "" by default. bundleName
        // must not be null here.
        bundleID = bundleName;
        if (bundleName.contains(",")) {
            String[] parts = bundleName.split(",");
            bundleID = parts[0];
            configID = parts[1];
        }

        Bundle bundle = BundleLookup.getBundle(bundleID);
        // The controller is created for configID and attached to the root selector before data and
        // properties are applied; render comes last.
        bundleInstance = bundle.create(configID);
        bundleInstance.node(root);

        // by default, get the first data model
        DataModel dataModel = bundleInstance.createDataModel(bundleInstance.info().dataModels().get(0).id());
        dataProcessor.setBundleName(bundleID);
        // setId is the dataset's index in the model. It picks the dataset that instanceData fills,
        // and it also keys the format specifier that the custom formatter uses for that set.
        for (int setId=0; setId < dataModel.datasets().size(); setId++)
        {
            dataProcessor.process(instanceData, dataModel.datasets().get(setId), setId, formatter);
            setCustomFormatter(bundleInstance, setId);
        }

        // This calls the private overload that takes a Controller, not the public setter.
        setProperties(bundleInstance);

        bundleInstance.render();

    }

    private String doFormat(Object node, Object value, int selectorIndex, int selectorGroup, DataSlotEntry entry, int setId)
    {
        // With no formatter, a Rave format function is built from the dataProcessor's specifier
        // for the slot label and set. With a formatter, formatNumber gets the value, 0 and the
        // slot descriptor's id.
        if (formatter == null) {
            return (String) Rave.format
                .create(dataProcessor.getFormatSpecifier(entry.label(), setId))
                .getValue(node, value, selectorIndex, selectorGroup);
        }

        // The value must be a Number; the custom formatter always passes a double.
        return formatter.formatNumber(
            (Number) value, 0, entry.dataSlot().descriptor().id());

    }

    private void setCustomFormatter(Controller bundleInstance, final int setId)
    {
        bundleInstance.setCustomFormatter("all", new CustomFormatter()
        {

            @Override
            public String getValue(final Object node, final Object value,
                                   final int selectorIndex, final int selectorGroup,
                                   CustomFormatInfo info, final boolean doAbbreviatedFormatting)
            {
                if (doAbbreviatedFormatting)
                {
                    // Abbreviated formatting requests get null instead of a formatted string.
                    return null;
                }

                if (!info.entries().isEmpty())
                {
                    final DataSlotEntry entry = info.entries().get(0);
                    DataSlotDescriptor slotDescriptor = entry.dataSlot().descriptor();
                    // Only slots that do not accept strings are formatted as numbers. A String
                    // value is parsed as a double, a Double is used as it is, and any other type
                    // is formatted as 0. A non-numeric string makes parseDouble throw
                    // NumberFormatException.
                    if (!slotDescriptor.dataTypes().contains("string"))
                    {
                        double dValue = 0;
                        if (value instanceof String)
                        {
                            dValue = Double.parseDouble((String) value);
                        }
                        else if (value instanceof Double)
                        {
                            dValue = (Double) value;
                        }
                        return doFormat(node, dValue, selectorIndex, selectorGroup, entry, setId);

                    }

                }
                // With no entries, or for a string slot, the value goes through Rave's plain
                // string conversion.
                return ObjectConverter.toString(value);
            }

        });
    }

    private void setProperties(Controller bundleInstance)
    {
        // properties may be null when setProperties was never called, as getHeight and getWidth allow.
        if (properties == null)
            return;
        for (Map.Entry<String, Object> property : properties.entrySet())
        {
            String key = property.getKey();
            // Properties with null values are skipped, so the bundle never receives a null value.
            if (properties.get(key) == null)
                continue;
            Object value = property.getValue();
            // An area.borderWidth given in ex units, such as "2ex", is not passed to the bundle.
            boolean isNotSupported =
                key.equals("area.borderWidth") && value.toString().endsWith("ex");
            if (isNotSupported)
                continue;
            bundleInstance.property(key, value);
        }

    }

    /**
     * no css provided by rave 2
     */
    public String css()
    {
        return null;
    }

    public int getHeight()
    {
        if (properties != null && !properties.isEmpty() && properties.get("height") != null)
        {
            // The height must be stored as a numeric string; a missing value, a null value or an
            // empty map gives 500.
            return Integer.parseInt((String) properties.get("height"));
        }
        return 500;
    }

    public int getWidth()
    {
        if (properties != null && !properties.isEmpty() && properties.get("width") != null)
        {
            // The width follows the same rules as getHeight, with 500 as its default.
            return Integer.parseInt((String) properties.get("width"));
        }
        return 500;
    }

    /**
     * Handles the exception by wrapping it with a well formated adapter exception
     * 
     * @param e the exception passed as the parameter
     */
    public void setException(Exception e)
    {
        // The exception is logged and then always rethrown as an AdapterException with the shared
        // message.
        e.printStackTrace();
        logger.error("Rave 2 exception", e);
        throw new AdapterException(ADAPTER_ERR_STR, e);
    }

    public void setBundleName(String bundleName)
    {
        // Stores the raw name and splits off a config id after a comma; only the first two
        // comma-separated parts are used.
        this.bundleName = bundleName;
        bundleID = bundleName;
        if (this.bundleName != null)
        {
            if (bundleName.contains(","))
            {
                String[] parts = bundleName.split(",");
                bundleID = parts[0];
                configID = parts[1];
            }
        }
    }

    public String getBundleName()
    {
        return bundleName;
    }

    /**
     * Writes the imagemap result into imagemapProcessor as one block of area shapes.
     */
    private final class Rave2ImageMapCallback implements ImageMapCallback {
        public void ready(ImageMapResult result) {
            // With a nonzero error code the callback returns without starting or writing any
            // shapes.
            if (result.errorCode() != 0) {
                // TODO: log this
                return;
            }

            try {
                // The start and end calls bracket every shape written by processImagemapElement.
                imagemapProcessor.startAreaShapes();
                processImagemapElement(result);
                imagemapProcessor.endAreaShapes();
            } catch (XMLStreamException e) {
                logger.error("Error creating imagemap", e);
                throw new AdapterException(ADAPTER_ERR_STR, e);
            }
        }

        /**
         * writes an area shape for each scene item with a known type and subtype
         *
         */
        private void processImagemapElement(ImageMapResult result) throws XMLStreamException
        {
            boolean debug = false; // set to true to print out imagemap shapes on the image and render element index
            // With debug false, g is null and both drawing helpers do nothing.
            Graphics2D g = getGraphicsForDebug(debug);

            for (ImageMapSceneItem sceneItem : result.sceneItems())
            {
                ItemTypes itemTypes = new ItemTypes(sceneItem.type());
                // Items whose type splits into an empty part are skipped, such as "element-",
                // whose subtype is "".
                if (itemTypes.type.isEmpty() || itemTypes.subType.isEmpty()) {
                    continue;
                }

                drawElementRowIndexInOutput(sceneItem, sceneItem.data(), debug);
                drawOutlineForSceneItem(g, sceneItem, debug);

                try {
                    // Each kept item's mapped type, subtype, points and data are written as one
                    // start and end pair.
                    imagemapProcessor.startAreaShape(itemTypes.type, itemTypes.subType, sceneItem.points(), "0", sceneItem.data());
                } catch (XMLStreamException e) {
                    logger.error("Error processing imagemap", e);
                    throw new AdapterException(ADAPTER_ERR_STR, e);
                }
                imagemapProcessor.endAreaShape();
            }
        }

        private Graphics2D getGraphicsForDebug(boolean debug) {
            Graphics2D g = null;
            if (debug) {
                g = (Graphics2D)bufferedImage.getGraphics();
                g.setColor(new Color(0, 255, 0));
                g.setStroke(new BasicStroke(2));
            }
            return g;
        }

        private void drawOutlineForSceneItem(Graphics2D g, ImageMapSceneItem sceneItem, boolean debug) {
            // in debug mode, draw a line around the shape
            int npts = sceneItem.points().size();
            // Draws a polygon through the item's points and closes it back to the first point.
            if (debug && npts > 0) {
                Path2D path = new Path2D.Double();
                for (int i = 0; i < npts; i++) {
                    PointStruct p = sceneItem.points().get(i);
                    if (i == 0)
                        path.moveTo(p.x, p.y);
                    else
                        path.lineTo(p.x,p.y);
                }
                path.closePath();
                g.draw(path);
            }
        }

        private void drawElementRowIndexInOutput(ImageMapSceneItem sceneItem, Object data, boolean debug) {
            // data type 1 marks element data
            if (debug && sceneItem.dataType() == 1) {
                List<Object> dataList = null;
                if (data != null && data instanceof List) {

                    // each element list has the row index, followed by any elements that the element originates from
                    dataList = (List<Object>)data;
                    Graphics2D g = (Graphics2D)bufferedImage.getGraphics();
                    g.setColor(new Color(0, 255, 0));
                    g.setStroke(new BasicStroke(5));
                    // The label is drawn 15 pixels right of the first point, with ".0" removed, so
                    // "12.0" shows as "12".
                    g.drawString(dataList.get(0).toString().replace(".0", "" ), (int)sceneItem.points().get(0).x + 15, (int)sceneItem.points().get(0).y);
                }
            }
        }

        class ItemTypes {
            String type = "";
            String subType =  "";
            ItemTypes(String rave2Type) {
                // Three Rave type names are renamed, such as "element-shape" to element and main.
                // Any other name is split at its first hyphen, so "axis-label" gives axis and
                // label.
                switch (rave2Type) {
                    case "element-shape":
                        type = "element";
                        subType =  "main";
                        break;
                    case "axis-tick":
                        type = "axis";
                        subType =  "mark";
                        break;
                    case "legend-tick":
                        type = "legend";
                        subType =  "swatch";
                        break;
                    default:
                        int pos = rave2Type.indexOf('-');
                        type = rave2Type.substring(0,pos);
                        subType = rave2Type.substring(pos+1);
                }
            }
        }

    }

}
