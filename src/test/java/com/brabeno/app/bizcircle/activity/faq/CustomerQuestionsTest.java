/*
 * Checks the customer-question screen of shop 21 against the test server's store. The test seeds
 * twelve questions for shop 21, one of them already answered, plus one question for shop 22. It
 * then reads the three tab counts, pages the full list, searches it and answers a question from
 * the unanswered tab. Each step waits on the server's reply and reads the tab indicators and list
 * rows back.
 */
package com.brabeno.app.bizcircle.activity.faq;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Customer questions: three tabs with counts, search and paging; an answered question moves to the answered tab. */
@RunWith(RobolectricTestRunner.class)
public class CustomerQuestionsTest {

    /**
     * The server runs once for the whole class and is stopped after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /** The counts the three tab indicators show. */
    private static String counts(TabHost tabs) {
        StringBuilder counts = new StringBuilder();
        // Tags tab1 to tab3 are read in order, each from the same count id in its indicator, so
        // three counts of 12, 11 and 1 join as "(12)(11)(1)".
        for (int i = 1; i <= 3; i++) {
            counts.append(text(shadowOf(shadowOf(tabs).getSpecByTag("tab" + i)).getIndicatorAsView(), R.id.tv_tab_1_count));
        }
        return counts.toString();
    }

    @Test
    public void theTabsCountSearchAndPageAndAnAnsweredQuestionMovesToAnswered() throws Exception {
        for (int i = 0; i < 10; i++) {
            // These are ten unanswered questions for shop 21, each with its own creation time.
            store().add("feedback", JSON.parseObject("{businessId:'21',feedback:'几点开门?',user:{nickName:'小王'},createTime:'2026-12-0" + i + " 09:00:00'}"));
        }
        // This is the only question that is already answered, so the answered tab starts at 1.
        store().add("feedback", JSON.parseObject("{businessId:'21',feedback:'有外卖吗?',answer:'有',user:{nickName:'小张'}}"));
        // The returned object carries the id the store assigned, which the test uses later to read
        // the saved answer.
        JSONObject question = store().add("feedback", JSON.parseObject("{businessId:'21',feedback:'可以订桌吗?',user:{nickName:'小李'}}"));
        // This question belongs to another shop and must not appear in any count, so the total
        // stays 12 and not 13.
        store().add("feedback", JSON.parseObject("{businessId:'22',feedback:'别家的问题',user:{nickName:'小赵'}}"));
        Backend.logInAsDemo();

        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, new Intent().putExtra("businessId", "21")).setup().get();
        TabHost tabs = (TabHost) faq.findViewById(R.id.tabhost);
        ListView all = (ListView) faq.findViewById(R.id.listView1);
        // The first page holds 10 of the 12 rows.
        Backend.waitFor(() -> rows(all) == 10);
        assertEquals("(12)(11)(1)", counts(tabs));
        assertEquals("可以订桌吗?", text(row(all, 0), R.id.faq_item_question));
        // Loading more brings in the last two rows.
        faq.onLoadMore();
        Backend.waitFor(() -> rows(all) == 12);
        EditText search = (EditText) faq.findViewById(R.id.filter_edit1);
        search.setText("小张");
        // The search runs on the keyboard's search action, not on each keystroke. Matching the
        // nickname leaves only the answered question.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> rows(all) == 1);
        assertEquals("有", text(row(all, 0), R.id.faq_item_answer));

        // Tab index 1 is the unanswered list, which shows its first 10 of 11 questions.
        tabs.setCurrentTab(1);
        ListView unanswered = (ListView) faq.findViewById(R.id.listView2);
        Backend.waitFor(() -> rows(unanswered) == 10);
        assertEquals(View.VISIBLE, row(unanswered, 0).findViewById(R.id.faq_item_answerBtn).getVisibility());
        // Only the unanswered row has a visible answer button. It opens a reply dialog, and its OK
        // button submits the text.
        Backend.click(row(unanswered, 0).findViewById(R.id.faq_item_answerBtn));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reply)).setText("可以，请提前一天预约");
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        assertEquals("回复成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // Answering moves one question between tabs: unanswered drops from 11 to 10, answered
        // rises from 1 to 2, and the total stays 12.
        Backend.waitFor(() -> counts(tabs).equals("(12)(10)(2)"));
        assertEquals("可以，请提前一天预约", store().get("feedback", question.getString("id")).getString("answer"));
        // The answered question has left the unanswered list, so another question now heads it.
        assertEquals("几点开门?", text(row(unanswered, 0), R.id.faq_item_question));

        tabs.setCurrentTab(2);
        ListView answered = (ListView) faq.findViewById(R.id.listView3);
        Backend.waitFor(() -> rows(answered) == 2);
        assertEquals("可以，请提前一天预约", text(row(answered, 0), R.id.faq_item_answer));
        // Rows in the answered tab hide the answer button entirely.
        assertEquals(View.GONE, row(answered, 0).findViewById(R.id.faq_item_answerBtn).getVisibility());
    }
}
