/*
 * Lists the steps of a refund as a vertical sequence of inflated rows. onCreate reads the step
 * list from the "progress" extra, binds the annotated views, wires the close button and builds one
 * row per step in list order. The final step uses the client layout, which shows fee, reason,
 * remark, attached images and a dial button for the client phone. Every earlier step uses the
 * business layout, with an optional title, content and business phone. GridAdapter fills a step's
 * image grid with thumbnails and opens the full-size photo on tap.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessRefundStep;
import com.brabeno.app.bizcircle.model.ImageContainer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import vn.tungdx.mediapicker.activities.PhotoActivity;

public class RefundProgressDialog extends BaseActivity{
	@Bind(R.id.titleTxt)
	TextView titleTxt;
	@Bind(R.id.list_layout)
	LinearLayout listLayout;
	@Bind(R.id.close_btn)
	Button closeBtn;
	private List<BusinessRefundStep> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_progress_layout);
		// The list must be present, because initView calls size() on it without a null check.
		list=(List<BusinessRefundStep>) getIntent().getSerializableExtra("progress");
		// Binding must follow setContentView so that the ids resolve. It must also come before
		// initTitle and initView, which use the bound fields.
		ButterKnife.bind(this);
		initTitle();
		initView();
	}
	
	private void initTitle(){
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView(){
		LayoutInflater inflater=getLayoutInflater();
		for(int i=0;i<list.size();i++){
			final BusinessRefundStep step=list.get(i);
			// Only the last element takes this branch. For example, with three steps, indices 0
			// and 1 get business rows and index 2 gets the client row; a one-step list gets only a
			// client row. Rows are appended to listLayout in list order.
			if(i+1==list.size()){
				View view=inflater.inflate(R.layout.refund_client_item_layout, null);
				CircleImageView photoImg=(CircleImageView) view.findViewById(R.id.photo_img);
				TextView operationTimeTv=(TextView) view.findViewById(R.id.operation_time_tv);
				TextView descTv=(TextView) view.findViewById(R.id.desc_tv);
				TextView feeTv=(TextView) view.findViewById(R.id.fee_tv);
				TextView reasonTv=(TextView) view.findViewById(R.id.reason_tv);
				TextView remarkTv=(TextView) view.findViewById(R.id.remark_tv);
				GridView gridView=(GridView) view.findViewById(R.id.grid_view);
				LinearLayout phoneLayout=(LinearLayout) view.findViewById(R.id.phone_layout);
				// isEmpty also skips an empty string. The other fields are hidden only when null,
				// so an empty value still shows its row.
				if(!TextUtils.isEmpty(step.getOperator_photo())){
					ImageLoader.getInstance().displayImage(step.getOperator_photo(), photoImg);
				}
				if(step.getOperate_time()==null){
					operationTimeTv.setVisibility(View.GONE);
				}else{
					operationTimeTv.setText(step.getOperate_time());
				}
				descTv.setText(step.getDesc());
				// The fee is shown with a yuan suffix.
				feeTv.setText(step.getFee()+"元");
				reasonTv.setText(step.getReason());
				remarkTv.setText(step.getRemark());
				// The image grid is hidden when the list is null or empty.
				if(step.getImages()!=null&&step.getImages().size()>0){
					gridView.setAdapter(new GridAdapter(this,step.getImages()));
				}else{
					gridView.setVisibility(View.GONE);
				}
				if(step.getClient_phone()==null){
					phoneLayout.setVisibility(View.GONE);
				}else{
					phoneLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the number filled in but does not
							// place the call.
							Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+step.getClient_phone()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				}
				listLayout.addView(view);
			}else{
				View view=inflater.inflate(R.layout.refund_business_item_layout, null);
				CircleImageView photoImg=(CircleImageView) view.findViewById(R.id.photo_img);
				TextView operationTimeTv=(TextView) view.findViewById(R.id.operation_time_tv);
				TextView descTv=(TextView) view.findViewById(R.id.desc_tv);
				LinearLayout titleLayout=(LinearLayout) view.findViewById(R.id.title_layout);
				TextView titleTv=(TextView) view.findViewById(R.id.title_tv);
				LinearLayout contentLayout=(LinearLayout) view.findViewById(R.id.content_layout);
				TextView contentTv=(TextView) view.findViewById(R.id.content_tv);
				LinearLayout phoneLayout=(LinearLayout) view.findViewById(R.id.phone_layout);
				if(!TextUtils.isEmpty(step.getOperator_photo())){
					ImageLoader.getInstance().displayImage(step.getOperator_photo(), photoImg);
				}
				if(step.getOperate_time()==null){
					operationTimeTv.setVisibility(View.GONE);
				}else{
					operationTimeTv.setText(step.getOperate_time());
				}
				descTv.setText(step.getDesc());
				if(step.getTitle()==null){
					titleLayout.setVisibility(View.GONE);
				}else{
					titleTv.setText(step.getTitle());
				}
				if(step.getContent()==null){
					contentLayout.setVisibility(View.GONE);
				}else{
					contentTv.setText(step.getContent());
				}
				if(step.getBusiness_phone()==null){
					phoneLayout.setVisibility(View.GONE);
				}else{
					phoneLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+step.getBusiness_phone()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				}
				listLayout.addView(view);
			}
		}
	}
	
	/**
	 * Adapter for one step's images; each position is an index into the list passed to the
	 * constructor.
	 */
	public class GridAdapter extends BaseAdapter{
		public class ViewHolder {
			public ImageView image;

		}
		private LayoutInflater inflater;
		private List<ImageContainer> imageList;
		
		public GridAdapter(Context context,List<ImageContainer> imageList) {
			inflater = LayoutInflater.from(context);
			this.imageList=imageList;
		}
		
		@Override
		public int getCount() {
			return imageList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is not used.
			View view = inflater.inflate(R.layout.item_published_grida,parent, false);
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
			view.setTag(holder);
			
			// The thumbnail comes from the small URL and uses the app-wide display options; the
			// tap handler below uses the large URL.
			ImageLoader.getInstance().displayImage(imageList.get(position).getSmall().getUrl(), holder.image, App.getImageLoaderDisplayOpition());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String path = imageList.get(position).getLarge().getUrl();
					// Nothing opens when the large URL is empty. Otherwise the URL is passed to
					// PhotoActivity as a Uri under the "photo" key.
					if (!TextUtils.isEmpty(path)) {
						Uri uri = Uri.parse(path);
						Intent intent = new Intent(RefundProgressDialog.this, PhotoActivity.class);
						intent.putExtra("photo", uri);
						startActivity(intent);
					}
				}
			});
			return view;
		}
	}
}
