/*
 * Checks that the product list shows each product's comment count and that opening a product shows
 * its comments and average score. Two products and two comments on the first product are put
 * straight into the server's store. The list screen is opened, and the comment screen is built
 * from the intent the list fires, because Robolectric records started activities rather than
 * launching them. Runs on a 2000dp-tall configuration.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.activity.goods.Goods.shown;
import static org.junit.Assert.assertEquals;

/** A product's comments with its score, from the product list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GoodsCommentsTest {

    /**
     * The server runs once for the class and is stopped after its test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void theCommentsShowWithTheProductsScore() throws Exception {
        Backend.logInAsDemo();
        // The id is kept so the comments can point at this product.
        String id = Goods.product("{\"name\": \"宫保鸡丁\", \"price\": 18}").getString("id");
        // This second product has no comments, so its row shows "0评".
        Goods.product("{\"name\": \"米饭\", \"price\": 1}");
        // Stars 4 and 5 average to (4 + 5) / 2 = 4.5, which the comment screen shows both as text
        // and as the rating bar's value.
        Backend.server.store.add("comment", JSON.parseObject("{\"businessId\": \"21\", \"productId\": \"" + id + "\", \"star\": 4,"
                + " \"comment\": \"好吃\", \"user\": {\"nickName\": \"小王\"}, \"createTime\": \"2026-12-01 12:00:00\"}"));
        Backend.server.store.add("comment", JSON.parseObject("{\"businessId\": \"21\", \"productId\": \"" + id + "\", \"star\": 5,"
                + " \"comment\": \"分量足\", \"user\": {\"nickName\": \"小李\"}, \"createTime\": \"2026-12-02 12:00:00\"}"));
        // The list is opened directly with the isShow extra set to false, not through the shelf
        // screen.
        ProductsListActivity list = Goods.open(ProductsListActivity.class, new Intent().putExtra("isShow", false));
        ListView products = (ListView) list.findViewById(R.id.products_listView);
        Backend.waitFor(() -> rows(products) == 2);
        // Row 0 is the product carrying both comments.
        assertEquals("2评", shown(row(products, 0), R.id.comment_count_tv));
        assertEquals("0评", shown(row(products, 1), R.id.comment_count_tv));

        Backend.click(row(products, 0).findViewById(R.id.start_lay));
        // The intent the click fired is captured and used to build the comment screen by hand.
        GoodsCommentListActivity comments = Goods.open(GoodsCommentListActivity.class, Goods.started(list, GoodsCommentListActivity.class));
        assertEquals("宫保鸡丁", shown(comments, R.id.titleTxt));
        assertEquals("4.5", shown(comments, R.id.score_ave_tv));
        assertEquals(4.5f, ((RatingBar) comments.findViewById(R.id.star_rate4)).getRating(), 0);
        ListView rowsView = (ListView) comments.findViewById(R.id.listview1);
        Backend.waitFor(() -> rows(rowsView) == 2);
        // The comment with the later creation time comes first.
        assertEquals("小李", shown(row(rowsView, 0), R.id.userName_tv));
        // The row shows the comment's star value in an environment label.
        assertEquals("环境 5星", shown(row(rowsView, 0), R.id.environment_tv));
        assertEquals("分量足", shown(row(rowsView, 0), R.id.comment_tv));
        assertEquals("好吃", shown(row(rowsView, 1), R.id.comment_tv));
        // The store still holds both comments for the product after they are viewed.
        assertEquals(2, Backend.server.store.find("comment", "productId", id).size());
    }
}
