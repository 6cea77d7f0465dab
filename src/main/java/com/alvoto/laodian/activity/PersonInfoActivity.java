/*
 * Shows a user's profile for the id held in the static userId, which callers set before starting
 * the activity. onCreate binds the header views and builds three tab fragments for that id:
 * comments, shops and pictures. It keeps the tab containers' selected state in step with both tab
 * taps and page swipes. It then fetches the profile once over HTTP and fills the medal, gender,
 * text fields, counts and up to six recent visitors. Tapping a visitor sets userId to that
 * visitor's id and reopens this activity, finishing the current one.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.TabPagerAdapter;
import com.alvoto.laodian.bean.PersonBean;
import com.alvoto.laodian.bean.PersonData;
import com.alvoto.laodian.bean.Visitor;
import com.alvoto.laodian.fragment.PersonCommentFragment;
import com.alvoto.laodian.fragment.PersonImgFragment;
import com.alvoto.laodian.fragment.SouvenirFragment;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息界面
 * 
 */
public class PersonInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * It is static, so it keeps the last value set across instances; a visitor tap overwrites it
	 * before starting the next profile.
	 */
	public static int userId; // 传入的用户id

	RoundImageView avatar;
	ImageView medalIcon;
	ImageView genderIcon;
	TextView nicknameText;
	TextView ageText;
	TextView signatureText;
	TextView visitorsTitle;
	private LinearLayout visitorsLayout;
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;

	LinearLayout commentsTab; // 点评tab容器
	LinearLayout flagTab; // 老店tab容器
	LinearLayout pictureTab; // 照片tab容器

	TextView commentsCount; // 点评个数
	TextView flagCount; // 老店个数
	TextView pictureCount; // 照片个数

	private PersonCommentFragment commentFragment; // 点评列表页
	private SouvenirFragment flagFragment; // 老店列表页
	private PersonImgFragment pictureFragment; // 照片列表页

	String tag = PersonInfoActivity.class.getSimpleName();

	/**
	 * The order is fixed: 0 comments, 1 shops, 2 pictures. onClick and onPageSelected rely on
	 * these indexes.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 加载页面数据
	 * 
	 * @param userid
	 */
	private void loadPersonInfo(final int userid) {

		// The nanoTime value makes every request URL different, even for repeated loads of the
		// same user.
		String url = "http://server01.app.example:8888/os-manager/restful/account/singleUserById?u_id=" + userid + "&v=" + System.nanoTime();
		HttpManager.getHttpUtils().send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure is only logged; the header keeps whatever the layout
						// shows by default.
						Log.e(tag, "net error" + error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr = responseInfo.result;
						// A null or empty body skips all view updates.
						if (resultStr != null && !"".equals(resultStr)) {
							PersonData persondata = new Gson().fromJson(
									resultStr, PersonData.class);
							String rpCode = persondata.getRp_code();

							if (rpCode.equals("S_001")) {
								PersonBean personbean = persondata.getRp_results();
								// The avatar URL is the first 43 characters of the base string
								// followed by the relative icon path from the response; visitor
								// avatars use the same rule.
								String avatarUrl = "http://server01.app.example:8888/os-manager/"
										.substring(0, 43)
										+ personbean.getU_icon_path();
								loadImage(avatarUrl, avatar);

								String medalType = personbean.getLy_medal();

								// A blank medal hides the icon. Codes "0001" to "0003" pick
								// medal_1 to medal_3. Any other non-blank code shows the icon with
								// its current background.
								if (!StringUtil.isBlank(medalType)) {
									medalIcon.setVisibility(View.VISIBLE);
									if (medalType.equals("0001")) {
										medalIcon
												.setBackgroundResource(R.drawable.medal_1);
									} else if (medalType.equals("0002")) {
										medalIcon
												.setBackgroundResource(R.drawable.medal_2);
									} else if (medalType.equals("0003")) {
										medalIcon
												.setBackgroundResource(R.drawable.medal_3);
									}
								} else {
									medalIcon.setVisibility(View.GONE);
								}

								// A null sex, or one equal to the R.string.man text, shows the
								// male icon; any other value shows the female icon.
								if (personbean.getU_sex() == null
										|| personbean.getU_sex().equals(
												getString(R.string.man))) {
									genderIcon.setImageResource(R.drawable.men);
								} else {
									genderIcon
											.setImageResource(R.drawable.women);
								}

								nicknameText.setText(personbean.getU_nickname());
								// Concatenating with "" always passes text to setText, so a
								// numeric age is never taken as a resource id.
								ageText.setText("" + personbean.getU_age());
								signatureText
										.setText(personbean.getU_signature());

								List<Visitor> visitors = personbean
										.getVisitors();
								// A null or empty list shows a count of 0 and leaves
								// visitorsLayout untouched.
								if (visitors == null || visitors.size() == 0) {
									visitorsTitle.setText("最近访客（0）");
								} else {
									visitorsTitle.setText("最近访客（"
											+ visitors.size() + "）");
									showVisitors(visitors);
								}
								commentsCount.setText(personbean
										.getComments_on_several() + "");
								flagCount.setText(personbean
										.getNumber_of_flag() + "");
								pictureCount.setText(personbean
										.getPicture_number() + "");
							} else if ("U-R-0001".equals(rpCode)) {
								if (AutoLogin.loginWithSavedCredentials()) {
									loadPersonInfo(userid);
								}
							}
						}

					}
				});
	}

	static void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * 显示最近访客
	 * 
	 * @param visitors
	 */
	private void showVisitors(List<Visitor> visitors) {

		// Clearing first stops repeated loads from appending a second set of avatars.
		visitorsLayout.removeAllViews();

		// At most six are shown: 9 visitors give 6 avatars, 4 give 4. Each cell is a sixth of the
		// screen width, e.g. 180 px on a 1080 px screen.
		int num = visitors.size() >= 6 ? 6 : visitors.size();
		for (int i = 0; i < num; i++) {

			String url = "http://server01.app.example:8888/os-manager/".substring(0, 43)
					+ visitors.get(i).getU_icon_path();

			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					getApplicationContext()).inflate(
					R.layout.visitor_avatar_item_layout, null);
			int windowsWidth = ScreenUtil.getScreenWidth(getApplicationContext());
			layout.setLayoutParams(new RelativeLayout.LayoutParams(windowsWidth / 6,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			RoundImageView avatarVisitor = (RoundImageView) layout
					.findViewById(R.id.visitor_avatar);
			loadImage(url, avatarVisitor);

			// A final copy per iteration lets each listener capture its own visitor's id.
			final int visitId = visitors.get(i).getU_id();
			avatarVisitor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(PersonInfoActivity.this,
							PersonInfoActivity.class);
					// The static field is written before startActivity, so the new instance's
					// onCreate reads the visitor's id. finish() then drops the current profile.
					userId = visitId;
					PersonInfoActivity.this.startActivity(intent);
					PersonInfoActivity.this.finish();
				}
			});
			visitorsLayout.addView(layout);
		}
	}

	@Override
	public void onClick(View v) {
		// The back view finishes the activity. The tab views move the pager, and onPageSelected
		// then updates which tab is selected.
		switch (v.getId()) {
		case R.id.person_info_back:
			this.finish();
			break;

		case R.id.comments_tab:
			pager.setCurrentItem(0);
			break;
		case R.id.flag_tab:
			pager.setCurrentItem(1);
			break;
		case R.id.picture_tab:
			pager.setCurrentItem(2);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.activity_person_info);
		
		initViews();
		
		setTitleText("");
		
		tabsContainer = (LinearLayout) findViewById(R.id.person_info_tabs_layout);

		pager = (ViewPager) findViewById(R.id.person_layout_container);

		avatar = (RoundImageView) findViewById(R.id.avatar_person_info);
		medalIcon = (ImageView) findViewById(R.id.level_person_info);
		genderIcon = (ImageView) findViewById(R.id.gender_person_info);
		nicknameText = (TextView) findViewById(R.id.nickname_person_info);
		ageText = (TextView) findViewById(R.id.age_person_info);
		signatureText = (TextView) findViewById(R.id.signature_person_info);
		visitorsTitle = (TextView) findViewById(R.id.visitors_person_info);
		visitorsLayout = (LinearLayout) findViewById(R.id.visitors_container_person_info);// 最近访客

		commentsTab = (LinearLayout) findViewById(R.id.comments_tab);
		flagTab = (LinearLayout) findViewById(R.id.flag_tab);
		pictureTab = (LinearLayout) findViewById(R.id.picture_tab);

		// The initial selection matches page 0, which is set on the pager below.
		commentsTab.setSelected(true);
		flagTab.setSelected(false);
		pictureTab.setSelected(false);

		commentsCount = (TextView) findViewById(R.id.comments_count_person_info);
		flagCount = (TextView) findViewById(R.id.flag_count_person_info);
		pictureCount = (TextView) findViewById(R.id.picture_count_person_info);

		// Each fragment receives userId at construction, so all three tabs show the same user as
		// the header.
		commentFragment = new PersonCommentFragment(userId);
		flagFragment = new SouvenirFragment(userId);
		pictureFragment = new PersonImgFragment(userId);

		fragments.add(commentFragment);
		fragments.add(flagFragment);
		fragments.add(pictureFragment);

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				fragments);

		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);

		commentsTab.setOnClickListener(this);

		flagTab.setOnClickListener(this);

		pictureTab.setOnClickListener(this);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Exactly one tab container is selected at a time, matching the page index. Other
				// positions never occur with three fragments.
				switch (position) {
				case 0:
					commentsTab.setSelected(true);
					flagTab.setSelected(false);
					pictureTab.setSelected(false);
					break;
				case 1:
					flagTab.setSelected(true);
					commentsTab.setSelected(false);
					pictureTab.setSelected(false);
					break;
				case 2:
					pictureTab.setSelected(true);
					flagTab.setSelected(false);
					commentsTab.setSelected(false);
					break;
				}
			}
		});
		// The profile is loaded last, after every view it writes into has been bound.
		loadPersonInfo(userId);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// On return from a stopped state, only the comments list is reloaded, and only when the
		// comments page is showing.
		if (pager.getCurrentItem() == 0) {
			if (commentFragment != null) {
				commentFragment.loadComments();
			}
		}
	}
}
