// Stand-in for the vn.tungdx media picker's GifPhotoActivity (stubs/, not the real library): shows
// the GIF whose Uri comes in the extra "photo" the way PhotoActivity shows a photo (as a still
// image, not animated).
package vn.tungdx.mediapicker.activities;

public class GifPhotoActivity extends PhotoActivity {
}
