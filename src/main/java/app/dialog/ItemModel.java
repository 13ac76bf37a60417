package app.dialog;

/**
 * An icon item: its value is an ItemValue, an Icon or a URL, and its icons come from a repository.
 * Browsing for other icons is off until the "IconOptionItem.ALLOW_BROWSE" attribute is set to TRUE.
 */
class ItemModel extends EditorContext {
    private final IconRepository iconRepository;

    ItemModel(Object value, IconRepository iconRepository) {
        super(value);
        this.iconRepository = iconRepository;
        setAttribute("IconOptionItem.ALLOW_BROWSE", Boolean.FALSE);
    }

    IconRepository getIconRepository() {
        return iconRepository;
    }

    boolean isValueEmpty() {
        Object value = getValue();
        return value == null || value instanceof ItemValue && ((ItemValue) value).isEmpty();
    }
}
