/*
 * Drives the shop-photos screen under Robolectric against the in-process Backend, and checks both
 * what the screen shows and what the server's store holds. New pictures are written as 4x4 PNGs
 * into the public pictures directory. They are chosen in the media picker, whose result is fed
 * back to the albums screen. Photos are opened in the image pager, built from the intent the
 * albums screen started. The albums screen is paused and stopped while another screen runs and
 * restarted afterwards, as a device would do, and the tests then check that its counts match the
 * store again.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.image.ImageCheckModel;
import com.brabeno.app.bizcircle.image.ImagesCheckActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shop's albums: adding photos, setting the cover, viewing them in the pager and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ShopPhotosTest {

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, and shopFrontPhotos() reads Backend.server.store, so it
        // is only usable between this start and the stop below.
        Backend.start();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /**
     * Reads the store directly, not the grid: the album of business 21 whose orderNum is 0, then
     * every photo whose albumId is that album's id.
     */
    private static List<JSONObject> shopFrontPhotos() {
        JSONObject album = Backend.server.store.first("album", "businessId", "21", "orderNum", 0);
        return Backend.server.store.find("photo", "albumId", album.getString("id"));
    }

    @Test
    public void addedPhotosAreUploadedAndOneBecomesTheCoverAndOneIsDeleted() throws Exception {
        // The login comes before setup(), because setup() runs the screen through onResume and so
        // starts its first load.
        Backend.logInAsDemo();
        ActivityController<ShopPhotosActivity> controller = Robolectric.buildActivity(ShopPhotosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopPhotosActivity.class)).setup();
        ShopPhotosActivity photos = controller.get();
        // Waiting for three albums of business 21 makes sure the shop-front album exists before
        // shopFrontPhotos() is called.
        Backend.waitFor(() -> Backend.server.store.find("album", "businessId", "21").size() == 3);
        GridView shopFront = (GridView) photos.findViewById(R.id.wgvShopPhotos);

        // Two picked photos give the grid three cells: front.png, hall.png and the add cell after
        // them.
        pick(photos, shopFront, "front.png", "hall.png");
        assertEquals("门店照片(2)", text(photos, R.id.tvShopPhotos));

        Backend.click(photos.findViewById(R.id.tv_titlebar_right));
        assertEquals("图片上传成功", Backend.waitForAlert());
        // Both picks are stored only after the title bar's right button submits them and the
        // success alert shows.
        assertEquals(2, shopFrontPhotos().size());
        Backend.tapAlert("确定");
        // Reloaded: the photos are the stored ones now (type 0 is a picked photo not yet submitted).
        Backend.waitFor(() -> shopFront.getAdapter().getCount() == 3 && shopFront.getChildCount() == 3
                && ((ImageCheckModel) shopFront.getAdapter().getItem(0)).getType() != 0);

        // A long press on a stored photo makes it the cover.
        shopFront.getOnItemLongClickListener().onItemLongClick(shopFront, shopFront.getChildAt(0), 0, 0);
        // The long press above is on cell 0, a stored photo, so it asks this question instead of
        // doing nothing as it does on the add cell.
        assertEquals("是否要将这张图片设置为封面？", Backend.waitForAlert());
        Backend.tapAlert("确定");
        Backend.waitFor(() -> "设置封面成功".equals(ShadowToast.getTextOfLatestToast()));
        // After confirming, business 21's cover ids must equal the large and small image ids of
        // the album's first stored photo.
        JSONObject shop = Backend.server.store.get("business", "21");
        assertEquals(shopFrontPhotos().get(0).getString("largeImageId"), shop.getString("coverLargeImageId"));
        assertEquals(shopFrontPhotos().get(0).getString("smallImageId"), shop.getString("coverSmallImageId"));

        // The second photo, in the pager, is deleted; back on the albums the list is fetched again.
        Backend.clickItem(shopFront, 1);
        // Tapping stored cell 1 starts the image pager for a result, and its intent is used to
        // build the pager here.
        IntentForResult view = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(ImagesCheckActivity.class.getName(), view.intent.getComponent().getClassName());
        // The albums screen is stopped as it would be behind the pager, so the restart below
        // exercises its refresh path.
        controller.pause().stop();
        ImagesCheckActivity pager = Robolectric.buildActivity(ImagesCheckActivity.class, view.intent).setup().get();
        // "2/2" shows that the pager opened on the tapped photo, the second of the two stored
        // ones.
        assertEquals("2/2", text(pager, R.id.tvNumIndicate));
        // The id is taken before deleting, because afterwards index 1 no longer exists and the
        // check below could not find the photo.
        String deleted = shopFrontPhotos().get(1).getString("id");
        Backend.click(pager.findViewById(R.id.ivDelete));
        assertEquals("确定要删除这张图片吗？", Backend.waitForAlert());
        Backend.tapAlert("删除");
        // After the delete the pager holds one page, so its indicator drops from "2/2" to "1/1".
        Backend.waitFor(() -> text(pager, R.id.tvNumIndicate).equals("1/1"));
        assertEquals(1, shopFrontPhotos().size());
        assertNull(Backend.server.store.get("photo", deleted));

        // On return the count reads 1 and the adapter holds 2 items: the one remaining photo plus
        // the add cell.
        controller.restart().resume();
        Backend.waitFor(() -> text(photos, R.id.tvShopPhotos).equals("门店照片(1)") && shopFront.getAdapter().getCount() == 2);
        // The refresh flag is back to false once the albums have been fetched again.
        assertFalse(AppConstants.isAfterDeletePhotoToRefreshPhotoList);
    }

    @Test
    public void theDeleteButtonAndTheDeletedPhotoFollowThePageShownAndLeavingDuringADeleteIsNoCrash() throws Exception {
        // Seeds a shop-front album with three photos whose image ids are "a", "b" and "d", all
        // linked by the album's store id.
        Backend.logInAsDemo();
        JSONObject album = new JSONObject();
        album.put("businessId", "21");
        album.put("orderNum", 0);
        album.put("name", "门店照片");
        String albumId = Backend.store().add("album", album).getString("id");
        for (String image : new String[]{"a", "b", "d"}) {
            JSONObject photo = new JSONObject();
            photo.put("albumId", albumId);
            photo.put("businessId", "21");
            photo.put("largeImageId", image);
            photo.put("smallImageId", image);
            Backend.store().add("photo", photo);
        }
        // The id of "a", the first stored photo, is the one expected to survive both deletes.
        String a = shopFrontPhotos().get(0).getString("id");
        ActivityController<ShopPhotosActivity> controller = Robolectric.buildActivity(ShopPhotosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopPhotosActivity.class)).setup();
        ShopPhotosActivity photos = controller.get();
        GridView shopFront = (GridView) photos.findViewById(R.id.wgvShopPhotos);
        // Four adapter items: three stored photos plus the add cell.
        Backend.waitFor(() -> shopFront.getAdapter().getCount() == 4);
        // The pick adds an unsubmitted photo after the stored ones, so the pager gets four pages:
        // a, b, d and the pick.
        pick(photos, shopFront, "front.png");

        // The third stored photo is shown with the picked one as its neighbour page: it can be deleted.
        ActivityController<ImagesCheckActivity> viewer = openPager(photos, controller, shopFront, 2);
        View delete = viewer.get().findViewById(R.id.ivDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // It is deleted, but the second one is swiped to before the reply: that one stays and can be deleted too.
        Backend.click(delete);
        // The delete is confirmed, and the page is changed before the server replies.
        Backend.tapAlert("删除");
        ((ViewPager) viewer.get().findViewById(R.id.pager)).setCurrentItem(1);
        // With d gone, three pages remain (a, b and the pick), and page index 1 is b, shown as
        // "2/3".
        Backend.waitFor(() -> text(viewer.get(), R.id.tvNumIndicate).equals("2/3"));
        Backend.click(delete);
        Backend.tapAlert("删除");
        // The second delete, of b, leaves only a in the store.
        Backend.waitFor(() -> shopFrontPhotos().size() == 1);
        assertEquals(a, shopFrontPhotos().get(0).getString("id"));
        viewer.pause().stop().destroy();
        controller.restart().resume();
        // Two cells after the restart: the one stored photo and the add cell, so the unsubmitted
        // pick is no longer shown.
        Backend.waitFor(() -> text(photos, R.id.tvShopPhotos).equals("门店照片(1)") && shopFront.getChildCount() == 2);

        // The last one is deleted and the viewer closed before the reply: the albums are fetched again anyway.
        ActivityController<ImagesCheckActivity> left = openPager(photos, controller, shopFront, 0);
        // Position 0 is a, the last stored photo.
        Backend.click(left.get().findViewById(R.id.ivDelete));
        Backend.tapAlert("删除");
        // The pager is destroyed before the delete's reply arrives.
        left.pause().stop().destroy();
        // The flag still turns true, so the albums screen refetches even though the pager that
        // asked for the delete is gone.
        Backend.waitFor(() -> AppConstants.isAfterDeletePhotoToRefreshPhotoList);
        assertEquals(0, shopFrontPhotos().size());
        controller.restart().resume();
        // The restart shows an empty album: 门店照片(0).
        Backend.waitFor(() -> text(photos, R.id.tvShopPhotos).equals("门店照片(0)"));
    }

    @Test
    public void aLongPressOnTheAddCellDoesNothing() throws Exception {
        Backend.logInAsDemo();
        ShopPhotosActivity photos = Robolectric.buildActivity(ShopPhotosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopPhotosActivity.class)).setup().get();
        // An empty shop-front album leaves the grid with only one child, the add cell.
        Backend.waitFor(() -> Backend.server.store.find("album", "businessId", "21").size() == 3);
        GridView shopFront = (GridView) photos.findViewById(R.id.wgvShopPhotos);
        Backend.waitFor(() -> shopFront.getChildCount() == 1);
        // A long press on that add cell must start no activity.
        shopFront.getOnItemLongClickListener().onItemLongClick(shopFront, shopFront.getChildAt(0), 0, 0);
        assertNull(shadowOf(photos).getNextStartedActivity());
    }

    /** Picks these new pictures through the album's add cell (the cell after its last photo). */
    private static void pick(ShopPhotosActivity photos, GridView album, String... names) throws Exception {
        // The directory is created if it is missing, so the PNG writes below do not fail.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : names) {
            // Each name gets a real 4x4 RGB PNG, so the picker has files to list.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, name));
        }
        // The last adapter position is the add cell, which opens the picker for a result.
        Backend.clickItem(album, album.getAdapter().getCount() - 1);
        IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick.intent).setup().get();
        // The picker's list is found by searching its view tree, not by id.
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        // Selects the first names.length rows, one row per written file.
        for (int i = 0; i < names.length; i++) {
            Backend.clickItem(files, i);
        }
        // The first Button found in the picker's view tree confirms the selection.
        Backend.click(find(picker.getWindow().getDecorView(), Button.class));
        // Hands the picker's result code and intent to the albums screen's result handling,
        // together with the intent that started the picker.
        shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the pager on this photo of the album, with the albums screen stopped behind it as a device leaves it. */
    private static ActivityController<ImagesCheckActivity> openPager(ShopPhotosActivity photos,
            ActivityController<ShopPhotosActivity> controller, GridView album, int position) {
        // Tapping a photo cell starts the pager for a result, and the pager is built from that
        // intent.
        Backend.clickItem(album, position);
        Intent view = shadowOf(photos).getNextStartedActivityForResult().intent;
        // Stopping the albums screen here is what lets a later restart() in the caller trigger its
        // reload.
        controller.pause().stop();
        ActivityController<ImagesCheckActivity> pager = Robolectric.buildActivity(ImagesCheckActivity.class, view).setup();
        ViewPager pages = (ViewPager) pager.get().findViewById(R.id.pager);
        // Waits until the ViewPager has laid out at least one page, so the page's delete button
        // and indicator are ready to use.
        Backend.waitFor(() -> pages.getChildCount() > 0);
        return pager;
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it matches, otherwise the first
     * match among its children in index order, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
