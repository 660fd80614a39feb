// Stand-in for the shop backend's media service (stubs/, not the real server): keeps uploaded
// images and serves them back. Upload answers {code, message, result: [{small: {id, url}, large:
// {id, url}}]}, one entry per file, as the app reads it; each size is its own record (collection
// image: data, size) with the same bytes, as nothing here scales images. Other areas turn the id
// lists that the app sends back ("11,12") into those entries with images(...).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MediaEndpoints {
    private static final String MEDIA = "/media";
    private static String base;

    public static void install(BackendServer server) {
        final Store store = server.store;
        base = server.base();

        // 图片上传: multipart, one or more parts named images
        server.on("POST", MEDIA + "/upload/image", r -> {
            JSONArray result = new JSONArray();
            List<byte[]> files = r.files.get("images");
            if (files == null) {
                throw new BackendServer.Failure(400, "没有图片");
            }
            for (byte[] data : files) {
                String small = save(store, data, "small");
                String large = save(store, data, "large");
                result.add(container(small, large));
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 200);
            answer.put("message", "成功");
            answer.put("result", result);
            return new BackendServer.Raw(answer);
        });

        // 图片: the bytes of a stored image
        server.on("GET", MEDIA + "/image/", r -> {
            JSONObject image = store.get("image", r.tail);
            if (image == null) {
                throw new BackendServer.Failure(404, "没有这张图片");
            }
            return new BackendServer.Raw(image.getBytes("data"));
        });
    }

    /**
     * The image entries of comma-separated small and large id lists, as stored records hold them
     * ("11,12," with the app's trailing comma too); a missing large list takes the small ids.
     */
    public static JSONArray images(String smallIds, String largeIds) {
        JSONArray list = new JSONArray();
        if (smallIds == null || smallIds.isEmpty()) {
            return list;
        }
        String[] small = smallIds.split(",");
        String[] large = largeIds == null || largeIds.isEmpty() ? small : largeIds.split(",");
        for (int i = 0; i < small.length; i++) {
            if (!small[i].trim().isEmpty()) {
                list.add(container(small[i].trim(), i < large.length ? large[i].trim() : small[i].trim()));
            }
        }
        return list;
    }

    private static String save(Store store, byte[] data, String size) {
        JSONObject image = new JSONObject();
        image.put("data", data);
        image.put("size", size);
        return store.add("image", image).getString("id");
    }

    private static JSONObject container(String smallId, String largeId) {
        JSONObject container = new JSONObject(true);
        container.put("small", detail(smallId));
        container.put("large", detail(largeId));
        return container;
    }

    private static JSONObject detail(String id) {
        JSONObject detail = new JSONObject(true);
        detail.put("id", id);
        detail.put("url", base + MEDIA + "/image/" + id);
        return detail;
    }
}
