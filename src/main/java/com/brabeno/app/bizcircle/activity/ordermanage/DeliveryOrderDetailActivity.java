/*
 * Shows one delivery order to the merchant and moves it through its states. onCreate reads the
 * order id from the intent, binds the views and calls getDeliveryDetail. That callback stores the
 * response in deliverys and calls showUI, which fills in prices, discounts, customer, products and
 * comments. showUI also stores an action code in submitTv's tag. Clicking the completion layout
 * reads that tag and either confirms the order directly or opens SendingCustomDialog, whose result
 * comes back through onActivityResult to start or finish dispatch. Each successful server action
 * fetches the detail again and broadcasts the action deliveryorderChanged.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.GridAdapter;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.model.Delivery;
import com.brabeno.app.bizcircle.model.DeliveryCard;
import com.brabeno.app.bizcircle.model.DeliveryComment;
import com.brabeno.app.bizcircle.model.DeliveryCommentImage;
import com.brabeno.app.bizcircle.model.DeliveryCommentReply;
import com.brabeno.app.bizcircle.model.DeliveryCoupon;
import com.brabeno.app.bizcircle.model.DeliveryProduct;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.Logs;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import vn.tungdx.mediapicker.activities.GifPhotoActivity;
import vn.tungdx.mediapicker.activities.PhotoActivity;

/**
 * The activity is its own click listener for the back button, the right-hand title text, the
 * completion layout and the customer portrait. onClick dispatches on the view id.
 */
