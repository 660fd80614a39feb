/*
 * First-run screen that fetches the list of college services from a fixed server address, shows
 * their names, and on a tap saves the chosen service and moves to login. The servers and names
 * lists are filled together in the same order, so one list position indexes both while the adapter
 * draws only the names. Picking a service sets the in-memory constants and the main URL, persists
 * the choice, and marks the app as no longer first-run.
 */
package com.brabeno.app.bizcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.model.CollegeServers;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 第一次进APP配置：选择校园服务
 */
public class IndexActivity extends BaseActivity {
	private static final String TAG = "IndexActivity";
	private ListView listview;
	/**
	 * Parallel to names: entry i here is the server whose name is names[i]; both are cleared and
	 * refilled together in onSuccess.
	 */
	private List<CollegeServers> servers = new ArrayList<>();
	private List<String> names = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		setTitle("请选择校园服务");
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores a tap that UIUtil reports as a fast repeat, so the selection and the
				// login screen start only once.
				if (UIUtil.isFastDoubleClick()) {
					return;
				}
				selectServer(servers.get(position));
			}
		});
		getServersUrls();
	}

	/**
	 * 获取服务器地址
	 */
	private void getServersUrls() {
		// Without a connection no request is made and the list stays empty.
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("网络未连接，请稍后重试", null);
			return;
		}
		showProcess();
		RequestParams mParams = OldHttpTool.getRequestParams();
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, LoginActivity.SERVERS_URL,
				mParams, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProcess();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Only code 200 together with a body counts as success; other codes
							// show the server's message. A missing code, or a body that is not a
							// JSON array, throws and ends in the catch below.
							if (json.getInt("code") == 200 && json.has("body")) {
								List<CollegeServers> collegeServers = JSON.parseArray(json.optString("body"), CollegeServers.class);
								servers.clear();
								names.clear();
								if (collegeServers != null) {
									for (CollegeServers collegeServer : collegeServers) {
										// Entries with a null or empty college id are skipped in
										// both lists, so any row the user taps has an id to save.
										// Example: a body of three servers, one with an empty id,
										// shows two rows.
										if (collegeServer.getCollegeId() != null && !collegeServer.getCollegeId().equals("")) {
											servers.add(collegeServer);
											names.add(collegeServer.getName());
										}
									}
								}
								mAdapter.notifyDataSetChanged();
								if (servers.size() == 0) {
									showCustomToast("服务器地址不存在");
								}
							} else {
								showCustomToast("获取服务器地址失败" + "\n" + json.optString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							showCustomToast("出现未知错误");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProcess();
						showCustomToast("获取服务器地址失败");
					}
				});
	}

	/**
	 * 保存选择的校园服务，然后进入登录页面
	 */
	private void selectServer(CollegeServers server) {
		AppConstants.indexCollegeId = server.getCollegeId();
		AppConstants.indexCollegeName = server.getName();
		// MAIN_URL is assigned before setConfigValues runs, so that call sees the chosen server's
		// address.
		UrlConstants.MAIN_URL = server.getHttp();
		UrlConstants.setConfigValues();
		// commit writes synchronously, so the name, code and base address are stored before login
		// starts.
		SharedPreferences.Editor editor = getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("apiServiceName", server.getName());
		editor.putString("apiServiceCode", server.getCollegeId());
		editor.putString("apiServiceApiBase", server.getHttp());
		editor.commit();
		// First-run is marked done in a separate appinfo file; the value stored is the string
		// "false", not a boolean.
		getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit().putString("isFirst", "false").commit();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
