package app.analytics;

import java.util.ArrayList;

public final class ItemBuffer {

    public final ArrayList items = new ArrayList<>(5);
    public final int capacity;

    public ItemBuffer(int capacity) { this.capacity = capacity; }

    /**
     * A null buffer counts as empty; capacity is not checked here.
     */
    public static boolean isEmpty(ItemBuffer buffer) {
        return buffer == null || buffer.items.size() == 0;
    }
}
