package app.collections;

import java.util.ArrayList;
import java.util.Map;

public final class MapExtKt {

    /**
     * Returns the same list instance it stored under the key.
     */
    public static ArrayList getOrPutList(Map $this$getOrPutList, Object key) {
        ArrayList list = (ArrayList) $this$getOrPutList.get(key);
        if (list == null) {
            list = new ArrayList();
            $this$getOrPutList.put(key, list);
        }
        return list;
    }
}
