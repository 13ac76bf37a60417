/*
 * Keeps named LayoutSettings, each built from a map that pairs a Class key with the object to use
 * for it. register fills a fresh LayoutSettings from the map and stores it by name, getSetting
 * reads one entry back, and applyTo attaches stored settings to an Element2. A separate default
 * LayoutSettings is held outside the registry.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LayoutRegistry {
    private final LayoutSettings defaults;
    Map registry;
    Set names;

    private LayoutRegistry() {
        defaults = new LayoutSettings("DEFAULT");
        defaults.bendHandler = new DefaultBendHandler();
        defaults.pathCalculator = new DefaultPathCalculator();
        registry = new HashMap();
        // A read-only live view of the registry's keys, so later register and remove calls show up
        // in it without rebuilding.
        names = Collections.unmodifiableSet(registry.keySet());
    }

    public Map createDefaultSettings() {
        // Returns a new map on each call that holds both entries register insists on, so
        // register(name, createDefaultSettings()) passes its checks.
        Map map = new HashMap();
        map.put(cK.class, new DefaultBendHandler());
        map.put(gY.class, new DefaultPathCalculator());
        return map;
    }

    public void register(String name, Map map) {
        LayoutSettings settings = new LayoutSettings(name);
        // Lookups use the exact Class as key; a value of the wrong type fails its cast with
        // ClassCastException, and a missing key leaves the field null.
        settings.b4Impl = (b4) map.get(b4.class);
        settings.k6Impl = (k6) map.get(k6.class);
        settings.h0Impl = (h0) map.get(h0.class);
        settings.vImpl = (v) map.get(v.class);
        settings.euImpl = (eu) map.get(eu.class);
        settings.pathCalculator = (gY) map.get(gY.class);
        settings.iqImpl = (iq) map.get(iq.class);
        settings.rImpl = (R) map.get(R.class);
        settings.cqImpl = (cq) map.get(cq.class);
        settings.i8Impl = (i8) map.get(i8.class);
        settings.bendHandler = (cK) map.get(cK.class);
        settings.fhImpl = (fh) map.get(fh.class);
        settings.erImpl = (er) map.get(er.class);
        settings.applyListener = (kb) map.get(kb.class);
        settings.dImpl = (d) map.get(d.class);
        settings.iGImpl = (iG) map.get(iG.class);
        // Both checks run after every field is filled but before the put, so a map lacking the gY
        // or cK entry stores nothing. Registering an existing name replaces its settings.
        if (settings.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if (settings.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        } else {
            registry.put(name, settings);
            return;
        }
    }

    public Object getSetting(String name, Class type) {
        LayoutSettings settings = (LayoutSettings) registry.get(name);
        if (settings == null)
            return null;
        // Classes are compared by identity, so any Class other than the listed ones falls through
        // to null, as does an unknown name.
        if (type == b4.class)
            return settings.b4Impl;
        if (type == k6.class)
            return settings.k6Impl;
        if (type == h0.class)
            return settings.h0Impl;
        if (type == v.class)
            return settings.vImpl;
        if (type == eu.class)
            return settings.euImpl;
        if (type == gY.class)
            return settings.pathCalculator;
        if (type == iq.class)
            return settings.iqImpl;
        if (type == R.class)
            return settings.rImpl;
        if (type == cq.class)
            return settings.cqImpl;
        if (type == i8.class)
            return settings.i8Impl;
        if (type == cK.class)
            return settings.bendHandler;
        if (type == fh.class)
            return settings.fhImpl;
        if (type == er.class)
            return settings.erImpl;
        if (type == kb.class)
            return settings.applyListener;
        if (type == d.class)
            return settings.dImpl;
        if (type == iG.class)
            return settings.iGImpl;
        else
            return null;
    }

    LayoutSettings getDefaults() {
        return defaults;
    }

    public void applyTo(Element2 element, String name) {
        LayoutSettings settings = (LayoutSettings) registry.get(name);
        if (settings == null)
            throw new IllegalArgumentException();
        // Applying the settings an element already has does nothing: no listener call and no
        // update.
        if (Element2.getSettings(element) != settings) {
            // The settings are stored before the listener runs, so both onApply and update see the
            // new settings through Element2.getSettings.
            Element2.setSettings(element, settings);
            if (Element2.getSettings(element).applyListener != null)
                Element2.getSettings(element).applyListener.onApply(element);
            element.update();
        }
    }

    public Set getNames() {
        return names;
    }

    public void remove(String name) {
        registry.remove(name);
    }

    // Lets code outside this class reach the private constructor.
    LayoutRegistry(AccessTag tag) {
        this();
    }
}
