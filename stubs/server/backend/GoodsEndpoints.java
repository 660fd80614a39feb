// Stand-in for the shop backend (stubs/, not the real server): goods, shelves, recipes and food-material
// costs. Collections: product (the Product fields the app sends: businessId, departmentId, name, prices,
// noPromotion, promoPrice, inventory, safeInventory, spec, smallImageUrl/largeImageUrl id lists, recipe
// {recipeId, content, otherCost, productionCost, foodMaterialList [{foodMaterialId, type, content,
// number}]}, creatorUserId/Name, createTime); category (shelves: businessId, name, sortNo, productIds);
// foodMaterialPrice (a shop's prices of a food material: businessId, foodMaterialId, businessPrice per
// 100 g, businessJinPrice, businessKgPrice, rateofNet, rateofNutrientLoss, updateTime); comment (those
// with productId: star, comment, user, createTime). Platform data from the seed: foodType (id, name),
// nutrient (element, function), foodMaterial (id, number, name, desc, typeId, displayElementList
// [{element, content per 100 g, unit}], platform price per 100 g, jinPrice, kgPrice), recipe (standard
// dishes: id, number, name, pinyin, desc, hectogramPrice, foodMaterialList). Everything computed on
// reading: a product's images, score (from its comments), shelves and recipe (ingredients with their
// food materials and the shop's prices, grouped 0/1/2; nutrient totals; material cost = grams / 100 x
// price per 100 g; production and other cost as rates of it; the platform price of the portion,
// content / 100 x hectogramPrice, and the product's price minus it).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsEndpoints {
    private static final String PRODUCT = "/api/business/merchant/product/";
    private static final String REPAST = "/api/app/repast/";
    private static final int PAGE = 10;

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 货架: the shop's shelves by sortNo, each with its products (of the department, when one is given)
        server.on("GET", PRODUCT + "category/get", r -> {
            String department = r.param("departmentId");
            List<JSONObject> shelves = store.find("category", "businessId", r.param("businessId"));
            shelves.sort(Comparator.comparingInt(c -> c.getIntValue("sortNo")));
            JSONArray answer = new JSONArray();
            for (JSONObject shelf : shelves) {
                JSONArray products = new JSONArray();
                for (String id : ids(shelf)) {
                    JSONObject product = store.get("product", id);
                    if (product != null && (empty(department) || department.equals(product.getString("departmentId")))) {
                        products.add(product(store, product));
                    }
                }
                JSONObject out = (JSONObject) shelf.clone();
                out.put("products", products);
                out.put("productCount", products.size());
                answer.add(out);
            }
            return answer;
        });

        // 编辑货架: the whole shelf list; new ones (no id) are added, missing ones deleted together with
        // their products that no kept shelf holds (as the app's confirmation says)
        server.on("POST", PRODUCT + "category/edit", r -> {
            String businessId = r.param("businessId");
            JSONArray sent = r.json == null ? null : ((JSONObject) r.json).getJSONArray("categoryList");
            if (sent == null) {
                throw new BackendServer.Failure(400, "没有货架");
            }
            Set<String> kept = new HashSet<String>();
            Set<String> shelved = new HashSet<String>();
            for (int i = 0; i < sent.size(); i++) {
                JSONObject shelf = sent.getJSONObject(i);
                if (empty(shelf.getString("name"))) {
                    throw new BackendServer.Failure(400, "货架名称不能为空");
                }
                JSONObject fields = new JSONObject(true);
                fields.put("businessId", businessId);
                fields.put("name", shelf.getString("name"));
                fields.put("sortNo", shelf.getIntValue("sortNo"));
                JSONArray productIds = shelf.getJSONArray("productIds");
                fields.put("productIds", productIds == null ? new JSONArray() : productIds);
                String id = shelf.getString("id");
                JSONObject stored = id == null ? null : store.first("category", "id", id, "businessId", businessId);
                stored = stored == null ? store.add("category", fields) : store.update("category", id, fields);
                kept.add(stored.getString("id"));
                shelved.addAll(ids(stored));
            }
            for (JSONObject shelf : store.find("category", "businessId", businessId)) {
                if (!kept.contains(shelf.getString("id"))) {
                    for (String productId : ids(shelf)) {
                        if (!shelved.contains(productId)) {
                            store.delete("product", productId);
                        }
                    }
                    store.delete("category", shelf.getString("id"));
                }
            }
            return null;
        });

        // 商品列表: the shop's products, of a department, by name, sorted by price (type 0), portion price
        // (1) or difference (2), sort 1 ascending, 0 descending
        server.on("GET", PRODUCT + "get", r -> {
            String department = r.param("departmentId");
            String search = r.param("searchContent");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject product : store.find("product", "businessId", r.param("businessId"))) {
                if ((empty(department) || department.equals(product.getString("departmentId")))
                        && (empty(search) || String.valueOf(product.getString("name")).contains(search))) {
                    list.add(product(store, product));
                }
            }
            final String type = r.param("type");
            if (type != null) {
                Comparator<JSONObject> by = Comparator.comparingDouble(p -> "0".equals(type) ? p.getDoubleValue("price")
                        : p.getJSONObject("recipe") == null ? 0
                        : p.getJSONObject("recipe").getDoubleValue("1".equals(type) ? "eachPrice" : "difference"));
                list.sort("1".equals(r.param("sort")) ? by : by.reversed());
            }
            return list;
        });

        server.on("GET", PRODUCT + "getById", r -> product(store, stored(store, r.param("productId"))));

        // 删除商品: also taken off the shelves
        server.on("DELETE", PRODUCT + "delete", r -> {
            JSONObject product = stored(store, r.param("productId"));
            store.delete("product", product.getString("id"));
            for (JSONObject shelf : store.find("category", "businessId", product.getString("businessId"))) {
                List<String> ids = ids(shelf);
                if (ids.remove(product.getString("id"))) {
                    store.update("category", shelf.getString("id"), single("productIds", ids));
                }
            }
            return null;
        });

        // 发布商品: the Product as JSON body
        server.on("POST", PRODUCT + "create", r -> {
            JSONObject fields = productFields(store, r, (JSONObject) r.json);
            fields.remove("id");
            fields.put("businessId", r.param("businessId"));
            return product(store, store.add("product", fields));
        });

        // 修改商品
        server.on("PUT", PRODUCT + "update", r -> {
            JSONObject body = (JSONObject) r.json;
            String id = stored(store, body == null ? null : body.getString("id")).getString("id");
            return product(store, store.update("product", id, productFields(store, r, body)));
        });

        // 商品评价: a product's comments, newest first
        server.on("GET", "/api/business/client/product/comment/get", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject comment : store.find("comment", "productId", r.param("productId"))) {
                JSONObject out = new JSONObject(true);
                out.put("id", comment.getString("id"));
                out.put("user", comment.get("user"));
                out.put("createTime", comment.getString("createTime"));
                out.put("star", comment.getIntValue("star"));
                out.put("text", comment.getString("comment"));
                list.add(0, out);
            }
            return Store.page(list, page(r), PAGE);
        });

        // 标准菜品 (platform recipes), by name, pinyin or number
        server.on("GET", REPAST + "recipe/get", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject recipe : store.all("recipe")) {
                if (matches(recipe, r.param("search"))) {
                    list.add(standardRecipe(store, recipe));
                }
            }
            return Store.page(list, page(r), PAGE);
        });

        server.on("GET", REPAST + "recipe/getById", r -> {
            JSONObject recipe = store.get("recipe", String.valueOf(r.param("id")));
            if (recipe == null) {
                throw new BackendServer.Failure(404, "菜品不存在");
            }
            return standardRecipe(store, recipe);
        });

        // 食材类别
        server.on("GET", REPAST + "foodtype/get", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject type : store.all("foodType")) {
                if (empty(r.param("search")) || type.getString("name").contains(r.param("search"))) {
                    list.add(type);
                }
            }
            return list;
        });

        // 食材 (platform food materials), of a type, by name, pinyin or number
        server.on("GET", REPAST + "foodmaterial/get", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject material : store.all("foodMaterial")) {
                if ((empty(r.param("typeId")) || r.param("typeId").equals(material.getString("typeId")))
                        && matches(material, r.param("search"))) {
                    list.add(material(material));
                }
            }
            return Store.page(list, page(r), PAGE);
        });

        // 食材参数列表: the food materials the shop has priced, of a type, by name, pinyin or number
        server.on("GET", "/api/business/merchant/foodmaterial/cost/get", r -> {
            String businessId = r.param("businessId");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject price : store.find("foodMaterialPrice", "businessId", businessId)) {
                JSONObject material = store.get("foodMaterial", price.getString("foodMaterialId"));
                if (material != null && matches(material, r.param("search"))
                        && (empty(r.param("typeId")) || r.param("typeId").equals(material.getString("typeId")))) {
                    list.add(cost(store, businessId, material));
                }
            }
            return Store.page(list, page(r), PAGE);
        });

        // 保存食材参数: {list: [BusinessFoodMaterialPrice]}; the shop is the item's or the user's
        server.on("POST", "/api/business/merchant/foodmaterial/cost/save", r -> {
            JSONArray list = r.json == null ? null : ((JSONObject) r.json).getJSONArray("list");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (store.get("foodMaterial", String.valueOf(item.getString("foodMaterialId"))) == null) {
                    throw new BackendServer.Failure(404, "食材不存在");
                }
                String businessId = empty(item.getString("businessId")) ? shopOf(store, r.param("userId")) : item.getString("businessId");
                JSONObject fields = new JSONObject(true);
                fields.put("businessId", businessId);
                fields.put("foodMaterialId", item.getString("foodMaterialId"));
                for (String name : new String[]{"businessPrice", "businessJinPrice", "businessKgPrice", "rateofNet", "rateofNutrientLoss"}) {
                    fields.put(name, item.getDoubleValue(name));
                }
                fields.put("updateTime", Store.now());
                JSONObject stored = store.first("foodMaterialPrice", "businessId", businessId, "foodMaterialId", item.getString("foodMaterialId"));
                if (stored == null) {
                    store.add("foodMaterialPrice", fields);
                } else {
                    store.update("foodMaterialPrice", stored.getString("id"), fields);
                }
            }
            return null;
        });

        // 菜价核算: the shop's products with a recipe of some ingredients, by product name
        server.on("GET", REPAST + "business/recipe/cost/get", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject product : store.find("product", "businessId", r.param("businessId"))) {
                JSONObject recipe = product.getJSONObject("recipe");
                if (recipe != null && recipe.getJSONArray("foodMaterialList") != null && !recipe.getJSONArray("foodMaterialList").isEmpty()
                        && (empty(r.param("search")) || String.valueOf(product.getString("name")).contains(r.param("search")))) {
                    list.add(recipeCost(store, product));
                }
            }
            return Store.page(list, page(r), PAGE).get("list");
        });

        server.on("GET", REPAST + "business/recipe/cost/getById", r -> recipeCost(store, stored(store, r.param("productId"))));

        // 保存菜价: the recipe's other cost (a rate of the material cost)
        server.on("POST", REPAST + "business/recipe/cost/save", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONObject product = stored(store, body == null ? null : body.getString("productId"));
            JSONObject recipe = product.getJSONObject("recipe");
            if (recipe == null) {
                throw new BackendServer.Failure(404, "商品没有配方");
            }
            recipe.put("otherCost", body.getDoubleValue("otherCost"));
            return null;
        });
    }

    /** The stored product with this id, or a 404 answer. */
    private static JSONObject stored(Store store, String id) {
        JSONObject product = id == null ? null : store.get("product", id);
        if (product == null) {
            throw new BackendServer.Failure(404, "商品不存在");
        }
        return product;
    }

    /** What is kept of a Product the app sends: not what is computed on reading. */
    private static JSONObject productFields(Store store, BackendServer.Request r, JSONObject body) {
        if (body == null || empty(body.getString("name"))) {
            throw new BackendServer.Failure(400, "请输入商品名称");
        }
        JSONObject fields = (JSONObject) body.clone();
        fields.remove("image");
        fields.remove("score");
        fields.remove("categoryList");
        JSONObject recipe = body.getJSONObject("recipe");
        if (recipe != null) {
            JSONObject kept = new JSONObject(true);
            for (String name : new String[]{"recipeId", "content", "otherCost", "productionCost"}) {
                kept.put(name, recipe.get(name));
            }
            JSONArray sent = recipe.getJSONArray("foodMaterialList");
            if (sent == null && recipe.getJSONObject("foodMaterialMap") != null) {
                sent = new JSONArray();
                for (Object group : recipe.getJSONObject("foodMaterialMap").values()) {
                    sent.addAll((JSONArray) group);
                }
            }
            JSONArray ingredients = new JSONArray();
            for (int i = 0; sent != null && i < sent.size(); i++) {
                JSONObject item = sent.getJSONObject(i);
                JSONObject ingredient = new JSONObject(true);
                String id = item.getString("foodMaterialId");
                ingredient.put("foodMaterialId", id != null ? id : item.getJSONObject("foodMaterial").getString("id"));
                ingredient.put("type", item.getIntValue("type"));
                ingredient.put("content", item.getDoubleValue("content"));
                ingredient.put("number", item.getString("number"));
                ingredients.add(ingredient);
            }
            kept.put("foodMaterialList", ingredients);
            fields.put("recipe", kept);
        }
        JSONObject user = store.get("user", String.valueOf(r.param("userId")));
        fields.put("creatorUserId", r.param("userId"));
        fields.put("creatorUserName", user == null ? null : user.getString("nickName"));
        fields.put("createTime", Store.now());
        return fields;
    }

    /** A product as the app reads it: images, score, shelves and recipe computed. */
    private static JSONObject product(Store store, JSONObject stored) {
        JSONObject product = (JSONObject) stored.clone();
        String id = stored.getString("id");
        product.put("image", MediaEndpoints.images(stored.getString("smallImageUrl"), stored.getString("largeImageUrl")));
        List<JSONObject> comments = store.find("comment", "productId", id);
        double stars = 0;
        for (JSONObject comment : comments) {
            stars += comment.getDoubleValue("star");
        }
        double average = comments.isEmpty() ? 0 : round(stars / comments.size(), 1);
        JSONObject score = new JSONObject(true);
        score.put("score", average);
        score.put("starCount", average);
        score.put("commentCount", comments.size());
        product.put("score", score);
        JSONArray shelves = new JSONArray();
        for (JSONObject shelf : store.find("category", "businessId", stored.getString("businessId"))) {
            if (ids(shelf).contains(id)) {
                JSONObject category = new JSONObject(true);
                category.put("id", shelf.getString("id"));
                category.put("name", shelf.getString("name"));
                shelves.add(category);
            }
        }
        product.put("categoryList", shelves);
        product.put("recipe", recipe(store, stored));
        return product;
    }

    /** The product's recipe with its ingredients, nutrients, costs and platform price; null without one. */
    private static JSONObject recipe(Store store, JSONObject product) {
        JSONObject stored = product.getJSONObject("recipe");
        if (stored == null) {
            return null;
        }
        JSONObject recipe = (JSONObject) stored.clone();
        recipe.put("productId", product.getString("id"));
        recipe.put("businessId", product.getString("businessId"));
        double material = ingredients(store, product.getString("businessId"), stored.getJSONArray("foodMaterialList"), recipe);
        JSONObject standard = stored.getString("recipeId") == null ? null : store.get("recipe", stored.getString("recipeId"));
        double hectogramPrice = standard == null ? 0 : standard.getDoubleValue("hectogramPrice");
        double eachPrice = round(stored.getDoubleValue("content") / 100 * hectogramPrice, 2);
        recipe.put("hectogramPrice", hectogramPrice);
        recipe.put("eachPrice", eachPrice);
        recipe.put("difference", eachPrice == 0 ? 0 : round(product.getDoubleValue("price") - eachPrice, 2));
        double production = round(material * stored.getDoubleValue("productionCost"), 2);
        double other = round(material * stored.getDoubleValue("otherCost"), 2);
        recipe.put("material", material);
        recipe.put("production", production);
        recipe.put("other", other);
        recipe.put("totalPrice", round(material + production + other, 2));
        return recipe;
    }

    /** The recipe of a product for the cost screens, with the product's name, description and images. */
    private static JSONObject recipeCost(Store store, JSONObject stored) {
        JSONObject recipe = recipe(store, stored);
        if (recipe == null) {
            throw new BackendServer.Failure(404, "商品没有配方");
        }
        JSONObject product = new JSONObject(true);
        product.put("id", stored.getString("id"));
        product.put("name", stored.getString("name"));
        product.put("description", stored.getString("description"));
        product.put("image", MediaEndpoints.images(stored.getString("smallImageUrl"), stored.getString("largeImageUrl")));
        recipe.put("product", product);
        return recipe;
    }

    /** A platform recipe with its ingredients and nutrient totals. */
    private static JSONObject standardRecipe(Store store, JSONObject stored) {
        JSONObject recipe = (JSONObject) stored.clone();
        recipe.put("image", MediaEndpoints.images(stored.getString("smallImageUrl"), stored.getString("largeImageUrl")));
        ingredients(store, null, stored.getJSONArray("foodMaterialList"), recipe);
        return recipe;
    }

    /**
     * Puts into the recipe its ingredients (each with its food material and, for a shop, the shop's
     * price per 100 g and the cost of the grams used), grouped by type 0/1/2, their count and grams,
     * and the nutrient totals; returns the material cost.
     */
    private static double ingredients(Store store, String businessId, JSONArray stored, JSONObject recipe) {
        JSONArray list = new JSONArray();
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        Map<String, Double> totals = new LinkedHashMap<String, Double>();
        Map<String, String> units = new LinkedHashMap<String, String>();
        double grams = 0;
        double cost = 0;
        for (int i = 0; stored != null && i < stored.size(); i++) {
            JSONObject ingredient = (JSONObject) stored.getJSONObject(i).clone();
            JSONObject material = store.get("foodMaterial", String.valueOf(ingredient.getString("foodMaterialId")));
            if (material == null) {
                continue;
            }
            double content = ingredient.getDoubleValue("content");
            ingredient.put("foodMaterial", material(material));
            if (businessId != null) {
                JSONObject price = cost(store, businessId, material);
                double total = round(content / 100 * price.getDoubleValue("businessPrice"), 2);
                ingredient.put("businessPriceCost", price);
                ingredient.put("price", price.getDoubleValue("businessPrice"));
                ingredient.put("totalPrice", total);
                cost += total;
            }
            grams += content;
            JSONArray elements = material.getJSONArray("displayElementList");
            for (int e = 0; elements != null && e < elements.size(); e++) {
                JSONObject element = elements.getJSONObject(e);
                String name = element.getString("element");
                totals.put(name, (totals.containsKey(name) ? totals.get(name) : 0) + element.getDoubleValue("content") * content / 100);
                units.put(name, element.getString("unit").split("/")[0]);
            }
            list.add(ingredient);
            groups.computeIfAbsent(ingredient.getString("type"), k -> new JSONArray()).add(ingredient);
        }
        JSONArray elementTotals = new JSONArray();
        JSONArray displayTotals = new JSONArray();
        int sortNo = 0;
        for (Map.Entry<String, Double> total : totals.entrySet()) {
            JSONObject nutrient = store.first("nutrient", "element", total.getKey());
            JSONObject element = new JSONObject(true);
            element.put("sortNo", ++sortNo);
            element.put("element", total.getKey());
            element.put("totalContent", round(total.getValue(), 2));
            element.put("unit", units.get(total.getKey()));
            element.put("function", nutrient == null ? null : nutrient.getString("function"));
            elementTotals.add(element);
            JSONObject display = new JSONObject(true);
            display.put("element", total.getKey());
            display.put("content", round(total.getValue(), 2));
            display.put("unit", units.get(total.getKey()));
            displayTotals.add(display);
        }
        recipe.put("foodMaterialList", list);
        recipe.put("foodMaterialMap", groups);
        recipe.put("foodMaterialCount", list.size());
        recipe.put("foodMaterialContent", round(grams, 2));
        recipe.put("elementTotalList", elementTotals);
        recipe.put("displayElementTotalList", displayTotals);
        return round(cost, 2);
    }

    /** A food material as the app reads it, with its images. */
    private static JSONObject material(JSONObject stored) {
        JSONObject material = (JSONObject) stored.clone();
        material.put("image", MediaEndpoints.images(stored.getString("smallImageUrl"), stored.getString("largeImageUrl")));
        return material;
    }

    /** The shop's prices of a food material (zero when not set) with the platform's, as BusinessFoodMaterialPrice. */
    private static JSONObject cost(Store store, String businessId, JSONObject material) {
        JSONObject stored = store.first("foodMaterialPrice", "businessId", businessId, "foodMaterialId", material.getString("id"));
        JSONObject cost = stored == null ? new JSONObject(true) : (JSONObject) stored.clone();
        cost.put("businessId", businessId);
        cost.put("foodMaterialId", material.getString("id"));
        cost.put("foodMaterial", material(material));
        cost.put("price", material.getDoubleValue("price"));
        cost.put("jinPrice", material.getDoubleValue("jinPrice"));
        cost.put("kgPrice", material.getDoubleValue("kgPrice"));
        return cost;
    }

    private static String shopOf(Store store, String userId) {
        JSONObject shop = store.first("business", "picUserId", userId);
        if (shop == null) {
            throw new BackendServer.Failure(404, "商家不存在");
        }
        return shop.getString("id");
    }

    private static List<String> ids(JSONObject shelf) {
        JSONArray ids = shelf.getJSONArray("productIds");
        return ids == null ? new ArrayList<String>() : ids.toJavaList(String.class);
    }

    private static boolean matches(JSONObject record, String search) {
        return empty(search) || String.valueOf(record.getString("name")).contains(search)
                || String.valueOf(record.getString("pinyin")).contains(search) || String.valueOf(record.getString("number")).contains(search);
    }

    private static Map<String, Object> single(String name, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(name, value);
        return map;
    }

    private static int page(BackendServer.Request r) {
        return empty(r.param("curPage")) ? 1 : Integer.parseInt(r.param("curPage"));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }
}
