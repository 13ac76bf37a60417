/*
 * Boxes a boolean and tests two possibly null objects for inequality.
 */
package app.dialog;

import java.util.Objects;

final class ObjectUtil {
    private ObjectUtil() {
    }

    static Boolean toBoolean(boolean value) {
        return Boolean.valueOf(value);
    }

    static boolean differ(Object first, Object second) {
        return !Objects.equals(first, second);
    }
}
