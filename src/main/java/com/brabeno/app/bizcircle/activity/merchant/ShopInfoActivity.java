/*
 * Shows and edits a merchant's shop profile held in the shared record AppConstants.BUSINESS. Each
 * resume triggers getMerchantById, and when the string event GET_BUSINESS_BY_ID_SUCCESS arrives
 * over EventBus, init copies the record's fields into the views and wires the open switch and
 * payment checkboxes. Taps on rows go through onClick, which opens other screens, asks for
 * confirmation, or gates access by the audit status. Picker results return through
 * onActivityResult, which writes the change into the shared record and calls updateMerchant. The
 * four request methods post tokenId, userId and businessId to the server and treat a JSON code of
 * 200 as success.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;
import com.brabeno.app.bizcircle.activity.coupon.CouponListActivity;
import com.brabeno.app.bizcircle.activity.discount.DisCountListActivity;
import com.brabeno.app.bizcircle.activity.goods.ShopGoodsShelfMgrActivity;
import com.brabeno.app.bizcircle.model.Hours;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DecimalLengthInputFilter;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every handler reads AppConstants.BUSINESS directly; only init checks it for null, so the other
 * paths assume a record has already been loaded.
 */
public class ShopInfoActivity extends BaseActivity {

	/**
	 * Used as the log tag for every LogForYJP call in this class.
	 */
	public static final String TAG = "ShopInfoActivity";
	@Bind(R.id.civIcon)
	CircleImageView civIcon;
	@Bind(R.id.tvAddress)
	TextView tvAddress;
	@Bind(R.id.tvTelePhone)
	TextView tvTelePhone;
	@Bind(R.id.tvShopType)
	TextView tvShopType;
	@Bind(R.id.tvManageType)
	TextView tvManageType;
	@Bind(R.id.tvOpenTime)
	TextView tvOpenTime;
	@Bind(R.id.llOpenTime)
	LinearLayout llOpenTime;
	@Bind(R.id.llOtherInfo)
	LinearLayout llOtherInfo;
	@Bind(R.id.food_material_price_layout)
	LinearLayout food_material_price_layout;

	@Bind(R.id.recipe_price_layout)
	LinearLayout recipe_price_layout;
	@Bind(R.id.llCoupon)
	LinearLayout llCoupon;
	@Bind(R.id.llDiscountCoupon)
	LinearLayout llDiscountCoupon;

	@Bind(R.id.llGoodsList)
	LinearLayout llGoodsList;
	
	@Bind(R.id.tvAuthInfo)
	TextView tvAuthInfo;
	@Bind(R.id.llAuthInfo)
	LinearLayout llAuthInfo;
	@Bind(R.id.tvDesc)
	TextView tvDesc;
	@Bind(R.id.llDesc)
	LinearLayout llDesc;
	@Bind(R.id.tvShopName)
	TextView tvShopName;
	@Bind(R.id.llShopType)
	LinearLayout llShopType;
	@Bind(R.id.llManageType)
	LinearLayout llManageType;
	@Bind(R.id.llShopPhotos)
	LinearLayout llShopPhotos;
	@Bind(R.id.tvArea)
	TextView tvArea;
	@Bind(R.id.llarea)
	LinearLayout llarea;
	@Bind(R.id.delete_busi_lay)
	LinearLayout delete_busi_lay;
	@Bind(R.id.is_open_switch)
	ToggleButton is_open_switch;
	@Bind(R.id.llwindow)
	LinearLayout llwindow;
	@Bind(R.id.tv_window)
	TextView tv_window;
	@Bind(R.id.cb_offline)
	CheckBox cbOffline;
	@Bind(R.id.cb_online)
	CheckBox cbOnline;
	
