// Stand-in for the shop backend (stubs/, not the real server): its data, in memory. Named collections
// of JSON records; each record gets an "id" (a string) when added without one.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<String, List<JSONObject>>();
    private long lastId = 0;

    /** Loads {collection: [records]}, keeping the records' own ids. */
    public synchronized void load(JSONObject seed) {
        for (String name : seed.keySet()) {
            JSONArray records = seed.getJSONArray(name);
            for (int i = 0; i < records.size(); i++) {
                add(name, records.getJSONObject(i));
            }
        }
    }

    /** Adds the record (giving it a fresh id unless it has one) and returns it. */
    public synchronized JSONObject add(String collection, JSONObject record) {
        String id = record.getString("id");
        if (id == null || id.isEmpty()) {
            record.put("id", String.valueOf(++lastId));
        } else if (id.matches("\\d{1,18}")) {
            lastId = Math.max(lastId, Long.parseLong(id));
        }
        list(collection).add(record);
        return record;
    }

    /** The records of a collection, in the order they were added (a copy of the list). */
    public synchronized List<JSONObject> all(String collection) {
        return new ArrayList<JSONObject>(list(collection));
    }

    public synchronized JSONObject get(String collection, String id) {
        return first(collection, "id", id);
    }

    /** The records whose fields equal the given values (as text): find("user", "phone", p, ...). */
    public synchronized List<JSONObject> find(String collection, Object... fieldsAndValues) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : list(collection)) {
            if (matches(record, fieldsAndValues)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record that find(...) would give, or null. */
    public synchronized JSONObject first(String collection, Object... fieldsAndValues) {
        List<JSONObject> found = find(collection, fieldsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Puts the changes into the record with this id; returns it, or null when there is none. */
    public synchronized JSONObject update(String collection, String id, Map<String, ?> changes) {
        JSONObject record = get(collection, id);
        if (record != null) {
            record.putAll(changes);
            record.put("id", id);
        }
        return record;
    }

    /** Removes the record with this id; false when there was none. */
    public synchronized boolean delete(String collection, String id) {
        for (Iterator<JSONObject> it = list(collection).iterator(); it.hasNext(); ) {
            if (id.equals(it.next().getString("id"))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** One page of a list: {curPage, pageSize, totalPage, list}; pages count from 1. */
    public static JSONObject page(List<JSONObject> records, int curPage, int pageSize) {
        int size = Math.max(pageSize, 1);
        int from = Math.min(Math.max(curPage - 1, 0) * size, records.size());
        JSONObject page = new JSONObject(true);
        page.put("curPage", curPage);
        page.put("pageSize", pageSize);
        page.put("totalPage", (records.size() + size - 1) / size);
        page.put("list", new ArrayList<JSONObject>(records.subList(from, Math.min(from + size, records.size()))));
        return page;
    }

    /** The time now as records hold their times: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private List<JSONObject> list(String collection) {
        List<JSONObject> records = collections.get(collection);
        if (records == null) {
            records = new ArrayList<JSONObject>();
            collections.put(collection, records);
        }
        return records;
    }

    private static boolean matches(JSONObject record, Object[] fieldsAndValues) {
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            Object value = record.get(String.valueOf(fieldsAndValues[i]));
            if (!String.valueOf(value).equals(String.valueOf(fieldsAndValues[i + 1]))) {
                return false;
            }
        }
        return true;
    }
}
