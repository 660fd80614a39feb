/*
 * Lets a merchant view and edit three photo albums of the business: shop-front, dishes and other.
 * Each album is shown in a grid whose cell just past the last photo adds pictures. Albums are
 * loaded from the server and matched by order number 0, 1 or 2. New pictures come from a media
 * picker as local entries, and tapping a stored photo opens a viewer whose OK result reloads
 * everything. The title-bar submit runs one chain of callbacks over the albums in a fixed order:
 * it uploads local files, then creates the album from the collected image ids, which travel from
 * each upload step to its create step in two shared string builders.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.WarpGridViewAdapter;
import com.brabeno.app.bizcircle.image.ImageCheckModel;
import com.brabeno.app.bizcircle.image.ImagesCheckActivity;
import com.brabeno.app.bizcircle.model.Album;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.model.Photo;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * 类描述：门店相册管理Activity
 */

public class ShopPhotosActivity extends BaseActivity {
    private static final String TAG = "ShopPhotosActivity";

    /**
     * Filled from the layout by ButterKnife.bind in onCreate. Each album has a title label showing
     * its photo count and a grid of its photos.
     */
    @Bind(R.id.tvShopPhotos)     TextView         tvShopPhotos;
    @Bind(R.id.wgvShopPhotos)    WarpGridView     wgvShopPhotos;
    @Bind(R.id.tvMenuPhotos)     TextView         tvMenuPhotos;
    @Bind(R.id.wgvMenuPhotos)    WarpGridView     wgvMenuPhotos;
    @Bind(R.id.tvOtherPhotos)    TextView         tvOtherPhotos;
    @Bind(R.id.wgvOtherPhotos)   WarpGridView     wgvOtherPhotos;

    /**
     * There is one adapter per grid, built in init over the matching photo list. setPhotos is
     * called again after every load and every pick.
     */
    private WarpGridViewAdapter shopPhotosAdapter;
    private WarpGridViewAdapter menuPhotosAdapter;
    private WarpGridViewAdapter otherPhotosAdapter;

    /**
     * File paths of local (type 0) photos that are waiting to be uploaded, one list per album.
     * getMultipartEntity empties and refills the list of the album being submitted, and the
     * finally block of the album reload empties them all.
     */
    private List<String> shopPhotosUploadImageUrls = new ArrayList<>();
    private List<String> menuPhotosUploadImageUrls = new ArrayList<>();
    private List<String> othersPhotosUploadImageUrls = new ArrayList<>();

    /**
     * Photos shown in each grid, in grid order. Type 1 entries come from the server and carry
     * image ids. Type 0 entries are local picks that hold only a file Uri. Loading clears and
     * refills these lists in place, so the fields keep the same list objects that init handed to
     * the adapters.
     */
    private ArrayList<ImageCheckModel> shopPhotos = new ArrayList<>();
    private ArrayList<ImageCheckModel> menuPhotos = new ArrayList<>();
    private ArrayList<ImageCheckModel> otherPhotos = new ArrayList<>();

    /**
     * Cap on photos per album. It is checked before a pick is added, it hides the add action once
     * a grid is full, and it is passed to the picker as its own limit.
     */
    private static final int MAX_PHOTO = 9;
    /**
     * The three picker codes route each picker result to its album in onActivityResult. Code 104
     * is shared by all three viewers, so a viewer result does not tell which album it came from.
     */
    private static final int REQUEST_MEDIA_SHOP_PHOTOS = 101;
    private static final int REQUEST_MEDIA_MENU_PHOTOS = 102;
    private static final int REQUEST_MEDIA_OTHER_PHOTOS = 103;
    private static final int REQUEST_CHECK_AND_DELETE_PHOTOS = 104;

