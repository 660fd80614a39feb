// Stand-in for the vn.tungdx media picker's PhotoActivity (stubs/, not the real library): shows
// the photo whose Uri comes in the extra "photo" (http, file or content), full screen; a tap
// closes it. Remote photos are loaded through the app's Universal Image Loader once it is set up.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        Uri photo = getIntent().getParcelableExtra("photo");
        if (photo != null) {
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(photo.toString(), imageView);
            } else if (!photo.toString().startsWith("http")) {
                imageView.setImageURI(photo);
            }
        }
    }
}
