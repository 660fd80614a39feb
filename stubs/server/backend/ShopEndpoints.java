// Stand-in for the shop backend (stubs/, not the real server): managing the shop. Opening, closing
// and closing down the shop, its payment methods, the offered services, the photo albums, the
// college's card-reader windows, and the supply departments with their login accounts.
// Collections: business (operatingStatus, supportOnlinePay, windowNo, coverLargeImageId,
// coverSmallImageId, enableLoginCount), configDetail (model, name; seed), oneCardWindow (collegeId,
// windowNo; seed), album (businessId, orderNum 0 shop front / 1 dishes / 2 other), photo (albumId,
// businessId, largeImageId, smallImageId), department (businessId, name, location, longitude,
// latitude; authCount is computed), businessUser (businessId, departmentId, userId, name, phone,
// enable, ifOfficer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopEndpoints {
    private static final String MERCHANT = "/api/business/merchant/";
    private static final String PHOTO = MERCHANT + "photo/";
    private static final String USER = MERCHANT + "user/";
    private static final String[] ALBUMS = {"门店照片", "菜品照片", "其他"};

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 开启店铺 / 关闭店铺: operatingStatus 0 open, 1 resting
        server.on("POST", MERCHANT + "open", r -> set(store, shop(store, r.param("businessId")), "operatingStatus", 0));
        server.on("POST", MERCHANT + "close", r -> set(store, shop(store, r.param("businessId")), "operatingStatus", 1));

        // 线上支付: supportOnlinePay 0 offline only, 1 online only, 2 both
        server.on("POST", MERCHANT + "changeSupportOnlinePay", r -> {
            String pay = r.param("supportOnlinePay");
            if (!Arrays.asList("0", "1", "2").contains(pay)) {
                throw new BackendServer.Failure(400, "支付方式不正确");
            }
            return set(store, shop(store, r.param("businessId")), "supportOnlinePay", Integer.parseInt(pay));
        });

        // 注销店铺: the shop and its albums, photos, departments and login accounts are gone
        server.on("POST", MERCHANT + "cancel", r -> {
            String businessId = shop(store, r.param("businessId")).getString("id");
            for (String collection : new String[]{"album", "photo", "department", "businessUser"}) {
                for (JSONObject record : store.find(collection, "businessId", businessId)) {
                    store.delete(collection, record.getString("id"));
                }
            }
            store.delete("business", businessId);
            return null;
        });

        // 配置项: the platform's options of a model (20: the services a shop may offer)
        server.on("GET", "/api/common/config/getConfigDetailByModel", r -> store.find("configDetail", "model", r.param("model")));

        // 卡机窗口: the college's windows that no other shop holds, those containing search if sent
        server.on("GET", "/api/app/repast/onecard/getWindowNo", r -> {
            Set<String> held = new HashSet<String>();
            for (JSONObject other : store.find("business", "collegeId", r.param("collegeId"))) {
                if (!other.getString("id").equals(r.param("businessId")) && other.getString("windowNo") != null) {
                    held.addAll(Arrays.asList(other.getString("windowNo").split(",")));
                }
            }
            String search = r.param("search");
            List<String> windows = new ArrayList<String>();
            for (JSONObject window : store.find("oneCardWindow", "collegeId", r.param("collegeId"))) {
                String no = window.getString("windowNo");
                if (!held.contains(no) && (search == null || no.contains(search))) {
                    windows.add(no);
                }
            }
            return windows;
        });

        // 相册: the shop's three albums (made on first use), each with its photos and their count
        server.on("GET", PHOTO + "getAllAlbumByBusinessId", r -> {
            String businessId = shop(store, r.param("businessId")).getString("id");
            List<JSONObject> albums = new ArrayList<JSONObject>();
            for (int orderNum = 0; orderNum < ALBUMS.length; orderNum++) {
                JSONObject album = store.first("album", "businessId", businessId, "orderNum", orderNum);
                if (album == null) {
                    album = new JSONObject(true);
                    album.put("businessId", businessId);
                    album.put("orderNum", orderNum);
                    album.put("name", ALBUMS[orderNum]);
                    store.add("album", album);
                }
                JSONArray photos = new JSONArray();
                for (JSONObject photo : store.find("photo", "albumId", album.getString("id"))) {
                    JSONObject answer = new JSONObject(true);
                    answer.put("id", photo.getString("id"));
                    answer.put("image", MediaEndpoints.images(photo.getString("smallImageId"), photo.getString("largeImageId")));
                    photos.add(answer);
                }
                JSONObject answer = new JSONObject(true);
                answer.putAll(album);
                answer.put("count", photos.size());
                answer.put("photo", photos);
                albums.add(answer);
            }
            return albums;
        });

        // 保存相册: the album's photos become these image ids, in order (kept photos keep their id)
        server.on("POST", PHOTO + "finalCreate", r -> {
            JSONObject album = store.get("album", r.param("albumId"));
            if (album == null) {
                throw new BackendServer.Failure(404, "相册不存在");
            }
            String[] large = r.param("largeImageUrl") == null ? new String[0] : r.param("largeImageUrl").split(",");
            String[] small = r.param("smallImageUrl") == null ? new String[0] : r.param("smallImageUrl").split(",");
            if (large.length != small.length) {
                throw new BackendServer.Failure(400, "大图与小图数量不一致");
            }
            List<JSONObject> old = store.find("photo", "albumId", album.getString("id"));
            for (JSONObject photo : old) {
                store.delete("photo", photo.getString("id"));
            }
            for (int i = 0; i < large.length; i++) {
                JSONObject photo = new JSONObject(true);
                for (JSONObject kept : old) {
                    if (large[i].equals(kept.getString("largeImageId"))) {
                        photo.put("id", kept.getString("id"));
                    }
                }
                photo.put("albumId", album.getString("id"));
                photo.put("businessId", album.getString("businessId"));
                photo.put("largeImageId", large[i]);
                photo.put("smallImageId", small[i]);
                store.add("photo", photo);
            }
            return null;
        });

        // 设置封面: one of the shop's photos becomes its cover
        server.on("PUT", PHOTO + "updateCover", r -> {
            JSONObject business = shop(store, r.param("businessId"));
            if (store.first("photo", "businessId", business.getString("id"), "largeImageId", r.param("LargeImageId"),
                    "smallImageId", r.param("SmallImageId")) == null) {
                throw new BackendServer.Failure(404, "照片不存在");
            }
            set(store, business, "coverLargeImageId", r.param("LargeImageId"));
            return set(store, business, "coverSmallImageId", r.param("SmallImageId"));
        });

        // 删除照片
        server.on("DELETE", PHOTO + "delete", r -> {
            if (r.param("id") == null || !store.delete("photo", r.param("id"))) {
                throw new BackendServer.Failure(404, "照片不存在");
            }
            return null;
        });

        // 新增或修改供货部门: the BusinessDepartment as JSON body
        server.on("POST", USER + "editDepartment", r -> {
            JSONObject department = (JSONObject) r.json;
            if (department == null || department.getString("name") == null || department.getString("name").trim().isEmpty()) {
                throw new BackendServer.Failure(400, "供货部门名称不能为空");
            }
            department.remove("authCount");
            String id = department.getString("id");
            if (id == null || id.isEmpty()) {
                shop(store, department.getString("businessId"));
                return store.add("department", department);
            }
            JSONObject updated = store.update("department", id, department);
            if (updated == null) {
                throw new BackendServer.Failure(404, "供货部门不存在");
            }
            return updated;
        });

        // 删除供货部门: not while goods or login accounts use it
        server.on("POST", USER + "deleteDepartment", r -> {
            String id = r.param("departmentId");
            if (store.get("department", id) == null) {
                throw new BackendServer.Failure(404, "供货部门不存在");
            }
            if (store.first("product", "departmentId", id) != null || store.first("businessUser", "departmentId", id) != null) {
                throw new BackendServer.Failure(20001, "供货部门已经被使用");
            }
            store.delete("department", id);
            return null;
        });

        // 授权登录账号: those of a department, whose name or phone holds the search text if one is sent
        server.on("GET", USER + "get", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject account : store.find("businessUser", "departmentId", r.param("departmentId"))) {
                if (TakeoutEndpoints.matches(account, r.param("search"))) {
                    found.add(account);
                }
            }
            return found;
        });

        // 批量保存授权登录账号: JSON body {list: [BusinessUser]}; answers the shop's enabled logins
        server.on("POST", USER + "edit", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONArray list = body == null || body.getJSONArray("list") == null ? new JSONArray() : body.getJSONArray("list");
            String businessId = shop(store, r.param("businessId")).getString("id");
            Set<String> ids = new HashSet<String>();
            List<String> phones = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                ids.add(list.getJSONObject(i).getString("id"));
                phones.add(list.getJSONObject(i).getString("phone"));
            }
            for (JSONObject other : store.find("businessUser", "businessId", businessId)) {
                if (!ids.contains(other.getString("id"))) {
                    phones.add(other.getString("phone"));
                }
            }
            if (new HashSet<String>(phones).size() < phones.size()) {
                throw new BackendServer.Failure(18017, "手机号重复");
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject account = list.getJSONObject(i);
                account.put("businessId", businessId);
                JSONObject user = store.first("user", "phone", account.getString("phone"));
                if (user != null) {
                    account.put("userId", user.getString("id"));
                } else {
                    account.remove("userId");
                }
                String id = account.getString("id");
                if (id == null || id.isEmpty() || store.update("businessUser", id, account) == null) {
                    store.add("businessUser", account);
                }
            }
            return enabledLogins(store, businessId);
        });

        // 删除授权登录账号: answers the shop's enabled logins
        server.on("DELETE", USER + "delete", r -> {
            JSONObject account = store.get("businessUser", r.param("id"));
            if (account == null) {
                throw new BackendServer.Failure(404, "账号不存在");
            }
            store.delete("businessUser", account.getString("id"));
            return enabledLogins(store, account.getString("businessId"));
        });

        // 启用或停用授权登录账号: id, enable 0/1; answers the shop's enabled logins
        server.on("POST", USER + "enableLogin", r -> {
            JSONObject account = store.update("businessUser", String.valueOf(r.param("id")),
                    Collections.singletonMap("enable", "1".equals(r.param("enable")) ? 1 : 0));
            if (account == null) {
                throw new BackendServer.Failure(404, "账号不存在");
            }
            return enabledLogins(store, account.getString("businessId"));
        });
    }

    /** The shop's supply departments, each with authCount: its enabled login accounts. */
    public static List<JSONObject> departments(Store store, String businessId) {
        List<JSONObject> departments = new ArrayList<JSONObject>();
        for (JSONObject department : store.find("department", "businessId", businessId)) {
            JSONObject answer = new JSONObject(true);
            answer.putAll(department);
            answer.put("authCount", store.find("businessUser", "departmentId", department.getString("id"), "enable", 1).size());
            departments.add(answer);
        }
        return departments;
    }

    private static JSONObject shop(Store store, String businessId) {
        JSONObject business = businessId == null ? null : store.get("business", businessId);
        if (business == null) {
            throw new BackendServer.Failure(404, "商家不存在");
        }
        return business;
    }

    private static JSONObject set(Store store, JSONObject business, String field, Object value) {
        return store.update("business", business.getString("id"), Collections.singletonMap(field, value));
    }

    /** The shop's enabled login accounts, counted and kept as its enableLoginCount. */
    private static int enabledLogins(Store store, String businessId) {
        int count = store.find("businessUser", "businessId", businessId, "enable", 1).size();
        store.update("business", businessId, Collections.singletonMap("enableLoginCount", count));
        return count;
    }
}