	/**
	 * Request codes for the pickers started from this screen. Code 1002 is the window row's
	 * SelectECardsActivity.
	 */
	private static final int REQUEST_CODE_SHOP_TYPE = 104;
	private static final int REQUEST_CODE_MANAGE_TYPE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_info);
		// Binding has to follow setContentView, because the binder's required lookups search the
		// view tree that call creates.
		ButterKnife.bind(this);
		// llwindow is not in the @OnClick id list, so it gets the activity as its listener here;
		// its taps still reach onClick through the llwindow case.
		llwindow.setOnClickListener(this);
		// Registration is paired with the unregister in onDestroy; without it, the register-time
		// subscription would keep delivering events to a destroyed activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets edits made on the screens opened from here show up when
		// the user returns; init runs only once the load reports success through the event.
		getMerchantById();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops event delivery to an activity that is being
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Events arrive as plain strings on the main thread, so view updates here need no thread
	 * switch; only the two exact strings checked below do anything.
	 */
	public void onEventMainThread(String result) {
		if (result.equals("GET_BUSINESS_BY_ID_SUCCESS")) {
			LogForYJP.i(TAG, "获取到《根据ID获取Business成功》事件通知");
			init();
		}
		// After an update, a fresh load is started and init also runs right away on the record as
		// it is in memory now.
		if (result.equals("UPDATE_MERCHANT_SUCCESS")) {
			LogForYJP.i(TAG, "获取到《更新Business成功》事件通知");
			getMerchantById();
			init();
		}
	}

	/**
	 * init may run several times in one session; each run reassigns the listeners, so the switch
	 * and checkboxes never hold more than one listener of each kind.
	 */
	private void init() {
		if (AppConstants.BUSINESS != null) {

			if (!TextUtils.isEmpty(AppConstants.BUSINESS.getName())) {
				setTitle(AppConstants.BUSINESS.getName());
				tvShopName.setText(AppConstants.BUSINESS.getName());
			} else {
				setTitle("暂未开店");
			}
			// A college value of 0 hides the window row and a value of 1 shows it with the window
			// number; both branches repeat the name as the title, even when it is empty. Any other
			// value leaves the row as the layout sets it.
			if (AppConstants.BUSINESS.getCollege() == 0) {
				setTitle(AppConstants.BUSINESS.getName());
				tvShopName.setText(AppConstants.BUSINESS.getName());
				llwindow.setVisibility(View.GONE);
			} else if (AppConstants.BUSINESS.getCollege() == 1) {
				setTitle(AppConstants.BUSINESS.getName());
				tvShopName.setText(AppConstants.BUSINESS.getName());
				llwindow.setVisibility(View.VISIBLE);
				tv_window.setText(AppConstants.BUSINESS.getWindowNo());
			} 
			// The logo path walks the image list down to the small image's URL; a missing list, an
			// empty list or a null step throws, and the catch logs the whole record as JSON
			// instead of crashing the screen.
			try {
				ImageLoader.getInstance().displayImage(
						AppConstants.BUSINESS.getImage().get(0).getSmall()
								.getUrl(), civIcon,
						App.getPortraitImageLoaderDisplayOpition());
			} catch (Exception e) {
				e.printStackTrace();
				LogForYJP.e(TAG, "商家信息页显示logo发生异常: " + e);
				LogForYJP.e(TAG, "Business: "
						+ JSON.toJSON(AppConstants.BUSINESS));
			}
			if (!TextUtils.isEmpty(AppConstants.BUSINESS.getAddress())) {
				tvAddress.setText("地址：" + AppConstants.BUSINESS.getAddress());
			}

			// The phone line joins mobile and landline, for example mobile 138 and phone 010 give
			// "电话：138 / 010"; with only a landline the text starts with " / ".
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(AppConstants.BUSINESS.getMobile())) {
				sb.append("电话：" + AppConstants.BUSINESS.getMobile());
			}
			if (!TextUtils.isEmpty(AppConstants.BUSINESS.getPhone())) {
				sb.append(" / " + AppConstants.BUSINESS.getPhone());
			}
			tvTelePhone.setText(sb.toString());

			if (!TextUtils.isEmpty(AppConstants.BUSINESS.getBusinessType())) {
				tvShopType.setText(AppConstants.BUSINESS.getBusinessType());
			}

			if (!TextUtils.isEmpty(AppConstants.BUSINESS.getIndustryName())) {
				tvManageType.setText(AppConstants.BUSINESS.getIndustryName());
			}

			if (!TextUtils.isEmpty(AppConstants.BUSINESS.getDescription())) {
				tvDesc.setText(AppConstants.BUSINESS.getDescription());
			}

			// The area is shown only when it is set and positive; for 120.5 the text is "120.5㎡".
			// Otherwise the view keeps its previous text.
			if (AppConstants.BUSINESS.getArea() != null
					&& AppConstants.BUSINESS.getArea() > 0) {
				tvArea.setText(AppConstants.BUSINESS.getArea() + "㎡");
			}
			// The two price rows become visible only when the industry's parent id equals the
			// fixed id below; this code never hides them again.
			String id = "";
			if (AppConstants.BUSINESS.getIndustry() != null) {
				id = AppConstants.BUSINESS.getIndustry().getParentId();
				if(!TextUtils.isEmpty(id)&&"1718e0a858504afa800d1d3d6437ca65".equals(id)){
					food_material_price_layout.setVisibility(View.VISIBLE);
					recipe_price_layout.setVisibility(View.VISIBLE);
				}
			}

			// Only the first opening-hours entry is shown, with its commas turned into spaces;
			// with three entries the text ends in " 等3个", giving the count of entries.
			if (AppConstants.BUSINESS.getHours() != null
					&& AppConstants.BUSINESS.getHours().size() > 0) {
				ArrayList<Hours> hoursList = AppConstants.BUSINESS.getHours();
				if (hoursList.get(0) != null) {
					if (hoursList.size() == 1) {
						tvOpenTime.setText(hoursList.get(0).getDescription().replace(",", " "));
					} else {
						tvOpenTime.setText(hoursList.get(0).getDescription().replace(",", " ")
								+ " 等" + hoursList.size() + "个");
					}
				}
			} else {
				tvOpenTime.setText("未设置");
			}

			try {
				// Status 3 leaves the auth text unchanged. The catch guards against getAuditStatus
				// failing, for example when it unboxes a null value.
				switch (AppConstants.BUSINESS.getAuditStatus()) {
				case 0:
					// 未认证
					tvAuthInfo.setText("未认证，点击去认证");
					break;
				case 1:
					// 认证中
					tvAuthInfo.setText("认证中，点击查看");
					break;
				case 2:
					// 认证通过
					tvAuthInfo.setText("已认证，点击查看");
					break;
				case 3:
					// 认证不通过
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogForYJP.e(TAG, "获取Business中的BusinessAudit异常: "
						+ AppConstants.BUSINESS);
			}

			// Operating status 0 shows the switch as on (open) and 1 as off; any other value
			// leaves the switch as it was.
			if (AppConstants.BUSINESS.getOperatingStatus() == 0) {

				is_open_switch.setChecked(true);

			} else if (AppConstants.BUSINESS.getOperatingStatus() == 1) {

				is_open_switch.setChecked(false);
			}
			is_open_switch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// setChecked calls made from code, such as the ones above and the
							// rollbacks in the request callbacks, also fire this listener; the
							// isPressed check lets only a user's tap go on to send a request.
							if (!buttonView.isPressed()) {
								return;
							}
							if (isChecked) {

								OPEN_MERCHANT(is_open_switch);

							} else {
								// Turning the shop off asks for confirmation first; the switch
								// already shows off while the dialog is open.
								showCustomDialogWithTitle(
										"系统提示",
										"店铺歇业会给您带来一定程度的营业损失，请谨慎！",
										"取消",
										"确认",
										new com.bigkoo.alertview.OnItemClickListener() {
											
											@Override
											public void onItemClick(Object arg0, int arg1) {
												// Position 0 is the cancel button and puts the
												// switch back on; position 1 confirms and sends the
												// close request, which itself turns the switch back
												// on if it fails.
												if(arg1==0){
													is_open_switch.setChecked(true);
												}
												if (arg1 == 1) {
													CLOSE_MERCHANT(is_open_switch);

												} 												
											}
										});	
							}
						}
					});
			// The three codes 0, 1 and 2 mean offline only, online only, or both, and are the same
			// values OPEN_CLOSE_ONLINE_PAY sends.
			if (AppConstants.BUSINESS.getSupportOnlinePay() == 0) {// 仅线下支付
				cbOffline.setChecked(true);
				cbOnline.setChecked(false);
			} else if (AppConstants.BUSINESS.getSupportOnlinePay() == 1) {// 仅线上支付
				cbOffline.setChecked(false);
				cbOnline.setChecked(true);
			}else if (AppConstants.BUSINESS.getSupportOnlinePay() == 2) {// 两种都支持
				cbOffline.setChecked(true);
				cbOnline.setChecked(true);
			}
			//线下支付的开启关闭
			cbOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				// The new code follows from both boxes after the tap; for example, checking
				// offline while online is checked sends 2, and unchecking it then sends 1.
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The same isPressed guard keeps the recheck below and the setup in init from
					// sending requests.
					if (!buttonView.isPressed()) {
						return;
					}
					if (isChecked) {
						if(cbOnline.isChecked()){
							OPEN_CLOSE_ONLINE_PAY(2);
						}else{
							OPEN_CLOSE_ONLINE_PAY(0);
						}

					} else {
						// Unchecking the last remaining method is refused: a toast is shown and
						// the box is checked again, so at least one method always stays selected.
						if(cbOnline.isChecked()){
							OPEN_CLOSE_ONLINE_PAY(1);
						}else{
							showCustomToast("至少选择一种支付方式");
							cbOffline.setChecked(true);
						}
					}
				}
			});
			//在线支付的开启关闭
			cbOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The online box mirrors the offline one with the roles swapped: checking it
					// sends 2 or 1, and unchecking it sends 0 or is refused.
					if (!buttonView.isPressed()) {
						return;
					}
					if (isChecked) {
						if(cbOffline.isChecked()){
							OPEN_CLOSE_ONLINE_PAY(2);
						}else{
							OPEN_CLOSE_ONLINE_PAY(1);
						}
					} else {
						if(cbOffline.isChecked()){
							OPEN_CLOSE_ONLINE_PAY(0);
						}else{
							showCustomToast("至少选择一种支付方式");
							cbOnline.setChecked(true);
						}
					}
				}
			});
		} else {
			setTitle("暂未开店");
		}
	}

	@Override
	@OnClick({ R.id.llCoupon, R.id.llDiscountCoupon, R.id.llGoodsList,
		R.id.llOpenTime, R.id.llOtherInfo, R.id.llAuthInfo, R.id.llDesc,
		R.id.llShopType, R.id.llManageType, R.id.llShopPhotos, R.id.llarea,
		R.id.delete_busi_lay, R.id.rlUpdateMerchant, R.id.llShopName,
		R.id.food_material_price_layout, R.id.recipe_price_layout })
	public void onClick(View v) {
		// i is used only by the opening-hours case; the other cases build their intents inline.
		Intent i = null;
		switch (v.getId()) {
		case R.id.llCoupon:
			// Coupons, discounts, goods and both price rows open only at audit status 2. Any other
			// status shows a dialog whose message depends on the status (0, 1, 3 or another value)
			// and returns without opening the screen.
			if (AppConstants.BUSINESS.getAuditStatus() != 2) {
				showCustomDialogWithTitle(
						"提示",
						AppConstants.BUSINESS.getAuditStatus() == 0 ? "抱歉,您还未申请认证哦,暂时不能使用该模块^-^"
								: (AppConstants.BUSINESS.getAuditStatus() == 1 ? "抱歉,您申请的认证信息正在审核中哦,暂时不能使用该模块,请耐心等待^-^"
										: (AppConstants.BUSINESS
												.getAuditStatus() == 3 ? "抱歉,您申请的认证信息经管理员审核结果为未通过哦,暂时不能使用该模块,您可重新提交申请试试^-^"
												: "您的商店需要先认证才可以使用该模块哦")),
						"取消",
						"前往认证",
						new com.bigkoo.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								// Position 1 is the "前往认证" button and opens the authorization
								// screen; the return after the dialog keeps the case from also
								// opening the module behind the dialog.
								if (position == 1) {
									startActivity(new Intent(
											ShopInfoActivity.this,
											MerchantAuthority.class)
											.putExtra("FROM",
													"ShopInfoActivity"));		
								} 
							}
						});
				return;
			}
			startActivity(new Intent(this, CouponListActivity.class));
			break;
		case R.id.llDiscountCoupon:
			if (AppConstants.BUSINESS.getAuditStatus() != 2) {
				showCustomDialogWithTitle(
						"提示",
						AppConstants.BUSINESS.getAuditStatus() == 0 ? "抱歉,您还未申请认证哦,暂时不能使用该模块^-^"
								: (AppConstants.BUSINESS.getAuditStatus() == 1 ? "抱歉,您申请的认证信息正在审核中哦,暂时不能使用该模块,请耐心等待^-^"
										: (AppConstants.BUSINESS
												.getAuditStatus() == 3 ? "抱歉,您申请的认证信息经管理员审核结果为未通过哦,暂时不能使用该模块,您可重新提交申请试试^-^"
												: "您的商店需要先认证才可以使用该模块哦")),
						"取消",
						"前往认证",
						new com.bigkoo.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == 1) {
									startActivity(new Intent(
											ShopInfoActivity.this,
											MerchantAuthority.class)
											.putExtra("FROM",
													"ShopInfoActivity"));
								}
							}
						});
				return;
			}
			startActivity(new Intent(this, DisCountListActivity.class));
			break;
		case R.id.llGoodsList:
			if (AppConstants.BUSINESS.getAuditStatus() != 2) {
				showCustomDialogWithTitle(
						"提示",
						AppConstants.BUSINESS.getAuditStatus() == 0 ? "抱歉,您还未申请认证哦,暂时不能使用该模块^-^"
								: (AppConstants.BUSINESS.getAuditStatus() == 1 ? "抱歉,您申请的认证信息正在审核中哦,暂时不能使用该模块,请耐心等待^-^"
										: (AppConstants.BUSINESS
												.getAuditStatus() == 3 ? "抱歉,您申请的认证信息经管理员审核结果为未通过哦,暂时不能使用该模块,您可重新提交申请试试^-^"
												: "您的商店需要先认证才可以使用该模块哦")),
						"取消",
						"前往认证",
						new com.bigkoo.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == 1) {
									startActivity(new Intent(
											ShopInfoActivity.this,
											MerchantAuthority.class)
											.putExtra("FROM",
													"ShopInfoActivity"));
								}
							}
						});
				return;
			}
			startActivity(new Intent(this, ShopGoodsShelfMgrActivity.class));
			break;
		case R.id.llOpenTime:
			i = new Intent(ShopInfoActivity.this, OpenTimeActivity.class);
			// The hours list is passed as a Serializable or Parcelable extra, so OpenTimeActivity
			// works on its own copy and not on the shared record.
			i.putExtra("Hours", AppConstants.BUSINESS.getHours());
			i.putExtra("FROM", "ShopInfoActivity");
			startActivity(i);
			break;
		case R.id.food_material_price_layout:
			if (AppConstants.BUSINESS.getAuditStatus() != 2) {
				showCustomDialogWithTitle(
						"提示",
						AppConstants.BUSINESS.getAuditStatus() == 0 ? "抱歉,您还未申请认证哦,暂时不能使用该模块^-^"
								: (AppConstants.BUSINESS.getAuditStatus() == 1 ? "抱歉,您申请的认证信息正在审核中哦,暂时不能使用该模块,请耐心等待^-^"
										: (AppConstants.BUSINESS
												.getAuditStatus() == 3 ? "抱歉,您申请的认证信息经管理员审核结果为未通过哦,暂时不能使用该模块,您可重新提交申请试试^-^"
												: "您的商店需要先认证才可以使用该模块哦")),
						"取消",
						"前往认证",
						new com.bigkoo.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == 1) {
									startActivity(new Intent(
											ShopInfoActivity.this,
											MerchantAuthority.class)
											.putExtra("FROM",
													"ShopInfoActivity"));
								}
							}
						});
				return;
			}
			startActivity(new Intent(this, OtherParamConfigActivity.class));
			break;
		case R.id.recipe_price_layout:
			if (AppConstants.BUSINESS.getAuditStatus() != 2) {
				showCustomDialogWithTitle(
						"提示",
						AppConstants.BUSINESS.getAuditStatus() == 0 ? "抱歉,您还未申请认证哦,暂时不能使用该模块^-^"
								: (AppConstants.BUSINESS.getAuditStatus() == 1 ? "抱歉,您申请的认证信息正在审核中哦,暂时不能使用该模块,请耐心等待^-^"
										: (AppConstants.BUSINESS
												.getAuditStatus() == 3 ? "抱歉,您申请的认证信息经管理员审核结果为未通过哦,暂时不能使用该模块,您可重新提交申请试试^-^"
												: "您的商店需要先认证才可以使用该模块哦")),
						"取消",
						"前往认证",
						new com.bigkoo.alertview.OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								if (position == 1) {
									startActivity(new Intent(
											ShopInfoActivity.this,
											MerchantAuthority.class)
											.putExtra("FROM",
													"ShopInfoActivity"));
								}
							}
						});
				return;
			}
			startActivity(new Intent(this, RecipePriceListActivity.class));
			break;
		case R.id.llOtherInfo:
			startActivity(new Intent(this, ShopOtherInfoActivity.class));
			break;
		case R.id.llAuthInfo:
			startActivity(new Intent(this, MerchantAuthority.class).putExtra("FROM",
					"ShopInfoActivity"));
			break;
		case R.id.llDesc:
			startActivity(new Intent(this, ShopDescActivity.class));
			break;
		case R.id.llShopName:
			// The shop name can be edited only at audit status 0, 1 or 3; at status 2 or any other
			// value the tap does nothing and shows nothing.
			if (AppConstants.BUSINESS.getAuditStatus() != 0
					&& AppConstants.BUSINESS.getAuditStatus() != 1
					&& AppConstants.BUSINESS.getAuditStatus() != 3) {
				return;
			}
			startActivity(new Intent(this, ShopDescActivity.class).putExtra(
					"FROM_TAG", "ShopName"));
			break;
		case R.id.llManageType:
			if (AppConstants.BUSINESS.getAuditStatus() != 0
					&& AppConstants.BUSINESS.getAuditStatus() != 1
					&& AppConstants.BUSINESS.getAuditStatus() != 3) {
				return;
			}
			// The result comes back in onActivityResult under REQUEST_CODE_MANAGE_TYPE.
			startActivityForResult(new Intent(this, ManageTypeActivity.class),
					REQUEST_CODE_MANAGE_TYPE);
			break;
		case R.id.delete_busi_lay:
			showCustomDialogWithTitle(
					"系统提示",
					"注销店铺后店铺数据会被清除，请谨慎操作！",
					"取消",
					"确认",
					new com.bigkoo.alertview.OnItemClickListener() {
						
						@Override
						public void onItemClick(Object arg0, int arg1) {
							// Position 1 is the "确认" button; cancelling does nothing, and only a
							// successful cancel request closes this screen.
							if (arg1 == 1) {
								CANCEL_MERCHANT();
							}
						}
					});	

			break;
		case R.id.rlUpdateMerchant:
			startActivity(new Intent(this, OpenShopActivity.class));
			
			break;
		case R.id.llShopType:
			// The shop type is locked at audit status 2 in the same way as the name and management
			// type.
			if (AppConstants.BUSINESS.getAuditStatus() != 0
					&& AppConstants.BUSINESS.getAuditStatus() != 1
					&& AppConstants.BUSINESS.getAuditStatus() != 3) {
				return;
			}
			// The three choices are passed to the generic list screen, which returns the chosen
			// text under KEY_RESULT.
			ArrayList<String> datas = new ArrayList<String>();
			datas.add("个人网店");
			datas.add("实体门店");
			datas.add("其他");
			startActivityForResult(new Intent(this, SimpleListActivity.class)
					.putExtra("KEY_TITLE", "请选择店铺类型")
					.putExtra("KEY_DATAS", datas),
					REQUEST_CODE_SHOP_TYPE);
			break;
		case R.id.llShopPhotos:
			startActivity(new Intent(this, ShopPhotosActivity.class));
			break;
		case R.id.llwindow:
			// This row is reached only through the listener set in onCreate, as it is not in the
			// @OnClick list.
			startActivityForResult(new Intent(this, SelectECardsActivity.class), 1002);
			break;
		case R.id.llarea:
		SimpleInputDialog(context, "营业面积（㎡）", "请输入营业面积", "",new OnDialogClick() {

			@Override
			public void onClick(String inputValue) {
				// Empty input becomes "0" and input starting with a dot gets a leading zero, so
				// ".5" becomes "0.5" before parseDouble reads it.
				String area = "0";
				if (!TextUtils.isEmpty(inputValue)) {
					area = inputValue;
				}
				if (!TextUtils.isEmpty(inputValue)&&inputValue.startsWith(".")) {
					area = "0"+inputValue;
				}
				tvArea.setText(area + "㎡");
				// The area is written into the shared record before it is sent, so the record
				// holds the new value even if updateMerchant fails.
				AppConstants.BUSINESS.setArea(Double.parseDouble(area));
				updateMerchant(AppConstants.BUSINESS);
				
			}
		},InputType.TYPE_NUMBER_FLAG_DECIMAL,10,new InputFilter[]{new DecimalLengthInputFilter(2),new InputFilter.LengthFilter(10)});
		// This assigns cancelButton its own listener so that tapping it dismisses the dialog.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The shop type is changed only for a non-empty result; a cancelled picker returns a code
		// other than RESULT_OK and changes nothing.
		if ((requestCode == REQUEST_CODE_SHOP_TYPE)
				&& (resultCode == RESULT_OK)) {
			String type = data.getStringExtra("KEY_RESULT");
			if (!TextUtils.isEmpty(type)) {
				tvShopType.setText(type);
				AppConstants.BUSINESS.setBusinessType(type);
				updateMerchant(AppConstants.BUSINESS);
			}
		} else if (requestCode == REQUEST_CODE_MANAGE_TYPE
				&& resultCode == RESULT_OK) {

			// The id and the name are checked separately, and updateMerchant runs even when both
			// are empty, sending the record unchanged.
			String mangeTypeCode = data.getStringExtra("ManageTypeId");
			String mangeTypeName = data.getStringExtra("ManageTypeName");
			if (!TextUtils.isEmpty(mangeTypeCode)) {
				// 传递修改后的类型CODE
				AppConstants.BUSINESS.setIndustryId(mangeTypeCode);
			}
			if (!TextUtils.isEmpty(mangeTypeName)) {
				tvManageType.setText(mangeTypeName);
				// 传递经营类型名称
				AppConstants.BUSINESS.setIndustryName(mangeTypeName);
			}
			updateMerchant(AppConstants.BUSINESS);
		}else if(requestCode == 1002 && resultCode == RESULT_OK){
			// The chosen window number comes back under the "friendIds" key and is stored without
			// an empty check, so a null value is also sent on.
			String windowNo = data.getStringExtra("friendIds");
			AppConstants.BUSINESS.setWindowNo(windowNo);
			updateMerchant(AppConstants.BUSINESS);
		}
	}
	/**
	 * 开启店铺接口
	 */
	public void OPEN_MERCHANT(final ToggleButton is_open_switch) {

		// tokenId, userId and businessId come from the shared login and business records, so all
		// three must be loaded before the switch is used.
		RequestParams rp = HttpUtil.getRequestParams(UrlConstants.OPEN_MERCHANT);
		rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		rp.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		rp.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// Success is decided by the body's code field, not the HTTP status; a body
					// without a code reads as 0 and counts as a failure.
					if (200 == json.optInt("code")) {
						showCustomToast("操作成功!");
						Intent intent= new Intent();
						intent.setAction("business.open.action");					
						sendBroadcast(intent);						

					} else {
						// On any failure the switch goes back to off; the isPressed guard keeps
						// this call from starting a new request.
						is_open_switch.setChecked(false);
						showCustomToast("操作失败，错误码："
								+ json.optInt("code") + "，错误信息："
								+ json.optString("message"), null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					is_open_switch.setChecked(false);
					showCustomToast("操作失败，错误信息：" + e.getMessage(), null);
				}

			}

			// A cancelled request also undoes the switch, but shows no toast.
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				is_open_switch.setChecked(false);
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				is_open_switch.setChecked(false);
				showCustomToast("操作失败，错误信息：" + arg0.getMessage(), null);
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 关闭店铺接口
	 */
	public void CLOSE_MERCHANT(final ToggleButton is_open_switch) {

		// This is the same flow as OPEN_MERCHANT with the opposite end point and broadcast action;
		// failures put the switch back on instead of off.
		RequestParams rp = HttpUtil.getRequestParams(UrlConstants.CLOSE_MERCHANT);
		rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		rp.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		rp.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (200 == json.optInt("code")) {
						showCustomToast("操作成功!");
						Intent intent= new Intent();
						intent.setAction("business.close.action");					
						sendBroadcast(intent);
					
					} else {
						is_open_switch.setChecked(true);
						showCustomToast("操作失败，错误码："
								+ json.optInt("code") + "，错误信息："
								+ json.optString("message"), null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					is_open_switch.setChecked(true);
					showCustomToast("操作失败，错误信息：" + e.getMessage(), null);
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				is_open_switch.setChecked(true);
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				is_open_switch.setChecked(true);
				showCustomToast("操作失败，错误信息：" + arg0.getMessage(), null);
			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	/**
	 * 开启或关闭线上支付
	 */
	public void OPEN_CLOSE_ONLINE_PAY(final int isOnlinePay) {

		// isOnlinePay is the 0, 1 or 2 code worked out from both checkboxes, sent as text in
		// supportOnlinePay.
		RequestParams rp = HttpUtil.getRequestParams(UrlConstants.OPEN_CLOSE_ONLINE_PAY);
		rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		rp.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		rp.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		rp.addQueryStringParameter("supportOnlinePay", isOnlinePay+"");
		x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (200 == json.optInt("code")) {
						// The shared record takes the new code only on success; on failure the
						// record and the checkboxes are not changed here.
						AppConstants.BUSINESS.setSupportOnlinePay(isOnlinePay);
						showCustomToast("操作成功!");
					} else {
						showCustomToast("操作失败，错误码："
								+ json.optInt("code") + "，错误信息："
								+ json.optString("message"), null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("操作失败，错误信息：" + e.getMessage(), null);
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				showCustomToast("操作失败，错误信息：" + arg0.getMessage(), null);
			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * 注销店铺接口
	 */
	public void CANCEL_MERCHANT() {

		// The cancel request takes the same three identifiers as the open and close requests.
		RequestParams rp = HttpUtil.getRequestParams(UrlConstants.CANCEL_MERCHANT);
		rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO
				.getTokenId());
		rp.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		rp.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (200 == json.optInt("code")) {
						showCustomToast("操作成功!");
						Intent intent= new Intent();
						intent.setAction("business.cancel.action");					
						sendBroadcast(intent);
						// The broadcast is sent before finish, so other screens learn that the
						// shop is gone as this screen closes.
						finish();
					} else {
						showCustomToast("操作失败，错误码："
								+ json.optInt("code") + "，错误信息："
								+ json.optString("message"), null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("操作失败，错误信息：" + e.getMessage(), null);
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			// On a network failure the screen stays open and shows the error message; the shared
			// record is not touched.
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				showCustomToast("操作失败，错误信息：" + arg0.getMessage(), null);
			}

			@Override
			public void onFinished() {

			}
		});
	}

}
