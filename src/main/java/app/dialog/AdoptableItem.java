package app.dialog;

/**
 * An item that offers a value besides its own, which an editor takes on adopt.
 */
class AdoptableItem extends EditorContext {
    private final Object adoptableValue;

    AdoptableItem(Object value, Object adoptableValue) {
        super(value);
        this.adoptableValue = adoptableValue;
    }

    Object getAdoptableValue() {
        return adoptableValue;
    }
}
