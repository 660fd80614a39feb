// Stand-in for the shop backend (stubs/, not the real server): the shop's announcements (公告).
// Collection announcement (the BusinessAnnouncement model: businessId, title, announcement, createTime).
package backend;

import com.alibaba.fastjson.JSONObject;

public class AnnouncementEndpoints {
    private static final String ANNOUNCEMENT = "/api/business/merchant/announcement/";

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 商家的公告: businessId
        server.on("GET", ANNOUNCEMENT + "getByBusinessId", r -> store.find("announcement", "businessId", r.param("businessId")));

        // 发布公告: the BusinessAnnouncement as JSON body
        server.on("POST", ANNOUNCEMENT + "create", r -> {
            JSONObject announcement = CouponEndpoints.body(r, "title", "请输入标题");
            announcement.remove("id");
            announcement.put("createTime", Store.now());
            return store.add("announcement", announcement);
        });

        // 修改公告: the BusinessAnnouncement with its id
        server.on("PUT", ANNOUNCEMENT + "update", r -> {
            JSONObject announcement = CouponEndpoints.body(r, "id", "公告不存在");
            return CouponEndpoints.found(store.update("announcement", announcement.getString("id"), announcement), "公告不存在");
        });

        // 删除公告: id
        server.on("DELETE", ANNOUNCEMENT + "delete", r -> {
            if (r.param("id") == null || !store.delete("announcement", r.param("id"))) {
                throw new BackendServer.Failure(404, "公告不存在");
            }
            return null;
        });
    }
}
