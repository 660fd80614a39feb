/*
 * Tests product management for the demo shop. Before each test the server starts and the demo
 * account logs in, and the server stops after each test. One test browses, sorts, searches and
 * deletes products. Another publishes a product with a photo, prices, stock, spec and supply
 * department, then edits its price. A third sets a weight on a product that has no recipe. Screens
 * the code starts are captured as intents and built by hand, and screens asked for a result get
 * their answer through Goods.deliver. The list and its ListView fields are shared by the helpers.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.type;
import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.activity.goods.Goods.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products: browsed, searched, sorted and deleted; published with photos, prices, stock and spec; edited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductsTest {
    /**
     * Set by openProducts or directly by a test, and read by search.
     */
    private ProductsListActivity list;
    /**
     * Read by waitForRows and by the row assertions.
     */
    private ListView rowsView;

    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.logInAsDemo();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /** Product management as the shelf screen opens it, once the products have come. */
    private void openProducts(int count) {
        // The list is reached the way users reach it: by tapping the goods-management button on
        // the shelf screen, capturing the intent it fires and building the list from it.
        ActivityController<ShopGoodsShelfMgrActivity> shelves = Robolectric.buildActivity(ShopGoodsShelfMgrActivity.class).setup();
        Backend.click(shelves.get().findViewById(R.id.btn_goods_mgr));
        Intent open = Goods.started(shelves.get(), ProductsListActivity.class);
        // The shelf screen is taken through pause, stop and destroy once its intent has been
        // captured.
        shelves.pause().stop().destroy();
        list = Goods.open(ProductsListActivity.class, open);
        rowsView = (ListView) list.findViewById(R.id.products_listView);
        // A count of 0 suits an empty store, where the list ends with no rows.
        Backend.waitFor(() -> rows(rowsView) == count);
    }

    /** Waits until the list shows these products, in this order. */
    private void waitForRows(String... names) {
        // The names are rebuilt on every poll and compared as a whole ordered list, so the wait
        // ends only when both the order and the count match.
        Backend.waitFor(() -> {
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < rows(rowsView); i++) {
                shown.add(shown(row(rowsView, i), R.id.prod_name));
            }
            return shown.equals(Arrays.asList(names));
        });
    }

    private void search(String text) {
        EditText search = (EditText) list.findViewById(R.id.search_edit);
        search.setText(text);
        // The search runs on the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void productsAreSortedSearchedAndDeleted() {
        // Stock 3 is below the safe level 5. Row 0 shows the stock as "(库存3)".
        Goods.product("{\"name\": \"宫保鸡丁\", \"price\": 18, \"inventory\": 3, \"safeInventory\": 5}");
        String rice = Goods.product("{\"name\": \"米饭\", \"price\": 1, \"inventory\": 100}").getString("id");
        Goods.product("{\"name\": \"鱼香肉丝\", \"price\": 15, \"inventory\": 20}");
        openProducts(3);
        assertEquals("(库存3)", shown(row(rowsView, 0), R.id.kucun_count));

        // Sorting by price puts 18, 15, 1 first, so the highest price comes first.
        Backend.click(list.findViewById(R.id.sort_by_price));
        waitForRows("宫保鸡丁", "鱼香肉丝", "米饭");
        // The sort button then reverses it to 1, 15, 18.
        Backend.click(list.findViewById(R.id.sort_btn));
        waitForRows("米饭", "鱼香肉丝", "宫保鸡丁");

        // "鸡" matches only one product name.
        search("鸡");
        waitForRows("宫保鸡丁");
        search("米饭");
        waitForRows("米饭");
        // Goods.text finds the visible delete label inside the row. The confirm alert follows.
        Backend.click(Goods.text(row(rowsView, 0), "删除"));
        Backend.tapAlert("确定");
        // Deleting the last shown row leaves the list empty, which raises the no-products alert.
        assertEquals("无商品数据", Backend.waitForAlert());
        assertNull(store().get("product", rice));
        assertEquals(0, rows(rowsView));
        // The other two products of shop 21 stay in the store.
        assertEquals(2, store().find("product", "businessId", "21").size());
    }

    @Test
    public void aProductIsPublishedWithItsPhotosAndPricesThenEdited() throws Exception {
        // The department's id is compared later with the departmentId saved on the product.
        String kitchen = store().add("department", JSON.parseObject("{\"businessId\": \"21\", \"name\": \"一食堂\"}")).getString("id");
        // A small file in the public pictures folder gives the media picker something to list.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dish.png");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // An empty store makes the list show its no-products alert, which must be dismissed before
        // adding.
        openProducts(0);
        assertEquals("无商品数据", Backend.waitForAlert());
        Backend.tapAlert("确定");

        // a catering shop chooses between the dish library and its own product
        Backend.click(list.findViewById(R.id.add_product));
        // The add button opens a menu first. Its custom button leads to the publish form.
        PickAddGoodsMenuActivity menu = Goods.open(PickAddGoodsMenuActivity.class, Goods.started(list, PickAddGoodsMenuActivity.class));
        Backend.click(menu.findViewById(R.id.add_custom_btn));
        ReleaseGoodsActivity release = Goods.open(ReleaseGoodsActivity.class, Goods.started(menu, ReleaseGoodsActivity.class));
        assertEquals("发布商品", shown(release, R.id.tv_titlebar_title));

        // Grid cell 0 asks the media picker for a result. The request is captured so the picker's
        // answer can be handed back.
        Backend.clickItem((GridView) release.findViewById(R.id.warpGridView), 0);
        ShadowActivity.IntentForResult ask = Goods.next(release, MediaPickerActivity.class);
        MediaPickerActivity picker = Goods.open(MediaPickerActivity.class, ask.intent);
        Backend.clickItem(Goods.first(picker.findViewById(android.R.id.content), ListView.class), 0);
        Backend.click(Goods.text(picker.findViewById(android.R.id.content), "确定"));
        Goods.deliver(picker, release, ask);
        // Once the picked photo has come back, the grid holds two cells.
        assertEquals(2, ((GridView) release.findViewById(R.id.warpGridView)).getAdapter().getCount());

        type(release, R.id.etName, "番茄牛腩饭");
        type(release, R.id.etDesc, "慢炖两小时");
        type(release, R.id.etOriginalPrice, "22");
        type(release, R.id.etCurrentPrice, "18.5");
        // Choosing this radio button enables the promotion field. It saves as noPromotion 1, with
        // promoPrice taken from etNum.
        Backend.click(release.findViewById(R.id.rbNum));
        type(release, R.id.etNum, "16");
        type(release, R.id.etRepertoryNumber, "50");
        type(release, R.id.etSafeRepertoryNumber, "5");
        type(release, R.id.et_guige, "大份");
        // The supplier row asks a simple list for a result. Picking its first entry fills in the
        // department name.
        Backend.click(release.findViewById(R.id.gys_layout));
        ask = Goods.next(release, SimpleListActivity.class);
        SimpleListActivity departments = Goods.open(SimpleListActivity.class, ask.intent);
        Backend.clickItem(Goods.first(departments.findViewById(android.R.id.content), ListView.class), 0);
        Goods.deliver(departments, release, ask);
        assertEquals("一食堂", shown(release, R.id.tv_supply_department));

        // The title bar's right button submits the form.
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals("创建商品成功", Backend.waitForAlert());
        JSONObject saved = store().first("product", "name", "番茄牛腩饭");
        assertEquals("慢炖两小时", saved.getString("description"));
        assertEquals(22, saved.getDoubleValue("originalPrice"), 0);
        assertEquals(18.5, saved.getDoubleValue("price"), 0);
        assertEquals(1, saved.getIntValue("noPromotion"));
        assertEquals(16, saved.getDoubleValue("promoPrice"), 0);
        assertEquals(50, saved.getIntValue("inventory"));
        assertEquals(5, saved.getIntValue("safeInventory"));
        assertEquals("大份", saved.getString("spec"));
        assertEquals(kitchen, saved.getString("departmentId"));
        // smallImageUrl holds the id of the uploaded image in the store.
        assertNotNull(store().get("image", saved.getString("smallImageUrl")));
        Backend.tapAlert("确定");
        // Dismissing the success alert finishes the form, and the list then reloads to show the
        // new product.
        assertTrue(release.isFinishing());
        waitForRows("番茄牛腩饭");

        // edited from the list's swipe menu
        Backend.click(Goods.text(row(rowsView, 0), "编辑"));
        // The edit button in the row opens the same form under the edit title, with the saved
        // price filled in.
        ReleaseGoodsActivity edit = Goods.open(ReleaseGoodsActivity.class, Goods.started(list, ReleaseGoodsActivity.class));
        assertEquals("修改商品", shown(edit, R.id.tv_titlebar_title));
        assertEquals("18.5", shown(edit, R.id.etCurrentPrice));
        type(edit, R.id.etCurrentPrice, "19.5");
        Backend.click(edit.findViewById(R.id.tv_titlebar_right));
        assertEquals("更新商品成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertEquals(19.5, store().get("product", saved.getString("id")).getDoubleValue("price"), 0);
        // Editing only the price keeps the stored image reference.
        assertEquals(saved.getString("smallImageUrl"), store().get("product", saved.getString("id")).getString("smallImageUrl"));
        // The row's yuan_symbol view shows the price text itself.
        Backend.waitFor(() -> "19.5".equals(shown(row(rowsView, 0), R.id.yuan_symbol)));
        assertNotNull(store().get("product", saved.getString("id")).getString("createTime"));
    }

    @Test
    public void aProductWithoutARecipeTakesItsWeightWhenEdited() {
        String rice = Goods.product("{\"name\": \"米饭\", \"price\": 1, \"inventory\": 100}").getString("id");
        // Here the list is opened directly rather than through the shelf screen.
        list = Goods.open(ProductsListActivity.class, new Intent().putExtra("isShow", false));
        rowsView = (ListView) list.findViewById(R.id.products_listView);
        Backend.waitFor(() -> rows(rowsView) == 1);
        Backend.click(Goods.text(row(rowsView, 0), "编辑"));
        ReleaseGoodsActivity edit = Goods.open(ReleaseGoodsActivity.class, Goods.started(list, ReleaseGoodsActivity.class));
        // The weight entered in et_content is saved as recipe.content, even though the product had
        // no recipe before.
        type(edit, R.id.et_content, "250");
        Backend.click(edit.findViewById(R.id.tv_titlebar_right));
        assertEquals("更新商品成功", Backend.waitForAlert());
        assertEquals(250, store().get("product", rice).getJSONObject("recipe").getIntValue("content"));
    }
}
