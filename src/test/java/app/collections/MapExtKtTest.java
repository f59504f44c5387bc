/*
 * Checks that getOrPutList, on both a HashMap and a LinkedHashMap, returns the same stored list on
 * a second call for a key, so the element added through the first call is still there.
 */
package app.collections;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

public class MapExtKtTest {

    @Test
    public void getOrPutListKeepsTheListStoredUnderTheKey() {
        HashMap<Object, Object> map = new HashMap<>();
        MapExtKt.getOrPutList(map, "k").add("a");
        assertEquals(1, MapExtKt.getOrPutList(map, "k").size());

        LinkedHashMap<Object, Object> linked = new LinkedHashMap<>();
        LinkedHashMapExtKt.getOrPutList(linked, "k").add("a");
        assertEquals(1, LinkedHashMapExtKt.getOrPutList(linked, "k").size());
    }
}
