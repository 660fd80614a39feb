// Stand-in for the shop backend (stubs/, not the real server): the merchant endpoints. Updating a shop
// (the whole Business as JSON, merged into the stored record) and its supply departments. Collections:
// business, department (businessId, name, location, longitude, latitude).
package backend;

import com.alibaba.fastjson.JSONObject;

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
    }
}
