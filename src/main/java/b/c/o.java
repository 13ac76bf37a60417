package b.c;

import java.util.ArrayList;

public class o extends ArrayList<Object> {

    public j k() {
        return new ListCursor(toArray());
    }

    // Walks a copy of the list, so the list may change while it is walked.
    static class ListCursor implements K, F {
        private final Object[] items;
        private int pos;

        ListCursor(Object[] items) {
            this.items = items;
        }

        public boolean i() {
            return pos < items.length;
        }

        public Object f() {
            return items[pos];
        }

        public e a() {
            return (e) items[pos];
        }

        public d a_4() {
            return (d) items[pos];
        }

        public void a_5() {
            pos++;
        }
    }
}
