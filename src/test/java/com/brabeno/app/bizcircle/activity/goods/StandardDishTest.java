/*
 * Covers adding a product from the platform's standard dishes through Robolectric, against a
 * backend started once for the class that lists two dishes. The first test walks from the product
 * list to the add menu, the dish list and a dish's detail. It then ticks a dish, so that a
 * prefilled ReleaseGoodsActivity saves a product carrying that dish's recipe. The second test adds
 * its own food material and dish, and deletes both in a finally block so the shared store keeps
 * its two dishes.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product added from the platform's standard dishes: browsed, viewed, and the new product starts from the recipe. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StandardDishTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void aProductStartsFromAStandardDish() throws Exception {
        Backend.logInAsDemo();
        // An existing product, so the list holds two rows once the new one is saved.
        Goods.product("{\"name\": \"米饭\", \"price\": 1}");
        ProductsListActivity list = Goods.open(ProductsListActivity.class, new Intent().putExtra("isShow", false));
        Backend.click(list.findViewById(R.id.add_product));
        // Each step starts the next screen without a result, and Goods.started returns the intent
        // used to open it.
        PickAddGoodsMenuActivity menu = Goods.open(PickAddGoodsMenuActivity.class, Goods.started(list, PickAddGoodsMenuActivity.class));
        Backend.click(menu.findViewById(R.id.add_normal_btn));
        RecipeListForPickActivity dishes = Goods.open(RecipeListForPickActivity.class, Goods.started(menu, RecipeListForPickActivity.class));
        ListView dishList = (ListView) dishes.findViewById(R.id.category_list);
        Backend.waitFor(() -> rows(dishList) == 2);
        assertEquals("能量\n(kcal)", shown(dishes, R.id.ele1_tv));
        // Worked: 150 × 19 / 100 = 28.5, plus 100 × 144 / 100 = 144, gives the dish 172.5.
        assertEquals("西红柿炒鸡蛋", shown(row(dishList, 0), R.id.name_tv));
        // 150 g of tomato (19 kcal/100 g) and 100 g of egg (144 kcal/100 g)
        assertEquals("172.5", shown(row(dishList, 0), R.id.ka_tv));

        // its nutrition and ingredients
        Backend.clickItem(dishList, 1);
        RecipeDetailClientActivity detail = Goods.open(RecipeDetailClientActivity.class, Goods.next(dishes, RecipeDetailClientActivity.class).intent);
        ListView nutrients = (ListView) detail.findViewById(R.id.listview1);
        // The nutrient rows arrive after the detail screen loads, hence the wait for all six.
        Backend.waitFor(() -> rows(nutrients) == 6);
        assertEquals("西红柿炒鸡蛋", shown(detail, R.id.titleTxt));
        assertEquals("能量", shown(row(nutrients, 0), R.id.hpn_name_text));
        assertEquals("172.5", shown(row(nutrients, 0), R.id.content_text));
        assertEquals("3种", shown(detail, R.id.kind_count_tv));
        // 253.0 is the weight of all three ingredients: 150 g of tomato and 100 g of egg leave 3 g
        // for the salt.
        assertEquals("253.0", shown(detail, R.id.content_tv));
        assertEquals("西红柿", shown(row((ListView) detail.findViewById(R.id.zhu_material_list), 0), R.id.name_tv));
        assertEquals("食盐", shown(row((ListView) detail.findViewById(R.id.tiao_material_list), 0), R.id.name_tv));

        // ticked: the new product starts from the dish
        Backend.click(row(dishList, 0).findViewById(R.id.friend_item_cb));
        assertTrue(dishes.isFinishing());
        ReleaseGoodsActivity release = Goods.open(ReleaseGoodsActivity.class, Goods.started(dishes, ReleaseGoodsActivity.class));
        Backend.waitFor(() -> "西红柿炒鸡蛋".equals(shown(release, R.id.etName)));
        ((EditText) release.findViewById(R.id.et_content)).setText("300");
        assertEquals("7.50", shown(release, R.id.platform_Price));
        ((EditText) release.findViewById(R.id.etCurrentPrice)).setText("9");
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals("创建商品成功", Backend.waitForAlert());
        // The saved recipe holds the dish's id, the 300 g portion, and the dish's three
        // ingredients with their own grams.
        JSONObject recipe = Backend.server.store.first("product", "name", "西红柿炒鸡蛋").getJSONObject("recipe");
        assertEquals("r1", recipe.getString("recipeId"));
        assertEquals(300, recipe.getIntValue("content"));
        JSONArray ingredients = recipe.getJSONArray("foodMaterialList");
        assertEquals(3, ingredients.size());
        assertEquals("fm1", ingredients.getJSONObject(0).getString("foodMaterialId"));
        assertEquals(150, ingredients.getJSONObject(0).getDoubleValue("content"), 0);
        Backend.tapAlert("确定");

        // the list shows it with the portion's platform price and the difference
        ListView products = (ListView) list.findViewById(R.id.products_listView);
        Backend.waitFor(() -> rows(products) == 2);
        assertEquals("西红柿炒鸡蛋", shown(row(products, 1), R.id.prod_name));
        assertEquals("300g", shown(row(products, 1), R.id.weight_tv));
        assertEquals("7.5", shown(row(products, 1), R.id.prod_price));
        // The difference is the shop's price less the platform price: 9 − 7.5 = 1.5.
        assertEquals("1.5", shown(row(products, 1), R.id.difference_tv));
    }

    @Test
    public void aDishOfFewNutrientsIsListed() throws Exception {
        Backend.logInAsDemo();
        // A material with only energy and protein, used by a dish made of 200 g of it.
        JSONObject rice = Backend.server.store.add("foodMaterial", JSON.parseObject("{\"number\": \"F009\", \"name\": \"大米\", "
                + "\"displayElementList\": [{\"element\": \"能量\", \"content\": 346, \"unit\": \"kcal/100g\"}, "
                + "{\"element\": \"蛋白质\", \"content\": 7.4, \"unit\": \"g/100g\"}]}"));
        JSONObject dish = Backend.server.store.add("recipe", JSON.parseObject("{\"number\": \"C009\", \"name\": \"白米饭\", "
                + "\"foodMaterialList\": [{\"foodMaterialId\": \"" + rice.getString("id") + "\", \"type\": 0, \"content\": 200}]}"));
        try {
            RecipeListForPickActivity dishes = Goods.open(RecipeListForPickActivity.class, new Intent());
            ListView dishList = (ListView) dishes.findViewById(R.id.category_list);
            Backend.waitFor(() -> rows(dishList) == 3);
            assertEquals("白米饭", shown(row(dishList, 2), R.id.name_tv));
            // Worked: 200 × 346 / 100 = 692.0. Fat is not among its nutrients, so it shows as
            // "--".
            assertEquals("692.0", shown(row(dishList, 2), R.id.ka_tv));
            assertEquals("--", shown(row(dishList, 2), R.id.zhifang_tv));
        } finally {
            // Removed again because the server is shared with the other test, which counts two
            // dishes.
            Backend.server.store.delete("recipe", dish.getString("id"));
            Backend.server.store.delete("foodMaterial", rice.getString("id"));
        }
    }
}
