/*
 * A pick-one list. The caller passes a title and a list of strings as extras, and each string is
 * shown as a row. Tapping a row returns that string and its index with RESULT_OK, then finishes.
 * The keys for those extras are the public constants here.
 */
package com.brabeno.app.bizcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

import java.util.List;

public class SimpleListActivity extends BaseActivity {

    public static final String KEY_RESULT = "KEY_RESULT";
    public static final String KEY_RESULT_CODE = "KEY_RESULT_CODE";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_DATAS = "KEY_DATAS";
    @Bind(R.id.listview)
    ListView listview;

    private ArrayAdapter mAdapter;
    private String title = "请选择";
    private List<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    private void init() {
        // The field's default is overwritten by the extra, so an absent or empty title falls back
        // to the same prompt through setTitle.
        title = getIntent().getStringExtra(KEY_TITLE);
        mDatas = getIntent().getStringArrayListExtra(KEY_DATAS);
        if (TextUtils.isEmpty(title)) {
            setTitle("请选择");
        } else {
            setTitle(title);
        }
        mAdapter = new ArrayAdapter(this, R.layout.simple_list_page_item_layout, android.R.id.text1, mDatas);
        listview.setAdapter(mAdapter);
    }

    private void addListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // mDatas is the list the adapter shows, so the tapped position indexes it
                // directly. For example, tapping the third row returns its string and code 2.
                intent.putExtra(KEY_RESULT, mDatas.get(position));
                intent.putExtra(KEY_RESULT_CODE, position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

}
