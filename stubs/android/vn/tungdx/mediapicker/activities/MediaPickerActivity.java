// Stand-in for the vn.tungdx media picker's MediaPickerActivity (stubs/, not the real library): a
// small picker that lists the image files under the shared Pictures, DCIM and Download folders
// (newest first) and hands the chosen ones back as MediaItem photos with file:// Uris.
// With one photo allowed a tap picks it; otherwise the rows are ticked (up to the maximum) and
// "确定" returns them. Nothing ticked, or Back, returns RESULT_CANCELED.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends Activity {

    private static final String EXTRA_OPTIONS = "vn.tungdx.mediapicker.options";
    private static final String EXTRA_SELECTED = "vn.tungdx.mediapicker.selected";
    private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    private static final int PHOTO = 1;

    private final List<File> images = new ArrayList<File>();
    private ListView listView;

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked items in a result Intent; null when there is none (e.g. data is null). */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getParcelableArrayListExtra(EXTRA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaOptions options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = new MediaOptions.Builder().build();
        }
        final int maxCount = options.getMaxCount();
        final boolean multi = options.canSelectMultiPhoto();
        setTitle("选择图片");

        // Images are found here by walking the shared Pictures, DCIM and Download folders, at most
        // three folder levels below each, rather than through Android's MediaStore as the library
        // does. Images stored elsewhere on the device therefore never appear in this picker.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 3);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 3);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 3);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<String>();
        for (File file : images) {
            names.add(file.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setPadding(32, 32, 32, 32);
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, multi
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
        listView.setEmptyView(empty);
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multi) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                        listView.setItemChecked(position, false);
                        Toast.makeText(MediaPickerActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Button ok = new Button(this);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<File> picked = new ArrayList<File>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < images.size(); i++) {
                        if (checked.get(i)) {
                            picked.add(images.get(i));
                        }
                    }
                    finishWith(picked);
                }
            });
            root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    finishWith(Collections.singletonList(images.get(position)));
                }
            });
        }
        setContentView(root);
    }

    private void finishWith(List<File> picked) {
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<MediaItem> items = new ArrayList<MediaItem>();
            for (File file : picked) {
                items.add(new MediaItem(PHOTO, Uri.fromFile(file)));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED, items));
        }
        finish();
    }

    /** Adds the image files in dir and, depth levels down, in its subfolders (hidden ones skipped). */
    private void findImages(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth > 0) {
                    findImages(file, depth - 1);
                }
            } else {
                String name = file.getName().toLowerCase();
                for (String ending : IMAGE_ENDINGS) {
                    if (name.endsWith(ending)) {
                        images.add(file);
                        break;
                    }
                }
            }
        }
    }
}
