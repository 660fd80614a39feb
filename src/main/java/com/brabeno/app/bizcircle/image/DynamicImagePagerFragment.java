/*
 * Shows a read-only swipeable gallery of remote images from the intent's "images" list, starting
 * at "positionInner". Each page loads its large URL with a spinner, and tapping the photo closes
 * the activity. A long press opens a two-item dialog whose choice comes back to this fragment's
 * onItemClick. On the first choice the current page's image is fetched again through ImageLoader.
 * copyFile is a separate buffered file-copy helper.
 */
package com.brabeno.app.bizcircle.image;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.fragment.BaseFragment;
import com.brabeno.app.bizcircle.model.ImageContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DynamicImagePagerFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	
    private static final String TAG = "DynamicImagePagerFragment";
    /**
     * The "ImageConstants" value ImagesCheckActivity checks to show this fragment.
     */
    public static final int INDEX = 2;
    ViewPager pager;
	private int positionInner;
	private List<ImageContainer> arrayList;
	/**
	 * The long-press dialog. showMenuList sets it, and onItemClick closes it.
	 */
	private AlertDialog dialog;
    
    @Override
    public View onCreateView(LayoutInflater inflater,
    						 ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_image_pager, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Reads the activity's intent directly, even though ImagesCheckActivity also passes these
        // extras as arguments.
        Bundle extras = getActivity().getIntent().getExtras();
        arrayList = (List<ImageContainer>) extras.getSerializable("images");
        positionInner = extras.getInt("positionInner");
        pager.setAdapter(new ImageAdapter(arrayList));
        // ViewPager clamps an out-of-range start index to the last page.
        pager.setCurrentItem(positionInner);
        return view;
    }

    private class ImageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private List<ImageContainer> arrayList;

        ImageAdapter(List<ImageContainer> arrayList) {
            inflater = LayoutInflater.from(getActivity());
            this.arrayList = arrayList;
        }

        @Override
        public void
                destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int
                getCount() {
            return arrayList.size();
        }

        @Override
        public Object
                instantiateItem(ViewGroup view, int position) {
            View convertView = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView mPhotoView = (PhotoView) convertView.findViewById(R.id.image);
            mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View tappedView, float x, float y) {
					getActivity().finish();
				}
			});
            
            mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View longClickedView) {
					showMenuList();
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
            final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
            
            // Each page shows the large variant of its container's image.
            ImageLoader.getInstance().displayImage(
            		arrayList.get(position).getLarge().getUrl(),
            		mPhotoView, App.getImageLoaderDisplayOpition(), new SimpleImageLoadingListener(){
            			
            			@Override
            			public void onLoadingStarted(String imageUri, View view) {
            				spinner.setVisibility(View.VISIBLE);
            			}
            			
            			@Override
            			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            				spinner.setVisibility(View.GONE);
            			}

            			@Override
            			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            				spinner.setVisibility(View.GONE);
            				// Once loaded, a plain click on the image view also closes the
            				// activity.
            				view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
                           			getActivity().finish();
								}
							});
            			}
            });
            view.addView(convertView, 0);
            return convertView;
        }

        @Override
        public boolean
                isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

    	/**
    	 * Shows two labels in a list inside an AlertDialog. Row taps go to the fragment's
    	 * onItemClick, and the dialog is stored so that handler can close it.
    	 */
    	private void showMenuList() {
    		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.pick_check_in_type_list_layout, null);
    		ListView listView = (ListView) layout.findViewById(R.id.listView);
    		listView.setTag(1);
    		listView.setOnItemClickListener(DynamicImagePagerFragment.this);
			SpinnerAdapter adapter = new SpinnerAdapter(R.layout.simple_single_text_gravity_layout, new String[]{"保存", "取消"});
			listView.setAdapter(adapter);

			DynamicImagePagerFragment fragment = DynamicImagePagerFragment.this;
			FragmentActivity activity = fragment.getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			fragment.dialog = builder.setView(layout).show();
    	}

        @Override
        public void
                restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable
                saveState() {
            return null;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		
		// Closed first, so either choice dismisses the dialog.
		dialog.dismiss();
		/**长按事件对话框的选项*/
		//0：保存图片，1：取消
		if(position == 0){
			// Takes the page on screen at the time of the choice; the long-pressed page is not
			// stored.
			String uri = arrayList.get(pager.getCurrentItem()).getLarge().getUrl();
			// loadImage fetches the bitmap without a target view; only the start callback shows
			// the user anything.
			ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Toast.makeText(getActivity(), "开始下载...", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					imageUri.replace(imageUri.startsWith("https://") ? "https://" : "http://", "").split("/");
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} 
	}
	
	/**
	 * Copies oldPath to newPath in chunks, writing only the bytes each read returned. A missing
	 * source does nothing, and any error is printed and swallowed.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldFile = new File(oldPath);
			if (oldFile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					// The nested finally blocks close the output and then the input even when
					// copying fails.
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1444];
						while ( (byteread = inStream.read(buffer)) != -1) {
							// Running total printed after each chunk; a 3000-byte file read in
							// full chunks prints 1444, 2888, 3000.
							bytesum += byteread; 
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * List adapter over a fixed array of labels, one row per label. The position doubles as the
	 * id, and getView inflates a new row on every call.
	 */
	class SpinnerAdapter extends BaseAdapter {

        private int mResourceId;
        private String[] datas;

        public SpinnerAdapter(int resId,String[] datas) {
            mResourceId = resId;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public Object getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(mResourceId, null);
            TextView tView = (TextView) view.findViewById(R.id.text);
            tView.setText(datas[position]);
            return view;
        }

    }
}
