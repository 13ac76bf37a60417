package app.geom;

/**
 * A geometric model, as handed out by a ModelPair.
 */
public interface Model {
}
