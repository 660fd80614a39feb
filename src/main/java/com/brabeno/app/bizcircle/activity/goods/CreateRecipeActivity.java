/*
 * Lets the user build or edit a recipe made of three ingredient groups, zhu, pei and tiao, each
 * shown in its own list, and returns the result to the caller. onCreate takes an optional "recipe"
 * extra; when it is present, the lists under map keys 0, 1 and 2 are adopted. initView then gives
 * each group a MaterialAdapter over that same list object, so adapter edits, the totals and the
 * saved recipe all share one set of data. Each add button opens PickFoodMaterialListActivity, and
 * onActivityResult appends the new picks by request code. refreshCount recomputes the totals after
 * each change, and save returns the recipe with the groups flattened.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.Bimp;
import com.brabeno.app.bizcircle.util.DecimalLengthInputFilter;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateRecipeActivity extends BaseActivity {
  @Bind(R.id.left_button)
  ImageButton leftButton;
  @Bind(R.id.titleTxt)
  TextView titleTxt;
  @Bind(R.id.right_text)
  TextView right_text;
  @Bind(R.id.scroll_view)
  ScrollView scroll_view;
  @Bind(R.id.news_add_photo_gridview)
  WarpGridView photo_gridview;
  @Bind(R.id.et_name)
  EditText et_name;
  @Bind(R.id.add_zhu_tv)
  TextView add_zhu_tv;
  @Bind(R.id.zhu_material_list)
  NoScrollListView zhu_material_list;
  @Bind(R.id.add_pei_tv)
  TextView add_pei_tv;
  @Bind(R.id.pei_material_list)
  NoScrollListView pei_material_list;
  @Bind(R.id.add_tiao_tv)
  TextView add_tiao_tv;
  @Bind(R.id.tiao_material_list)
  NoScrollListView tiao_material_list;
  @Bind(R.id.kind_count_tv)
  TextView kind_count_tv;
  @Bind(R.id.content_tv)
  TextView content_tv;
  @Bind(R.id.et_function)
  EditText et_function;
  /**
   * Null means a new recipe is being created; both the title text and the save branch test this.
   */
  private BusinessRecipe recipe;
  /**
   * These empty defaults are replaced by the incoming recipe's own lists when they exist. In that
   * case, edits change that recipe's map lists in place.
   */
  private List<RecipeFoodMaterial> zhuList = new ArrayList<>();
  private List<RecipeFoodMaterial> peiList = new ArrayList<>();
  private List<RecipeFoodMaterial> tiaoList = new ArrayList<>();
  private MaterialAdapter zhuAdapter;
  private MaterialAdapter peiAdapter;
  private MaterialAdapter tiaoAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.create_recipe_layout);
    ButterKnife.bind(this);
    // getSerializableExtra returns null when the caller passed no "recipe" extra, which selects
    // create mode.
    recipe = (BusinessRecipe) getIntent().getSerializableExtra("recipe");
    initTitle();
    if (recipe != null) {
      Map<Integer, List<RecipeFoodMaterial>> materialMap = recipe.getFoodMaterialMap();
      if (materialMap != null) {
        // Keys 0, 1 and 2 match the type values that onActivityResult assigns to new rows for zhu,
        // pei and tiao.
        if (materialMap.containsKey(0)) {
          zhuList = materialMap.get(0);
        }
        if (materialMap.containsKey(1)) {
          peiList = materialMap.get(1);
        }
        if (materialMap.containsKey(2)) {
          tiaoList = materialMap.get(2);
        }
      }
    }
    // initView must follow the list assignment above, because each adapter keeps the list object
    // it is handed. refreshCount then fills in the totals for an edited recipe.
    initView();
    refreshCount();
  }

  private void initTitle() {
    leftButton.setVisibility(View.VISIBLE);
    titleTxt.setVisibility(View.VISIBLE);
    if (recipe == null) {
      titleTxt.setText("创建菜品");
    } else {
      titleTxt.setText("修改菜品");
    }
    titleTxt.setTextColor(Color.WHITE);
    // The activity is the click handler for the title buttons and the add buttons; onClick
    // dispatches on the view id.
    leftButton.setOnClickListener(this);
    right_text.setVisibility(View.VISIBLE);
    right_text.setOnClickListener(this);
    right_text.setText("保存");
    right_text.setTextColor(Color.WHITE);
    right_text.setTextSize(14);
  }

  private void initView() {
    add_zhu_tv.setOnClickListener(this);
    add_pei_tv.setOnClickListener(this);
    add_tiao_tv.setOnClickListener(this);
    zhuAdapter = new MaterialAdapter(zhuList);
    zhu_material_list.setAdapter(zhuAdapter);
    peiAdapter = new MaterialAdapter(peiList);
    pei_material_list.setAdapter(peiAdapter);
    tiaoAdapter = new MaterialAdapter(tiaoList);
    tiao_material_list.setAdapter(tiaoAdapter);
  }

  private void refreshCount() {
    // Kind count is the sum of the three group sizes. For example, 2 zhu, 1 pei and 3 tiao rows
    // show 6 followed by the suffix.
    kind_count_tv.setText((zhuList.size() + peiList.size() + tiaoList.size()) + "种");
    // Sums content over all three groups as a double, with rows that have no input counting as 0.
    // Rows of 50, 12.5 and blank give 62.5, and a whole total such as 62 prints as 62.0.
    double totalContent = 0;
    for (RecipeFoodMaterial zhu : zhuList) {
      totalContent += zhu.getContent();
    }
    for (RecipeFoodMaterial pei : peiList) {
      totalContent += pei.getContent();
    }
    for (RecipeFoodMaterial tiao : tiaoList) {
      totalContent += tiao.getContent();
    }
    content_tv.setText(totalContent + "");
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    Intent intent;
    switch (v.getId()) {
      case R.id.add_zhu_tv:
        // Sends this group's current food-material ids as the "ids" extra. onActivityResult still
        // skips ids already present, so duplicates are guarded on return as well.
        String[] zhuIds = new String[zhuList.size()];
        for (int i = 0; i < zhuList.size(); i++) {
          zhuIds[i] = zhuList.get(i).getFoodMaterialId();
        }
        intent = new Intent(CreateRecipeActivity.this, PickFoodMaterialListActivity.class);
        intent.putExtra("ids", zhuIds);
        // Request codes 1001, 1002 and 1003 route the picker's reply back to the zhu, pei and tiao
        // groups respectively.
        startActivityForResult(intent, 1001);
        break;
      case R.id.add_pei_tv:
        String[] peiIds = new String[peiList.size()];
        for (int i = 0; i < peiList.size(); i++) {
          peiIds[i] = peiList.get(i).getFoodMaterialId();
        }
        intent = new Intent(CreateRecipeActivity.this, PickFoodMaterialListActivity.class);
        intent.putExtra("ids", peiIds);
        startActivityForResult(intent, 1002);
        break;
      case R.id.add_tiao_tv:
        String[] tiaoIds = new String[tiaoList.size()];
        for (int i = 0; i < tiaoList.size(); i++) {
          tiaoIds[i] = tiaoList.get(i).getFoodMaterialId();
        }
        intent = new Intent(CreateRecipeActivity.this, PickFoodMaterialListActivity.class);
        intent.putExtra("ids", tiaoIds);
        startActivityForResult(intent, 1003);
        break;
      case R.id.left_button:
        finish();
        break;
      case R.id.right_text:
        // Both branches build the same flattened list in zhu, pei, tiao order. A new recipe gets
        // only this list set, while an edited recipe keeps its other fields unchanged.
        if (recipe == null) {
          recipe = new BusinessRecipe();
          List<RecipeFoodMaterial> tempList = new ArrayList<>();
          tempList.addAll(zhuList);
          tempList.addAll(peiList);
          tempList.addAll(tiaoList);
          recipe.setFoodMaterialList(tempList);
        } else {
          List<RecipeFoodMaterial> tempList = new ArrayList<>();
          tempList.addAll(zhuList);
          tempList.addAll(peiList);
          tempList.addAll(tiaoList);
          recipe.setFoodMaterialList(tempList);
        }
        intent = new Intent();
        // Returns the recipe under the same "recipe" key used for input; its map lists already
        // reflect the edits, because they were changed in place.
        intent.putExtra("recipe", recipe);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a RESULT_OK reply with a non-empty "materials" list changes anything. A cancelled
    // picker fails the resultCode check, so data is never read.
    if (requestCode == 1001 && resultCode == RESULT_OK) {
      List<FoodMaterial> materialList = (List<FoodMaterial>) data.getSerializableExtra("materials");
      if (materialList != null && materialList.size() > 0) {
        for (FoodMaterial material : materialList) {
          // isContain compares ids within this group only, so the same material can still be added
          // to another group.
          if (!isContain(zhuList, material)) {
            RecipeFoodMaterial foodMaterial = new RecipeFoodMaterial();
            // New rows start with an empty number and content 0, which getView shows as a blank
            // input.
            foodMaterial.setNumber("");
            foodMaterial.setContent(0);
            foodMaterial.setFoodMaterialId(material.getId());
            foodMaterial.setFoodMaterial(material);
            // Type 0 matches the map key that onCreate reads for this group.
            foodMaterial.setType(0);
            zhuList.add(foodMaterial);
          }
        }
        // notifyDataSetChanged is enough here, because zhuAdapter holds zhuList itself rather than
        // a copy.
        zhuAdapter.notifyDataSetChanged();
        refreshCount();
      }
    } else if (requestCode == 1002 && resultCode == RESULT_OK) {
      List<FoodMaterial> materialList = (List<FoodMaterial>) data.getSerializableExtra("materials");
      if (materialList != null && materialList.size() > 0) {
        for (FoodMaterial material : materialList) {
          if (!isContain(peiList, material)) {
            RecipeFoodMaterial foodMaterial = new RecipeFoodMaterial();
            foodMaterial.setNumber("");
            foodMaterial.setContent(0);
            foodMaterial.setFoodMaterialId(material.getId());
            foodMaterial.setFoodMaterial(material);
            foodMaterial.setType(1);
            peiList.add(foodMaterial);
          }
        }
        peiAdapter.notifyDataSetChanged();
        refreshCount();
      }
    } else if (requestCode == 1003 && resultCode == RESULT_OK) {
      List<FoodMaterial> materialList = (List<FoodMaterial>) data.getSerializableExtra("materials");
      if (materialList != null && materialList.size() > 0) {
        for (FoodMaterial material : materialList) {
          if (!isContain(tiaoList, material)) {
            RecipeFoodMaterial foodMaterial = new RecipeFoodMaterial();
            foodMaterial.setNumber("");
            foodMaterial.setContent(0);
            foodMaterial.setFoodMaterialId(material.getId());
            foodMaterial.setFoodMaterial(material);
            foodMaterial.setType(2);
            tiaoList.add(foodMaterial);
          }
        }
        tiaoAdapter.notifyDataSetChanged();
        refreshCount();
      }
    }
    // super runs for every request code, including ones this activity does not handle.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Linear scan comparing food-material ids with equals; an empty list returns false.
   */
  private boolean isContain(List<RecipeFoodMaterial> list, FoodMaterial material) {
    for (RecipeFoodMaterial tempMaterial : list) {
      if (tempMaterial.getFoodMaterialId().equals(material.getId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adapter over one group's list. It shares the activity's list object, so edits and deletions
   * here change what the activity counts and saves.
   */
  class MaterialAdapter extends BaseAdapter {

    private List<RecipeFoodMaterial> dataList;
    /**
     * Position of the row whose content field was last touched, or -1 before any touch. getView
     * uses it to give focus back to that row when the list redraws.
     */
    private int mTouchItemPosition = -1;

    public MaterialAdapter(List<RecipeFoodMaterial> dataList) {
      this.dataList = dataList;
    }

    @Override
    public int getCount() {
      return dataList.size();
    }

    @Override
    public Object getItem(int position) {
      return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // A recycled convertView is reused, so every lookup, value and listener below is set again
        // for the position being shown.
        convertView = LayoutInflater.from(context).inflate(R.layout.create_recipe_material_list_item_layout, null);
      }
      TextView sort_no_tv = (TextView) convertView.findViewById(R.id.sort_no_tv);
      TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
      TextView function_tv = (TextView) convertView.findViewById(R.id.function_tv);
      final TextView delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
      // Row positions are stored as tags, so the listeners read the position from the view when
      // the event fires.
      delete_tv.setTag(position);
      final EditText content_text = (EditText) convertView.findViewById(R.id.content_text);
      // Caps input at 10 characters, alongside DecimalLengthInputFilter constructed with 2.
      content_text.setFilters(new InputFilter[]{new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(10)});
      content_text.setTag(position);
      RecipeFoodMaterial foodMaterial = dataList.get(position);
      sort_no_tv.setText(foodMaterial.getNumber() == null ? "" : foodMaterial.getNumber());
      name_tv.setText(foodMaterial.getFoodMaterial().getName());
      // A content of 0 is shown as an empty field; any other value shows its double form, for
      // example 12.5.
      content_text.setText(foodMaterial.getContent() == 0 ? "" : (foodMaterial.getContent() + ""));
      function_tv.setText(foodMaterial.getFoodMaterial().getDesc());
      content_text.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Returns false so the EditText still handles the touch itself and takes focus as usual.
          mTouchItemPosition = (Integer) v.getTag();
          return false;
        }
      });
      // Redrawing rebuilds the rows, so focus is restored only on the touched row, with the cursor
      // at the end of its text. Every other row's field is cleared of focus.
      if (mTouchItemPosition == position) {
        content_text.requestFocus();
        content_text.setSelection(content_text.getText().length());
        content_text.setCursorVisible(true);
      } else {
        content_text.clearFocus();
      }
      content_text.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          // Blank input is treated as 0, and a leading dot gets a 0 prefix, so ".5" is parsed as
          // 0.5.
          String inputStr = content_text.getText().toString().trim();
          if (TextUtils.isEmpty(inputStr)) {
            inputStr = "0";
          }
          if (!TextUtils.isEmpty(inputStr)) {
            if (inputStr.startsWith(".")) {
              inputStr = "0" + inputStr;
            }
          }
          // Reads the position from the tag at edit time, so a recycled view writes into the row
          // it currently shows.
          int position = Integer.parseInt(content_text.getTag().toString());
          dataList.get(position).setContent(Double.parseDouble(inputStr));
          // Totals are recomputed on every text change, not only when the field loses focus.
          refreshCount();
        }
      });
      delete_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Removes the row at the tagged position, then redraws the list and recomputes the
          // totals, so the kind count drops by one.
          int deletePosition = Integer.parseInt(delete_tv.getTag().toString());
          dataList.remove(deletePosition);
          notifyDataSetChanged();
          refreshCount();
        }
      });
      return convertView;
    }
  }

  /**
   * Empties the shared static Bimp.photos collection; in this class it is called only from the
   * back-key path.
   */
  private void cleanCache() {
    if (Bimp.photos.size() > 0) {
      Bimp.photos.clear();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On back, the photo cache is cleared and the activity finished before super also receives the
    // key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      cleanCache();
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
