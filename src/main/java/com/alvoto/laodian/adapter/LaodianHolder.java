/*
 * Cached views of one shop row, filled by LaodianAdapter on each bind.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LaodianHolder{
	ImageView image;
	TextView name;
	TextView describe;
	ImageView enshrineIcon;
	TextView enshrineCount;
}
