package com.alvoto.laodian;

public final class R {
	public static final class anim {
		public static final int anim_pushdownout=0x7f040000;
		public static final int anim_pushupin=0x7f040001;
		public static final int pop_enter=0x7f040002;
		public static final int pop_exit=0x7f040003;
		public static final int push_bottom_in=0x7f040004;
		public static final int push_bottom_out=0x7f040005;
		public static final int push_left_in=0x7f040006;
		public static final int push_left_out=0x7f040007;
		public static final int push_right_in=0x7f040008;
		public static final int push_right_out=0x7f040009;
		public static final int push_top_in=0x7f04000a;
		public static final int push_top_out=0x7f04000b;
		public static final int shade=0x7f04000c;
		public static final int slide_in_from_bottom=0x7f04000d;
		public static final int slide_in_from_top=0x7f04000e;
		public static final int slide_out_to_bottom=0x7f04000f;
		public static final int slide_out_to_top=0x7f040010;
	}
	public static final class attr {
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrDrawableBottom = 0x7f010012;
		/**  Define where the menu comes from when is opened
         */
		public static final int mode=0x7f010013;
		public static final int viewAbove=0x7f010014;
		public static final int viewBehind=0x7f010015;
		/**  How much of the menu to show
         */
		public static final int behindOffset=0x7f010016;
		public static final int behindWidth=0x7f010017;
		public static final int behindScrollScale=0x7f010018;
		public static final int touchModeAbove=0x7f010019;
		public static final int touchModeBehind = 0x7f01001a;
		public static final int shadowDrawable = 0x7f01001b;
		/**  Value in dp for the width of the shadow
         */
		public static final int shadowWidth = 0x7f01001c;
		/**  Should a fade be applied to the menu
         */
		public static final int fadeEnabled = 0x7f01001d;
		/**  How much should fading affect the color. Value between 0.0 (fully faded) and 1.0 (not faded at all)
         */
		public static final int fadeDegree=0x7f01001e;
		/**  Should the Tab Indicator change highlights/drawables when paging through tabs
         */
		public static final int selectorEnabled=0x7f01001f;
		/**  If selectorEnabled, this value will be set as the Tabs background
         */
		public static final int selectorDrawable=0x7f010020;
		public static final int animationDuration=0x7f010021;
		public static final int position=0x7f010022;
		public static final int linearFlying=0x7f010023;
		public static final int openedHandle=0x7f010024;
		public static final int closedHandle=0x7f010025;
		public static final int weight=0x7f010026;
		public static final int handle=0x7f010027;
		public static final int content=0x7f010028;
		public static final int transitionDrawable = 0x7f010029;
		public static final int transitionDrawableLength = 0x7f01002a;
		public static final int transitionTextColorUp = 0x7f01002b;
		public static final int transitionTextColorDown = 0x7f01002c;
		public static final int borderRadius = 0x7f01002d;
		public static final int type = 0x7f01002e;
		public static final int starSrc = 0x7f01002f;
		public static final int starDst = 0x7f010030;
		public static final int clickable = 0x7f010031;
		public static final int step = 0x7f010032;
		public static final int space = 0x7f010033;
		public static final int starNumber = 0x7f010034;
		public static final int vpiCirclePageIndicatorStyle = 0x7f010035;
		public static final int vpiIconPageIndicatorStyle = 0x7f010036;
		public static final int vpiLinePageIndicatorStyle = 0x7f010037;
		public static final int vpiTitlePageIndicatorStyle = 0x7f010038;
		public static final int vpiTabPageIndicatorStyle = 0x7f010039;
		public static final int vpiUnderlinePageIndicatorStyle = 0x7f01003a;
		public static final int centered = 0x7f01003b;
		public static final int selectedColor = 0x7f01003c;
		public static final int strokeWidth = 0x7f01003d;
		public static final int unselectedColor = 0x7f01003e;
		public static final int fillColor = 0x7f01003f;
		public static final int pageColor = 0x7f010040;
		public static final int radius = 0x7f010041;
		public static final int snap = 0x7f010042;
		public static final int strokeColor = 0x7f010043;
		public static final int lineWidth = 0x7f010044;
		public static final int gapWidth = 0x7f010045;
		public static final int clipPadding = 0x7f010046;
		public static final int footerColor = 0x7f010047;
		public static final int footerLineHeight = 0x7f010048;
		public static final int footerIndicatorStyle = 0x7f010049;
		public static final int footerIndicatorHeight = 0x7f01004a;
		public static final int footerIndicatorUnderlinePadding = 0x7f01004b;
		public static final int footerPadding = 0x7f01004c;
		public static final int linePosition = 0x7f01004d;
		public static final int selectedBold = 0x7f01004e;
		public static final int titlePadding = 0x7f01004f;
		public static final int topPadding = 0x7f010050;
		public static final int fades = 0x7f010051;
		public static final int fadeDelay = 0x7f010052;
		public static final int fadeLength = 0x7f010053;
	}
	public static final class bool {
		public static final int default_circle_indicator_centered = 0x7f0c0000;
		public static final int default_circle_indicator_snap = 0x7f0c0001;
		public static final int default_line_indicator_centered = 0x7f0c0002;
		public static final int default_title_indicator_selected_bold = 0x7f0c0003;
		public static final int default_underline_indicator_fades = 0x7f0c0004;
	}
	public static final class color {
		public static final int top_blue = 0x7f0a0000;
		public static final int top_red = 0x7f0a0001;
		public static final int tap_background = 0x7f0a0002;
		public static final int tap_gray_bg = 0x7f0a0003;
		public static final int tap_black_bg = 0x7f0a0004;
		public static final int black_color = 0x7f0a0005;
		public static final int front_text = 0x7f0a0006;
		public static final int white_color = 0x7f0a0007;
		public static final int grayline = 0x7f0a0008;
		public static final int transpColor = 0x7f0a0009;
		public static final int item_bg_gray = 0x7f0a000a;
		public static final int cityswitch_color_press = 0x7f0a000b;
		public static final int cityswitch_color_normal = 0x7f0a000c;
		public static final int city_tab_select = 0x7f0a000d;
		public static final int _3e363d = 0x7f0a000f;
		public static final int f33e363d = 0x7f0a000e;
		public static final int _6f6a6f = 0x7f0a0010;
		public static final int a7a4a7 = 0x7f0a0011;
		public static final int _8b8b8b = 0x7f0a0012;
		public static final int color_orange = 0x7f0a0014;
		public static final int f5f5f5 = 0x7f0a0013;
		public static final int rating_grey = 0x7f0a0015;
		public static final int divider_line_color = 0x7f0a0016;
		public static final int line_f0 = 0x7f0a0017;
		public static final int bg_f0 = 0x7f0a0018;
		public static final int cl_ccc = 0x7f0a0019;
		public static final int cl_ab = 0x7f0a001a;
		public static final int vpi__background_holo_dark = 0x7f0a001b;
		public static final int vpi__background_holo_light = 0x7f0a001c;
		public static final int vpi__bright_foreground_holo_dark = 0x7f0a001d;
		public static final int vpi__bright_foreground_holo_light = 0x7f0a001e;
		public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0a001f;
		public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0a0020;
		public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0a0021;
		public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0a0022;
		public static final int default_circle_indicator_fill_color = 0x7f0a0023;
		public static final int default_circle_indicator_page_color = 0x7f0a0024;
		public static final int default_circle_indicator_stroke_color = 0x7f0a0025;
		public static final int default_line_indicator_selected_color = 0x7f0a0026;
		public static final int default_line_indicator_unselected_color = 0x7f0a0027;
		public static final int default_title_indicator_footer_color = 0x7f0a0028;
		public static final int default_title_indicator_selected_color = 0x7f0a0029;
		public static final int default_title_indicator_text_color = 0x7f0a002a;
		public static final int default_underline_indicator_selected_color = 0x7f0a002b;
		public static final int comment_recommend_tab_color = 0x7f0a002c;
		public static final int find_pwd_textcolor = 0x7f0a002d;
		public static final int login_button_seletor = 0x7f0a002e;
		public static final int mycollect_seletor = 0x7f0a002f;
		public static final int personinfo_tab_color = 0x7f0a0030;
		public static final int register_button_seletor = 0x7f0a0031;
		public static final int select_citybutton_seletor = 0x7f0a0032;
		public static final int suggest_submit_button_seletor = 0x7f0a0033;
		public static final int vpi__dark_theme = 0x7f0a0034;
		public static final int vpi__light_theme = 0x7f0a0035;
	}
	public static final class dimen {
		public static final int indicator_right_padding = 0x7f070000;
		public static final int indicator_corner_radius = 0x7f070001;
		public static final int indicator_internal_padding = 0x7f070002;
		public static final int header_footer_left_right_padding = 0x7f070003;
		public static final int header_footer_top_bottom_padding = 0x7f070004;
		public static final int activity_horizontal_margin = 0x7f070005;
		public static final int activity_vertical_margin = 0x7f070006;
		public static final int city_tab_width = 0x7f070007;
		public static final int shadow_width = 0x7f070008;
		public static final int slidingmenu_offset = 0x7f070009;
		public static final int default_circle_indicator_radius = 0x7f07000a;
		public static final int default_circle_indicator_stroke_width = 0x7f07000b;
		public static final int default_line_indicator_line_width = 0x7f07000c;
		public static final int default_line_indicator_gap_width = 0x7f07000d;
		public static final int default_line_indicator_stroke_width = 0x7f07000e;
		public static final int default_title_indicator_clip_padding = 0x7f07000f;
		public static final int default_title_indicator_footer_line_height = 0x7f070010;
		public static final int default_title_indicator_footer_indicator_height = 0x7f070011;
		public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f070012;
		public static final int default_title_indicator_footer_padding = 0x7f070013;
		public static final int default_title_indicator_text_size = 0x7f070014;
		public static final int default_title_indicator_title_padding = 0x7f070015;
		public static final int default_title_indicator_top_padding = 0x7f070016;
	}
}
