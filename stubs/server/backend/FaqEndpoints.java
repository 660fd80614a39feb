// Stand-in for the shop backend (stubs/, not the real server): customers' questions to the shop and its
// answers. Collection feedback: businessId, user {nickName, smallPortrait}, feedback (the question),
// createTime, answer (empty until answered), answerTime. Lists are newest first, 10 at a time after lastId.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaqEndpoints {
    private static final String FEEDBACK = "/api/business/merchant/feedback/";

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 用户咨询: the counts of the three tabs and one page of the asked tab (isReply 0 all, 1 unanswered,
        // 2 answered), matching search in the question or the asker's name
        server.on("GET", FEEDBACK + "getByBusinessId", r -> {
            String businessId = r.param("businessId");
            String isReply = r.param("isReply");
            String search = r.param("search");
            int answered = 0;
            List<JSONObject> list = new ArrayList<JSONObject>();
            List<JSONObject> all = store.find("feedback", "businessId", businessId);
            for (JSONObject question : all) {
                boolean done = isAnswered(question);
                answered += done ? 1 : 0;
                boolean tab = !"1".equals(isReply) && !"2".equals(isReply) || done == "2".equals(isReply);
                if (tab && matches(question, search)) {
                    list.add(question);
                }
            }
            Collections.reverse(list);
            int from = 0;
            for (int i = 0; r.param("lastId") != null && i < list.size(); i++) {
                if (list.get(i).getString("id").equals(r.param("lastId"))) {
                    from = i + 1;
                }
            }
            JSONObject count = new JSONObject(true);
            count.put("businessId", businessId);
            count.put("allCount", all.size());
            count.put("unReplyCount", all.size() - answered);
            count.put("replyCount", answered);
            JSONObject body = new JSONObject(true);
            body.put("count", count);
            body.put("feedbackList", new ArrayList<JSONObject>(list.subList(from, Math.min(from + StatsEndpoints.PAGE_SIZE, list.size()))));
            return body;
        });

        // 回复咨询: id, answer
        server.on("POST", FEEDBACK + "answer", r -> {
            String answer = r.param("answer");
            if (answer == null || answer.trim().isEmpty()) {
                throw new BackendServer.Failure(400, "回复内容不能为空");
            }
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            changes.put("answer", answer);
            changes.put("answerTime", Store.now());
            JSONObject question = r.param("id") == null ? null : store.update("feedback", r.param("id"), changes);
            if (question == null) {
                throw new BackendServer.Failure(404, "咨询不存在");
            }
            return question;
        });
    }

    private static boolean isAnswered(JSONObject question) {
        String answer = question.getString("answer");
        return answer != null && !answer.isEmpty();
    }

    private static boolean matches(JSONObject question, String search) {
        if (search == null || search.isEmpty()) {
            return true;
        }
        JSONObject user = question.getJSONObject("user");
        return String.valueOf(question.getString("feedback")).contains(search)
                || user != null && String.valueOf(user.getString("nickName")).contains(search);
    }
}
