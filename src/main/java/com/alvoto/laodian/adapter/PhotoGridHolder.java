/*
 * Holds references to a top and a bottom RelativeLayout and ImageView for one item view.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class PhotoGridHolder{
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	ImageView topImage;
	ImageView bottomImage;
}
