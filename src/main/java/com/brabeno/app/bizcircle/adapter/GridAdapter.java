/*
 * Each cell inflates item_grid once, keeps its ImageView as the view tag, and hands the small
 * image's url to the shared ImageLoader with the app's display options.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片缩略图网格适配器：每格显示一张图的小图。点击由调用方的OnItemClickListener处理。
 */
public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<ImageContainer> imageList;

    public GridAdapter(Context context, List<ImageContainer> imageList) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference and there is no setter, so changes to it need a
        // notifyDataSetChanged call from outside to appear.
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList == null ? null : imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid, parent, false);
            image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            // The tag holds the ImageView itself, with no holder class; recycled cells read it
            // back from the tag.
            convertView.setTag(image);
        } else {
            image = (ImageView) convertView.getTag();
        }
        ImageContainer container = imageList.get(position);
        // An image without a small version shows the loader's empty-uri placeholder.
        String url = container.getSmall() == null ? null : container.getSmall().getUrl();
        // Universal Image Loader ties the load to the ImageView, so a recycled cell ends up
        // showing the new url's image rather than the old one.
        ImageLoader.getInstance().displayImage(url, image, App.getImageLoaderDisplayOpition());
        return convertView;
    }
}
