/*
 * RenderingHints key with private id 6001 that accepts only Double instances as its values.
 */
package app.diagram;

import java.awt.RenderingHints;

class DetailThresholdKey extends RenderingHints.Key {

    DetailThresholdKey() {
        super(6001);
    }

    public boolean isCompatibleValue(Object value) {
        return value instanceof Double;
    }

    public String toString() {
        return "Paint detail threshold key";
    }
}
