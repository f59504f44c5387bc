/*
 * Same get-or-create lookup as the LinkedHashMap variant, but for any Map, so callers can append
 * to the returned list in place.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Map;

public final class MapExtKt {

    public static ArrayList getOrPutList(Map map, Object key) {
        ArrayList list = (ArrayList) map.get(key);
        // The put only happens on a miss, so a map that rejects put throws only when the key is
        // new.
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        return list;
    }
}
