/*
 * Shows the create_card layout, binds its ButterKnife views and sets the screen title; no other
 * behavior is defined here.
 */
package com.brabeno.app.bizcircle.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class CreateCardActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_card);
        ButterKnife.bind(this);
        setTitle("创建领卡推广");
    }
}
