/*
 * Feeds a grid of picked images plus one extra trailing cell. getCount sizes the grid from
 * mPhotos, or from the static Bimp.videos list when mediaType is non-zero, and adds one. getView
 * inflates a fresh cell on each call and loads a remote thumbnail or a local file into it through
 * ImageLoader. Each cell's delete button removes that photo from mPhotos and refreshes the grid,
 * so the list passed in is changed in place.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.image.ImageCheckModel;
import com.brabeno.app.bizcircle.util.Bimp;

import java.util.List;

public class WarpGridViewAdapter extends BaseAdapter {

	/**
	 * Cap on the number of photos. When the trailing cell sits at this index, the grid is full and
	 * the cell's image is hidden. The four-argument constructor overrides this value.
	 */
	private int MAX_PHOTO = 9;

	// 多媒体类型：图片
	private int MEDIA_TYPE_PHOTO = 0;

	// 初始化 媒体类型
	private int mediaType = 0;

	// 设置媒体类型
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
		this.notifyDataSetChanged();
	}

	private LayoutInflater inflater;

	private List<ImageCheckModel> mPhotos;

	public WarpGridViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public WarpGridViewAdapter(Context context, List<ImageCheckModel> mPhotos) {
		inflater = LayoutInflater.from(context);
		this.mPhotos = mPhotos;
	}

	public WarpGridViewAdapter(Context context, List<ImageCheckModel> mPhotos,
			int maxPhoto, int MEDIA_TYPE_PHOTO) {
		inflater = LayoutInflater.from(context);
		this.mPhotos = mPhotos;
		this.MAX_PHOTO = maxPhoto;
		this.MEDIA_TYPE_PHOTO = MEDIA_TYPE_PHOTO;
	}

	public void setPhotos(List<ImageCheckModel> mPhotos) {
		this.mPhotos = mPhotos;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		// One more than the list size, so the extra last cell exists. For example, 3 photos give 4
		// cells.
		return (mediaType == 0 ? mPhotos : Bimp.videos).size() + 1;
	}

	public Object getItem(int position) {

		return (mediaType == 0 ? mPhotos : Bimp.videos)
				.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is never reused: each call inflates a new cell and holder, so no state from
		// other positions carries over.
		View view = inflater.inflate(R.layout.imageview_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
		holder.videoPlayBtn = (ImageButton) view.findViewById(R.id.video_paly_btn);
		holder.deleteVideoBtn = (ImageButton) view.findViewById(R.id.video_item_delete_btn);
		holder.deletePhotoBtn = (ImageButton) view.findViewById(R.id.photo_item_delete_btn);
		holder.deletePhotoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured when the cell is built. notifyDataSetChanged rebuilds every
				// cell, so later clicks use the new indices.
				mPhotos.remove(position);
				
				WarpGridViewAdapter.this.notifyDataSetChanged();
			}
		});
		view.setTag(holder);
		
		if (mediaType == MEDIA_TYPE_PHOTO) {
			// the extra last cell shows the "add" image
			if (position == mPhotos.size()) {
				ImageViewAware imageViewAware = new ImageViewAware(
						holder.image, false);
				ImageLoader
						.getInstance()
						.displayImage(
								"drawable://2131165274",
								imageViewAware);
				
				holder.deletePhotoBtn.setVisibility(View.GONE);

				// With MAX_PHOTO at 9, the trailing cell reaches index 9 only once 9 photos are
				// held, so no further add image is shown.
				if (position == MAX_PHOTO) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				ImageViewAware imageViewAware = new ImageViewAware(
						holder.image, false);
				if( mPhotos.get(position).getType() == 1){
					ImageLoader.getInstance().displayImage(
								mPhotos.get(position).getSmallImageUrl(),
								imageViewAware , App.getImageLoaderDisplayOpition());

						holder.deletePhotoBtn.setVisibility(View.VISIBLE);
				}else if( mPhotos.get(position).getType() == 0){
						ImageLoader.getInstance().displayImage(
								"file://" + mPhotos.get(position).getUriOrigin().toString(),
								imageViewAware , App.getImageLoaderDisplayOpition());

						holder.deletePhotoBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		return view;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageButton videoPlayBtn;
		public ImageButton deleteVideoBtn;
		public ImageButton deletePhotoBtn;
	}
}
