/*
 * Shared in-memory lists of picked photos and videos, readable by every screen.
 */
package com.brabeno.app.bizcircle.util;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;

public class Bimp {
	public static List<MediaItem> photos = new ArrayList<>();
	public static List<MediaItem> videos = new ArrayList<>();

}