public class DeliveryOrderDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The fields below are assigned by the generated binder during ButterKnife.bind. They must
	 * stay package-private so that binder can write to them.
	 */
	@Bind(R.id.left_button)
	ImageButton leftButton;
	@Bind(R.id.title_lefttext)
	TextView titleLefttext;
	@Bind(R.id.titleTxt)
	TextView titleTxt;
	@Bind(R.id.tv_title2)
	TextView tvTitle2;
	@Bind(R.id.right_button)
	ImageButton rightButton;
	@Bind(R.id.all_count_text)
	TextView allCountText;

	@Bind(R.id.right_text)
	TextView rightText;
	@Bind(R.id.right_text2)
	TextView rightText2;
	@Bind(R.id.editText)
	EditText editText;
	@Bind(R.id.location_search_image)
	ImageView locationSearchImage;
	@Bind(R.id.delete)
	ImageView delete;
	@Bind(R.id.location_search_title_edit)
	RelativeLayout locationSearchTitleEdit;
	@Bind(R.id.photo_iv)
	CircleImageView photoIv;
	@Bind(R.id.tv_order_number)
	TextView tvOrderNumber;
	@Bind(R.id.tv_order_state)
	TextView tvOrderState;
	@Bind(R.id.tv_shop_name)
	TextView tvShopName;
	@Bind(R.id.tv_order_address)
	TextView tvOrderAddress;
	@Bind(R.id.tv_order_username)
	TextView tvOrderUsername;
	@Bind(R.id.tv_order_userphone)
	TextView tvOrderUserphone;
	@Bind(R.id.product_list)
	NoScrollListView productList;
	@Bind(R.id.order_desc_et)
	TextView orderDescEt;
	@Bind(R.id.order_discount)
	TextView orderDiscount;
	@Bind(R.id.order_packing_fee)
	TextView orderPackingFee;
	@Bind(R.id.order_sending_fee)
	TextView orderSendingFee;
	@Bind(R.id.order_price_tv)
	TextView orderPriceTv;
	@Bind(R.id.order_comment_layout)
	LinearLayout orderCommentLayout;
	@Bind(R.id.submit_tv)
	TextView submitTv;
	@Bind(R.id.submit_message)
	TextView submitMessage;
	@Bind(R.id.order_complete_layout)
	LinearLayout orderCompleteLayout;
	@Bind(R.id.tv_order_time)
	TextView tvOrderTime;
	@Bind(R.id.delivery_tips)
	TextView deliveryTips;
	@Bind(R.id.card_discount_text)
	TextView cardDiscountText;
	@Bind(R.id.card_discount)
	TextView cardDiscount;
	@Bind(R.id.coupon_discount_text)
	TextView couponDiscountText;
	@Bind(R.id.coupon_discount)
	TextView couponDiscount;
	@Bind(R.id.card_discount_layout)
	RelativeLayout cardDiscountLayout;
	@Bind(R.id.coupon_discount_layout)
	RelativeLayout couponDiscountLayout;
	/**
	 * Same object as this, set in onCreate before any adapter inflates rows with it.
	 */
	private Context mContext;
	/**
	 * Backing list for ProdycatAdapter. showUI clears and refills this list rather than replacing
	 * it, so the adapter keeps reading the same instance.
	 */
	private List<DeliveryProduct> productsList = new ArrayList<>();
	private ProdycatAdapter adapter;
	/**
	 * Value of the "orderId" intent extra, sent as deliveryId on every detail request. If the
	 * extra is absent it is null.
	 */
	private String orderId;
	/**
	 * Latest detail response. It is null until the first callback, is replaced on each refresh,
	 * and is passed whole to SendingCustomDialog as the "delivery" extra.
	 */
	private Delivery deliverys;
	/**
	 * Only replaced when a response carries a non-empty comment list. An empty list leaves the
	 * previous list and its rendered rows as they were.
	 */
	private List<DeliveryComment> comments = new ArrayList<>();
	/**
	 * Money format with two fixed decimals, rounding half-even. For example, 12.5 becomes "12.50"
	 * and 3 becomes "3.00". Zero becomes "0.00".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Created anew by showUI for every response that has a product list, and set on productList
	 * each time.
	 */
	private MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_order_detail_layout);
		// Must follow setContentView, because the binder looks the ids up in the inflated layout
		// and throws if any is missing.
		ButterKnife.bind(this);
		mContext = DeliveryOrderDetailActivity.this;
		orderId = getIntent().getStringExtra("orderId");
		initTitle();
		initView();
		// The request is asynchronous, so the views keep their layout defaults until its callback
		// runs showUI. initView must run first because showUI notifies the adapter it installs.
		getDeliveryDetail();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Sets up the title bar with a visible back button and a fixed title. The right-hand text gets
	 * a label and this activity as listener but stays GONE, so it cannot be clicked. It finds
	 * views by id again even though the same ids are bound fields.
	 */
	private void initTitle() {
		ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
		TextView titleView = (TextView) findViewById(R.id.titleTxt);
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("订单详情");
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setTextSize(18);
		backButton.setOnClickListener(this);

		TextView rightButton = (TextView) findViewById(R.id.right_text);
		rightButton.setVisibility(View.GONE);
		rightButton.setText("提交");
		rightButton.setTextColor(0xffffffff);
		rightButton.setOnClickListener(this);

	}

	/**
	 * Installs ProdycatAdapter over productsList and routes clicks on the completion layout to
	 * onClick.
	 */
	private void initView() {
		adapter = new ProdycatAdapter();
		productList.setAdapter(adapter);
		orderCompleteLayout.setOnClickListener(this);
	}

	/**
	 * Renders deliverys into the views and does nothing while it is null. Many branches only write
	 * a view when the value is non-null, so those views keep whatever an earlier call or the
	 * layout left in them.
	 */
	private void showUI() {
		if (deliverys != null) {
			List<DeliveryProduct> deliveryProductList = deliverys.getDeliveryProductList();
			if (deliveryProductList != null && deliveryProductList.size() > 0) {
				productsList.clear();
				productsList.addAll(deliveryProductList);
				adapter.notifyDataSetChanged();
			}
			orderDescEt.setText(deliverys.getRemark() == null ? "" : deliverys.getRemark());
			// Start at 0.0 so that a missing card or coupon adds nothing to the discount total. In
			// that case its row is hidden instead.
			Double card = 0.0;
			Double coupon = 0.0;
			if (deliverys.getDeliveryCard() != null) {
				DeliveryCard deliveryCard = deliverys.getDeliveryCard();

					 card = deliveryCard.getReduce();
					cardDiscount.setText(" - " + decimalFormat.format(card) + "元");
					if (deliveryCard.getBusinessCard().getDescription() != null)
						cardDiscountText.setText(deliveryCard.getBusinessCard().getDescription());
			} else {
				cardDiscountLayout.setVisibility(View.GONE);
			}

			if (deliverys.getDeliveryCoupon() != null) {
				DeliveryCoupon deliveryCoupon = deliverys.getDeliveryCoupon();
					 coupon = deliveryCoupon.getReduce();
					if (deliveryCoupon.getCoupon().getPromotionTitle() != null)
						couponDiscountText.setText(deliveryCoupon.getCoupon().getPromotionTitle());
					couponDiscount.setText(" - "+decimalFormat.format(coupon) + "元");
			} else {
				couponDiscountLayout.setVisibility(View.GONE);
			}
			// Combined discount. For example, a card reduce of 5 and a coupon reduce of 3 show
			// "8.00元".
			orderDiscount.setText(decimalFormat.format(card+coupon)+"元");
			// Builds a readable equation. For example, beforePrice 50, discount 8, pack fee 2,
			// dispatching fee 4 and totalPrice 48 give "￥ 50.00 - 8.00 + 6.00 = 48.00元". Null fees
			// count as 0.0. The right-hand side is the server's totalPrice and is not recomputed
			// here.
			orderPriceTv.setText("￥ "+decimalFormat.format(deliverys.getBeforePrice())+" - "
					+decimalFormat.format(card+coupon)+" + "
					+decimalFormat.format((deliverys.getPackFee() == null ? 0.0 : deliverys.getPackFee())
							+(deliverys.getDispatchingFee() == null ? 0.0 : deliverys.getDispatchingFee()))+" = "
					+decimalFormat.format(deliverys.getTotalPrice())+"元");
			// Maps the order status to a label and an action tag on submitTv. Statuses 0, 1 and 2
			// show the completion layout with the next action. Statuses 3 and 4 hide it and write
			// the dispatch time into deliveryTips. Status 5 shows the cancelled text. Any other
			// value hides the submit views. onClick reads only the tag, so label and tag must stay
			// paired in each case.
			int deliveryState = deliverys.getOrderStatus();
			switch (deliveryState) {
				   case 0: setTextMsg(R.id.tv_order_state, "待确认");
					       submitTv.setText("确认订单");
					       submitTv.setTag(0);
					       submitMessage.setText("点击 确认订单,开始准备订单派送");
						   orderCompleteLayout.setVisibility(View.VISIBLE);
						   deliveryTips.setVisibility(View.GONE);
					     break;
			           case 1: setTextMsg(R.id.tv_order_state, "待配送");
				       submitTv.setText("开始配送");
				       submitTv.setTag(1);
				       submitMessage.setText("点击 开始配送,开始准备订单派送");
					   orderCompleteLayout.setVisibility(View.VISIBLE);
					   deliveryTips.setVisibility(View.GONE);
					     break;
			   case 2: setTextMsg(R.id.tv_order_state, "配送中");
		               submitTv.setText("确认送达");
					   submitTv.setTag(2);
					   submitMessage.setText("点击 确认送达,等待用户评价");
					   orderCompleteLayout.setVisibility(View.VISIBLE);
					   deliveryTips.setVisibility(View.GONE);
				     break;
			   case 3: setTextMsg(R.id.tv_order_state, "待评价");
	                   submitTv.setTag(3);
					   submitMessage.setVisibility(View.GONE);
					   orderCompleteLayout.setVisibility(View.GONE);
			            deliveryTips.setVisibility(View.VISIBLE);
			           if(deliverys.getDeliveryDispatching()!= null){
			        	if(deliverys.getDeliveryDispatching().getCreateTime() != null){
					    setTextMsg(R.id.delivery_tips, "您于 "+deliverys.getDeliveryDispatching().getCreateTime()+" 完成商品配送");
			        	}
					    }
				     break;
			   // For status 4 the state label is only written when the dispatch record has a
			   // create time. Otherwise it keeps its previous text.
			   case 4: submitTv.setTag(4);
			           submitMessage.setVisibility(View.GONE);
					   orderCompleteLayout.setVisibility(View.GONE);
			           if(deliverys.getDeliveryDispatching() != null){
					   setTextMsg(R.id.delivery_tips, "您于 "+deliverys.getDeliveryDispatching().getCreateTime()+" 完成商品配送");
				        if(deliverys.getDeliveryDispatching().getCreateTime()  != null){
						setTextMsg(R.id.tv_order_state, "已完成");
				        }
					    }
			                 break;
			   case 5: setTextMsg(R.id.tv_order_state, "已取消");
				       submitTv.setText("订单已取消");
	                   submitTv.setTag(5);
					   submitMessage.setText("理由");
					   orderCompleteLayout.setVisibility(View.VISIBLE);
					   deliveryTips.setVisibility(View.GONE);
				     break;
				     default:submitTv.setVisibility(View.GONE);
				             submitMessage.setVisibility(View.GONE);
					   break;
			           }

			// Comments are redrawn only when the response has at least one. showComments reads the
			// comments field, so it must be assigned first.
			if (deliverys.getDeliveryCommentList() != null && deliverys.getDeliveryCommentList().size() > 0) {
				comments = deliverys.getDeliveryCommentList();
				showComments();
			}
			// The portrait is loaded through ImageLoader with the app-wide display options. Name
			// and phone are only overwritten when non-null. With no user at all, both are blanked.
			if (deliverys.getUser() != null) {
				User user = deliverys.getUser();
				if (user != null && user.getSmallPortrait() != null) {
					photoIv.setOnClickListener(this);
					ImageLoader.getInstance().displayImage(deliverys.getUser().getSmallPortrait(), photoIv, App.getImageLoaderDisplayOpition());
				}

				if (user != null && user.getNickName() != null) {
					setTextMsg(R.id.tv_order_username, user.getNickName());
				}
				if (user != null && user.getPhone() != null) {
					setTextMsg(R.id.tv_order_userphone, user.getPhone());
				}
			} else {
				setTextMsg(R.id.tv_order_username, "");
				setTextMsg(R.id.tv_order_userphone, "");
			}
			// A null number or create time leaves just the prefix label.
			setTextMsg(R.id.tv_order_number, "订单号:" + (deliverys.getNumber() == null ? "" : deliverys.getNumber()));
			setTextMsg(R.id.tv_order_time, "下单时间:" + (deliverys.getCreateTime() != null ? deliverys.getCreateTime() : ""));
			if (deliverys.getDeliveryAddress() != null && deliverys.getDeliveryAddress().getAddress() != null) {
				setTextMsg(R.id.tv_order_address, deliverys.getDeliveryAddress().getAddress());
			}
			if (deliverys.getPackFee() != null) {
				setTextMsg(R.id.order_packing_fee, decimalFormat.format(deliverys.getPackFee()) + "元");
			}
			if (deliverys.getDispatchingFee() != null) {
				setTextMsg(R.id.order_sending_fee, decimalFormat.format(deliverys.getDispatchingFee()) + "元");
			}
			// From here on, productList shows MyAdapter rows built directly from the response's
			// list. The ProdycatAdapter refilled above stays attached only when the response has
			// no product list.
			if (deliverys.getDeliveryProductList() != null) {
				myAdapter = new MyAdapter(context, deliverys.getDeliveryProductList());
				productList.setAdapter(myAdapter);
			}
		}
	}

	/**
	 * Rebuilds the comment area from scratch on every call. It adds one row per comment, each
	 * followed by one row per reply to it, all inflated from the same layout.
	 */
	private void showComments() {
		if (comments != null && comments.size() > 0) {
			LinearLayout orderCommentLayout = (LinearLayout) findViewById(R.id.order_comment_layout);
			orderCommentLayout.removeAllViews();
			for (int i = 0;i < comments.size();i++) {
				final DeliveryComment comment = comments.get(i);
				// Inflated with a null parent, so the root's layout_ attributes are dropped and
				// addView applies default layout params.
				View view = LayoutInflater.from(this).inflate(R.layout.biz_circle_order_comment_layout, null);
				TextView name = (TextView) view.findViewById(R.id.commenter_tv);
				LinearLayout starLayout = (LinearLayout) view.findViewById(R.id.star_layout);
				TextView environment = (TextView) view.findViewById(R.id.environment_tv);
				TextView service = (TextView) view.findViewById(R.id.service_tv);
				TextView qulity = (TextView) view.findViewById(R.id.quality_tv);
				TextView tvReply = (TextView)view.findViewById(R.id.tv_reply);
				// The reply link opens SimpleInputDialog. The entered text goes to commitReply
				// with the id of this iteration's comment, which the final local captures.
				tvReply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SimpleInputDialog(mContext, "回复", "", new OnDialogClick() {
							@Override
							public void onClick(String value) {
								commitReply(comment.getId(),value);
							}
						},-1);
					}
				});
				WarpGridView warpGridView = (WarpGridView) view.findViewById(R.id.img_grid);
				TextView content = (TextView) view.findViewById(R.id.comment_tv);
				// Only index 0 is labelled as the rating and shows the stars, and only when
				// commentCount is above 0. For example, with commentCount 1 and two comments,
				// index 0 reads "评价" with stars and index 1 reads "追评" without.
				if (deliverys.getCommentCount() > 0 && i == 0) {
					name.setText("用户于"+comment.getCreateTime()+"评价");
					starLayout.setVisibility(View.VISIBLE);
				} else {
					name.setText("用户于"+comment.getCreateTime()+"追评");
					starLayout.setVisibility(View.GONE);
				}
				environment.setText("店家环境" + comment.getEnvironment()+"星");
				service.setText("店家服务" + comment.getService()+"星");
				qulity.setText("商品质量" + comment.getQuality()+"星");
				environment.setTextColor(Color.parseColor("#666666"));
				service.setTextColor(Color.parseColor("#666666"));
				qulity.setTextColor(Color.parseColor("#666666"));
				content.setText(comment.getComment());
				List<DeliveryCommentImage> images = comment.getDeliveryCommentImageList();
				// A new final list per comment, so the grid's click handler reads this comment's
				// images. It flattens every DeliveryCommentImage's containers in order, so grid
				// position i maps to imageContainers.get(i).
				final List<ImageContainer> imageContainers = new ArrayList<>();
				// When images is null, the grid keeps its layout-default visibility.
				if (images != null) {
					imageContainers.clear();
					if (images.size() > 0) {
						for (DeliveryCommentImage img : images) {
							List<ImageContainer> ims = img.getImage();
							if (ims != null && ims.size() > 0) {
								imageContainers.addAll(ims);
							}
						}
						warpGridView.setVisibility(View.VISIBLE);
						warpGridView.setAdapter(new GridAdapter(this, imageContainers));
						warpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
								if (imageContainers.get(i).getLarge() != null) {
									String imgPath = imageContainers.get(i).getLarge().getUrl();
									Intent intent;
									// A case-sensitive suffix check. URLs ending in "gif" open
									// GifPhotoActivity and all others open PhotoActivity, with the
									// URL passed as a Uri in the "photo" extra. A missing large
									// image shows a toast instead.
									if (imgPath.endsWith("gif")) {
										intent = new Intent(DeliveryOrderDetailActivity.this, GifPhotoActivity.class);
									} else {
										intent = new Intent(DeliveryOrderDetailActivity.this, PhotoActivity.class);
									}
									intent.putExtra("photo", Uri.parse(imgPath));
									startActivity(intent);
								} else {
									showCustomToast("图片资源错误");
								}
							}
						});
					} else {
						warpGridView.setVisibility(View.GONE);
					}
				}
				// The comment row is added before its replies so that the replies appear directly
				// beneath it.
				orderCommentLayout.addView(view);

				List<DeliveryCommentReply> comments2 = comment.getDeliveryCommentReplyList();
				if (comments2 != null && comments2.size() > 0) {
					for (DeliveryCommentReply comment2 : comments2) {
						View view2 = LayoutInflater.from(mContext).inflate(R.layout.biz_circle_order_comment_layout, null);
						TextView name2 = (TextView) view2.findViewById(R.id.commenter_tv);
						LinearLayout starLayout2 = (LinearLayout) view2.findViewById(R.id.star_layout);
						TextView environment2 = (TextView) view2.findViewById(R.id.environment_tv);
						TextView service2 = (TextView) view2.findViewById(R.id.service_tv);
						TextView qulity2 = (TextView) view2.findViewById(R.id.quality_tv);
						TextView tvReply2 = (TextView)view2.findViewById(R.id.tv_reply);
						WarpGridView warpGridView2 = (WarpGridView) view2.findViewById(R.id.img_grid);
					    TextView content2 = (TextView) view2.findViewById(R.id.comment_tv);
						// Reply rows reuse the comment layout but hide the reply link, stars and
						// image grid. The name line is coloured blue to set them apart.
						tvReply2.setVisibility(View.GONE);
							name2.setText("您于"+comment2.getCreateTime()+"回复");
						name2.setTextColor(Color.parseColor("#5599e5"));
						starLayout2.setVisibility(View.GONE);
						warpGridView2.setVisibility(View.GONE);
						content2.setText(comment2.getContent());
						orderCommentLayout.addView(view2);
					}
				}
			}

		}
	}

	/**
	 * 提交回复
	 * @param content
	 */
	private void commitReply(String id, String content) {
		// TextUtils.isEmpty is true for both null and "", so neither reaches the server.
		if(TextUtils.isEmpty(content)){
			showCustomToast("内容不能为空");
			return;
		}
		// tokenId and userId travel in the query string, while commentId and content go as a JSON
		// body serialized by fastjson.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_DELEVERY_REPLY);
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
		Map<String,String> map = new HashMap<String, String>();
		map.put("commentId", id);
		map.put("content", content);
		params.setBodyContent(JSON.toJSONString(map));
		HttpTools.postHttp(context, params, BusinessAnnouncement.class, null, true, new CallBack<BusinessAnnouncement>() {
			@Override
			public void onBack(BusinessAnnouncement o, List<BusinessAnnouncement> o2, int resultCode) {
				// On code 200 the detail is fetched again, which redraws the comments including
				// the new reply. Other codes show the code in a toast. onFail is empty, so a
				// transport failure shows nothing.
				if(resultCode == 200){
					showCustomToast("回复成功");
					getDeliveryDetail();
				}else
					showCustomToast("回复失败："+resultCode);
			}

			@Override
			public void onFail(String message) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Runs the base class handler first, then dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_button: {
				finish();
			}
			break;
			case R.id.order_complete_layout:
				// The tags are Integers set by showUI, read back through toString and parseInt. A
				// null tag becomes -1, which matches no case, so a click before the first response
				// does nothing. Tags 3, 4 and 5 also have no case.
				int tag = Integer.parseInt((submitTv.getTag()==null?"-1":submitTv.getTag().toString()));
				switch (tag) {
					case 0:
						// Only position 0, the single entry of the button array, calls
						// confirmDelivery, and only when an order with an id has been loaded.
						new AlertView("接单确认", "是否确认接单？接单后,请尽快备菜送餐。", "取消"
								, new String[]{"确认接单"}, null
								, DeliveryOrderDetailActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener(){
							public void onItemClick(Object o,int position){
								if (position == 0) {
									if (deliverys != null
											&& deliverys.getId() != null) {
										confirmDelivery(deliverys.getId());
									}
								}
							}
						}).show();
						break;
					case 1:
						// Tags 1 and 2 open the same dialog activity. The state extra tells it
						// which step it is for. Passing deliverys through putExtra requires
						// Delivery to be Serializable or Parcelable. The reply arrives in
						// onActivityResult under request code 100.
						Intent intents = new Intent(DeliveryOrderDetailActivity.this,
								SendingCustomDialog.class);
						intents.putExtra("state",tag);
						intents.putExtra("delivery",deliverys);
						startActivityForResult(intents, 100);
						break;
					case 2:
						Intent intent2 = new Intent(DeliveryOrderDetailActivity.this,
								SendingCustomDialog.class);
						intent2.putExtra("state",tag);
						intent2.putExtra("delivery",deliverys);
						startActivityForResult(intent2, 100);
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes from the dialog on request 100: 200 starts dispatch with the name, phone
		// and id it returned, 201 only refreshes, and 202 confirms delivery when an id came back.
		// Any other code, such as a cancelled dialog, does nothing.
		if(requestCode==100&&resultCode==200){
			String deliveryID = data.getStringExtra("deliverysId");
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			startDispatch(name, phone, deliveryID);
		}
		if(requestCode==100&&resultCode==201){
			getDeliveryDetail();
		}
		if (requestCode==100&&resultCode==202){
			String deliveryID = data.getStringExtra("deliverysId");
			if (null!=deliveryID)
				confirmDeliveryDispathed(deliveryID);
		}
	}


	/**
	 * 开始配送
	 */
	private void startDispatch(String name,String phone,String id) {

		// Sends everything as query parameters on a PUT. The response body is parsed as JSON and
		// judged by its "code" field.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.PUT_DELEVERY_START_SEND);
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
		params.addQueryStringParameter("deliveryId",id);
		params.addQueryStringParameter("name",name);
		params.addQueryStringParameter("phone",phone);
		x.http().request(HttpMethod.PUT,params, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String result) {
				Logs.log(result);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result);
					// optInt yields 0 when "code" is missing, so a reply without a code is treated
					// as a failure and shows its message.
					if(200 == resultJson.optInt("code")){
						getDeliveryDetail();
						sendChange();
						// The listener passed with the toast does nothing. Refresh and broadcast
						// have already been started before the toast appears.
						showCustomToast("订单开始配送", new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {

							}
						});
					}else{
						showCustomToast("配送失败，错误码："+resultJson.optInt("code") +"，错误信息："+ resultJson.optString("message"),null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("配送失败，错误信息："+e.getMessage(),null);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				showCustomToast("配送失败,错误信息："+throwable.getMessage(),null);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after success, error or cancellation, so stopProcess
				// runs on every path.
				stopProcess();
			}
		});
	}

	/**
	 * 获取详情
	 */
	private void getDeliveryDetail() {
		// The only place deliverys is loaded. Every action in this screen funnels back here, and
		// showUI then redraws from the fresh response.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_DELEVERY_DETAIL);
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
		params.addQueryStringParameter("deliveryId", orderId);
		HttpTools.getHttp(context,params,Delivery.class, null, true, new CallBack<Delivery>() {
			@Override
			public void onBack(Delivery t, List<Delivery> ts, int resultCode) {
             // Assigned before the null check, so a failed refresh clears deliverys. The views
             // keep showing the old order, but the accept action in onClick then finds no order
             // and does nothing.
             deliverys = t;
				if(deliverys != null){
					showUI();
				}else
					showCustomToast("获取详情失败："+resultCode);
			}

			@Override
			public void onFail(String message) {

			}
		});

	}

	private void createComment(DeliveryComment comment) {
		// Posts a whole DeliveryComment, serialized by fastjson, to the same endpoint commitReply
		// uses. On 200 it refreshes the detail and broadcasts the change.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_DELEVERY_REPLY);
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
		params.setBodyContent(JSON.toJSONString(comment));
		HttpTools.postHttp(context, params, BusinessAnnouncement.class, null, true, new CallBack<BusinessAnnouncement>() {
			@Override
			public void onBack(BusinessAnnouncement bussnessAnnouncement, List<BusinessAnnouncement> ts, int resultCode) {
				if(resultCode == 200){
					showCustomToast("评论追加成功");
					getDeliveryDetail();
					sendChange();
				}else
					showCustomToast("评论追加失败："+resultCode);
			}

			@Override
			public void onFail(String message) {

			}
		});
	}

	/**
	 * 确认接单
	 */
	private void confirmDelivery(String id) {
		// Called from the accept dialog for tag 0. On success the refresh lets the server's next
		// status choose the new button and tag.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.PUT_DELEVERY_CONFIRM);
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
		params.addQueryStringParameter("deliveryId",id);
		x.http().request(HttpMethod.PUT,params, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String result) {
				Logs.log(result);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result);
					if(200 == resultJson.optInt("code")){
						getDeliveryDetail();
						sendChange();
						showCustomToast("确认订单成功", new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {

							}
						});
					}else{
						showCustomToast("确认订单失败，错误码："+resultJson.optInt("code") +"，错误信息："+ resultJson.optString("message"),null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("确认订单失败，错误信息："+e.getMessage(),null);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				showCustomToast("确认订单失败,错误信息："+throwable.getMessage(),null);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
				stopProcess();
			}
		});
	}

	/**
	 * 确认送达
	 */
	private void confirmDeliveryDispathed(String id) {
		// Called from onActivityResult with result code 202. It has the same request and response
		// handling as confirmDelivery.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.PUT_DELEVERY_SEND_COMPLETE);
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
		params.addQueryStringParameter("deliveryId",id);
		x.http().request(HttpMethod.PUT,params, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String result) {
				Logs.log(result);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result);
					if(200 == resultJson.optInt("code")){
						getDeliveryDetail();
						sendChange();
						showCustomToast("订单已送达", new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {

							}
						});
					}else{
						showCustomToast("订单未送达，错误码："+resultJson.optInt("code") +"，错误信息："+ resultJson.optString("message"),null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("订单未送达，错误信息："+e.getMessage(),null);
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				showCustomToast("订单出错,错误信息："+throwable.getMessage(),null);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
				stopProcess();
			}
		});
	}

	private void confirmCash(String orderId){
		// Sends the order id under the query name deliverysId. On code 200 it refreshes the detail
		// and broadcasts the change.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_DELEVERY_REPLY);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("deliverysId", orderId);
		x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Logs.log(result);
				JSONObject resultJson = null;
				try {
					resultJson = new JSONObject(result);
					if (200 == resultJson.optInt("code")) {
						getDeliveryDetail();
						sendChange();
						showCustomToast("确认收款成功", new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {

							}
						});
					} else {
						showCustomToast("确认收款失败，错误码：" + resultJson.optInt("code") + "，错误信息：" + resultJson.optString("message"), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("确认收款失败，错误信息：" + e.getMessage(), null);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				showCustomToast("删除抵用券失败，错误信息：" + throwable.getMessage(), null);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				stopProcess();
			}
		});
	}

	/**
	 * A broadcast with only the action "deliveryorderChanged" and no extras, so receivers have to
	 * reload their own data.
	 */
	private void sendChange(){
		Intent intent = new Intent();
		intent.setAction("deliveryorderChanged");
		sendBroadcast(intent);
	}

	/**
	 * Reads productsList live, so getCount follows the list as showUI refills it. Recycled rows
	 * are reused, and a null item leaves the recycled row's old text.
	 */
	class ProdycatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productsList.size();
		}

		@Override
		public Object getItem(int position) {
			return productsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.create_dishes_products_layout, null);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.name_tv);
			TextView tvCount = (TextView) convertView.findViewById(R.id.count_tv);
			TextView tvPrice = (TextView) convertView.findViewById(R.id.price_tv);
			TextView tvNowPirce =(TextView) convertView.findViewById(R.id.now_price_tv);
			DeliveryProduct deliveryProduct = productsList.get(position);
			if(null!=deliveryProduct) {
				tvName.setText(deliveryProduct.getProduct().getName());
				tvCount.setText(deliveryProduct.getCount() + "");
				tvPrice.setText(deliveryProduct.getProduct().getOriginalPrice() + "");
				// setFlags replaces the paint's whole flag set with strike-through. It is applied
				// on every bind, so recycled rows always keep it.
				tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tvNowPirce.setText("专享 ￥"+decimalFormat.format(deliveryProduct.getProduct().getPrice()));
			}
			return convertView;
		}

	}

	/**
	 * Shows the response's product list itself, not a copy. A ViewHolder stored in each row's tag
	 * avoids repeated findViewById calls.
	 */
	public class MyAdapter extends BaseAdapter {

		private List<DeliveryProduct> data;

		public MyAdapter(Context context, List<DeliveryProduct> mList) {
			this.context = context;
			Logs.log("myAdata");
			this.data = mList;
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tv1;
			TextView tv2;
			TextView tv3;
			TextView tv5;
			TextView tv4;

			/**
			 * Stores itself as the row's tag so getView can recover it from recycled views.
			 */
			public ViewHolder(View view) {
				this.tv1 = (TextView) view.findViewById(R.id.tv1);
				this.tv2 = (TextView) view.findViewById(R.id.tv2);
				this.tv3 = (TextView) view.findViewById(R.id.tv3);
				this.tv5 = (TextView) view.findViewById(R.id.tv5);
				this.tv4 = (TextView) view.findViewById(R.id.tv4);
				view.setTag(this);
			}
		}


		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.dishes_list_item, viewGroup, false);
				holder = new ViewHolder(view);
			}

			// Always read back from the tag. This covers both the fresh row, tagged in the
			// ViewHolder constructor, and a recycled one.
			holder = (ViewHolder) view.getTag();
			DeliveryProduct product = (DeliveryProduct) getItem(i);
			if (null != product) {
				if(product.getProduct() != null) {
					holder.tv1.setText(product.getProduct().getName());
					// A promo price of 0 prints "￥ 0.00", matching what the format would give. Any
					// other value goes through decimalFormat, for example 12.5 gives "￥ 12.50".
					if (0 == product.getProduct().getPromoPrice()) {
						holder.tv5.setText("￥ 0.00");
					} else {
						holder.tv5.setText("￥ " + decimalFormat.format(product.getProduct().getPromoPrice()));
					}
					}
				holder.tv2.setText("*" + product.getCount());
				// Shows the price stored on the DeliveryProduct line, not the product's own price
				// fields.
				holder.tv3.setText(decimalFormat.format(product.getPrice()));
				holder.tv4.setText("专享");
			} else {
				holder.tv1.setText("");
				holder.tv2.setText("");
				holder.tv3.setText("");
				holder.tv4.setText("");
				holder.tv5.setText("");
			}
			return view;
		}

		/**
		 * The inflater source, set in the constructor. Inside this adapter it hides any context
		 * member of the enclosing activity.
		 */
		private Context context;

	}

}
