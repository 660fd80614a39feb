/*
 * Checks the review screen of business 21 against comments seeded in the test backend's store.
 * There are twelve rated comments: one 40 days old, ten today at 4 stars, and one today at 2 stars
 * with a user name. There is also one product review without the four ratings. After logging in
 * through the start screen, the test reads the rating summary, pages the list, narrows it with a
 * start date and sends a reply. The reply must land both in the stored comment and in the row.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.APPStartActivity;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Customer reviews: the rating summary, the reviews by date and page, and a reply that is stored and shows. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReviewsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void theSummaryAndTheReviewsComeFromTheStoreAndAReplyIsStoredAndShows() throws Exception {
        String today = LocalDate.now().toString();
        store().add("comment", JSON.parseObject("{businessId:'21',dishesId:'1',environment:5,service:5,quality:5,price:5,"
                + "comment:'老味道',createTime:'" + LocalDate.now().minusDays(40) + " 12:00:00'}"));
        // Ten comments at 08:00 to 08:09, exactly as many as one page shows.
        for (int i = 0; i < 10; i++) {
            store().add("comment", JSON.parseObject("{businessId:'21',deliveryId:'2',environment:4,service:4,quality:4,price:4,"
                    + "comment:'不错',createTime:'" + today + " 08:0" + i + ":00'}"));
        }
        JSONObject salty = store().add("comment", JSON.parseObject("{businessId:'21',dishesId:'3',environment:2,service:2,"
                + "quality:2,price:2,comment:'菜有点咸',user:{nickName:'小王'},createTime:'" + today + " 12:00:00'}"));
        // Rated only by star and with no createTime. The expected counts and average leave it out
        // of the list.
        store().add("comment", JSON.parseObject("{businessId:'21',productId:'9',star:1,comment:'单品评价'}"));
        Backend.logInAsDemo();
        // Granted ahead, so no permission request stands between the start screen and the main
        // screen it is expected to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent main = Backend.waitForStart(Robolectric.buildActivity(APPStartActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ProductCommentListActivity reviews = Robolectric.buildActivity(ProductCommentListActivity.class,
                new Intent().putExtra("business", AppConstants.BUSINESS)).setup().get();
        ListView list = (ListView) reviews.findViewById(R.id.listview1);
        // The first page holds ten rows, newest first, so the 12:00 salty comment is row 0.
        Backend.waitFor(() -> rows(list) == 10);
        View header = reviews.getWindow().getDecorView();
        // Mean of the twelve rated comments: (5 + 10 × 4 + 2) / 12 = 47 / 12 ≈ 3.92, shown as 3.9.
        assertEquals("3.9", text(header, R.id.score_ave_tv));
        assertEquals("3.9", text(header, R.id.score_tv1));
        assertEquals("高于同行0%", text(header, R.id.over_top_tv));
        assertEquals("小王", text(row(list, 0), R.id.userName_tv));
        assertEquals("环境 2星", text(row(list, 0), R.id.environment_tv));
        reviews.onLoadMore();
        // The second page brings the remaining two rated comments, and the product review never
        // appears.
        Backend.waitFor(() -> rows(list) == 12);

        Backend.click(reviews.findViewById(R.id.tv_start_time2));
        // Pressing OK on the date dialog without changing the day keeps today as the start. The
        // old comment drops out, and eleven rows remain over two pages.
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(today, text(header, R.id.tv_start_time2));
        Backend.waitFor(() -> rows(list) == 10);
        reviews.onLoadMore();
        Backend.waitFor(() -> rows(list) == 11);

        Backend.click(row(list, 0).findViewById(R.id.tv_reply));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).setText("谢谢，下次少放盐");
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        // The reply is saved and the row redrawn with one reply child; both the store and the row
        // are then checked.
        Backend.waitFor(() -> ((ViewGroup) row(list, 0).findViewById(R.id.reply_list_layout)).getChildCount() == 1);
        assertEquals("谢谢，下次少放盐", store().get("comment", salty.getString("id")).getJSONArray("replyList").getJSONObject(0).getString("content"));
        View reply = ((ViewGroup) row(list, 0).findViewById(R.id.reply_list_layout)).getChildAt(0);
        assertEquals("谢谢，下次少放盐", text(reply, R.id.comment_tv));
        // A replied comment no longer offers the reply button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_reply).getVisibility());
    }
}
