package app.diagram;

/**
 * An element drawn with one of the layout settings of the shared registry. It starts with the
 * registry's default settings.
 */
public class Element2 {
    private static LayoutRegistry registry;

    private LayoutSettings settings;
    gY pathCalculator;
    cK bendHandler;

    public Element2() {
        settings = getRegistry().getDefaults();
        update();
    }

    public static LayoutRegistry getRegistry() {
        if (registry == null)
            registry = new LayoutRegistry(new AccessTag());
        return registry;
    }

    static LayoutSettings getSettings(Element2 element) {
        return element.settings;
    }

    static void setSettings(Element2 element, LayoutSettings settings) {
        element.settings = settings;
    }

    /**
     * Takes the path calculator and bend handler of the current settings into use.
     */
    public void update() {
        pathCalculator = settings.pathCalculator;
        bendHandler = settings.bendHandler;
    }
}
