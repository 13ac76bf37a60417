/*
 * Tests the registry from Element2.getRegistry(): a named settings map is registered, read back,
 * applied to an element and removed, and maps lacking a required entry are refused.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LayoutRegistryTest {
    @Test
    void registeredSettingIsAppliedToAnElement() {
        LayoutRegistry registry = Element2.getRegistry();
        Map map = registry.createDefaultSettings();
        gY calculator = (gY) map.get(gY.class);
        Element2 element = new Element2();
        boolean[] listenerSawOldSettings = new boolean[1];
        // The listener stored under kb.class records whether the element's pathCalculator still
        // differs from the registered one when it runs.
        map.put(kb.class, (kb) e -> listenerSawOldSettings[0] = e.pathCalculator != calculator);
        registry.register("orthogonal", map);
        assertEquals(Set.of("orthogonal"), registry.getNames());
        assertSame(calculator, registry.getSetting("orthogonal", gY.class));

        registry.applyTo(element, "orthogonal");
        // This is true only if applyTo called the listener before assigning the calculator.
        assertTrue(listenerSawOldSettings[0]);
        assertSame(calculator, element.pathCalculator);
        assertSame(map.get(cK.class), element.bendHandler);

        registry.remove("orthogonal");
        assertNull(registry.getSetting("orthogonal", gY.class));
        // Once removed, the name can no longer be applied.
        assertThrows(IllegalArgumentException.class, () -> registry.applyTo(element, "orthogonal"));
    }

    @Test
    void settingsWithoutPathCalculatorOrBendHandlerAreRefused() {
        LayoutRegistry registry = Element2.getRegistry();
        for (Class required : new Class[] {gY.class, cK.class}) {
            Map map = registry.createDefaultSettings();
            // Drops the gY.class entry or the cK.class entry, one per pass.
            map.remove(required);
            assertThrows(IllegalArgumentException.class, () -> registry.register("partial", map));
        }
        // Neither refused map was stored, so no name was registered.
        assertTrue(registry.getNames().isEmpty());
    }
}
