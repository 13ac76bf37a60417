package app.diagram;

/**
 * A named bundle of layout strategies; see {@link LayoutRegistry}.
 */
final class LayoutSettings {
    final String name;
    cK bendHandler;
    gY pathCalculator;
    kb applyListener;
    b4 b4Impl;
    k6 k6Impl;
    h0 h0Impl;
    v vImpl;
    eu euImpl;
    iq iqImpl;
    R rImpl;
    cq cqImpl;
    i8 i8Impl;
    fh fhImpl;
    er erImpl;
    d dImpl;
    iG iGImpl;

    LayoutSettings(String name) {
        this.name = name;
    }
}
