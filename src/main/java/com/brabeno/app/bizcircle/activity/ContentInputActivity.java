/*
 * Edits one text for a caller, which passes the title, starting text and character limit as the
 * "title", "content" and "limit" extras. Tapping the bottom layout returns the text under
 * "content" with RESULT_OK. A limit of 0 means no limit and no counter. With a limit set, the
 * counter updates on every change and turns red when the limit is exceeded, but typing is not
 * blocked; the length is enforced only on submit. MaxLengthWatcher is a separate watcher that cuts
 * input down to a maximum length.
 */
package com.brabeno.app.bizcircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;

public class ContentInputActivity extends BaseActivity {
    public static final int REQUEST_COTENT_INPUT = 222;

    private int limit = 0;
    private String titleString = "";
    private String contentString = "";
    private TextView tv_wordCount;
    private EditText et_content;
    private LinearLayout btn_submit;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_input);
        // A missing "limit" gives 0, which turns off the counter and the submit check.
        limit = getIntent().getIntExtra("limit", 0);
        titleString = getIntent().getStringExtra("title");
        contentString = getIntent().getStringExtra("content");
        tv_title = (TextView) findViewById(R.id.title_tv);
        tv_title.setText(titleString);
        tv_wordCount = (TextView) findViewById(R.id.wordcount);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_submit = (LinearLayout) findViewById(R.id.bottom_layout);
        btn_submit.setOnClickListener(this);
        et_content.setText(contentString);
        if (limit != 0) {
            tv_wordCount.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty also covers a null "content" extra, which shows the counter as 0.
            if (!TextUtils.isEmpty(contentString)) {
                tv_wordCount.setText("(" + contentString.length() + "/" + limit + ")");
            } else {
                tv_wordCount.setText("(0/" + limit + ")");
            }
            et_content.setHint("最多输入" + limit + "个字");
            et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The count is in UTF-16 chars, so a character outside the basic plane counts
                    // as two.
                    int number = s.toString().length();
                    if (number > limit) {
                        tv_wordCount.setTextColor(Color.RED);
                    } else {
                        tv_wordCount.setTextColor(Color.BLACK);
                    }
                    tv_wordCount.setText("(" + number + "/" + limit + ")");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_layout:
                // Empty text is returned without a length check. Over the limit, for example 112
                // chars against 100, the message reports 12 too many and the screen stays open.
                if (limit != 0 && !TextUtils.isEmpty(et_content.getText().toString())) {
                    if (et_content.getText().toString().length() > limit) {
                        showCustomToast("内容长度最多" + limit + "字哦^_^，您已超出" + (et_content.getText().toString().length() - limit) + "字~");
                        return;
                    }
                }
                Intent returnData = new Intent();
                returnData.putExtra("content", et_content.getText().toString());
                setResult(Activity.RESULT_OK, returnData);
                ContentInputActivity.this.finish();
                break;
        }
    }

    /**
     * Truncating watcher: onTextChanged cuts the text to maxLen and puts the cursor back, clamped
     * to the new end. For example, with maxLen 5, "abcdefg" with the cursor at 7 becomes "abcde"
     * with the cursor at 5.
     */
    class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();
            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, maxLen);
                // setText fires this watcher again, but the new length equals maxLen, so the
                // nested call does nothing and the recursion stops.
                editText.setText(newStr);
                editable = editText.getText();
                int newLen = editable.length();
                // A cursor inside the kept text stays where it was; only a cursor past the cut
                // moves to the end.
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
