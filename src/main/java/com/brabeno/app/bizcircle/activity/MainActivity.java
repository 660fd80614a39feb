/*
 * Main screen with two tabs, home and mine, each a fragment created on first display and
 * afterwards hidden or shown rather than replaced. On create, a user with no business record is
 * first checked on the server for pickup-site team membership, and the home tab appears only when
 * that request finishes, whatever its outcome; a user with a business sees home at once. Each
 * resume asks the server whether any goods are below their safe stock and stores the answer in the
 * static isUserSafeCount, which the home grid reads when it redraws.
 */
package com.brabeno.app.bizcircle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.fragment.MainPageFragment;
import com.brabeno.app.bizcircle.fragment.MyPageFragment;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主页面：首页和我的两个标签
 */
public class MainActivity extends BaseFragmentActivity {
	private static final String TAG = "MainActivity";
	/**
	 * Fragment tags let onCreate find fragments the fragment manager restored after recreation, so
	 * showTab reuses them instead of adding duplicates.
	 */
	private static final String TAG_HOME = "home";
	private static final String TAG_MINE = "mine";
	/** 是否有库存不足的商品，1为有（首页货架管理显示"库存不足"） */
	public static int isUserSafeCount = 0;

	private TextView tabHome;
	private TextView tabMine;
	private Fragment mainPageFragment;
	private Fragment myPageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabHome = (TextView) findViewById(R.id.tab_home);
		tabMine = (TextView) findViewById(R.id.tab_mine);
		tabHome.setOnClickListener(this);
		tabMine.setOnClickListener(this);
		FragmentManager fm = getSupportFragmentManager();
		// After recreation these return the restored fragments; on a fresh start both are null and
		// showTab creates them when needed.
		mainPageFragment = fm.findFragmentByTag(TAG_HOME);
		myPageFragment = fm.findFragmentByTag(TAG_MINE);
		// Reset on each creation; only a successful checkTeamUser response can set it back to
		// true.
		AppConstants.isTakeSiteTeamUser = false;
		if (AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
			checkTeamUser();
		} else {
			showTab(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkGoodsUnderSafe();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_home:
				showTab(0);
				break;
			case R.id.tab_mine:
				showTab(1);
				break;
		}
	}

	/**
	 * 切换标签，0首页，1我的
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Both fragments are hidden first and then the chosen one is added or shown, so only one
		// is visible. Example: the first showTab(1) hides home and adds a new MyPageFragment
		// tagged mine.
		if (mainPageFragment != null) {
			ft.hide(mainPageFragment);
		}
		if (myPageFragment != null) {
			ft.hide(myPageFragment);
		}
		if (index == 0) {
			if (mainPageFragment == null) {
				mainPageFragment = new MainPageFragment();
				ft.add(R.id.main_content, mainPageFragment, TAG_HOME);
			} else {
				ft.show(mainPageFragment);
			}
		} else {
			if (myPageFragment == null) {
				myPageFragment = new MyPageFragment();
				ft.add(R.id.main_content, myPageFragment, TAG_MINE);
			} else {
				ft.show(myPageFragment);
			}
		}
		// 查询结果可能在页面进入后台后才到
		ft.commitAllowingStateLoss();
		// The selected tab's text gets the selected colour and the other tab's text the normal
		// colour.
		tabHome.setTextColor(getResources().getColor(index == 0 ? R.color.main_tab_selected : R.color.main_tab_normal));
		tabMine.setTextColor(getResources().getColor(index == 1 ? R.color.main_tab_selected : R.color.main_tab_normal));
	}

	/**
	 * 没有店铺的用户：查询是否是提货点团队成员，之后再显示首页
	 */
	private void checkTeamUser() {
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.CHECK_IS_TEAM_USER);
		// Token and user are read from AppConstants, so both must be set before this screen opens.
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "checkTeamUser-->onSuccess: " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Membership needs code 200 and a body of true; any other reply, or unparsable
					// JSON, leaves the flag false from the reset in onCreate.
					AppConstants.isTakeSiteTeamUser = jsonObject.optInt("code") == 200 && jsonObject.optBoolean("body");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogForYJP.i(TAG, "checkTeamUser-->onError: " + ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// 页面已销毁时不再切换标签
				if (!isDestroyed()) {
					// onFinished runs after success, error and cancel alike, so the home tab
					// appears even when the check failed.
					showTab(0);
				}
			}
		});
	}

	/**
	 * 查询是否有库存不足的商品
	 */
	private void checkGoodsUnderSafe() {
		// Without a business there is nothing to check: the flag is cleared locally and no request
		// is sent.
		if (AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
			isUserSafeCount = 0;
			return;
		}
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_GOODS_UNDER_SAFE);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "checkGoodsUnderSafe-->onSuccess: " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("code") == 200) {
						// A true body gives 1 and anything else 0; a non-200 reply or a failed
						// request leaves the previous value in place.
						isUserSafeCount = jsonObject.optBoolean("body") ? 1 : 0;
						// 首页网格可能已先画好：重画，货架管理的"库存不足"随之显示或隐藏
						((GridView) findViewById(R.id.app_grid)).invalidateViews();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogForYJP.i(TAG, "checkGoodsUnderSafe-->onError: " + ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
