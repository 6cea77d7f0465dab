/*
 * Shows a static about page. It inflates the about layout, wires the shared header through the
 * base class, sets the header title, then fills one text view with fixed text.
 */
package com.alvoto.laodian.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alvoto.laodian.R;

public class AboutWeActivity extends BaseActivity {
	private TextView contentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		// Must follow setContentView, because initViews looks up the header views inside the
		// layout inflated there.
		initViews();
		
		setTitleText(getString(R.string.about_we));
		
		contentView = (TextView)findViewById(R.id.fragment_tab4_aboutus_content);	
		contentView.setText("      本产品于2015年11月18日发布，傻鸟代表您能像鸟一样自由精彩的旅行。我们旨在打造更安全，自由，轻松的全新旅游体验。\n"+
				"我们的价值：\n"
				+"1.全国各地必游景点，正宗老字号美食特产推荐：让您的旅行远离黑导游，黑商家。\n"
				+"2.私人订制游：去哪住哪吃啥，您说了算！不用跟团做攻略，操心劳累；我们陪你安全自由玩。\n"
				+"3.旅游社交，内容IP：让您的旅行不再只是玩，吃，还可以认识靠谱的他们！分享属于您的精彩。\n"
				+"本产品由远帆工作室打造。远帆工作室是由深圳一帮爱创新的互联网小青年组成，旨在为中国互联网用户打造好的创新产品。诚邀各位互联网创新者加入我们，产品经理邮箱 ：pm@team.example。");
	}
}
