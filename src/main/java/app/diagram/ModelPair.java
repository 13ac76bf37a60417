package app.diagram;

/**
 * Gives access to two models, named primary and secondary.
 */
public interface ModelPair {
    b.geom.Model getPrimaryModel();

    b.geom.Model getSecondaryModel();
}
