package com.brabeno.app.bizcircle.activity.goods;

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

import static com.brabeno.app.bizcircle.activity.goods.Goods.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.activity.goods.Goods.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A product's recipe: viewed, edited with an ingredient picked from the food materials, in grams, saved with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecipeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void theRecipeIsEditedWithPickedIngredientsAndSavedWithTheProduct() throws Exception {
        Goods.logInAsCateringShop();
        String id = Goods.product("{\"name\": \"番茄炒蛋\", \"price\": 8, \"recipe\": {\"content\": 250, \"foodMaterialList\": ["
                + "{\"foodMaterialId\": \"fm1\", \"type\": 0, \"content\": 150}, {\"foodMaterialId\": \"fm2\", \"type\": 1, \"content\": 100}]}}").getString("id");
        ProductsListActivity list = Goods.open(ProductsListActivity.class, new Intent().putExtra("isShow", false));
        ListView products = (ListView) list.findViewById(R.id.products_listView);
        Backend.waitFor(() -> rows(products) == 1);
        Backend.click(Goods.text(row(products, 0), "编辑"));
        ReleaseGoodsActivity release = Goods.open(ReleaseGoodsActivity.class, Goods.started(list, ReleaseGoodsActivity.class));

        // the recipe as saved: nutrients and ingredients
        Backend.click(release.findViewById(R.id.cpjx_layout));
        ShadowActivity.IntentForResult view = Goods.next(release, RecipeDetailActivity.class);
        RecipeDetailActivity detail = Goods.open(RecipeDetailActivity.class, view.intent);
        ListView nutrients = (ListView) detail.findViewById(R.id.listview1);
        Backend.waitFor(() -> rows(nutrients) == 6);
        assertEquals("172.5", shown(row(nutrients, 0), R.id.content_text));
        assertEquals("2种", shown(detail, R.id.kind_count_tv));
        assertEquals("鸡蛋", shown(row((ListView) detail.findViewById(R.id.pei_material_list), 0), R.id.name_tv));

        // edited: a seasoning picked (filtered by type), in grams with decimals
        Backend.click(detail.findViewById(R.id.right_text));
        ShadowActivity.IntentForResult edit = Goods.next(detail, CreateRecipeActivity.class);
        CreateRecipeActivity create = Goods.open(CreateRecipeActivity.class, edit.intent);
        assertEquals("修改菜品", shown(create, R.id.titleTxt));
        Backend.click(create.findViewById(R.id.add_tiao_tv));
        ShadowActivity.IntentForResult pick = Goods.next(create, PickFoodMaterialListActivity.class);
        PickFoodMaterialListActivity picker = Goods.open(PickFoodMaterialListActivity.class, pick.intent);
        ListView materials = (ListView) picker.findViewById(R.id.category_list);
        Backend.waitFor(() -> rows(materials) == 5);
        ((Spinner) picker.findViewById(R.id.foodtype_spinner)).setSelection(3);
        Backend.waitFor(() -> rows(materials) == 1);
        assertEquals("食盐", shown(row(materials, 0), R.id.name_tv));
        Backend.click(row(materials, 0));
        Backend.click(picker.findViewById(R.id.right_text));
        Goods.deliver(picker, create, pick);
        ListView seasonings = (ListView) create.findViewById(R.id.tiao_material_list);
        assertEquals("食盐", shown(row(seasonings, 0), R.id.name_tv));
        ((EditText) row(seasonings, 0).findViewById(R.id.content_text)).setText("2.5");
        assertEquals("3种", shown(create, R.id.kind_count_tv));
        assertEquals("252.5", shown(create, R.id.content_tv));
        Backend.click(create.findViewById(R.id.right_text));
        Goods.deliver(create, detail, edit);
        Goods.deliver(detail, release, view);

        ((EditText) release.findViewById(R.id.et_content)).setText("252.5");
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals("更新商品成功", Backend.waitForAlert());
        JSONObject recipe = Backend.server.store.get("product", id).getJSONObject("recipe");
        assertEquals(253, recipe.getIntValue("content"));
        JSONArray ingredients = recipe.getJSONArray("foodMaterialList");
        assertEquals(3, ingredients.size());
        assertEquals("fm3", ingredients.getJSONObject(2).getString("foodMaterialId"));
        assertEquals(2, ingredients.getJSONObject(2).getIntValue("type"));
        assertEquals(2.5, ingredients.getJSONObject(2).getDoubleValue("content"), 0);
        Backend.tapAlert("确定");
        Backend.waitFor(() -> "253g".equals(shown(row(products, 0), R.id.weight_tv)));
    }
}
