/*
 * Base palette record pairing an id with its PaletteType; the chart adapter checks this type
 * before casting to a subclass.
 */
package com.ibm.norbevia.adapters.vida;

import com.ibm.vipr.api.PaletteType;

public class VIDAPalette {

    private PaletteType type = PaletteType.Cat;
    private String id = null;

    public VIDAPalette(String id, PaletteType type) {
        this.id = id;
        this.type = type;
    }

    public PaletteType getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
