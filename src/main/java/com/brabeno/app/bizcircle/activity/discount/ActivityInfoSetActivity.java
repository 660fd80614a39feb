/*
 * Edits a promotion title and content text and returns both to the caller as the "title" and
 * "content" result extras. When the caller passes both extras, the fields are filled with them and
 * the submit button is hidden, so this screen sends no result.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;

/**
 * @类名称 ActivityInfoSetActivity
 * @类描述 ：推广宣传文字设置类
 */
public class ActivityInfoSetActivity extends BaseActivity {

    private EditText titleEt,contentEt;
    private TextView titltText,rightText;
    private String title,content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_set_layout);
        // Either extra may be absent. The prefill and the hidden button both need both extras to
        // be non-null.
        title = getIntent().getStringExtra("title");
        content= getIntent().getStringExtra("content");
        initTitle();
        initViews();
    }

    private void initTitle() {
        titltText = (TextView) findViewById(R.id.tv_titlebar_title);
        titltText.setText("推广宣传文字设置");
        rightText = (TextView)findViewById(R.id.tv_titlebar_right);
        rightText.setText("提交");
        rightText.setOnClickListener(this);
        if(title!=null&&content!=null){
            rightText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the right title-bar button is handled
        // here.
        super.onClick(v);
        if(v.getId()==R.id.tv_titlebar_right){
            String title=titleEt.getText().toString();
            String content = contentEt.getText().toString();
            // An empty title or content stops submission with a toast, and no result is set.
            if(title==null || ("").equals(title)){
                showCustomToast("标题不能为空", null);
                return;
            }
            if(content == null || "".equals(content)){
                showCustomToast("内容不能为空",null);
                return;
            }
            // Hands back the text as typed, with RESULT_OK, and closes the screen.
            Intent i =  new Intent();
            i.putExtra("title",title);
            i.putExtra("content",content);
            setResult(Activity.RESULT_OK,i);
            finish();
        }
    }

    private void initViews() {
        titleEt = (EditText)findViewById(R.id.title_et);
        contentEt = (EditText)findViewById(R.id.content_et);
        // Fills the fields only when both extras were passed; otherwise they stay as the layout
        // defines them.
        if(title!=null && content!=null){
            titleEt.setText(title);
            contentEt.setText(content);
        }
    }
}
