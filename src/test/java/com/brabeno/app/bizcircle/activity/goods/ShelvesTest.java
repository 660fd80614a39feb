/*
 * Exercises the shelf-management screens through Robolectric against a backend started and stopped
 * around each test rather than once per class. Shelves are the store's category records of
 * business 21, each holding a productIds list. The tests seed departments, products and shelves,
 * drive ShopGoodsShelfMgrActivity or MyGoodsListActivity, and then compare the screen with the
 * store. In ShopGoodsShelfMgrActivity, adding or deleting a shelf is saved at once. Putting
 * products on, taking them off and renaming all wait for the title-bar 提交, which saves them
 * together.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.activity.goods.Goods.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shelves: listed by supply department, added, renamed and deleted; products put on and taken off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShelvesTest {

    /**
     * Started before every test and stopped after it, so the server that one test stops is running
     * again for the next.
     */
    @Before
    public void startServer() throws Exception {
        Backend.start();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /**
     * Reads a shelf's saved product ids by its name. The shelf must exist: first gives null when
     * no name matches, and the call on that null would throw.
     */
    private static List<String> productIds(String shelf) {
        return store().first("category", "name", shelf).getJSONArray("productIds").toJavaList(String.class);
    }

    @Test
    public void shelvesAreListedByDepartmentEditedAndSavedWithTheirProducts() throws Exception {
        Backend.logInAsDemo();
        String east = store().add("department", JSON.parseObject("{\"businessId\": \"21\", \"name\": \"一食堂\"}")).getString("id");
        String west = store().add("department", JSON.parseObject("{\"businessId\": \"21\", \"name\": \"二食堂\"}")).getString("id");
        // Rice and salad belong to 一食堂 and soup to 二食堂, which is what the department filter below
        // separates.
        String rice = Goods.product("{\"name\": \"米饭\", \"price\": 1, \"departmentId\": \"" + east + "\"}").getString("id");
        String soup = Goods.product("{\"name\": \"紫菜汤\", \"price\": 2, \"departmentId\": \"" + west + "\"}").getString("id");
        String salad = Goods.product("{\"name\": \"拍黄瓜\", \"price\": 6, \"departmentId\": \"" + east + "\"}").getString("id");
        // The only shelf at first holds rice and soup but not salad, so salad is left over for the
        // new shelf.
        JSONObject hot = new JSONObject();
        hot.put("businessId", "21");
        hot.put("name", "主食");
        hot.put("sortNo", 1);
        hot.put("productIds", Arrays.asList(rice, soup));
        store().add("category", hot);

        ShopGoodsShelfMgrActivity shelves = Goods.open(ShopGoodsShelfMgrActivity.class, new Intent());
        ListView shelfList = (ListView) shelves.findViewById(R.id.goods_shelf_list);
        ListView goods = (ListView) shelves.findViewById(R.id.goods_list);
        // The screen loads asynchronously and shows the first shelf's two products once ready.
        Backend.waitFor(() -> goods.getCount() == 2);
        assertEquals("主食", shown(shelves, R.id.product_tv));
        assertEquals("(2)", shown(row(shelfList, 0), R.id.count));

        // the department filter: only the shelf's products of 一食堂, then all again
        Backend.click(shelves.findViewById(R.id.btn_switch_list_type));
        // The department choice is a popup window: row 1 is 一食堂, and row 0 brings both products
        // back.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView departments = (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
        Backend.clickItem(departments, 1);
        // Worked case: of rice (一食堂) and soup (二食堂), only rice stays.
        Backend.waitFor(() -> goods.getCount() == 1);
        assertEquals("一食堂", shown(shelves, R.id.btn_switch_list_type));
        assertEquals("米饭", shown(row(goods, 0), R.id.prod_name));
        Backend.click(shelves.findViewById(R.id.btn_switch_list_type));
        Backend.clickItem(departments, 0);
        Backend.waitFor(() -> goods.getCount() == 2);

        // a new shelf is saved at once
        Backend.click(shelves.findViewById(R.id.add_goods_shelf_tv));
        // The add button asks for the name in a dialog; ok saves the shelf right away and reports
        // 编辑成功.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_content)).setText("凉菜");
        Backend.click(ask.findViewById(R.id.ok_button));
        assertEquals("编辑成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        Backend.waitFor(() -> shelfList.getCount() == 2);
        // The new shelf is saved empty and becomes the shown shelf.
        assertEquals(0, productIds("凉菜").size());
        assertEquals("凉菜", shown(shelves, R.id.product_tv));

        // products put on the new shelf through the picker (kept on the screen until 提交)
        Backend.click(shelves.findViewById(R.id.add_goods_tv));
        // The product list is reused as a picker, started for a result from the shelf screen.
        ShadowActivity.IntentForResult pick = Goods.next(shelves, ProductsListActivity.class);
        ProductsListActivity picker = Goods.open(ProductsListActivity.class, pick.intent);
        ListView all = (ListView) picker.findViewById(R.id.products_listView);
        Backend.waitFor(() -> Backend.rows(all) == 3);
        // Row 2 of the three products is ticked; the asserts that follow show it is the salad.
        Backend.click(row(all, 2).findViewById(R.id.isShowBox));
        Backend.click(picker.findViewById(R.id.submit_select));
        Goods.deliver(picker, shelves, pick);
        // The pick shows on the screen only; the store is updated only by 提交 below.
        assertEquals("拍黄瓜", shown(row(goods, 0), R.id.prod_name));
        assertEquals("(1)", shown(row(shelfList, 1), R.id.count));

        // one taken off the first shelf, which is renamed; 提交 saves all
        Backend.clickItem(shelfList, 0);
        Backend.click(row(goods, 1).findViewById(R.id.delete_product));
        Backend.tapAlert("确定");
        assertEquals(1, goods.getCount());
        // category_tv turns the shelf rows into editable names, so row 0 can be renamed.
        Backend.click(shelves.findViewById(R.id.category_tv));
        ((EditText) row(shelfList, 0).findViewById(R.id.edit)).setText("主食类");
        Backend.click(shelves.findViewById(R.id.tv_titlebar_right));
        assertEquals("编辑成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // One 提交 saves both shelves: the renamed one without soup, and the new one with salad.
        assertEquals(Arrays.asList(rice), productIds("主食类"));
        assertEquals(Arrays.asList(salad), productIds("凉菜"));
        Backend.waitFor(() -> "主食类".equals(shown(shelves, R.id.product_tv)));

        // deleting a shelf is saved at once and takes its products with it
        Backend.click(row(shelfList, 1).findViewById(R.id.delete_category));
        Backend.tapAlert("确定");
        assertEquals("编辑成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertNull(store().first("category", "name", "凉菜"));
        assertNull(store().get("product", salad));
        Backend.waitFor(() -> shelfList.getCount() == 1);
    }

    @Test
    public void aShelfThatCannotBeSavedSaysSo() throws Exception {
        Backend.logInAsDemo();
        ShopGoodsShelfMgrActivity shelves = Goods.open(ShopGoodsShelfMgrActivity.class, new Intent());
        // With no shelves, the screen opens with an alert that must be dismissed before the add
        // button is used.
        assertEquals("无商品货架信息", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // Backend.server is stopped while its store stays readable, so the save fails and the test
        // can still check that nothing was stored.
        Backend.server.stop();
        Backend.click(shelves.findViewById(R.id.add_goods_shelf_tv));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_content)).setText("凉菜");
        Backend.click(ask.findViewById(R.id.ok_button));
        assertTrue(Backend.waitForAlert().startsWith("编辑失败"));
        assertTrue(store().all("category").isEmpty());
    }

    @Test
    public void theShownShelfDeletedInShelfManagementLeavesAnotherShownAndSaved() throws Exception {
        Backend.logInAsDemo();
        // Two shelves in sortNo order; the second one, 凉菜, is selected and then deleted.
        store().add("category", JSON.parseObject("{\"businessId\": \"21\", \"name\": \"主食\", \"sortNo\": 1}"));
        store().add("category", JSON.parseObject("{\"businessId\": \"21\", \"name\": \"凉菜\", \"sortNo\": 2}"));
        MyGoodsListActivity shelves = Goods.open(MyGoodsListActivity.class, new Intent());
        ListView shelfList = (ListView) shelves.findViewById(R.id.goods_shelf_list);
        Backend.waitFor(() -> shelfList.getCount() == 2);
        Backend.clickItem(shelfList, 1);
        Backend.click(row(shelfList, 1).findViewById(R.id.delete_category));
        Backend.tapAlert("确定");
        // The first shelf is shown straight away, before anything is saved.
        assertEquals("主食", shown(shelves, R.id.product_tv));
        // On this screen the delete waits for the title-bar save, which then removes 凉菜 from the
        // store.
        Backend.click(shelves.findViewById(R.id.tv_titlebar_right));
        assertEquals("编辑成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertNull(store().first("category", "name", "凉菜"));
        Backend.waitFor(() -> shelfList.getCount() == 1);
        assertEquals("主食", shown(shelves, R.id.product_tv));
    }
}
