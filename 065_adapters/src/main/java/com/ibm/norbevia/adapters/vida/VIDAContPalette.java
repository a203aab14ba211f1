/*
 * Builds a continuous palette from the "fills" array of a JSON palette. Each object's "fill" color
 * string, with its optional "at" and "value" numbers, becomes one color stop. The stops are
 * wrapped in an IContStops that always requests interpolation, and the chart adapter's continuous
 * resolver returns that same object.
 */
package com.ibm.norbevia.adapters.vida;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vipr.api.IColor;
import com.ibm.vipr.api.IColorStop;
import com.ibm.vipr.api.IContStops;
import com.ibm.vipr.api.PaletteType;
import com.ibm.vipr.util.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VIDAContPalette extends VIDAPalette {

    /**
     * Holder handed to the renderer; it returns the very list it was built with.
     */
    static private class ContStops implements IContStops {

        final private List<IColorStop> stops;
        final private boolean interpolate;

        public ContStops(List<IColorStop> stops, boolean interpolate) {
            this.stops = stops;
            this.interpolate = interpolate;
        }

        @Override
        public List<IColorStop> getStops() {
            return this.stops;
        }

        @Override
        public boolean mustInterpolate() {
            return this.interpolate;
        }
    }

    /**
     * One stop: the parsed color and the raw "at" and "value" numbers, either of which is null
     * when the JSON omits it.
     */
    static private class ColorStop implements IColorStop {

        private IColor color = null;
        private Number at = null;
        private Number value = null;

        public ColorStop(IColor color, Number at, Number value) {
            super();
            this.color = color;
            this.at = at;
            this.value = value;
        }

        @Override
        public IColor getColor() {
            return this.color;
        }

        @Override
        public Number getAt() {
            return this.at;
        }

        @Override
        public Number getValue() {
            return this.value;
        }
    }

    /**
     * Stays null when the JSON has no "fills" key, and getColorStops then returns null.
     */
    private IContStops contStops = null;

    public VIDAContPalette(String id, JSONObject jPalette) {
        super(id, PaletteType.Cont);

        JSONArray array = (JSONArray) jPalette.get("fills");
        if (array != null) {
            List<IColorStop> colors = new ArrayList<>();
            for (Iterator iter = array.iterator(); iter.hasNext();) {
                JSONObject jStop = (JSONObject) iter.next();
                String jColor = (String) jStop.get("fill");
                Number jAt = (Number) jStop.get("at");
                Number jValue = (Number) jStop.get("value");
                // Entries with a missing or unparseable fill are skipped, even if they have "at"
                // or "value".
                if (jColor != null) {
                    IColor color = Color.fromString(jColor);
                    if (color != null) {
                        IColorStop stop = new ColorStop(color, jAt, jValue);
                        colors.add(stop);
                    }
                }
            }
            // An empty fills array still gives a non-null ContStops with no stops.
            this.contStops = new ContStops(colors, true);
        }
    }

    public IContStops getColorStops() {
        return this.contStops;
    }
}
