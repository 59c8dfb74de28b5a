// Stand-in back-end (tests and local runs): the in-memory state the stand-in server keeps and
// answers from: named JSON documents and collections of JSON objects with numeric ids.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInStore {

    private final Map<String, JsonElement> documents = new HashMap<>();
    private final Map<String, Map<Long, JsonObject>> collections = new HashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private long nextId = 1000;

    /** The document, or null when none was stored. */
    public synchronized JsonElement get(String key) {
        JsonElement value = documents.get(key);
        return value == null ? null : value.deepCopy();
    }

    public synchronized JsonElement getOr(String key, JsonElement fallback) {
        JsonElement value = get(key);
        return value == null ? fallback : value;
    }

    public synchronized void put(String key, JsonElement value) {
        documents.put(key, value.deepCopy());
    }

    /** Copies each field of update onto the stored object (made if absent); returns the result. */
    public synchronized JsonObject merge(String key, JsonObject update) {
        JsonElement current = documents.get(key);
        JsonObject target = current != null && current.isJsonObject() ? current.getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : update.entrySet()) {
            target.add(entry.getKey(), entry.getValue().deepCopy());
        }
        documents.put(key, target);
        return target.deepCopy();
    }

    public synchronized long newId() {
        return nextId++;
    }

    /** Adds an object to a collection; an object without "id" gets a new one. Returns the stored copy. */
    public synchronized JsonObject add(String collection, JsonObject item) {
        JsonObject copy = item.deepCopy();
        long id;
        if (copy.has("id") && !copy.get("id").isJsonNull()) {
            id = copy.get("id").getAsLong();
        } else {
            id = newId();
            copy.addProperty("id", id);
        }
        collection(collection).put(id, copy);
        return copy.deepCopy();
    }

    /** The object with that id, or null. */
    public synchronized JsonObject find(String collection, long id) {
        JsonObject item = collection(collection).get(id);
        return item == null ? null : item.deepCopy();
    }

    public synchronized JsonObject update(String collection, long id, JsonObject fields) {
        JsonObject item = collection(collection).get(id);
        if (item == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            item.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return item.deepCopy();
    }

    public synchronized boolean remove(String collection, long id) {
        return collection(collection).remove(id) != null;
    }

    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : collection(collection).values()) {
            result.add(item.deepCopy());
        }
        return result;
    }

    public synchronized JsonArray listAsArray(String collection) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list(collection)) {
            array.add(item);
        }
        return array;
    }

    public synchronized void putBlob(String key, byte[] bytes) {
        blobs.put(key, bytes.clone());
    }

    public synchronized byte[] getBlob(String key) {
        byte[] bytes = blobs.get(key);
        return bytes == null ? null : bytes.clone();
    }

    public synchronized void clear() {
        documents.clear();
        collections.clear();
        blobs.clear();
    }

    private Map<Long, JsonObject> collection(String name) {
        Map<Long, JsonObject> map = collections.get(name);
        if (map == null) {
            map = new LinkedHashMap<>();
            collections.put(name, map);
        }
        return map;
    }
}
