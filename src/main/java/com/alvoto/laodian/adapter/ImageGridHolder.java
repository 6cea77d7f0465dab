/*
 * Cached views of one grid cell: the sizing container and its image.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ImageGridHolder{
	RelativeLayout container;//相当于父容器，用于设置大小
	ImageView image;
}
