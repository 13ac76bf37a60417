/*
 * Exposes two app.geom.Model instances, a primary one and a secondary one.
 */
package app.diagram;

public interface ModelPair {
    app.geom.Model getPrimaryModel();

    app.geom.Model getSecondaryModel();
}
