// Stand-in for the shop backend (stubs/, not the real server): the merchant endpoints. Opening a shop
// (the Business as JSON; the owner is the user who sends it, certification not yet applied for),
// updating a shop (the whole Business as JSON, merged into the stored record), the platform's lists
// a new shop picks from (industries as a tree, cities, the districts of a city, the mess halls and
// windows of a college, the colleges by province), the certification application (stored, the shop
// then under review; approving is the platform's part) and the shop's supply departments.
// Collections: business (the shop: picUserId, auditStatus 0 none / 1 under review / 2 approved /
// 3 rejected, audit, industryId, industry, smallImageUrl and largeImageUrl as image ids, image,
// hours...), industry (id, name, parentId), city (code, name, sortLetters), district (code, name,
// cityCode), messHall (id, collegeId, name, windowNo, userName, createTime), college (collegeId, xxmc,
// pinyin, provinceCode, provinceName, enable), audit (businessId and the BusinessAudit fields),
// department (businessId, name, location, longitude, latitude).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantEndpoints {
    private static final String MERCHANT = "/api/business/merchant/";

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 更新商家: PUT, the Business as JSON body; answers the stored shop
        server.on("PUT", MERCHANT + "update", r -> {
            JSONObject business = (JSONObject) r.json;
            JSONObject updated = business == null ? null : store.update("business", business.getString("id"), business);
            if (updated == null) {
                throw new BackendServer.Failure(404, "商家不存在");
            }
            return updated;
        });

        // 商家的供货部门 (with authCount, see ShopEndpoints)
        server.on("GET", MERCHANT + "user/getBusinessDepartment", r -> ShopEndpoints.departments(store, r.param("businessId")));

        // 创建商家: POST, the Business as JSON body; the sender owns it, not yet certified
        server.on("POST", MERCHANT + "create", r -> {
            JSONObject business = (JSONObject) r.json;
            if (business == null || isEmpty(business.getString("name"))) {
                throw new BackendServer.Failure(400, "商户名称不能为空");
            }
            business.remove("id");
            business.put("picUserId", r.param("userId"));
            business.put("auditStatus", 0);
            business.put("operatingStatus", 0);
            business.put("industry", store.get("industry", business.getString("industryId")));
            if (!isEmpty(business.getString("smallImageUrl"))) {
                business.put("image", MediaEndpoints.images(business.getString("smallImageUrl"), business.getString("largeImageUrl")));
            }
            return store.add("business", business);
        });

        // 经营类型: the top-level industries, each with its children
        server.on("GET", MERCHANT + "industry/get", r -> {
            JSONArray tree = new JSONArray();
            for (JSONObject industry : store.all("industry")) {
                if (isEmpty(industry.getString("parentId"))) {
                    JSONObject node = (JSONObject) industry.clone();
                    node.put("children", store.find("industry", "parentId", industry.getString("id")));
                    tree.add(node);
                }
            }
            return tree;
        });

        // 城市列表 and the districts of a city
        server.on("GET", "/api/common/config/getAllCity", r -> store.all("city"));
        server.on("GET", "/api/social/college/getDistrictByCode", r -> store.find("district", "cityCode", r.param("code")));

        // 学校的食堂档口 (mess halls and windows)
        server.on("GET", "/api/admin/business/collegeMessHallName/get", r -> store.find("messHall", "collegeId", r.param("collegeId")));

        // 可开店的学校, by province: {provinceCode, provinceName, enableCount, collegeList}
        server.on("GET", "/api/admin/business/college/get", r -> {
            Map<String, JSONObject> provinces = new LinkedHashMap<String, JSONObject>();
            for (JSONObject college : store.all("college")) {
                JSONObject province = provinces.get(college.getString("provinceCode"));
                if (province == null) {
                    province = new JSONObject(true);
                    province.put("provinceCode", college.getString("provinceCode"));
                    province.put("provinceName", college.getString("provinceName"));
                    province.put("enableCount", 0);
                    province.put("collegeList", new JSONArray());
                    provinces.put(college.getString("provinceCode"), province);
                }
                province.getJSONArray("collegeList").add(college);
                province.put("enableCount", province.getIntValue("enableCount") + college.getIntValue("enable"));
            }
            return provinces.values();
        });

        // 商家认证: POST a new application (BusinessAudit JSON); the shop is then under review
        server.on("POST", MERCHANT + "audit/create", r -> {
            JSONObject business = shopOf(store, (JSONObject) r.json);
            if (store.first("audit", "businessId", business.getString("id")) != null) {
                throw new BackendServer.Failure(400, "认证申请已存在");
            }
            return underReview(store, business, store.add("audit", (JSONObject) r.json));
        });

        // 修改认证信息: PUT the application again; under review again
        server.on("PUT", MERCHANT + "audit/update", r -> {
            JSONObject business = shopOf(store, (JSONObject) r.json);
            JSONObject audit = store.first("audit", "businessId", business.getString("id"));
            if (audit == null) {
                throw new BackendServer.Failure(404, "认证申请不存在");
            }
            JSONObject changes = (JSONObject) r.json;
            changes.remove("id");
            return underReview(store, business, store.update("audit", audit.getString("id"), changes));
        });
    }

    private static JSONObject shopOf(Store store, JSONObject audit) {
        JSONObject business = audit == null ? null : store.get("business", audit.getString("businessId"));
        if (business == null) {
            throw new BackendServer.Failure(404, "商家不存在");
        }
        return business;
    }

    private static JSONObject underReview(Store store, JSONObject business, JSONObject audit) {
        JSONObject changes = new JSONObject();
        changes.put("auditStatus", 1);
        changes.put("audit", audit);
        store.update("business", business.getString("id"), changes);
        return audit;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
