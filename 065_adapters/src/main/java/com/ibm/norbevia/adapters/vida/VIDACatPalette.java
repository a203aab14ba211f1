/*
 * Holds a categorical palette as an ordered list of colors parsed from the "fills" string array of
 * a JSON palette. The chart adapter's resolver picks colors by tuple index modulo size(), so list
 * order decides which category gets which color.
 */
package com.ibm.norbevia.adapters.vida;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vipr.api.IColor;
import com.ibm.vipr.api.PaletteType;
import com.ibm.vipr.util.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VIDACatPalette extends VIDAPalette {

    private List<IColor> colors = new ArrayList<IColor>();

    public VIDACatPalette (String id, JSONObject jPalette)
    {
        super (id, PaletteType.Cat);
        JSONArray fills = (JSONArray)jPalette.get("fills");
        for (Iterator iter = fills.iterator(); iter.hasNext();){
            String value = (String)iter.next();
            IColor color = Color.fromString(value);
            // Strings that Color.fromString cannot parse are dropped, so size() can be smaller
            // than the fills array and later colors shift down.
            if (color != null)
                this.colors.add(color);
        }
    }

    public int size()
    {
        return this.colors.size();
    }
    
    public IColor getColor(int index)
    {
        return index < this.colors.size() ? this.colors.get(index) : null;
    }
}