    /**
     * Replaced by every successful load and read only inside that load's callback.
     */
    private List<Album>mAlbums = new ArrayList<>();
    /**
     * Album ids are set while a load runs and are sent as albumId by the matching create call.
     * Each id keeps its previous value if a load returns no album with that order number.
     */
    private String shopPhotoAlbumId;//门面照相册ID
    private String menuPhotoAlbumId;//商品照相册ID
    private String otherPhotoAlbumId;//其他照相册ID
    /**
     * Comma-terminated id lists for the album currently being submitted, e.g. "L1,L2,".
     * getMultipartEntity replaces both builders at the start of each album, the upload success
     * callback appends new ids, and the create call drops the last comma.
     */
    private StringBuilder largeUrlBuilder = new StringBuilder();
    private StringBuilder smallUrlBuilder = new StringBuilder();
    /**
     * These flags are passed to getMultipartEntity and select which pending path list it empties
     * and fills.
     */
    private final int UPLOADT_SHOP_PHOTO = 1;//表示正在上传门店图片
    private final int UPLOADT_MENU_PHOTO = 2;//表示正在上传菜单图片
    private final int UPLOADT_OTHER_PHOTO = 3;//表示正在上传其他图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_photos);
        // Binding must come before init, because init sets adapters and listeners on the bound
        // grids. The load then fills the lists that those adapters already hold.
        ButterKnife.bind(this);
        init();
        getAllAlbumByBusinessId();//加载数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogForYJP.i(TAG,"onResume: "+AppConstants.isAfterDeletePhotoToRefreshPhotoList);
        // The flag is shared app-wide. It is reset before reloading, so each time it is set the
        // screen reloads once.
        if (AppConstants.isAfterDeletePhotoToRefreshPhotoList) {
            AppConstants.isAfterDeletePhotoToRefreshPhotoList = false;
            getAllAlbumByBusinessId();//删除图片之后重新加载数据
        }
    }

    /**
     * 真正地获取相册数据
     */
    private void getAllAlbumByBusinessId() {
        // The progress indicator is stopped in onSuccess, onError and onFinished, so every outcome
        // hides it.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_ALL_ALBUM_BY_BUSINESSID);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
        // GET request carrying the token, user and business ids as query parameters. Everything
        // below runs in the reply callback, after the request completes.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                stopProcess();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Any code other than 200 leaves the grids and labels unchanged, though the
                    // finally block still clears the pending paths.
                    if (code == 200) {
                        // body is parsed as a JSON array of Album. A null or empty array skips the
                        // loop, and the albums keep what they showed before.
                        mAlbums = JSON.parseArray(jsonObject.optString("body"), Album.class);
                        if (mAlbums != null && mAlbums.size() > 0) {
                            for (Album album:mAlbums) {
                                LogForYJP.i("ShopPhotosActivity","根据 BusinessId 获取所有的相册-->code 200-->AlbumJson: "+ JSON.toJSONString(album));
                                // The order number picks the album: 0 for shop-front, 1 for
                                // dishes, 2 for other. The album id is stored even when no photo
                                // list is rebuilt, so a later submit can still target the album.
                                if (album!=null && album.getOrderNum()==0) {//0代表门店照片，把数据加入ImageCheckModel中去
                                    shopPhotoAlbumId = album.getId();//获取门店照片的相册ID
                                    // An album with no photos empties a list that still holds
                                    // entries.
                                    if (album.getPhoto()!=null || (shopPhotos!=null && shopPhotos.size()>0)) {
                                        if (shopPhotos==null) {
                                            shopPhotos = new ArrayList<ImageCheckModel>();
                                        }else {
                                            shopPhotos.clear();
                                        }
                                        // A null photo list is iterated as empty, which leaves the
                                        // display list cleared. Each photo becomes a type 1 model
                                        // holding the server photo id and the small and large
                                        // objects of its first image container. Those objects
                                        // later supply the ids for setting the cover and for
                                        // create calls.
                                        for (Photo photo:album.getPhoto()!=null ? album.getPhoto() : new ArrayList<Photo>()) {
                                            ImageCheckModel imageCheckModel = new ImageCheckModel();
                                            imageCheckModel.setType(1);
                                            imageCheckModel.setId(photo.getId());
                                            List<ImageContainer> imgInfos = photo.getImage();
                                            imageCheckModel.setSmall(imgInfos.get(0).getSmall());
                                            imageCheckModel.setLarge(imgInfos.get(0).getLarge());
                                            if (imgInfos!=null && imgInfos.size()>0) {
                                                imageCheckModel.setLargeImageUrl(imgInfos.get(0).getLarge().getUrl());//原始图片
                                                imageCheckModel.setSmallImageUrl(imgInfos.get(0).getSmall().getUrl());//小图
                                            }
                                            shopPhotos.add(imageCheckModel);
                                        }
                                        shopPhotosAdapter.setPhotos(shopPhotos);//设置相册数据
                                        // The label uses the server's count for the album, not the
                                        // size of the rebuilt list.
                                        tvShopPhotos.setText("门店照片("+album.getCount()+")");
                                    }
                                }
                                // Same rebuild as order 0, filling the dish list, its adapter and
                                // its label.
                                if (album!=null && album.getOrderNum()==1) {//1代表菜品照片，把数据加入ImageCheckModel中去
                                    menuPhotoAlbumId = album.getId();//获取商品照片的相册ID
                                    if (album.getPhoto()!=null || (menuPhotos!=null && menuPhotos.size()>0)) {
                                        if (menuPhotos==null) {
                                            menuPhotos = new ArrayList<ImageCheckModel>();
                                        }else {
                                            menuPhotos.clear();
                                        }
                                        for (Photo photo:album.getPhoto()!=null ? album.getPhoto() : new ArrayList<Photo>()) {
                                            ImageCheckModel imageCheckModel = new ImageCheckModel();
                                            imageCheckModel.setType(1);
                                            imageCheckModel.setId(photo.getId());
                                            List<ImageContainer> imgInfos = photo.getImage();
                                            imageCheckModel.setSmall(imgInfos.get(0).getSmall());
                                            imageCheckModel.setLarge(imgInfos.get(0).getLarge());
                                            if (imgInfos!=null && imgInfos.size()>0) {
                                                imageCheckModel.setLargeImageUrl(imgInfos.get(0).getLarge().getUrl());//原始图片
                                                imageCheckModel.setSmallImageUrl(imgInfos.get(0).getSmall().getUrl());//小图
                                            }
                                            menuPhotos.add(imageCheckModel);
                                        }
                                        menuPhotosAdapter.setPhotos(menuPhotos);//设置相册数据
                                        tvMenuPhotos.setText("菜品照片("+album.getCount()+")");
                                    }
                                }
                                // Same rebuild as order 0, filling the other list, its adapter and
                                // its label.
                                if (album!=null && album.getOrderNum()==2) {//2代表其他照片，把数据加入ImageCheckModel中去
                                    otherPhotoAlbumId = album.getId();//获取其他照片的相册ID
                                    if (album.getPhoto()!=null || (otherPhotos!=null && otherPhotos.size()>0)) {
                                        if (otherPhotos==null) {
                                            otherPhotos = new ArrayList<ImageCheckModel>();
                                        }else {
                                            otherPhotos.clear();
                                        }
                                        for (Photo photo:album.getPhoto()!=null ? album.getPhoto() : new ArrayList<Photo>()) {
                                            ImageCheckModel imageCheckModel = new ImageCheckModel();
                                            imageCheckModel.setType(1);
                                            imageCheckModel.setId(photo.getId());
                                            List<ImageContainer> imgInfos = photo.getImage();
                                            imageCheckModel.setSmall(imgInfos.get(0).getSmall());
                                            imageCheckModel.setLarge(imgInfos.get(0).getLarge());
                                            if (imgInfos!=null && imgInfos.size()>0) {
                                                imageCheckModel.setLargeImageUrl(imgInfos.get(0).getLarge().getUrl());//原始图片
                                                imageCheckModel.setSmallImageUrl(imgInfos.get(0).getSmall().getUrl());//小图
                                            }
                                            otherPhotos.add(imageCheckModel);
                                        }
                                        otherPhotosAdapter.setPhotos(otherPhotos);//设置相册数据
                                        tvOtherPhotos.setText("其他("+album.getCount()+")");
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取相册失败，错误信息："+e.getMessage(),null);
                }finally {
                    // Pending local paths are dropped after every processed reply, both when
                    // parsing succeeds and when it fails.
                    shopPhotosUploadImageUrls.clear();
                    menuPhotosUploadImageUrls.clear();
                    othersPhotosUploadImageUrls.clear();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load only hides the indicator. No message is shown, and the grids keep
                // their current content.
                stopProcess();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });

    }

    /**
     * 初始化很多变量与控件
     */
    private void init(){
        // The right title text is the submit button, which the binder wires to onClick.
        setTitle("商家相册管理");
        setRightTitle("提交");
        // Each adapter is given the field list itself. Loads and picks change these same lists and
        // then call setPhotos.
        shopPhotosAdapter = new WarpGridViewAdapter(ShopPhotosActivity.this, shopPhotos);
        menuPhotosAdapter = new WarpGridViewAdapter(ShopPhotosActivity.this, menuPhotos);
        otherPhotosAdapter = new WarpGridViewAdapter(ShopPhotosActivity.this, otherPhotos);
        wgvShopPhotos.setAdapter(shopPhotosAdapter);
        wgvMenuPhotos.setAdapter(menuPhotosAdapter);
        wgvOtherPhotos.setAdapter(otherPhotosAdapter);
        // Listeners are added after the adapters are set, so grid positions match the list indexes
        // from the first click.
        addListener();
    }

    /**
     * 监听事件
     */
    private void addListener(){
        wgvShopPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogForYJP.i(TAG,"onItemClick: "+position);
                // Position equal to the list size is the cell after the last photo. While the
                // album has room, this cell opens a multi-select picker. For example, with 4
                // photos, position 4 opens the picker. The picker's own limit is MAX_PHOTO
                // regardless of photos already present, and onActivityResult drops any extra
                // picks.
                if (position == shopPhotos.size() && shopPhotos.size() < MAX_PHOTO){ //拍照，多选最好
                    MediaOptions options = new MediaOptions.Builder().canSelectMultiPhoto(true).setMaxCount(MAX_PHOTO).build();
                    if (options!=null) {
                        MediaPickerActivity.open(ShopPhotosActivity.this, REQUEST_MEDIA_SHOP_PHOTOS, options);
                    }
                }else {
                    //显示图片，长按可以设置对应的封面URL值
                    Intent intent = new Intent(context, ImagesCheckActivity.class);
                    // Any other position opens the viewer at that photo with the whole list as an
                    // extra. Every viewer uses code 104, whose OK result reloads all three albums.
                    intent.putExtra("ImageConstants", 4);
                    intent.putExtra("currentItem",position);
                    intent.putExtra("images",shopPhotos);
                    startActivityForResult(intent, REQUEST_CHECK_AND_DELETE_PHOTOS);
                }
            }
        });
        // Same add-or-view handling for the dish grid. Its own picker code makes the result land
        // in the dish list.
        wgvMenuPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == menuPhotos.size() && menuPhotos.size() < MAX_PHOTO){ //拍照，多选最好
                    MediaOptions options = new MediaOptions.Builder().canSelectMultiPhoto(true).setMaxCount(MAX_PHOTO).build();
                    if (options!=null) {
                        MediaPickerActivity.open(ShopPhotosActivity.this, REQUEST_MEDIA_MENU_PHOTOS, options);
                    }
                }else {
                    //显示图片，长按可以设置对应的封面URL值
                    Intent intent = new Intent(context, ImagesCheckActivity.class);
                    intent.putExtra("ImageConstants", 4);
                    intent.putExtra("currentItem",position);
                    intent.putExtra("images",menuPhotos);
                    startActivityForResult(intent, REQUEST_CHECK_AND_DELETE_PHOTOS);
                }
            }
        });
        // Same add-or-view handling for the other grid, with its own picker code.
        wgvOtherPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == otherPhotos.size() && otherPhotos.size() < MAX_PHOTO){ //拍照，多选最好
                    MediaOptions options = new MediaOptions.Builder().canSelectMultiPhoto(true).setMaxCount(MAX_PHOTO).build();
                    if (options!=null) {
                        MediaPickerActivity.open(ShopPhotosActivity.this, REQUEST_MEDIA_OTHER_PHOTOS, options);
                    }
                }else {
                    //显示图片，长按可以设置对应的封面URL值
                    Intent intent = new Intent(context, ImagesCheckActivity.class);
                    intent.putExtra("ImageConstants", 4);
                    intent.putExtra("currentItem",position);
                    intent.putExtra("images",otherPhotos);
                    startActivityForResult(intent, REQUEST_CHECK_AND_DELETE_PHOTOS);
                }
            }
        });

        wgvShopPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press on the add cell is consumed and does nothing.
                if (position >= shopPhotos.size()) {
                    return true;
                }
                // Local picks have no server image ids yet, so only type 1 photos can become the
                // cover.
                if (shopPhotos.get(position).getType()==0) {
                    showCustomToast("此照片您还没有提交，提交后方可设置封面哦",null);
                }else {
                    showCustomDialog("取消", "确定", "是否要将这张图片设置为封面？", new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position1) {
                            // Index 1 is the second button, the confirm one. The outer position is
                            // final, so the dialog callback reads the photo that was pressed.
                            if (position1 ==1) {//设置封面的逻辑
                                updateCover(
                                        shopPhotos.get(position).getLarge().getId(),
                                        shopPhotos.get(position).getSmall().getId()
                                );
                            }
                        }
                    });
                }
                return true;
            }
        });
        // Same cover flow for the dish grid.
        wgvMenuPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position >= menuPhotos.size()) {
                    return true;
                }
                if (menuPhotos.get(position).getType()==0) {
                    showCustomToast("此照片您还没有提交，提交后方可设置封面哦",null);
                }else {
                    showCustomDialog("取消", "确定", "是否要将这张图片设置为封面？", new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position1) {
                            if (position1 ==1) {//设置封面的逻辑
                                updateCover(
                                        menuPhotos.get(position).getLarge().getId(),
                                        menuPhotos.get(position).getSmall().getId()
                                );
                            }
                        }
                    });
                }
                return true;
            }
        });
        // Same cover flow for the other grid.
        wgvOtherPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position >= otherPhotos.size()) {
                    return true;
                }
                if (otherPhotos.get(position).getType()==0) {
                    showCustomToast("此照片您还没有提交，提交后方可设置封面哦",null);
                }else {
                    showCustomDialog("取消", "确定", "是否要将这张图片设置为封面？", new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position1) {
                            if (position1 ==1) {//设置封面的逻辑
                                updateCover(
                                        otherPhotos.get(position).getLarge().getId(),
                                        otherPhotos.get(position).getSmall().getId()
                                );
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * 设置封面方法
     */
    private void updateCover(String largeId,String smallId) {
        // Sends a PUT with the business id and the chosen photo's large and small image ids. The
        // indicator is hidden in onFinished, whatever the outcome.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPDATE_COVER);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("LargeImageId",largeId);
        params.addQueryStringParameter("SmallImageId",smallId);
        LogForYJP.i(TAG,"updateCover-->请求路径: "+UrlConstants.UPDATE_COVER);
        LogForYJP.i(TAG,"updateCover-->请求参数-->userId: "+AppConstants.USERINFO.getId());
        LogForYJP.i(TAG,"updateCover-->请求参数-->LargeImageId: "+largeId);
        LogForYJP.i(TAG,"updateCover-->请求参数-->SmallImageId: "+smallId);
        x.http().request(HttpMethod.PUT, params,new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable excption, boolean isOnCallback) {
                // A network failure shows the exception message. The album lists are not touched.
                showCustomToast("设置封面失败，错误信息："+excption.getMessage(),null);
            }

            @Override
            public void onFinished() {
                stopProcess();
            }

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG,"设置封面请求-->onSuccess: "+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Code 200 gives a short toast. Any other code shows the server's code and
                    // message. In neither case is the album reloaded.
                    if (200 == code) {  //成功
                        Toast.makeText(ShopPhotosActivity.this, "设置封面成功", Toast.LENGTH_SHORT).show();
                    }else {  //失败
                        showCustomToast("设置封面失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("设置封面失败，错误信息："+e.getMessage(),null);
                }
            }
        });
    }

    /**
     * "拍照"、"多选"后出来的返回事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the result code is checked. For a viewer result it is not used.
        List<MediaItem> listSelectedMedia = MediaPickerActivity.getMediaItemSelected(data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_MEDIA_SHOP_PHOTOS: //得到相册门面照路径
                    if (listSelectedMedia != null) {
                        // Only the first item decides whether the batch is treated as photos. If
                        // it is not a photo, the batch is ignored without a message.
                        if (listSelectedMedia.get(0).isPhoto()) { // Handle photo
                            for (MediaItem item : listSelectedMedia) {
                                // Each item is added only while the album has fewer than MAX_PHOTO
                                // entries. For example, with 7 photos and 4 picks, 2 are added and
                                // the limit toast is shown twice.
                                if (shopPhotos.size() < MAX_PHOTO) {
                                    ImageCheckModel imageCheckModel = new ImageCheckModel();
                                    imageCheckModel.setType(0);
                                    // New entries are type 0 and hold only the picked file's path
                                    // as a Uri. getMultipartEntity later reads getPath of this Uri
                                    // to build the upload file.
                                    imageCheckModel.setUriOrigin(Uri.parse(item.getPathOrigin(ShopPhotosActivity.this)));
                                    shopPhotos.add(imageCheckModel);
                                }else {
                                    showCustomToast("图片最多选择"+MAX_PHOTO+"张",null);
                                }
                            }
                            shopPhotosAdapter.setPhotos(shopPhotos);
                            // After a pick the label counts the local list, which now includes
                            // entries that have not been submitted.
                            tvShopPhotos .setText("门店照片("+shopPhotos.size()+")");
                        }
                    } else {// Handle unexpected error. Should not happen
                        Log.e("MediaChooseResult",
                                "Error to get media, NULL");
                    }
                    break;
                // Same handling for dish picks, into the dish list and label.
                case REQUEST_MEDIA_MENU_PHOTOS: //得到相册菜单照路径
                    if (listSelectedMedia != null) {
                        if (listSelectedMedia.get(0).isPhoto()) { // Handle photo
                            for (MediaItem item : listSelectedMedia) {
                                if (menuPhotos.size() < MAX_PHOTO) {
                                    ImageCheckModel imageCheckModel = new ImageCheckModel();
                                    imageCheckModel.setType(0);
                                    imageCheckModel.setUriOrigin(Uri.parse(item.getPathOrigin(ShopPhotosActivity.this)));
                                    menuPhotos.add(imageCheckModel);
                                }else {
                                    showCustomToast("图片最多选择"+MAX_PHOTO+"张",null);
                                }
                            }
                            menuPhotosAdapter.setPhotos(menuPhotos);
                            tvMenuPhotos .setText("商品照片("+menuPhotos.size()+")");
                        }
                    } else {// Handle unexpected error. Should not happen
                        Log.e("MediaChooseResult",
                                "Error to get media, NULL");
                    }
                    break;
                // Same handling for other picks, into the other list and label.
                case REQUEST_MEDIA_OTHER_PHOTOS: //得到相册其他照路径
                    if (listSelectedMedia != null) {
                        if (listSelectedMedia.get(0).isPhoto()) { // Handle photo
                            for (MediaItem item : listSelectedMedia) {
                                if (otherPhotos.size() < MAX_PHOTO) {
                                    ImageCheckModel imageCheckModel = new ImageCheckModel();
                                    imageCheckModel.setType(0);
                                    imageCheckModel.setUriOrigin(Uri.parse(item.getPathOrigin(ShopPhotosActivity.this)));
                                    otherPhotos.add(imageCheckModel);
                                }else {
                                    showCustomToast("图片最多选择"+MAX_PHOTO+"张",null);
                                }
                            }
                            otherPhotosAdapter.setPhotos(otherPhotos);
                            tvOtherPhotos .setText("其他("+otherPhotos.size()+")");
                        }
                    } else {// Handle unexpected error. Should not happen
                        Log.e("MediaChooseResult",
                                "Error to get media, NULL");
                    }
                    break;
                case REQUEST_CHECK_AND_DELETE_PHOTOS://进入图片管理界面
                    // An OK result from the viewer reloads all three albums. Any other result code
                    // leaves the lists as they were.
                    getAllAlbumByBusinessId();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.tv_titlebar_right)
    public void onClick() { //上传图片开始事件
        uploadShopPhotos();
    }

    /**
     *上传各种图片所需要的内容
     */
    private void getMultipartEntity(List<ImageCheckModel> listImages,int uploadFlag) {
        // Fresh builders for each album keep the previous album's ids out of this album's create
        // call. By the time this runs, the previous create call has already built its parameters.
        largeUrlBuilder = new StringBuilder();
        smallUrlBuilder = new StringBuilder();
        // Only this album's pending list is emptied. The others keep their paths until a reload
        // clears them.
        switch (uploadFlag) {//清空该相册待上传的路径
            case UPLOADT_SHOP_PHOTO:
                shopPhotosUploadImageUrls.clear();
                break;
            case UPLOADT_MENU_PHOTO:
                menuPhotosUploadImageUrls.clear();
                break;
            case UPLOADT_OTHER_PHOTO:
                othersPhotosUploadImageUrls.clear();
                break;
        }
        if (listImages.size() > 0) {
            for (int i = 0; i < listImages.size(); i++) {
                ImageCheckModel con = listImages.get(i);
                // Type 0 entries add a file path to upload. Type 1 entries add their existing ids:
                // server photos L1 and L2 give "L1," and then "L1,L2,". Ids from the upload are
                // appended after these, so stored photos come first in the create call.
                if (con.getType()==0) {//代表本地新增照片
                    switch (uploadFlag) {//根据flag,初始化各个参数
                        case UPLOADT_SHOP_PHOTO:
                            shopPhotosUploadImageUrls.add(con.getUriOrigin().getPath());
                            break;
                        case UPLOADT_MENU_PHOTO:
                            menuPhotosUploadImageUrls.add(con.getUriOrigin().getPath());
                            break;
                        case UPLOADT_OTHER_PHOTO:
                            othersPhotosUploadImageUrls.add(con.getUriOrigin().getPath());
                            break;
                    }
                }else {//从后台返回的数据上取
                    largeUrlBuilder.append(con.getLarge().getId()).append(",");
                    smallUrlBuilder.append(con.getSmall().getId()).append(",");
                }
            }
        }
    }

    /**
     * 1、上传门店照片到后台，成功后会返回一串图片大图Id、缩略图Id
     * 2、拼接大图Id、缩略图Id成为完成的参数
     */
    private void uploadShopPhotos(){
        // getMultipartEntity must run first. It fills the pending paths read below and resets the
        // builders that onSuccess appends to.
        getMultipartEntity(shopPhotos,UPLOADT_SHOP_PHOTO);
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        // Multipart body in which every pending file is added under the same images field.
        params.setMultipart(true);
        if (shopPhotosUploadImageUrls != null && shopPhotosUploadImageUrls.size() > 0) {
            for (String uploadImageUrl : shopPhotosUploadImageUrls) {
                params.addBodyParameter("images", new File(uploadImageUrl), null);
            }
            x.http().post(params, new Callback.ProgressCallback<String>() {
                // Set only when the upload reply has code 200. onFinished reads it, so a failed
                // upload ends the chain at this album.
                private boolean uploaded;

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    stopProcess();
                    LogForYJP.i(TAG,"onError: "+throwable.getMessage()+"  "+b);
                }

                @Override
                public void onFinished() {
                    LogForYJP.i(TAG,"上传门店照片成功");
                    stopProcess();
                    // onFinished follows the success or error callback. The create step therefore
                    // starts only after the new ids are in the builders.
                    if (uploaded) {
                        createShopPhoto();//2、再请求可以新增大图的接口
                    }
                }

                @Override
                public void onSuccess(String result) {
                    stopProcess();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // result is an array of image containers, one per uploaded file. Each
                            // container appends its large and small id, each followed by a comma.
                            List<ImageContainer> list = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                            for (ImageContainer simpleImage:list) {//遍历生成参数
                                largeUrlBuilder.append(simpleImage.getLarge().getId()).append(",");
                                smallUrlBuilder.append(simpleImage.getSmall().getId()).append(",");
                            }
                            uploaded = true;
                        }else {//失败
                            stopProcess();
                            showCustomToast("上传门店图片失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                            LogForYJP.i(TAG,"上传门店图片失败-->"+result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showCustomToast("上传门店图片失败，错误信息："+e.getMessage(),null);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (isDownloading) {
                        // Both branches show the same text. The percentage is truncated: 512 of
                        // 2048 bytes gives 0.25 × 100 = 25%.
                        setProcessMsg("上传门店图片进度: " + (int)(((float)current/total)*100) + "%");
                    } else {
                        setProcessMsg("上传门店图片进度: " + (int)(((float)current/total)*100) + "%");
                    }
                }

                @Override
                public void onStarted() {
                    showProcess(false);
                    // This text lasts only until the first onLoading call replaces it with a
                    // percentage.
                    setProcessMsg("准备上传门店图片");
                }

                @Override
                public void onWaiting() {

                }

            });
        }else {//如果没有新图片，就判断已有图片的Id有无，没有则执行下一步的上传
            // With no new files, the album is created from its existing ids alone. If no ids were
            // gathered either, no create call is sent for this album and the chain moves on to the
            // dishes.
            if (TextUtils.isEmpty(largeUrlBuilder.toString()) || TextUtils.isEmpty(smallUrlBuilder)) {
                uploadMenuPhotos();
            }else {
                createShopPhoto();
            }
        }
    }


    /**
     * 2、再请求可以新增大图的接口
     */
    private void createShopPhoto(){
        // Posts the album id with the joined ids. substring drops the trailing comma, so
        // "L1,L2,L3," becomes "L1,L2,L3".
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CREATE_PHOTO);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("albumId",shopPhotoAlbumId);
        params.addQueryStringParameter("largeImageUrl",largeUrlBuilder.substring(0,largeUrlBuilder.length()-1));
        params.addQueryStringParameter("smallImageUrl",smallUrlBuilder.substring(0,smallUrlBuilder.length()-1));
        LogForYJP.i(TAG,"createShopPhoto-->请求路径: "+UrlConstants.MERCHANT_UPDATE);
        LogForYJP.i(TAG,"createShopPhoto-->请求参数-->userId: "+AppConstants.USERINFO.getId());
        LogForYJP.i(TAG,"createShopPhoto-->请求参数-->albumId: "+shopPhotoAlbumId);
        LogForYJP.i(TAG,"createShopPhoto-->请求参数-->largeImageUrl: "+largeUrlBuilder.substring(0,largeUrlBuilder.length()-1));
        LogForYJP.i(TAG,"createShopPhoto-->请求参数-->smallImageUrl: "+smallUrlBuilder.substring(0,smallUrlBuilder.length()-1));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                stopProcess();
            }

            @Override
            public void onFinished() {
                stopProcess();
            }

            @Override
            public void onSuccess(String result) {
                stopProcess();
                LogForYJP.i(TAG,"createShopPhoto-->onSuccess: "+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Only code 200 moves on to the dish album. Any other code ends the chain with
                    // no message.
                    if (200 == code) {  //成功
                        uploadMenuPhotos();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("图片上传失败，错误信息："+e.getMessage(),null);
                }
            }

        });
    }


    /**
     * 3、上传菜单照片到后台，成功后会返回一串图片大图Id、缩略图Id
     * 4、拼接大图Id、缩略图Id成为完成的参数
     */
    private void uploadMenuPhotos(){
        // Resets the shared builders, which is fine because the shop-front create call has already
        // built its parameters.
        getMultipartEntity(menuPhotos,UPLOADT_MENU_PHOTO);
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.setMultipart(true);
        if (menuPhotosUploadImageUrls != null && menuPhotosUploadImageUrls.size() > 0) {
            for (String uploadImageUrl : menuPhotosUploadImageUrls) {
                params.addBodyParameter("images", new File(uploadImageUrl), null);
            }
            x.http().post(params, new Callback.ProgressCallback<String>() {
                private boolean uploaded;

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    stopProcess();
                    LogForYJP.i(TAG,"onError: "+throwable.getMessage()+"  "+b);
                }

                @Override
                public void onFinished() {
                    LogForYJP.i(TAG,"上传商品照片成功");
                    stopProcess();
                    // Moves on to createMenuPhoto only after a 200 upload reply.
                    if (uploaded) {
                        createMenuPhoto();//4、再请求可以新增大图的接口
                    }
                }

                @Override
                public void onSuccess(String result) {
                    stopProcess();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            List<ImageContainer> list = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                            LogForYJP.i(TAG,"onSuccess: "+list);
                            for (ImageContainer simpleImage:list) {//遍历生成参数
                                largeUrlBuilder.append(simpleImage.getLarge().getId()).append(",");
                                smallUrlBuilder.append(simpleImage.getSmall().getId()).append(",");
                            }
                            uploaded = true;
                        }else {//失败
                            stopProcess();
                            showCustomToast("上传商品图片失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                            LogForYJP.i(TAG,"上传商品图片失败--> "+result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showCustomToast("上传商品图片失败，错误信息："+e.getMessage(),null);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (isDownloading) {
                        setProcessMsg("上传商品图片进度: " + (int)(((float)current/total)*100) + "%");
                    } else {
                        setProcessMsg("上传商品图片进度: " + (int)(((float)current/total)*100) + "%");
                    }
                }

                @Override
                public void onStarted() {
                    showProcess(false);
                    setProcessMsg("准备上传商品图片");
                }

                @Override
                public void onWaiting() {

                }

            });
        }else {//如果没有新图片，就判断已有图片的Id有无，没有则执行下一步的上传
            // With no new dish files, the chain either creates the album from existing ids or
            // skips to the other album.
            if (TextUtils.isEmpty(largeUrlBuilder.toString()) || TextUtils.isEmpty(smallUrlBuilder)) {
                uploadOtherPhotos();
            }else {
                createMenuPhoto();
            }
        }
    }

    /**
     * 4、再请求可以新增大图的接口
     */
    private void createMenuPhoto(){
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CREATE_PHOTO);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        // Same request as the shop-front create, but with the dish album id and the ids gathered
        // for dishes.
        params.addQueryStringParameter("albumId",menuPhotoAlbumId);
        params.addQueryStringParameter("largeImageUrl",largeUrlBuilder.substring(0,largeUrlBuilder.length()-1));
        params.addQueryStringParameter("smallImageUrl",smallUrlBuilder.substring(0,smallUrlBuilder.length()-1));
        LogForYJP.i(TAG,"createMenuPhoto-->请求路径: "+UrlConstants.MERCHANT_UPDATE);
        LogForYJP.i(TAG,"createMenuPhoto-->请求参数-->userId: "+AppConstants.USERINFO.getId());
        LogForYJP.i(TAG,"createMenuPhoto-->请求参数-->albumId: "+menuPhotoAlbumId);
        LogForYJP.i(TAG,"createMenuPhoto-->请求参数-->largeImageUrl: "+largeUrlBuilder.substring(0,largeUrlBuilder.length()-1));
        LogForYJP.i(TAG,"createMenuPhoto-->请求参数-->smallImageUrl: "+smallUrlBuilder.substring(0,smallUrlBuilder.length()-1));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                stopProcess();
            }

            @Override
            public void onFinished() {
                stopProcess();
            }

            @Override
            public void onSuccess(String result) {
                stopProcess();
                LogForYJP.i(TAG,"createMenuPhoto-->onSuccess: "+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (200 == code) {  //成功
                        // Only code 200 moves on to the last album. Any other code stops without a
                        // message.
                        uploadOtherPhotos();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("图片上传失败，错误信息："+e.getMessage(),null);
                }
            }

        });
    }


    /**
     * 5、上传其他照片到后台，成功后会返回一串图片大图Id、缩略图Id
     * 6、拼接大图Id、缩略图Id成为完成的参数
     */
    private void uploadOtherPhotos(){
        // Last album. Both ways out of this step end with the success toast, whose listener
        // reloads the albums.
        getMultipartEntity(otherPhotos,UPLOADT_OTHER_PHOTO);
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.setMultipart(true);
        if (othersPhotosUploadImageUrls != null && othersPhotosUploadImageUrls.size() > 0) {
            for (String uploadImageUrl : othersPhotosUploadImageUrls) {
                params.addBodyParameter("images", new File(uploadImageUrl), null);
            }
            x.http().post(params, new Callback.ProgressCallback<String>() {
                private boolean uploaded;

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    stopProcess();
                    LogForYJP.i(TAG,"onError: "+throwable.getMessage()+"  "+b);
                }

                @Override
                public void onFinished() {
                    LogForYJP.i(TAG,"上传其他照片成功");
                    stopProcess();
                    // Moves on to createOtherPhoto only after a 200 upload reply.
                    if (uploaded) {
                        createOtherPhoto();//6、再请求可以新增大图的接口
                    }
                }

                @Override
                public void onSuccess(String result) {
                    stopProcess();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            List<ImageContainer> list = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                            for (ImageContainer simpleImage:list) {//遍历生成参数
                                largeUrlBuilder.append(simpleImage.getLarge().getId()).append(",");
                                smallUrlBuilder.append(simpleImage.getSmall().getId()).append(",");
                            }
                            uploaded = true;
                        }else {//失败
                            stopProcess();
                            showCustomToast("上传其他图片失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                            LogForYJP.i(TAG,"上传其他图片失败--> "+result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showCustomToast("上传其他图片失败，错误信息："+e.getMessage(),null);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (isDownloading) {
                        setProcessMsg("上传其他图片进度: " + (int)(((float)current/total)*100) + "%");
                    } else {
                        setProcessMsg("上传其他图片进度: " + (int)(((float)current/total)*100) + "%");
                    }
                }

                @Override
                public void onStarted() {
                    showProcess(false);
                    setProcessMsg("准备上传其他图片");
                }

                @Override
                public void onWaiting() {

                }

            });
        }else {//如果没有新图片，就判断已有图片的Id有无，没有则结束上传
            // When nothing is left to send for the last album, the chain ends here with the
            // success toast. Its listener reloads all albums from the server.
            if (TextUtils.isEmpty(largeUrlBuilder.toString()) || TextUtils.isEmpty(smallUrlBuilder)) {
                showCustomToast("图片上传成功", new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        getAllAlbumByBusinessId();
                    }
                });
            }else {
                createOtherPhoto();
            }
        }
    }

    /**
     * 6、再请求可以新增大图的接口
     */
    private void createOtherPhoto(){
        // Final create call. It ends the chain with the success toast when the server answers with
        // code 200. The reload after dismissal also clears the pending path lists.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CREATE_PHOTO);
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        // otherPhotoAlbumId holds the value from the last load that returned an album with order
        // number 2.
        params.addQueryStringParameter("albumId",otherPhotoAlbumId);
        params.addQueryStringParameter("largeImageUrl",largeUrlBuilder.substring(0,largeUrlBuilder.length()-1));
        params.addQueryStringParameter("smallImageUrl",smallUrlBuilder.substring(0,smallUrlBuilder.length()-1));
        LogForYJP.i(TAG,"createOtherPhoto-->请求路径: "+UrlConstants.MERCHANT_UPDATE);
        LogForYJP.i(TAG,"createOtherPhoto-->请求参数-->userId: "+AppConstants.USERINFO.getId());
        LogForYJP.i(TAG,"createOtherPhoto-->请求参数-->albumId: "+otherPhotoAlbumId);
        LogForYJP.i(TAG,"createOtherPhoto-->请求参数-->largeImageUrl: "+largeUrlBuilder.substring(0,largeUrlBuilder.length()-1));
        LogForYJP.i(TAG,"createOtherPhoto-->请求参数-->smallImageUrl: "+smallUrlBuilder.substring(0,smallUrlBuilder.length()-1));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                stopProcess();
            }

            @Override
            public void onFinished() {
                stopProcess();
            }

            @Override
            public void onSuccess(String result) {
                stopProcess();
                LogForYJP.i(TAG,"createOtherPhoto-->onSuccess: "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-200 code shows the server's code and message and skips the reload. The
                    // local picks stay in the grids and can be submitted again.
                    if (200 == jsonObject.optInt("code")) {  //成功
                        showCustomToast("图片上传成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                getAllAlbumByBusinessId();
                            }
                        });
                    }else {  //失败
                        showCustomToast("图片上传失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("图片上传失败，错误信息："+e.getMessage(),null);
                }
            }

        });
    }
}
