/*
 * Turns a visualization definition, plus the data, properties and formatter set beforehand, into a
 * rendered chart. generate registers the bundle once on a static VIPR runtime and creates an image
 * visualization on a surface sized from the vc* properties. It then feeds in the data, applies the
 * definition's property configuration, defaults, user properties and palettes, renders, and blocks
 * until done. The result map holds image.png and imagemap.xml, plus messages.xml when
 * notifications arrived. The setters, notably setBundleName, setData and setFormatter, must run
 * before generate, since rendering reads those fields.
 */
package com.ibm.norbevia.adapters.vida;

import com.ibm.ba.vis.adapter.Adapter;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.norbevia.adapters.rave2.Messages;
import com.ibm.norbevia.adapters.vida.data.VIPRData;
import com.ibm.norbevia.adapters.vida.data.VIPRDataPoint;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.rave.library.framework.internal.CSSConverter;
import com.ibm.vipr.VIPR;
import com.ibm.vipr.api.ICatPaletteResolver;
import com.ibm.vipr.api.IColor;
import com.ibm.vipr.api.IContPaletteResolver;
import com.ibm.vipr.api.IContStops;
import com.ibm.vipr.api.IHostAPI;
import com.ibm.vipr.api.IImageMapEntry;
import com.ibm.vipr.api.IPoint;
import com.ibm.vipr.api.IVisualizationImage;
import com.ibm.vipr.api.IVizBundle;
import com.ibm.vipr.api.IVizService;
import com.ibm.vipr.api.IVizServiceNotification;
import com.ibm.vipr.api.IVizServiceRequest;
import com.ibm.vipr.api.PaletteType;
import com.ibm.vipr.data.IContDomain;
import com.ibm.vipr.data.IVIPRDataNode;
import com.ibm.vipr.info.ICatDataItemInfo;
import com.ibm.vipr.info.IContDataItemInfo;
import com.ibm.vipr.info.IInfo;
import com.ibm.vipr.info.ITupleInfo;
import com.ibm.vipr.property.IVizPaletteProperty;
import com.ibm.vipr.property.IVizProperties;
import com.ibm.vipr.property.IVizValueProperty;
import com.ibm.vipr.property.PropertyType;
import com.ibm.vipr.renderingservice.api.ICustomDataDecorated;
import com.ibm.vipr.renderingservice.api.IRenderSurface;
import com.ibm.vipr.vizdef.PropertyOverride;
import com.ibm.vipr.vizdef.UserConfig;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionException;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VIDAChartAdapter implements Adapter {

    /**
     * Per-render host callback that keeps each notification the visualization sends, so generate
     * can write them to messages.xml after rendering.
     */
    static private class HostAPI implements IHostAPI {

        private List<IVizServiceNotification> notifications;

        HostAPI() {
            notifications = new ArrayList<>();
        }

        @Override
        public void request(IVizServiceRequest _request) {
        }

        @Override
        public void notify(IVizServiceNotification notification) {
            this.notifications.add(notification);
        }

        @Override
        public void setCustomData(String name, List<ICustomDataDecorated> customData) {
        }

        /**
         * Returns the live list the callbacks append to; generate reads it only after the render
         * has completed.
         */
        public List<IVizServiceNotification> getNotifications() {
            return this.notifications;
        }
    }

    /**
     * Surface with dimensions only and no backing object; it is 500 by 500 pixels unless
     * createRenderSurface replaces a dimension.
     */
    static private class RenderSurface implements IRenderSurface {

        private int width = 500;
        private int height = 500;

        @Override
        public int getWidth() {
            return this.width;
        }

        @Override
        public int getHeight() {
            return this.height;
        }

        @Override
        public Object getSurface() {
            return null;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Maps each tuple to a palette color by its index modulo the palette size, so colors repeat:
     * with 5 colors, tuple 7 gets color 2. The data item and level play no part.
     */
    static private class CatPaletteResolver implements ICatPaletteResolver {

        private VIDACatPalette palette;

        public CatPaletteResolver(VIDACatPalette palette) {
            this.palette = palette;
        }

        @Override
        public IColor getColor(ITupleInfo _tuple, ICatDataItemInfo _dataItem, int _level) {
            int index = 0;
            if (_tuple != null)
                index = _tuple.getIndex();
            // A null tuple keeps index 0 and so always gets the first color.
            return palette.getColor(index % palette.size());
        }
    }

    /**
     * Returns the palette's own stops for every data item and domain, so the stops do not depend
     * on the data range passed in.
     */
    static private class ContPaletteResolver implements IContPaletteResolver {

        private VIDAContPalette palette;

        public ContPaletteResolver(VIDAContPalette palette) {
            this.palette = palette;
        }

        @Override
        public IContStops getColorStops(IContDataItemInfo _dataItem, IContDomain _domain) {
            return palette.getColorStops();
        }
    }
    private final static Logger logger = LoggerFactory.getLogger(VIDAChartAdapter.class);
    final private static String ADAPTER_ERR_STR = Messages.getString("chartAdapterError");
    /**
     * One runtime shared by all adapter instances; generate synchronizes on it around the
     * registration check so each bundle id is registered once.
     */
    private static VIPR vipr = VIPR.create();
    /**
     * Key under which the bundle is registered and later instantiated by newViz; set through
     * setBundleName.
     */
    private String bundleId = null;
    private Map<String, DataSet> instanceData = null;
    private Map<String, Object> properties = null;
    private Formatter formatter = null;
    /**
     * Passed to newViz; stays null unless setLocale is called first.
     */
    private Locale locale = null;
    /**
     * Built lazily by getUserConfig and reused for later registrations by this instance.
     */
    private UserConfig config = null;

    @Override
    public void setData(Map<String, DataSet> data, Map<String, Boolean> override) {
        this.instanceData = data;
    }

    @Override
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    @Override
    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public Map<String, byte[]> generate(ZipInputStream implementation, String format) {
        return null;
    }

    @Override
    public void setForceAndaleFont(boolean forceAndaleFont) {
    }

    @Override
    public void setBundleName(String bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    public String getBundleName() {
        return null;
    }

    /**
     * Sets rave.legend.display to true. setProperties runs right after it, so a user-supplied
     * value for the same key replaces this default. Nothing is set when no properties map was
     * given.
     */
    private void setDefaultProperties(IVizService _service) {
        // Add our defaults
        if (this.properties != null) {
            IVizProperties vizProps = _service.getProperties();
            vizProps.set("rave.legend.display", Boolean.TRUE);
        }
    }

    /**
     * Copies every entry of the properties map into the service properties as given, including
     * sizing keys such as vcWidth that createRenderSurface also reads.
     */
    private void setProperties(IVizService _service) {
        if (this.properties != null) {
            IVizProperties vizProps = _service.getProperties();
            Iterator<Map.Entry<String, Object>> iter = this.properties.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                vizProps.set(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Serializes the image map as <AreaShapes> with one <AreaShape> per entry. Each carries
     * optional type and subType attributes, a <points> list of x/y doubles and a <rows> list of
     * empty <row value=.../> elements. Empty or null points or data lists omit their element
     * entirely.
     */
    private ByteArrayOutputStream getAreaShapes(List<IImageMapEntry> imageMap) throws XMLStreamException {

        ByteArrayOutputStream result = new ByteArrayOutputStream();

        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        XMLStreamWriter writer = outputFactory.createXMLStreamWriter(result);
        writer.writeStartDocument();
        writer.writeStartElement("AreaShapes"); // Start <AreaShapes>:
        Iterator<IImageMapEntry> iter = imageMap.iterator();
        while (iter.hasNext()) {
            IImageMapEntry entry = iter.next();
            writer.writeStartElement("AreaShape"); // Start <AreaShape>:
            if (entry.getType() != null && !entry.getType().isEmpty()) {
                writer.writeAttribute("type", entry.getType());
            }
            if (entry.getSubType() != null && !entry.getSubType().isEmpty()) {
                writer.writeAttribute("subType", entry.getSubType());
            }
            List<IInfo> data = entry.getData();
            if (data != null && data.size() > 0) {
                IInfo info = data.get(0);
                IVIPRDataNode dataNode = info.getSource();
                // Only the first info supplies the dataIndex attribute, and only when its source
                // is a VIPRDataPoint; the remaining infos contribute rows only.
                if (dataNode instanceof VIPRDataPoint) {
                    VIPRDataPoint dataPoint = (VIPRDataPoint) dataNode;
                    writer.writeAttribute("dataIndex", Integer.toString(dataPoint.getDataSetIndex()));
                }
            }
            List<IPoint> points = entry.getPoints();
            if (points != null && points.size() > 0) {

                writer.writeStartElement("points"); // Start <points>
                for (IPoint point : points) {
                    writer.writeStartElement("point");
                    writer.writeStartElement("x"); // Start <x>:
                    writer.writeCharacters(Double.toString(point.getX()));
                    writer.writeEndElement(); // End </x>
                    writer.writeStartElement("y"); // Start <y>:
                    writer.writeCharacters(Double.toString(point.getY()));
                    writer.writeEndElement(); // End </y>
                    writer.writeEndElement(); // End </point>
                }
                writer.writeEndElement(); // End </points>
            }
            if (data != null && data.size() > 0) {
                writer.writeStartElement("rows"); // Start <rows>
                for (IInfo info : data) {
                    IVIPRDataNode dataNode = info.getSource();
                    // Sources that are not VIPRDataPoint add no row, so <rows> can be empty even
                    // though the data list is not.
                    if (dataNode instanceof VIPRDataPoint) {
                        VIPRDataPoint dataPoint = (VIPRDataPoint) dataNode;
                        writer.writeEmptyElement("row");
                        writer.writeAttribute("value", Integer.toString(dataPoint.getRowIndex()));
                    }
                }
                writer.writeEndElement(); // End </rows>
            }
            writer.writeEndElement(); // End </AreaShape>
        }
        writer.writeEndElement(); // End </AreaShapes>
        writer.writeEndDocument();
        // The flush pushes buffered XML into the byte stream before the caller reads it with
        // toByteArray.
        writer.flush();

        return result;
    }

    /**
     * Writes each notification as <Notification> with optional id and level attributes and the
     * message as element text. Null or empty fields are left out, so a notification with none of
     * them becomes an empty element.
     */
    private ByteArrayOutputStream getMessages(List<IVizServiceNotification> notifications) throws XMLStreamException {

        ByteArrayOutputStream result = new ByteArrayOutputStream();

        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        XMLStreamWriter writer = outputFactory.createXMLStreamWriter(result);
        writer.writeStartDocument();
        writer.writeStartElement("Notifications"); // Start <Notifications>:
        Iterator<IVizServiceNotification> iter = notifications.iterator();
        while (iter.hasNext()) {
            IVizServiceNotification entry = iter.next();
            writer.writeStartElement("Notification"); // Start <Notification>:
            if (entry.getId() != null && !entry.getId().isEmpty()) {
                writer.writeAttribute("id", entry.getId());
            }
            if (entry.getLevel() != null && !entry.getLevel().isEmpty()) {
                writer.writeAttribute("level", entry.getLevel());
            }
            if (entry.getMessage() != null && !entry.getMessage().isEmpty()) {
                writer.writeCharacters(entry.getMessage());
            }
            writer.writeEndElement(); // End </Notification>
        }
        writer.writeEndElement(); // End </Notifications>
        writer.writeEndDocument();
        writer.flush();

        return result;
    }

    /**
     * Builds once per adapter instance a configuration that links each rave.legend.* property to
     * its widget.legend.* alias, keeping the default caption, description and value. It is read
     * only when a bundle is first registered, so a bundle registered earlier keeps the overrides
     * it got then.
     */
    private UserConfig getUserConfig() {
        if (this.config == null) {
            // Define the property overrides
            Map<String, PropertyOverride> overrides = new HashMap<>();
            // Only the overrides map is passed to UserConfig.create below; every other argument is
            // null.
            overrides.put("rave.legend.display", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.display")));
            overrides.put("rave.legend.titlevisible", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.titlevisible")));
            overrides.put("rave.legend.position", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.position")));
            overrides.put("rave.legend.size", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.size")));
            overrides.put("rave.legend.titleColor", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.titleColor")));
            overrides.put("rave.legend.color", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.color")));
            overrides.put("rave.legend.fontSize", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.fontSize")));
            overrides.put("rave.legend.font", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.font")));
            overrides.put("rave.legend.titleFont", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.titleFont")));
            overrides.put("rave.legend.backgroundColor", PropertyOverride.create(PropertyOverride.DEFAULT_CAPTION, PropertyOverride.DEFAULT_DESCRIPTION,
                    PropertyOverride.DEFAULT_VALUE, Arrays.asList("widget.legend.backgroundColor")));
            // Create the configuration
            this.config = UserConfig.create(null, null, overrides, null, null, null);
        }
        return this.config;
    }

    /**
     * Each dimension starts at 500 and is replaced independently from vcWidth or vcHeight.
     * Absolute CSS sizes are converted to pixels and truncated, e.g. a converted 250.7 becomes
     * 250. Missing or relative sizes (%, em, ex) fall back to vcServerDefaultWidth or
     * vcServerDefaultHeight when non-empty, and otherwise stay at 500.
     */
    private IRenderSurface createRenderSurface() {
        RenderSurface result = new RenderSurface();

        if (this.properties != null) {
            // The casts require these properties to be strings or absent; any other type throws
            // ClassCastException.
            String vcWidth = (String) properties.get("vcWidth");
            String vcHeight = (String) properties.get("vcHeight");

            // if empty or is a relative value, set the width to vcServerDefaultWidth
            if (vcWidth == null
                           || vcWidth.endsWith("%")
                           || vcWidth.endsWith("em")
                           || vcWidth.endsWith("ex"))
            {
                // An empty vcWidth string is not caught by this test and goes to the converter
                // instead.
                String vcServerDefaultWidth = (String) properties.get("vcServerDefaultWidth");
                if (vcServerDefaultWidth != null && !vcServerDefaultWidth.isEmpty()) {
                    // Integer.valueOf throws NumberFormatException if the default is not a plain
                    // integer, e.g. "300px".
                    result.setWidth(Integer.valueOf(vcServerDefaultWidth));
                }
            }
            else
            // convert the size to pixels
            {
                // A null result from the converter leaves the width at its current value.
                Double width = CSSConverter.convertCSSSizeToPixelNumber(vcWidth, 100.0, 10.0);
                if (width != null) {
                    result.setWidth(width.intValue());
                }
            }
            // if empty or is a relative value, set the height to vcServerDefaultHeight
            if (vcHeight == null
                    || vcHeight.endsWith("%")
                    || vcHeight.endsWith("em")
                    || vcHeight.endsWith("ex"))
            {
                String vcServerDefaultHeight = (String) properties.get("vcServerDefaultHeight");
                if (vcServerDefaultHeight != null && !vcServerDefaultHeight.isEmpty()) {
                    result.setHeight(Integer.valueOf(vcServerDefaultHeight));
                }
            }
            else
            // convert the size to pixels
            {
                Double height = CSSConverter.convertCSSSizeToPixelNumber(vcHeight, 100.0, 10.0);
                if (height != null) {
                    result.setHeight(height.intValue());
                }
            }
        }
        return result;
    }

    /**
     * Gives each palette-typed property a resolver. The id comes from the user properties, checked
     * under each alias in order and then under the property name. Failing that, it comes from the
     * definition's paletteDefaults by position among properties of the same palette type. The id
     * is looked up among the named palettes, then through the header-based lookup, and is applied
     * only when the palette's type matches the property's.
     */
    private void setPalettes(IVizService _service, Map<String, String> headers, JSONObject defaultPalettes) {

        JSONArray categories = null;
        JSONArray continuous = null;
        if (defaultPalettes != null) {
            Set<Map.Entry<String, ?>> entrySet = defaultPalettes.entrySet();
            Iterator<Map.Entry<String, ?>> iter = entrySet.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ?> entry = iter.next();
                // Keys other than categorical and continuous are ignored; both values must be JSON
                // arrays or the cast fails.
                if (entry.getKey().equals("categorical")) {
                    categories = (JSONArray) entry.getValue();
                } else if (entry.getKey().equals("continuous")) {
                    continuous = (JSONArray) entry.getValue();
                }
            }
        }

        // The counters advance for every categorical or continuous palette property, found or not,
        // so the Nth categorical property always lines up with the Nth categorical default.
        // Example: if the first of two categorical properties is user-set, the second still takes
        // categories[1].
        int catIndex = 0, contIndex = 0;
        for (IVizValueProperty vizProp : _service.getProperties()) {
            if (vizProp.getType() == PropertyType.Palette) {
                IVizPaletteProperty paletteProp = (IVizPaletteProperty) vizProp;
                // Check the properties
                Object id = null;

                for (String alias : vizProp.getAliases()) {
                    // properties may be null when setProperties was never called.
                    id = properties != null ? properties.get(alias) : null;
                    // The first alias with a non-null value wins; later aliases and the property
                    // name are not consulted.
                    if (id != null) {
                        break;
                    }
                }
                if (id == null) {
                    String name = vizProp.getName();
                    id = properties != null ? properties.get(name) : null;
                }
                // If not found get it from the defaults
                if (paletteProp.getPaletteType() == PaletteType.Cat) {
                    if (id == null) {
                        if (categories != null && categories.size() > catIndex) {
                            id = categories.get(catIndex);
                        }
                    }
                    catIndex++;
                } else if (paletteProp.getPaletteType() == PaletteType.Cont) {
                    if (id == null) {
                        if (continuous != null && continuous.size() > contIndex) {
                            id = continuous.get(contIndex);
                        }
                    }
                    contIndex++;
                }
                // Ids that are not strings, such as a JSON object in the properties, set nothing
                // and leave the property's current value.
                if (id != null && id instanceof String) {
                    VIDAPalette vPalette = VIDAPalettes.getInstance().getPalette((String) id);
                    if (vPalette == null) {
                        // Falls back to the header-based lookup only when the id names no known
                        // palette.
                        vPalette = VIDAPalettes.getInstance().getCMPalette((String) id, headers);
                    }
                    // A palette whose type differs from the property's, such as a continuous id on
                    // a categorical property, is skipped without error.
                    if (vPalette != null && vPalette.getType() == paletteProp.getPaletteType()) {
                        if (paletteProp.getPaletteType() == PaletteType.Cat) {
                            paletteProp.setValue(new CatPaletteResolver((VIDACatPalette) vPalette));
                        } else if (paletteProp.getPaletteType() == PaletteType.Cont) {
                            paletteProp.setValue(new ContPaletteResolver((VIDAContPalette) vPalette));
                        }
                    }
                }
            }
        }
    }

    /**
     * When the definition has no location, it returns an empty map and renders nothing. Otherwise
     * it resolves the bundle under galleryFolder/templates/rsvp/viz/ and renders. join blocks
     * until the outputs are stored or a failure is rethrown as AdapterException.
     */
    @Override
    public Map<String, byte[]> generate(JSONObject definition, String galleryFolder, String format, Map<String, String> headers) {

        Map<String, byte[]> outputs = new HashMap<>();

        // Get the location
        if (definition.containsKey("location")) {

            // Get the location as a URL
            StringBuilder builder = new StringBuilder(galleryFolder);
            builder.append("/templates/rsvp/viz/");
            builder.append(definition.get("location"));
            // The path is normalized, collapsing "." and ".." segments, before it becomes the
            // registration URL.
            try {
                // Create the bundle url
                URL url = (new File(builder.toString())).toURI().normalize().toURL();
                // If not already registered, register
                synchronized (vipr) {
                    // Checking and registering under the same lock keeps two concurrent calls from
                    // registering one bundle id twice.
                    if (!vipr.isRegistered(this.bundleId)) {
                        UserConfig userConfig = getUserConfig();
                        // Register the bundle
                        vipr.register(this.bundleId, url, userConfig, null, null);
                    }
                }

                IRenderSurface surface = createRenderSurface();
                // A fresh HostAPI per call keeps one render's notifications out of another
                // render's messages.xml.
                HostAPI hostApi = new HostAPI();
                // The returned future is awaited, so outputs is complete when this method returns.
                vipr.newViz(this.bundleId, locale, "image", surface, hostApi, null)
                    .thenCompose(_service -> {
                        try {
                            // Create the data
                            IVizBundle bundle = _service.getVizBundle();
                            // instanceData and formatter come from the earlier setData and
                            // setFormatter calls on this adapter.
                            VIPRData data = VIPRData.create(bundle, instanceData, this.formatter);
                            _service.setData(data, data);

                                                        // Set custom properties
							if (definition.containsKey("propertyConfiguration")) {
                                // The definition's configuration is applied first, so the legend
                                // default and the user properties set afterwards overwrite any
                                // matching keys.
                                IVizProperties properties = _service.getProperties();

								JSONObject configuration = (JSONObject) definition.get("propertyConfiguration");
                                Set entrySet = configuration.entrySet();
                                Iterator iter = entrySet.iterator();

                                while (iter.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    properties.set((String) entry.getKey(), entry.getValue());									
								}
							}
                            
                            // Set the palette defaults
                            JSONObject defaultPalettes = null;
                            if (definition.containsKey("paletteDefaults")) {
                                defaultPalettes = (JSONObject) definition.get("paletteDefaults");
                            }

                            // Set the palettes and properties
                            setDefaultProperties(_service);
                            // Order matters: later calls overwrite earlier ones for the same key,
                            // and palettes are assigned last from the user properties and
                            // defaults.
                            setProperties(_service);
                            setPalettes(_service, headers, defaultPalettes);

                            // whenComplete destroys the service whether rendering succeeds or
                            // fails, and it passes the outcome through unchanged.
                            return _service.render()
                                       .thenAccept(_op -> {
                                           ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                           try {
                                               // The image data is cast to RenderedImage and
                                               // written by ImageIO as PNG into the in-memory
                                               // stream.
                                               IVisualizationImage img = (IVisualizationImage) _op.getData();
                                               List<IImageMapEntry> imageMap = img.getImageMap();
                                               // Save the image
                                               ImageIO.write((RenderedImage) img.getImageData(), "png", baos);
                                               baos.flush();

                                               ByteArrayOutputStream areaShapes = this.getAreaShapes(imageMap);

                                               List<IVizServiceNotification> notifications = hostApi.getNotifications();

                                               // messages.xml is added only when at least one
                                               // notification arrived; imagemap.xml and image.png
                                               // are added on every successful render.
                                               if (notifications != null && notifications.size() > 0) {
                                                   ByteArrayOutputStream messages = this.getMessages(notifications);
                                                   outputs.put("messages.xml", messages.toByteArray());
                                               }

                                               outputs.put("imagemap.xml", areaShapes.toByteArray());
                                               outputs.put("image.png", baos.toByteArray());

                                               baos.close();

                                           } catch (IOException | XMLStreamException e1) {
                                               logger.error("Error generating the image and the imagemap", e1);
                                               // Any exception thrown here fails the future and
                                               // reaches the exceptionally handler below, which
                                               // logs it and wraps it again.
                                               throw new AdapterException(ADAPTER_ERR_STR, e1);
                                           }
                                       })
                                       .whenComplete((_r, _e) -> _service.destroy());
                        } catch (RuntimeException | Error e) {
                            // Failures while setting up data, properties or palettes destroy the
                            // service here, since the whenComplete hook exists only once render
                            // has returned.
                            _service.destroy();
                            throw e;
                        }
                    }).exceptionally(_t -> {
                        // Every failure in the chain, including a failure of newViz itself, is
                        // logged here and rethrown as AdapterException.
                        _t.printStackTrace();
                        logger.error("Error creating visualization", _t);
                        throw new AdapterException(ADAPTER_ERR_STR, _t);
                    }).toCompletableFuture().join();

            } catch (MalformedURLException e) {
                logger.error("Invalid Visualization Location", e);
                throw new AdapterException(ADAPTER_ERR_STR, e);
            } catch (CompletionException e) {
                throw new AdapterException(ADAPTER_ERR_STR, e.getCause());
            }
        }
        // Empty when the definition has no location; otherwise it holds the outputs that the
        // render callback stored.
        return outputs;
    }

    @Override
    public void setLocale(Locale lc) {
        this.locale = lc;
    }
}
