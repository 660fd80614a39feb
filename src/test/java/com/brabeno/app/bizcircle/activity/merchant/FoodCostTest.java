/*
 * Drives the material price screens and the dish cost screens of the demo business against a test
 * backend whose store gets three material prices before each test. Screens are opened through
 * Goods helpers: a list starts a child screen for a result, the child is opened from that intent,
 * and Goods.deliver hands its result back so the list reloads. One test lists, searches, edits,
 * adds and filters prices, and another saves a net rate of a lone dot. A third adds a library
 * dish, checks its cost breakdown and edits its other cost; a fourth rejects a dot as other cost.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.goods.Goods;
import com.brabeno.app.bizcircle.activity.goods.PickAddGoodsMenuActivity;
import com.brabeno.app.bizcircle.activity.goods.PickFoodMaterialListActivity;
import com.brabeno.app.bizcircle.activity.goods.ProductsListActivity;
import com.brabeno.app.bizcircle.activity.goods.RecipeListForPickActivity;
import com.brabeno.app.bizcircle.activity.goods.ReleaseGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.type;
import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.activity.goods.Goods.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Food-material prices (listed, filtered, searched, set, a new one added) and dish cost accounting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FoodCostTest {

    /**
     * The backend and prices are set up anew for each test, since the tests save prices of their
     * own.
     */
    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.logInAsDemo();
        price("fm1", 0.8, 0.9);
        price("fm2", 1.2, 0);
        price("fm4", 2.6, 0.85);
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /**
     * Stores a price per 100 g and derives the others: 500 g is ×5 and kg ×10, so 0.8 gives 4.0
     * and 8.0.
     */
    private static void price(String material, double per100g, double rateofNet) {
        store().add("foodMaterialPrice", JSON.parseObject("{\"businessId\": \"21\", \"foodMaterialId\": \"" + material + "\", \"businessPrice\": "
                + per100g + ", \"businessJinPrice\": " + per100g * 5 + ", \"businessKgPrice\": " + per100g * 10 + ", \"rateofNet\": " + rateofNet + "}"));
    }

    private static JSONObject stored(String material) {
        // The first stored price of business 21 for that material, read back after a save.
        return store().first("foodMaterialPrice", "businessId", "21", "foodMaterialId", material);
    }

    /** Types the prices (100 g, 500 g, kg) and the net rate, then saves; the screen closes. */
    private static void setPrices(AddOtherConfigActivity prices, String per100g, String perJin, String perKg, String rateofNet) {
        type(prices, R.id.et_100g_prince, per100g);
        type(prices, R.id.et_500g_prince, perJin);
        type(prices, R.id.et_kg_prince, perKg);
        type(prices, R.id.et_jcl, rateofNet);
        Backend.click(prices.findViewById(R.id.right_text));
        // The save is done once the screen finishes, and the store is read only after that.
        Backend.waitFor(prices::isFinishing);
    }

    @Test
    public void materialPricesAreListedFilteredSetAndAdded() {
        OtherParamConfigActivity list = Goods.open(OtherParamConfigActivity.class, new Intent());
        ListView rowsView = (ListView) list.findViewById(R.id.category_list);
        // Three rows, one per seeded price.
        Backend.waitFor(() -> rows(rowsView) == 3);
        assertEquals("西红柿", shown(row(rowsView, 0), R.id.name_tv));
        // fm1's 0.8 per 100 g becomes 8.0 per kg, and its 0.9 net rate shows as 90.0%.
        assertEquals("8.0", shown(row(rowsView, 0), R.id.kg_price_tv));
        assertEquals("90.0%", shown(row(rowsView, 0), R.id.ka_tv));

        EditText search = (EditText) list.findViewById(R.id.et_search);
        search.setText("猪");
        // The filter is applied by firing the keyboard's search action after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> rows(rowsView) == 1 && "猪肉".equals(shown(row(rowsView, 0), R.id.name_tv)));
        search.setText("");
        // An empty search brings back all three rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> rows(rowsView) == 3);

        // a row's prices and rate set
        Backend.clickItem(rowsView, 1);
        // Position 1 opens 西红柿, the first row shown, as its name on the price screen confirms.
        ShadowActivity.IntentForResult ask = Goods.next(list, AddOtherConfigActivity.class);
        AddOtherConfigActivity prices = Goods.open(AddOtherConfigActivity.class, ask.intent);
        assertEquals("西红柿", shown(prices, R.id.et_name));
        assertEquals("平台参考价:6.0元/kg", shown(prices, R.id.platform_kg_price_tv));
        // The net rate is typed as a percent: 95 is stored as 0.95. It is compared with a small
        // tolerance because it is a double.
        setPrices(prices, "1.0", "5.0", "10.0", "95");
        assertEquals(1.0, stored("fm1").getDoubleValue("businessPrice"), 0);
        assertEquals(10.0, stored("fm1").getDoubleValue("businessKgPrice"), 0);
        assertEquals(0.95, stored("fm1").getDoubleValue("rateofNet"), 1e-9);
        // Handing the result back makes the list reload with the new kg price.
        Goods.deliver(prices, list, ask);
        Backend.waitFor(() -> rows(rowsView) == 3 && "10.0".equals(shown(row(rowsView, 0), R.id.kg_price_tv)));

        // a new one: the material picked first
        Backend.click(list.findViewById(R.id.add_btn));
        ShadowActivity.IntentForResult pick = Goods.next(list, PickFoodMaterialListActivity.class);
        PickFoodMaterialListActivity picker = Goods.open(PickFoodMaterialListActivity.class, pick.intent);
        ListView materials = (ListView) picker.findViewById(R.id.category_list);
        // The picker lists five materials. The fifth, 青椒, has no seeded price.
        Backend.waitFor(() -> rows(materials) == 5);
        assertEquals("青椒", shown(row(materials, 4), R.id.name_tv));
        Backend.click(row(materials, 4));
        Backend.click(picker.findViewById(R.id.right_text));
        // Once the pick is delivered, the list goes on to start the price screen for that
        // material.
        Goods.deliver(picker, list, pick);
        ask = Goods.next(list, AddOtherConfigActivity.class);
        AddOtherConfigActivity added = Goods.open(AddOtherConfigActivity.class, ask.intent);
        assertEquals("青椒", shown(added, R.id.et_name));
        // An empty net rate still saves, and the new price is stored under fm5.
        setPrices(added, "0.6", "3.0", "6.0", "");
        assertEquals(0.6, stored("fm5").getDoubleValue("businessPrice"), 0);
        assertEquals(6.0, stored("fm5").getDoubleValue("businessKgPrice"), 0);
        Goods.deliver(added, list, ask);
        Backend.waitFor(() -> rows(rowsView) == 4);
        // The new price is listed last.
        assertEquals("青椒", shown(row(rowsView, 3), R.id.name_tv));
        assertEquals("6.0", shown(row(rowsView, 3), R.id.kg_price_tv));

        // filtered by food type
        Spinner types = (Spinner) list.findViewById(R.id.foodtype_spinner);
        // Entry 2 of the type spinner, 肉蛋, leaves only 鸡蛋 and 猪肉.
        types.setSelection(2);
        Backend.waitFor(() -> rows(rowsView) == 2 && "鸡蛋".equals(shown(row(rowsView, 0), R.id.name_tv)));
        assertEquals("肉蛋", types.getSelectedItem());
        assertEquals("猪肉", shown(row(rowsView, 1), R.id.name_tv));
    }

    @Test
    public void aNetRateOfOnlyADotIsSavedAsZero() {
        OtherParamConfigActivity list = Goods.open(OtherParamConfigActivity.class, new Intent());
        ListView rowsView = (ListView) list.findViewById(R.id.category_list);
        Backend.waitFor(() -> rows(rowsView) == 3);
        Backend.clickItem(rowsView, 1);
        AddOtherConfigActivity prices = Goods.open(AddOtherConfigActivity.class, Goods.next(list, AddOtherConfigActivity.class).intent);
        // A lone dot as net rate is still saved, and saved as 0.
        setPrices(prices, "1.0", "5.0", "10.0", ".");
        assertEquals(0, stored("fm1").getDoubleValue("rateofNet"), 0);
    }

    /** A dish of the platform's library (西红柿炒鸡蛋: 150 g tomato, 100 g egg, 3 g salt) added as a product, as the app adds it. */
    private static String addFromDishLibrary() {
        // Walks the app's own path: products list, add menu, normal dish, the library list, then
        // the release form filled from the chosen dish.
        ProductsListActivity products = Goods.open(ProductsListActivity.class, new Intent().putExtra("isShow", false));
        Backend.click(products.findViewById(R.id.add_product));
        PickAddGoodsMenuActivity menu = Goods.open(PickAddGoodsMenuActivity.class, Goods.started(products, PickAddGoodsMenuActivity.class));
        Backend.click(menu.findViewById(R.id.add_normal_btn));
        RecipeListForPickActivity dishes = Goods.open(RecipeListForPickActivity.class, Goods.started(menu, RecipeListForPickActivity.class));
        ListView dishList = (ListView) dishes.findViewById(R.id.category_list);
        Backend.waitFor(() -> rows(dishList) == 2);
        Backend.click(row(dishList, 0).findViewById(R.id.friend_item_cb));
        ReleaseGoodsActivity release = Goods.open(ReleaseGoodsActivity.class, Goods.started(dishes, ReleaseGoodsActivity.class));
        Backend.waitFor(() -> "西红柿炒鸡蛋".equals(shown(release, R.id.etName)));
        // The 253 typed here equals the dish's 150 + 100 + 3 g.
        type(release, R.id.et_content, "253");
        type(release, R.id.etCurrentPrice, "8");
        type(release, R.id.etDesc, "家常");
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals("创建商品成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // The product's id, found by name, is what later checks read from the store.
        return store().first("product", "name", "西红柿炒鸡蛋").getString("id");
    }

    @Test
    public void aDishsCostIsBrokenDownAndItsOtherCostEdited() {
        // A product without a recipe; the cost list below still shows only the dish.
        Goods.product("{\"name\": \"可乐\", \"price\": 3}");
        String id = addFromDishLibrary();
        RecipePriceListActivity list = Goods.open(RecipePriceListActivity.class, new Intent());
        ListView dishes = (ListView) list.findViewById(R.id.category_list);
        Backend.waitFor(() -> rows(dishes) == 1);
        View dish = row(dishes, 0);
        assertEquals("西红柿炒鸡蛋", shown(dish, R.id.name_tv));
        // 150 g at 0.8 and 100 g at 1.2 per 100 g; no other cost yet
        assertEquals("2.4", shown(dish, R.id.ele3_tv));
        assertEquals("0.0", shown(dish, R.id.ele21_tv));
        // The total equals the material cost while the other cost is 0.
        assertEquals("2.4", shown(dish, R.id.ele4_tv));

        // Position 1 again opens the first and only dish.
        Backend.clickItem(dishes, 1);
        ShadowActivity.IntentForResult open = Goods.next(list, RecipePriceDetailActivity.class);
        RecipePriceDetailActivity detail = Goods.open(RecipePriceDetailActivity.class, open.intent);
        Backend.waitFor(() -> "2.4".equals(shown(detail, R.id.all_price_tv)));
        // On this screen et_name holds the other cost, still 0.0.
        assertEquals("0.0", shown(detail, R.id.et_name));
        assertEquals("家常", shown(detail, R.id.et_function));
        View tomato = row((ListView) detail.findViewById(R.id.zhu_material_list), 0);
        assertEquals("0.8", shown(tomato, R.id.price_tv));
        // Tomato at 0.8 per 100 g over 150 g costs 1.2.
        assertEquals("1.2", shown(tomato, R.id.total_price_tv));

        // the salt has no price yet: set from the row
        View salt = row((ListView) detail.findViewById(R.id.tiao_material_list), 0);
        assertEquals("请设置", shown(salt, R.id.price_tv));
        Backend.click(salt.findViewById(R.id.price_tv));
        ShadowActivity.IntentForResult ask = Goods.next(detail, AddOtherConfigActivity.class);
        AddOtherConfigActivity prices = Goods.open(AddOtherConfigActivity.class, ask.intent);
        assertEquals("食盐", shown(prices, R.id.et_name));
        // Salt at 10 per 100 g over 3 g costs 0.3, so the material total goes from 2.4 to 2.7.
        setPrices(prices, "10", "50", "100", "");
        Goods.deliver(prices, detail, ask);
        Backend.waitFor(() -> "2.7".equals(shown(detail, R.id.all_price_tv)));

        // other cost edited
        type(detail, R.id.et_name, "20");
        Backend.click(detail.findViewById(R.id.right_text));
        Backend.waitFor(detail::isFinishing);
        assertEquals(0.2, store().get("product", id).getJSONObject("recipe").getDoubleValue("otherCost"), 1e-9);
        Goods.deliver(detail, list, open);
        // The list's total applies the other cost as a share of the material cost: 2.7 × (1 + 0.2)
        // = 3.24.
        Backend.waitFor(() -> "3.24".equals(shown(row(dishes, 0), R.id.ele4_tv)));
        assertEquals("0.2", shown(row(dishes, 0), R.id.ele21_tv));
        // Editing the other cost keeps all three materials of the recipe.
        assertTrue(store().get("product", id).getJSONObject("recipe").getJSONArray("foodMaterialList").size() == 3);
    }

    @Test
    public void aLoneDecimalPointAsOtherCostIsNotSaved() {
        Goods.product("{\"name\": \"可乐\", \"price\": 3}");
        String id = addFromDishLibrary();
        RecipePriceDetailActivity detail = Goods.open(RecipePriceDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("name", "西红柿炒鸡蛋"));
        Backend.waitFor(() -> "2.4".equals(shown(detail, R.id.all_price_tv)));
        type(detail, R.id.et_name, ".");
        Backend.click(detail.findViewById(R.id.right_text));
        // A lone dot keeps the screen open and leaves the stored other cost at 0.
        assertFalse(detail.isFinishing());
        assertEquals(0.0, store().get("product", id).getJSONObject("recipe").getDoubleValue("otherCost"), 1e-9);
    }
}
