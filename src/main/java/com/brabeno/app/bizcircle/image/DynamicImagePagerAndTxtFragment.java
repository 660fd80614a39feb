/*
 * Shows a swipeable set of images, each with a scrollable caption, plus an "n/total" counter and a
 * delete icon for the page on screen. init reads the list and the starting index from the hosting
 * activity's intent. initView builds a fresh adapter over that same list, and addListener keeps
 * currentItem, the counter and the delete icon in step with swipes. Tapping delete asks for
 * confirmation. A type 1 entry is deleted on the server and leaves the list only after a reply
 * with code 200; other types are removed from the list straight away. Tapping a photo closes the
 * activity.
 */
package com.brabeno.app.bizcircle.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.fragment.BaseFragment;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DynamicImagePagerAndTxtFragment extends BaseFragment {

    private static final String TAG = "DynamicImagePagerFragment";
    /**
     * ImagesCheckActivity shows this fragment for any "ImageConstants" value other than 2,
     * including its default of 4.
     */
    public static final int INDEX = 4;
    @Bind(R.id.pager)
    ViewPager             pager;
    @Bind(R.id.tvNumIndicate)
    TextView              tvNumIndicate;
    private ImageAdapter  mAdapter;
    private Context       mContext;

    /**
     * The adapter holds this same list object, so removals here change what it reports; initView
     * must run after each removal to rebuild the pages.
     */
    private ArrayList<ImageCheckModel>
                          mDatas;
    @Bind(R.id.ivDelete)
    ImageView             ivDelete;
    /**
     * Index of the page on screen: set from the intent, then by onPageSelected, and used by the
     * delete flow to pick its entry.
     */
    private int currentItem;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Captured once; the delete callbacks use it for dialogs and toasts.
    	mContext = getActivity();
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fr_image_pager, container, false);
    	// Binding must come before the three calls below, since they use pager, tvNumIndicate and
    	// ivDelete.
    	ButterKnife.bind(this, view);
    	
    	// init must run first because initView and the page listener read the mDatas and
    	// currentItem it fills.
    	init();
    	initView();
    	addListener();
    	
    	return view;
    }

	private void addListener() {
		// The listener is added after initView has set the first page, so it never sees that
		// selection; instantiateItem hides the delete icon for a type 0 start page instead.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				currentItem = index;
				// For example, on the third of five images index is 2, so the counter reads "3/5".
				tvNumIndicate.setText((index + 1) + "/" + mDatas.size());
				// A local image not yet submitted has no delete. Any other image can be deleted.
				ivDelete.setVisibility(mDatas.get(index).getType() == 0 ? View.GONE : View.VISIBLE);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initView() {
		// A new adapter makes the pager build every page again from the current list; this is how
		// removals become visible.
		mAdapter = new ImageAdapter(mDatas);
    	pager.setAdapter(mAdapter);
    	
        // Written directly so the counter is right on first display, before any swipe.
        tvNumIndicate.setText((currentItem + 1) + "/" + mDatas.size());
		// ViewPager clamps an index past the end to the last page.
		pager.setCurrentItem(currentItem);
	}

	@SuppressWarnings("unchecked")
	private void init() {
		// Reads the activity's intent, not the fragment's arguments. "images" must hold an
		// ArrayList of ImageCheckModel, and a missing "currentItem" reads as 0.
		Bundle extras = getActivity().getIntent().getExtras();
		mDatas = (ArrayList<ImageCheckModel>) extras.getSerializable("images");
        currentItem = extras.getInt("currentItem");
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound view fields are null, so later callbacks must check getView()
		// before touching them.
		ButterKnife.unbind(this);
	}

    @OnClick(R.id.ivDelete)
    public void
            onClick() {
        showCustomDialog(mContext, "确定要删除这张图片吗？", "取消", "删除", new OnItemClickListener() {
            @Override
            public void
                    onItemClick(Object o, int position) {
                if (position == 1) {
                    // Skips the delete when currentItem is past the end: with 3 entries, an index
                    // of 3 does nothing.
                    if (mDatas.size() > currentItem) {
                    	// Type 1 entries wait for the server's reply; any other type is dropped at
                    	// once, and the next entry slides into the same index.
                    	if(mDatas.get(currentItem).getType() == 1){
                    		deletePhoto();
                    	} else {
                    		mDatas.remove(currentItem);
                            initView();
                    	}
                    }
                }
            }
        });
    }

	private void deletePhoto() {
		// Sends the session token, the user id and the image id as query parameters of a DELETE
		// request.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.DELETE_PHOTO);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		// The reply may come after a swipe, so it removes this entry rather than the one shown then.
		final ImageCheckModel deleted = mDatas.get(currentItem);
		// A failure while reading the id is only logged; the request is still sent.
		try{
			params.addQueryStringParameter("id", mDatas.get(currentItem).getId());
		}catch (Exception e) {
			e.printStackTrace();
			LogForYJP.e(TAG, "删除图片发生异常: " + e.getMessage());
		}
		x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast(mContext, "删除图片失败，错误信息：" + ex.getMessage(), null);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "根据图片ID删除图片-->onSuccess: " + result);
				try {
					JSONObject jo = new JSONObject(result);
					// Only a body whose "code" is 200 counts as success; a missing code reads as 0
					// and takes the failure branch with the server's message.
					if(200 == jo.optInt("code")){
						// remove(Object) drops the first entry equal to deleted; if none matches,
						// the list is unchanged.
						mDatas.remove(deleted);
						// Set before the view check, so it is raised even when the screen has
						// already been left.
						AppConstants.isAfterDeletePhotoToRefreshPhotoList = true;
						// The server has deleted it even when the screen was left meanwhile, but then
						// the views are unbound and there is nothing to show.
						if(getView() == null){
							return;
						}
						initView();
						Toast.makeText(mContext, "删除图片成功", Toast.LENGTH_SHORT).show();
						// With nothing left to show, the activity closes.
						if(mDatas.size() == 0){
							tvNumIndicate.setVisibility(View.GONE);
							getActivity().finish();
						} else if(mDatas.size() == 1 && currentItem == 1){
							currentItem = 0;
							initView();
						}
					} else {
						showCustomToast(mContext, "删除图片失败，错误码：" + jo.optInt("code") + "，错误信息：" + jo.optString("message"), null);
					}
				} catch (JSONException e) {
					// A body that is not JSON is reported like a failed request.
					e.printStackTrace();
					showCustomToast(mContext, "删除图片失败，错误信息：" + e.getMessage(), null);
				}
			}
		});
	}

    /**
     * Builds each page from the shared list. The three view fields are overwritten on every call,
     * so they hold only the page built most recently.
     */
    private class ImageAdapter extends PagerAdapter {
    	private View      mConvertView;
    	private TextView  tvDesc;
    	private PhotoView mPhotoView;
        private List<ImageCheckModel> dataList;
        private LayoutInflater        inflater;

        ImageAdapter(List<ImageCheckModel> dataList) {
            inflater = LayoutInflater.from(getActivity());
            this.dataList = dataList;
        }

		/**
		 * Swaps the list and refreshes the pages in place, whereas initView replaces the whole
		 * adapter.
		 */
		public void setDatas(List<ImageCheckModel> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}

        @Override
        public void
                destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int
                getCount() {
            return dataList.size();
        }

        @Override
        public Object
                instantiateItem(ViewGroup view, int position) {
        	mConvertView = inflater.inflate(R.layout.item_pager_image_and_desc, view, false);
        	mPhotoView = (PhotoView) mConvertView.findViewById(R.id.image);
        	tvDesc = (TextView) mConvertView.findViewById(R.id.tvDesc);
        	// Lets a long caption scroll inside its own TextView.
        	tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            final ProgressBar mSpinner = (ProgressBar) mConvertView.findViewById(R.id.loading);
            
            ImageCheckModel model = dataList.get(position);
            LogForYJP.i(TAG, "instantiateItem: " + JSON.toJSONString(model));
            tvDesc.setText(model.getDesc());
            
            if (dataList != null && dataList.size() > 0 && model != null) {
		        if(model.getType() == 0){
		        	// Neighbour pages are built too; only the page shown decides the delete button.
		        	if(position == pager.getCurrentItem()){
		        		ivDelete.setVisibility(View.GONE);
		        	}
		        	ImageLoader.getInstance().displayImage("file://" + model.getUriOrigin().toString(),
			        		mPhotoView, App.getImageLoaderDisplayOpition());
		        } else if(model.getType() == 1){
		        	// Type 1 entries load the remote large image, with the spinner shown only
		        	// while loading.
		        	ImageLoader.getInstance().displayImage(
			        		model.getLargeImageUrl(),
			        		mPhotoView, App.getImageLoaderDisplayOpition(), new SimpleImageLoadingListener(){
			        			
			        			@Override
			        			public void onLoadingStarted(String imageUri, View view) {
			        				if (mSpinner.getVisibility() == View.GONE) {
			        					mSpinner.setVisibility(View.VISIBLE);
			        				}
			        			}
			        			
			        			@Override
			        			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			        				if (mSpinner.getVisibility() == View.VISIBLE) {
			        					mSpinner.setVisibility(View.GONE);
			        				}
			        				String message = null;
			        				// Turns each failure type into a short message; a type not
			        				// listed here leaves the message null.
			        				switch (failReason.getType()) {
			        				case IO_ERROR:
			        					message = "Input/Output error";
			        					break;
			        				case DECODING_ERROR:
			        					message = "Image can't be decoded";
			        					break;
			        				case NETWORK_DENIED:
			        					message = "Downloads are denied";
			        					break;
			        				case OUT_OF_MEMORY:
			        					message = "Out Of Memory error";
			        					break;
			        				case UNKNOWN:
			        					message = "Unknown error";
			        					break;
			        				}
			        				Toast.makeText(getActivity(),
			        						message,
			        						Toast.LENGTH_SHORT).show();
			        			}

			        			@Override
			        			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			        				if (mSpinner.getVisibility() == View.VISIBLE) {
			        					mSpinner.setVisibility(View.GONE);
			        				}
			        			}
			        });
		        }
        	}
        	
            // Any tap on the photo closes the activity.
            mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
				@Override
				public void onPhotoTap(View tappedView, float x, float y) {
					getActivity().finish();
				}
        	});
            // The page view itself is returned as the key that isViewFromObject compares against.
            view.addView(mConvertView, 0);
            return mConvertView;
        }

        @Override
        public boolean
                isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void
                restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable
                saveState() {
            // No state is saved, so pages are simply rebuilt from the list.
            return null;
        }
    }
}
