// Stand-in for the shop backend (stubs/, not the real server): customers' comments on orders, takeout
// orders and products, and the shop's replies. Collection comment: businessId, the commented order
// (dishesId or deliveryId) or productId, createTime, comment, the stars, user, and replyList
// [{content, createTime}] (each area answers that list under the name that its screen reads).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

public class CommentEndpoints {

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 商家回复评论: JSON body {commentId, content}
        server.on("POST", "/api/business/merchant/dishes/saveReply", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONObject comment = body == null ? null : store.get("comment", body.getString("commentId"));
            if (comment == null) {
                throw new BackendServer.Failure(404, "评论不存在");
            }
            String content = body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw new BackendServer.Failure(400, "回复内容不能为空");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("content", content);
            reply.put("createTime", Store.now());
            JSONArray replies = comment.getJSONArray("replyList") == null ? new JSONArray() : comment.getJSONArray("replyList");
            replies.add(reply);
            return store.update("comment", comment.getString("id"), Collections.singletonMap("replyList", replies));
        });
    }
}
