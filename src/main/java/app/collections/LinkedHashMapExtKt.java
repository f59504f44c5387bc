/*
 * Looks up the list stored under a key in a LinkedHashMap, creating and storing an empty one first
 * when it is missing.
 */
package app.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class LinkedHashMapExtKt {

    public static ArrayList getOrPutList(LinkedHashMap map, Object key) {
        ArrayList list = (ArrayList) map.get(key);
        // A key mapped to null is treated like an absent key, and its value is replaced. A
        // non-ArrayList value fails the cast above with ClassCastException.
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        return list;
    }
}
