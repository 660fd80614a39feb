/*
 * Drives the product recipe screens through Robolectric against a backend started once for the
 * class, so the store is not reset between its two tests. The first test creates a product in the
 * store, opens it from the product list and follows its recipe row. With no recipe the row leads
 * to the creator, where pick fills each ingredient list through the food-material picker. Once a
 * recipe is saved, the same row leads to the analysis screen. openRecipe leaves the edit screen
 * and the pending result request in fields, and the creator's result is later delivered through
 * them, so openRecipe must run before that delivery.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowActivity;

import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.activity.goods.Goods.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A product's recipe: made of ingredients picked from the food materials, in grams, saved with it, then analysed (菜品解析). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecipeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
        // a type chosen in the spinner is reported once, as on a device (not a second time by Robolectric)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property before stopping gives test classes run later in the same JVM
        // Robolectric's default spinner behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Backend.stop();
    }

    /**
     * The product's edit screen, set by openRecipe; it later receives the creator's result and
     * performs the save.
     */
    private ReleaseGoodsActivity release;
    /**
     * The start-for-result request made by the recipe row. Goods.deliver needs it to route
     * CreateRecipeActivity's result back to release, so openRecipe must have run first.
     */
    private ShadowActivity.IntentForResult recipeRow;

    /** Picks, in the food-material picker this button opens, the first material of a food type (with so many). */
    private static void pick(CreateRecipeActivity create, int button, int foodType, int count) {
        Backend.click(create.findViewById(button));
        ShadowActivity.IntentForResult pick = Goods.next(create, PickFoodMaterialListActivity.class);
        PickFoodMaterialListActivity picker = Goods.open(PickFoodMaterialListActivity.class, pick.intent);
        ListView materials = (ListView) picker.findViewById(R.id.category_list);
        // The picker first loads all five materials. Waiting for them before changing the type
        // makes the next count reflect the filter rather than the first load: type 1 leaves 2 rows
        // and type 3 leaves 1.
        Backend.waitFor(() -> rows(materials) == 5);
        ((Spinner) picker.findViewById(R.id.foodtype_spinner)).setSelection(foodType);
        Backend.waitFor(() -> rows(materials) == count);
        // Checking row 0 and then confirming with right_text gives the picker a result to deliver
        // back to the creator.
        Backend.click(row(materials, 0));
        Backend.click(picker.findViewById(R.id.right_text));
        Goods.deliver(picker, create, pick);
    }

    /** 编辑 of the list's first product, then its recipe row (菜品解析): the screen that row opens. */
    private <T extends Activity> T openRecipe(ProductsListActivity list, Class<T> screen) {
        // 编辑 on the first product starts ReleaseGoodsActivity without a result, and Goods.started
        // returns the intent used to open it.
        Backend.click(Goods.text(row((ListView) list.findViewById(R.id.products_listView), 0), "编辑"));
        release = Goods.open(ReleaseGoodsActivity.class, Goods.started(list, ReleaseGoodsActivity.class));
        // The caller names the screen it expects the recipe row to open: the creator while the
        // product has no recipe, the detail screen once one is saved.
        Backend.click(release.findViewById(R.id.cpjx_layout));
        recipeRow = Goods.next(release, screen);
        return Goods.open(screen, recipeRow.intent);
    }

    @Test
    public void aRecipeOfPickedIngredientsIsSavedWithTheProductAndAnalysed() throws Exception {
        Backend.logInAsDemo();
        // The product is added straight to the backend store, and its id is kept so the saved
        // recipe can be read back.
        String id = Goods.product("{\"name\": \"番茄炒蛋\", \"price\": 8}").getString("id");
        ProductsListActivity list = Goods.open(ProductsListActivity.class, new Intent().putExtra("isShow", false));
        ListView products = (ListView) list.findViewById(R.id.products_listView);
        // The list loads asynchronously, so the test waits until the single product's row is
        // there.
        Backend.waitFor(() -> rows(products) == 1);

        // no recipe yet: one is made of a main ingredient and a seasoning (filtered by type), in grams with decimals
        CreateRecipeActivity create = openRecipe(list, CreateRecipeActivity.class);
        assertEquals("创建菜品", shown(create, R.id.titleTxt));
        pick(create, R.id.add_zhu_tv, 1, 2);
        pick(create, R.id.add_tiao_tv, 3, 1);
        ListView main = (ListView) create.findViewById(R.id.zhu_material_list);
        assertEquals("西红柿", shown(row(main, 0), R.id.name_tv));
        ((EditText) row(main, 0).findViewById(R.id.content_text)).setText("150");
        ListView seasonings = (ListView) create.findViewById(R.id.tiao_material_list);
        assertEquals("食盐", shown(row(seasonings, 0), R.id.name_tv));
        ((EditText) row(seasonings, 0).findViewById(R.id.content_text)).setText("2.5");
        assertEquals("2种", shown(create, R.id.kind_count_tv));
        // Worked total: 150 g of tomato plus 2.5 g of salt gives 152.5, and the two rows give 2种.
        assertEquals("152.5", shown(create, R.id.content_tv));
        Backend.click(create.findViewById(R.id.right_text));
        // Confirming finishes the creator, and its result reaches release through the request kept
        // in recipeRow.
        Goods.deliver(create, release, recipeRow);
        ((EditText) release.findViewById(R.id.et_content)).setText("152.5");
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals("更新商品成功", Backend.waitForAlert());
        JSONObject recipe = Backend.server.store.get("product", id).getJSONObject("recipe");
        // The 152.5 typed is read back as the whole number 153, matching the 153g the list shows
        // below, while each ingredient keeps its decimals.
        assertEquals(153, recipe.getIntValue("content"));
        JSONArray ingredients = recipe.getJSONArray("foodMaterialList");
        assertEquals(2, ingredients.size());
        // Index 1 is the seasoning: it was picked under spinner type 3 but is saved with type 2.
        assertEquals("fm3", ingredients.getJSONObject(1).getString("foodMaterialId"));
        assertEquals(2, ingredients.getJSONObject(1).getIntValue("type"));
        assertEquals(2.5, ingredients.getJSONObject(1).getDoubleValue("content"), 0);
        Backend.tapAlert("确定");
        Backend.waitFor(() -> "153g".equals(shown(row(products, 0), R.id.weight_tv)));

        // the saved recipe analysed: nutrients and ingredients
        RecipeDetailActivity detail = openRecipe(list, RecipeDetailActivity.class);
        ListView nutrients = (ListView) detail.findViewById(R.id.listview1);
        // The nutrient rows arrive after the screen opens, hence the wait for all six.
        Backend.waitFor(() -> rows(nutrients) == 6);
        assertEquals("28.5", shown(row(nutrients, 0), R.id.content_text));
        assertEquals("2种", shown(detail, R.id.kind_count_tv));
        assertEquals("西红柿", shown(row((ListView) detail.findViewById(R.id.zhu_material_list), 0), R.id.name_tv));
        assertEquals("食盐", shown(row((ListView) detail.findViewById(R.id.tiao_material_list), 0), R.id.name_tv));
    }

    @Test
    public void thePickerForgetsChecksOnRefreshAndShowsMaterialsWithFewerNutrients() throws Exception {
        Backend.logInAsDemo();
        // Opened directly with an empty intent, so no product stands behind this creator.
        CreateRecipeActivity create = Goods.open(CreateRecipeActivity.class, new Intent());
        Backend.click(create.findViewById(R.id.add_zhu_tv));
        PickFoodMaterialListActivity picker = Goods.open(PickFoodMaterialListActivity.class, Goods.next(create, PickFoodMaterialListActivity.class).intent);
        ListView materials = (ListView) picker.findViewById(R.id.category_list);
        Spinner types = (Spinner) picker.findViewById(R.id.foodtype_spinner);
        Backend.waitFor(() -> rows(materials) == 5);

        // 鸡蛋 checked, then only vegetables shown: none of them is checked
        Backend.click(row(materials, 1));
        // Changing the type refreshes the list. The check given to 鸡蛋 does not carry over, so the
        // confirm below finds nothing picked and toasts 请选择食材 instead of finishing.
        types.setSelection(1);
        Backend.waitFor(() -> rows(materials) == 2);
        Backend.click(picker.findViewById(R.id.right_text));
        assertEquals("请选择食材", Backend.lastToast());

        // 西红柿 with three nutrients only, first when all types are shown again: the rest shows "--"
        JSONObject tomato = Backend.store().get("foodMaterial", "fm1");
        JSONArray nutrients = tomato.getJSONArray("displayElementList");
        tomato.put("displayElementList", new JSONArray(nutrients.subList(0, 3)));
        try {
            types.setSelection(0);
            // The row count alone is not enough here: the wait also needs the tomato row to show a
            // missing nutrient as "--".
            Backend.waitFor(() -> rows(materials) == 5 && "--".equals(shown(row(materials, 0), R.id.tshhw_tv)));
            // Fat is among the three nutrients kept, so its value still shows. wss_tv falls
            // outside them, and the column header still names fat.
            assertEquals("0.2", shown(row(materials, 0), R.id.zhifang_tv));
            assertEquals("--", shown(row(materials, 0), R.id.wss_tv));
            assertEquals("脂肪\n(g)", shown(picker, R.id.ele3_tv));
        } finally {
            tomato.put("displayElementList", nutrients);
        }
    }
}
