package app.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class LinkedHashMapExtKt {

    /**
     * Returns the same list instance it stored under the key.
     */
    public static ArrayList getOrPutList(LinkedHashMap $this$getOrPutList, Object key) {
        ArrayList list = (ArrayList) $this$getOrPutList.get(key);
        if (list == null) {
            list = new ArrayList();
            $this$getOrPutList.put(key, list);
        }
        return list;
    }
}
