/*
 * Cached views of one photo cell: add-photo container, picture and delete button.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class PhotoHolder{
	RelativeLayout container;
	ImageView photo;
	ImageView deleteButton;
}
