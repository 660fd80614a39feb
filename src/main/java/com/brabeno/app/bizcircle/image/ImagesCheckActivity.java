/*
 * Fills the whole content view with one of two image pager fragments, chosen by the
 * "ImageConstants" int extra. A value of 2 picks DynamicImagePagerFragment; any other value,
 * including the default 4, picks DynamicImagePagerAndTxtFragment. A fragment already registered
 * under the class's simple-name tag is reused. Only a newly made plain pager gets the intent
 * extras as arguments.
 */
package com.brabeno.app.bizcircle.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ImagesCheckActivity extends FragmentActivity {
	
	private static final String TAG = "ImagesCheckActivity";
	Fragment                    fragment;
	String                      tag;
	private int type;
	
	@Override
	public void
			onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int imageType = getIntent().getIntExtra("ImageConstants", 4);
		if(imageType == 2) {
			tag = DynamicImagePagerFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new DynamicImagePagerFragment();
				fragment.setArguments(getIntent().getExtras());
			}
		}  else {
			tag = DynamicImagePagerAndTxtFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new DynamicImagePagerAndTxtFragment();
			}
		}
		type = imageType;
		// Registering under the tag lets the lookups above find this fragment again when the
		// activity is recreated.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment,
				tag).commit();
	}
}
