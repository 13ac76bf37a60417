/*
 * Sorts an array in place; Arrays.sort on objects is stable.
 */
package b.f;

import java.util.Arrays;
import java.util.Comparator;

public class al {

    public static void a(Object[] items, Comparator c) {
        Arrays.sort(items, c);
    }
}
