/*
 * Cached views of one award row: image, caption and date.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SouvenirAwardHolder{
	ImageView awardImage;
	TextView awardName;
	TextView awardDate;
}
