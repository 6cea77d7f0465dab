package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class PanelHolder{
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	ImageView topImage;
	ImageView bottomImage;
}
