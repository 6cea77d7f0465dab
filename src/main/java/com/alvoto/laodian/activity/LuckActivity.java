/*
 * Runs a five-card prize draw. A logged-in user presses the start button, then taps one card; that
 * sends a GET request, and a successful answer flips the card about its vertical axis to show the
 * drawn prize and then opens a share dialog. Five codes are shuffled into prizeCodes. When the
 * dialog is cancelled, the drawn code is removed and the other codes are paired in order with the
 * four untapped cards, which flip the same way. onClick, drawPrize and the animation and dialog
 * callbacks share drawResult, selectedIndex, prizeCodes and prizeViews. Each successful response
 * is saved under the user's phone number, and onCreate reads it back to show the result dialog
 * again.
 */
package com.alvoto.laodian.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.LuckyDrawBean;
import com.alvoto.laodian.bean.LuckyDrawData;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.CancelCallback;
import com.alvoto.laodian.util.ConfirmCallback;
import com.alvoto.laodian.util.DensityUtil;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * 插旗抽奖页面
 */
@TargetApi(19)
public class LuckActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag, the simple class name; it is used only by the network-failure log in drawPrize.
	 */
	String tag = LuckActivity.class.getSimpleName();
	/**
	 * The five card views. Their position in prizeViews, first to fifth, gives the indices 0 to 4
	 * that selectedIndex and the index parameter of drawPrize refer to.
	 */
	ImageView firstPrize;
	ImageView secondPrize;
	ImageView thirdPrize;
	ImageView fourthPrize;
	ImageView fifthPrize;
	/**
	 * Set in drawPrize only on an S_001 response and before the flip starts. The rotation update,
	 * animation end and dialog cancel callbacks all read its a_code. Only the update listener
	 * checks it for null.
	 */
	LuckyDrawBean drawResult;// 抽中的奖品
	/**
	 * Cards in index order 0 to 4. selectPrize, setPrizesEnabled and the cancel handlers walk this
	 * list, so onCreate must fill it before any click can reach them.
	 */
	List<ImageView> prizeViews = new ArrayList<ImageView>();
	/**
	 * Holds the codes 0001 to 0005 in shuffled order, rebuilt by shuffleCodes. A cancel handler
	 * removes the drawn code and hands the remaining codes to the untapped cards by position.
	 */
	ArrayList<String> prizeCodes;
	/**
	 * -1 until a card is tapped. onClick stores the tapped card's index here before calling
	 * drawPrize, and the cancel handlers read it later to know which card to leave out of the
	 * reveal.
	 */
	int selectedIndex = -1;// 选择的奖券编号
	private ImageView startButton;
	/**
	 * Set to true when a logged-in user presses start. Card taps only show a toast while it is
	 * false. Nothing in this class sets it back to false.
	 */
	private boolean drawUnlocked = false;// 是否可以抽奖
	/**
	 * Width in pixels from ScreenUtil, read once in onCreate and used only to size the cards.
	 */
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and navigation bars let the layout draw behind the system bars. These
		// flags are available from API 19, which is why the code checks the version first.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_luck);
		// Must be read before the card sizes below are computed from it.
		screenWidth = ScreenUtil.getScreenWidth(activity);
		// Fills prizeCodes at creation, so the list exists even before the start button shuffles
		// it again.
		shuffleCodes();
		firstPrize = (ImageView) findViewById(R.id.luck_prize_one);
		secondPrize = (ImageView) findViewById(R.id.luck_prize_two);
		thirdPrize = (ImageView) findViewById(R.id.luck_prize_three);
		fourthPrize = (ImageView) findViewById(R.id.luck_prize_four);
		fifthPrize = (ImageView) findViewById(R.id.luck_prize_five);
		
		// 根据屏幕宽度动态设置控件大小
		int rowMargins = DensityUtil.dipToPx(activity, 40.0F);
		// Three cards share a row after 40dp of total horizontal margin is taken off. The
		// front-row margins set below add up to exactly 10+5+5+5+5+10 = 40dp. Example: a
		// 1080-pixel screen with rowMargins of 120 pixels gives (1080 - 120) / 3 = 320 pixels per
		// card, and integer division drops any remainder.
		int itemWidth = (screenWidth - rowMargins) / 3;
		// Height is 1.25 times the width, a 4:5 card. The cast truncates: a width of 320 gives
		// 400, and a width of 321 gives 401.25, stored as 401.
		int itemHeight = (int)((itemWidth*1.25));
		// Margin sizes in pixels: 10dp for the outer edges, 5dp between neighbours, 7dp below each
		// row and above the back row, and 15dp above the front row.
		int m10 = DensityUtil.dipToPx(activity, 10.0F);
		int m5 = DensityUtil.dipToPx(activity, 5.0F);
		int m_b = DensityUtil.dipToPx(activity, 7.0F);
		int m_t = DensityUtil.dipToPx(activity, 15.0F);
		
		//前排第一个
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) firstPrize.getLayoutParams();
		param1.width = itemWidth;
		param1.height = itemHeight;
		// The left card takes the 10dp screen-edge margin on its left and 5dp toward its
		// neighbour.
		param1.setMargins(m10, m_t, m5, m_b);
		firstPrize.setLayoutParams(param1);
		
		//前排第二
		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) secondPrize.getLayoutParams();
		param2.width = itemWidth;
		param2.height = itemHeight;
		// The middle card has 5dp on both sides, so each gap between front cards is 5 + 5 = 10dp,
		// the same as the outer edges.
		param2.setMargins(m5, m_t, m5, m_b);
		secondPrize.setLayoutParams(param2);
		
		//前排第三
		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) thirdPrize.getLayoutParams();
		param3.width = itemWidth;
		param3.height = itemHeight;
		// The right card mirrors the left one: 5dp inward and 10dp at the screen edge.
		param3.setMargins(m5, m_t, m10, m_b);
		thirdPrize.setLayoutParams(param3);
		
		//后排第一个
		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) fourthPrize.getLayoutParams();
		param4.width = itemWidth;
		param4.height = itemHeight;
		// The back row holds only two cards of the same size. The fourth card gets no left margin
		// here, and its position beyond these margins is left to the RelativeLayout rules.
		param4.setMargins(0, m_b, m5, m_b);
		fourthPrize.setLayoutParams(param4);
		
		//后排第二个
		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) fifthPrize.getLayoutParams();
		param5.width = itemWidth;
		param5.height = itemHeight;
		// The fifth card keeps the 10dp outer margin on the right and 5dp toward the fourth card.
		param5.setMargins(m5, m_b, m10, m_b);
		fifthPrize.setLayoutParams(param5);
		
		// All five cards and the start button share onClick, which switches on the view id.
		firstPrize.setOnClickListener(this);
		secondPrize.setOnClickListener(this);
		thirdPrize.setOnClickListener(this);
		fourthPrize.setOnClickListener(this);
		fifthPrize.setOnClickListener(this);

		// The order of these adds fixes the index mapping: position j in prizeViews is the card
		// that selectedIndex j refers to, and the cancel handlers rely on this order when pairing
		// cards with codes.
		prizeViews.add(firstPrize);
		prizeViews.add(secondPrize);
		prizeViews.add(thirdPrize);
		prizeViews.add(fourthPrize);
		prizeViews.add(fifthPrize);
		// The start button is the only control that sets drawUnlocked, and only when the user is
		// logged in.
		startButton = (ImageView) findViewById(R.id.start_draw);
		startButton.setOnClickListener(this);
		// 初始奖品不可点击
		setPrizesEnabled(false);
		// Shows the idle card back on all five cards. onClick switches to theme 2 once drawing is
		// unlocked.
		setPrizeTheme(1);

		// The saved result is stored under the phone number string as its key. drawPrize writes to
		// the same key after a successful draw.
		String userPhone = PreferenceUtil.getString2(activity, "userPhone");

		// A previous successful response for this phone number, or blank if none was saved.
		String desString = PreferenceUtil.getString2(activity, userPhone);
		boolean desStringBlank = StringUtil.isBlank(desString);
		// Only a non-blank saved response is parsed. On a first visit nothing is stored, so the
		// board stays idle.
		if (!desStringBlank) {
			Gson gson = new Gson();
			try {
				// A parse error or a missing field, such as a null rp_code or rp_results, throws
				// inside this try. The catch below only prints it, so the board stays usable.
				LuckyDrawData data = gson.fromJson(desString, LuckyDrawData.class);
				String rp_code = data.getRp_code();
				// Only a saved successful draw (S_001) brings up the dialog. A saved response with
				// any other code is ignored.
				if (rp_code.equals("S_001")) {
					String a_code = data.getRp_results().getA_code();
					// 选择对应的奖品弹出对应的分享框
					String filePath = "";
					int icon = 0;
					// Codes 0001 to 0003 each choose both the share image file and the dialog
					// icon. Any other code falls back to the 0001 file and the gold icon.
					if (a_code.equals("0001")) {
						filePath = "0001.png";
						icon = R.drawable.prize_gold;

					} else if (a_code.equals("0002")) {
						filePath = "0002.png";
						icon = R.drawable.prize_silver;

					} else if (a_code.equals("0003")) {
						filePath = "0003.png";
						icon = R.drawable.prize_bronze;

					} else {// 默认
						filePath = "0001.png";
						icon = R.drawable.prize_gold;

					}
					// The share image path is the chosen file name appended to a fixed server
					// path.
					String pic_url = "http://server.example:8888/os-manager/web/activity/ly/" + filePath;
					final String shareDesc = getString(R.string.message);
					final String shareUrl = pic_url;
					DialogHelper helper = new DialogHelper();
					// The same image dialog shown after a fresh draw, but with false as the last
					// argument where drawPrize passes true.
					helper.showImageDialog(activity, icon, shareDesc, false);
					// Confirm opens the one-key share panel with the message text, the prize image
					// and fixed title and site links. ShareSDK is initialised just before each
					// share.
					helper.confirmListener = new ConfirmCallback() {
						@Override
						public void onConfirm() {
							ShareSDK.initSDK(activity);
							OnekeyShare oks = new OnekeyShare();
							oks.setText(shareDesc + "  http://zhushou.360.cn/detail/index/soft_id/3147847");
							if (!StringUtil.isBlank(shareUrl)) {
								oks.setImageUrl(shareUrl);
							}
							oks.setSiteUrl("http://sharesdk.cn");
							oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
							oks.show(activity);
						}
					};
					// Cancelling closes the activity, so a user with a saved successful draw is
					// taken off this screen and cannot draw again from it.
					helper.cancelListener = new CancelCallback() {
						@Override
						public void onCancel() {
							finish();
						}
					};
				}
			} catch (Exception e) {
				// Errors are only printed, and the activity stays open in its idle state.
				e.printStackTrace();
			}
		}

	}

	/**
	 * 请求抽奖结果并翻开选中的奖券
	 */
	private void drawPrize(final int index) {
		// The progress dialog is indeterminate and cancelable. Both request callbacks dismiss it
		// unless the activity is already finishing.
		final ProgressDialog dialog = ProgressDialog.show(activity, "", "加载中...", true, true);
		// The nanosecond value sent as the v parameter makes each request URL different, so no
		// cache keyed by URL can return an earlier draw's answer.
		long nanoTime = System.nanoTime();
		String url = "http://server.example:8888/os-manager/restful/activity/lyLuckyDraw?v=" + nanoTime;
		// The request is asynchronous. index is captured as a final parameter, while the nested
		// callbacks later read selectedIndex and drawResult from the fields.
		HttpManager.getHttpUtils().send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the tapped card stays enabled and the others stay disabled,
						// as selectPrize left them, so tapping the same card sends the request
						// again.
						Log.e(tag, "net error");
						Toast.makeText(activity, getString(R.string.net_failed), Toast.LENGTH_SHORT).show();
						if (!isFinishing()) {
							dialog.dismiss();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// The dialog is closed before the body is checked, so every success
						// callback ends the loading state, even with an empty body.
						if (!isFinishing()) {
							dialog.dismiss();
						}
						final String content = resp.result;
						// A null or empty body is ignored with no message, and the card is not
						// flipped.
						if (content != null && !("").equals(content)) {
							Gson gson = new Gson();
							// A body that isn't JSON (an error page) is ignored like an empty one.
							LuckyDrawData data;
							try {
								// A body that is valid JSON but lacks fields still parses, with
								// those fields left null.
								data = gson.fromJson(content, LuckyDrawData.class);
							} catch (JsonSyntaxException e) {
								return;
							}
							// rp_code selects the outcome. S_001 saves the response and flips the
							// card, U-R-0001 calls AutoLogin, E_001 and E_002 show the server's
							// rp_msg, and any other code does nothing.
							String rp_code = data.getRp_code();
							if ("S_001".equals(rp_code)) {// 插旗成功
								String userPhone = PreferenceUtil.getString2(activity, "userPhone");
								// The raw JSON is stored under the phone number, so the next
								// onCreate finds it and shows the result dialog instead of an open
								// board.
								PreferenceUtil.putString(activity, userPhone, content);
								Toast.makeText(activity, "插旗成功，可以进行抽奖", Toast.LENGTH_SHORT).show();
								// Must be set before the flip starts, because the update, end and
								// cancel callbacks all read this field.
								drawResult = data.getRp_results();
								// There is one branch per card index from 0 to 4, and they differ
								// only in which view flips. An index outside that range still
								// saves the result but animates nothing.
								if (index == 0) {
									final ImageView view = firstPrize;

									// Rotates the tapped card about its vertical axis from 0 to
									// 180 degrees.
									final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
											View.ROTATION_Y, 0f, 180f);
									outAnimator
											.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
												public void onAnimationUpdate(
														ValueAnimator animation) {
													// The animator was built with ofFloat, so each
													// animated value is a Float.
													Float value = (Float) animation
															.getAnimatedValue();
													// Past 90 degrees the card is edge-on, so the
													// background swaps while the change cannot be seen,
													// and it is set again on every later frame. Codes
													// other than 0001 to 0003 leave the card back
													// showing.
													if (value > 90 && drawResult != null) {
														String code = drawResult.getA_code();
														if (code.equals("0001")) {
															view.setBackgroundResource(2130837622);
														} else if (code.equals("0002")) {
															view.setBackgroundResource(2130837665);
														} else if (code.equals("0003")) {
															view.setBackgroundResource(2130837607);
														}
													}
												}
											});

									outAnimator
											.addListener(new Animator.AnimatorListener() {
												public void onAnimationCancel(
														Animator animator) {

												}

												// Runs once the 1000 ms flip finishes, so the result
												// dialog appears only after the prize face is fully
												// shown.
												public void onAnimationEnd(
														Animator animator) {
													// Disables every card, including the tapped one, so
													// no further draw can start from this board.
													setPrizesEnabled(false);
													String filePath = "";
													int icon = 0;
													// An a_code of 0001, 0002 or 0003 picks the file and
													// icon. Anything else falls back to the 0001 pair,
													// the same mapping onCreate uses for a saved result.
													String code = drawResult.getA_code();
													if (code.equals("0001")) {
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													} else if (code.equals("0002")) {
														filePath = "0002.png";
														icon = R.drawable.prize_silver;

													} else if (code.equals("0003")) {
														filePath = "0003.png";
														icon = R.drawable.prize_bronze;

													} else {// 默认
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													}
													String pic_url = "http://server.example:8888/os-manager/web/activity/ly/" + filePath;
													final String shareDesc = getString(R.string.message);
													final String shareUrl = pic_url;
													DialogHelper helper = new DialogHelper();
													// true as the last argument, where onCreate passes
													// false for a saved result.
													helper.showImageDialog(activity, icon, shareDesc, true);
													// Confirming shares the message, the prize image and
													// fixed links through OnekeyShare, the same as in
													// onCreate.
													helper.confirmListener = new ConfirmCallback() {
														@Override
														public void onConfirm() {
															ShareSDK.initSDK(activity);
															OnekeyShare oks = new OnekeyShare();
															oks.setText(shareDesc + "  http://zhushou.360.cn/detail/index/soft_id/3147847");
															if (!StringUtil.isBlank(shareUrl)) {
																oks.setImageUrl(shareUrl);
															}
															oks.setSiteUrl("http://sharesdk.cn");
															oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
															oks.show(activity);
														}
													};
													// Cancelling this dialog keeps the screen open and
													// reveals the four untapped cards.
													helper.cancelListener = new CancelCallback() {
														@Override
														public void onCancel() {
															// drawResult and selectedIndex are read when the
															// dialog is cancelled, not when it was opened. All
															// cards are disabled by then, so both still describe
															// this draw.
															String code = drawResult.getA_code();
															// One branch per selectedIndex. Each builds the list
															// of the four untapped cards in prizeViews order,
															// then pairs them with the codes left after removing
															// the drawn one.
															if (selectedIndex == 0) {
																ImageView selectedImageView = firstPrize;
																// Skips the tapped card by reference and keeps the
																// order of prizeViews for the others.
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// Removing the drawn code leaves four codes for four
																// cards. Example: [0003, 0001, 0005, 0002, 0004]
																// with 0001 drawn becomes [0003, 0005, 0002, 0004].
																// The list holds no duplicates, so at most one entry
																// is removed.
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// Card j of resetPrizeView gets code j. With the
																// first card tapped and the list above, the second
																// card shows 0003, the third 0005, the fourth 0002
																// and the fifth 0004.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	// If the drawn code is not one of 0001 to 0005,
																	// nothing was removed. The list then keeps five
																	// codes and its last code is never shown.
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					// This mapping covers all five codes, while the
																					// tapped card's listener maps only 0001 to 0003.
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	// Same 1000 ms decelerating half turn as the tapped
																	// card. The four animators start together, so the
																	// remaining cards turn at once.
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 1) {
																// Second card tapped: the first, third, fourth and
																// fifth cards are revealed in that order.
																ImageView selectedImageView = secondPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// Example: [0004, 0002, 0005, 0001, 0003] with 0005
																// drawn becomes [0004, 0002, 0001, 0003].
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// With that list, the first card shows 0004, the
																// third 0002, the fourth 0001 and the fifth 0003.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 2) {
																// Third card tapped: the first, second, fourth and
																// fifth cards receive the leftover codes.
																ImageView selectedImageView = thirdPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// Example: [0005, 0003, 0004, 0001, 0002] with 0003
																// drawn leaves [0005, 0004, 0001, 0002].
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// Pairing by position gives first 0005, second 0004,
																// fourth 0001 and fifth 0002.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 3) {
																// Fourth card tapped: only the fifth card of the
																// back row is revealed beside the three front cards.
																ImageView selectedImageView = fourthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// Example: [0001, 0004, 0003, 0002, 0005] with 0002
																// drawn leaves [0001, 0004, 0003, 0005].
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// That pairing shows 0001 on the first card, 0004 on
																// the second, 0003 on the third and 0005 on the
																// fifth.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 4) {
																// Fifth card tapped: the first four cards are
																// revealed, and their list positions match their
																// indices 0 to 3.
																ImageView selectedImageView = fifthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// Example: [0002, 0003, 0001, 0005, 0004] with 0003
																// drawn leaves [0002, 0001, 0005, 0004].
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// Resulting faces: first 0002, second 0001, third
																// 0005 and fourth 0004.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	// Each remaining card gets its own animator and its
																	// own captured view and code, so the four flips run
																	// independently.
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															}
														}
													};
												}

												public void onAnimationRepeat(
														Animator animator) {

												}

												public void onAnimationStart(
														Animator animator) {

												}
											});
									outAnimator
											.setInterpolator(new DecelerateInterpolator());
									outAnimator.setDuration(1000);
									outAnimator.start();
								} else if(index == 1){
									// Second card branch. It uses the same animator setup as index
									// 0, but the rotation and background swap apply to
									// secondPrize.
									final ImageView view = secondPrize;

									final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
											View.ROTATION_Y, 0f, 180f);
									outAnimator
											.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
												public void onAnimationUpdate(
														ValueAnimator animation) {
													Float value = (Float) animation
															.getAnimatedValue();
													// drawResult is checked for null here only. The end
													// and cancel callbacks below call getA_code on it
													// directly.
													if (value > 90 && drawResult != null) {
														String code = drawResult.getA_code();
														if (code.equals("0001")) {
															view.setBackgroundResource(2130837622);
														} else if (code.equals("0002")) {
															view.setBackgroundResource(2130837665);
														} else if (code.equals("0003")) {
															view.setBackgroundResource(2130837607);
														}
													}
												}
											});

									outAnimator
											.addListener(new Animator.AnimatorListener() {
												public void onAnimationCancel(
														Animator animator) {

												}

												// The end listener fires once after the rotation
												// reaches 180 degrees. Only then is the share dialog
												// built.
												public void onAnimationEnd(
														Animator animator) {

													// Turns off every card before the dialog shows, so
													// the board cannot start a second request.
													setPrizesEnabled(false);
													String filePath = "";
													int icon = 0;
													// The same code-to-file and code-to-icon choice as
													// the first card's branch, with the gold pair as the
													// fallback.
													String code = drawResult.getA_code();
													if (code.equals("0001")) {
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													} else if (code.equals("0002")) {
														filePath = "0002.png";
														icon = R.drawable.prize_silver;

													} else if (code.equals("0003")) {
														filePath = "0003.png";
														icon = R.drawable.prize_bronze;

													} else {// 默认
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													}
													String pic_url = "http://server.example:8888/os-manager/web/activity/ly/" + filePath;
													final String shareDesc = getString(R.string.message);
													final String shareUrl = pic_url;
													DialogHelper helper = new DialogHelper();
													// The last argument is true here as well, matching
													// every other freshly drawn card.
													helper.showImageDialog(activity, icon, shareDesc, true);
													helper.confirmListener = new ConfirmCallback() {
														@Override
														public void onConfirm() {
															ShareSDK.initSDK(activity);
															OnekeyShare oks = new OnekeyShare();
															oks.setText(shareDesc + "  http://zhushou.360.cn/detail/index/soft_id/3147847");
															if (!StringUtil.isBlank(shareUrl)) {
																oks.setImageUrl(shareUrl);
															}
															oks.setSiteUrl("http://sharesdk.cn");
															oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
															oks.show(activity);
														}
													};
													// The cancel handler is identical in every card
													// branch. It branches on the selectedIndex field,
													// not on the index this flip was started with.
													helper.cancelListener = new CancelCallback() {
														@Override
														public void onCancel() {
															// Reads the drawn code again at cancel time. It is
															// compared with each entry of prizeCodes to drop the
															// drawn prize from the reveal.
															String code = drawResult.getA_code();
															if (selectedIndex == 0) {
																ImageView selectedImageView = firstPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																// The loop compares references, so the tapped card
																// is left out even though every card is an
																// ImageView.
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// resetPrizeView always has four views here.
																// prizeCodes has four entries when the drawn code
																// was in the list, and five otherwise.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	// Decelerating interpolation makes the reveal slow
																	// down toward the end of its 1000 ms turn.
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 1) {
																// Second card tapped: the branch that matches this
																// flip, since onClick stored 1 before calling
																// drawPrize.
																ImageView selectedImageView = secondPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// The iterator removes the entry in place, so the
																// shared prizeCodes list itself shrinks, not a copy.
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	// Position j in the shortened list goes to position
																	// j in resetPrizeView. The code is captured as final
																	// so each update listener keeps its own value.
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					// The face is swapped only past 90 degrees, when the
																					// card is edge-on, matching the tapped card's
																					// reveal.
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	// All four remaining cards use the same duration and
																	// interpolator, so they finish together.
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 2) {
																ImageView selectedImageView = thirdPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 3) {
																// Fourth card tapped: the three front cards and the
																// fifth card are revealed.
																ImageView selectedImageView = fourthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// The position pairing ignores where the drawn code
																// sat in the shuffled list. Only the order of the
																// remaining codes matters.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 4) {
																// Fifth card tapped: the first four cards take the
																// remaining codes in order.
																ImageView selectedImageView = fifthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															}
														}
													};
												}

												public void onAnimationRepeat(
														Animator animator) {

												}

												public void onAnimationStart(
														Animator animator) {

												}
											});
									outAnimator
											.setInterpolator(new DecelerateInterpolator());
									outAnimator.setDuration(1000);
									outAnimator.start();
								} else if(index == 2){
									// Third card branch: identical flow, with thirdPrize rotated
									// and given the prize face.
									final ImageView view = thirdPrize;

									final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
											View.ROTATION_Y, 0f, 180f);
									outAnimator
											.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
												public void onAnimationUpdate(
														ValueAnimator animation) {
													Float value = (Float) animation
															.getAnimatedValue();
													// Backgrounds exist only for codes 0001 to 0003 on
													// this card. Any other code leaves the card back
													// visible after the turn.
													if (value > 90 && drawResult != null) {
														String code = drawResult.getA_code();
														if (code.equals("0001")) {
															view.setBackgroundResource(2130837622);
														} else if (code.equals("0002")) {
															view.setBackgroundResource(2130837665);
														} else if (code.equals("0003")) {
															view.setBackgroundResource(2130837607);
														}
													}
												}
											});

									outAnimator
											.addListener(new Animator.AnimatorListener() {
												public void onAnimationCancel(
														Animator animator) {

												}

												// After the 1000 ms flip, the cards are disabled and
												// the share dialog is built for the drawn code.
												public void onAnimationEnd(
														Animator animator) {

													setPrizesEnabled(false);
													String filePath = "";
													int icon = 0;
													// The file name and icon always come as a pair from
													// the same branch, so the shared image and the
													// dialog icon match.
													String code = drawResult.getA_code();
													if (code.equals("0001")) {
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													} else if (code.equals("0002")) {
														filePath = "0002.png";
														icon = R.drawable.prize_silver;

													} else if (code.equals("0003")) {
														filePath = "0003.png";
														icon = R.drawable.prize_bronze;

													} else {// 默认
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													}
													String pic_url = "http://server.example:8888/os-manager/web/activity/ly/" + filePath;
													final String shareDesc = getString(R.string.message);
													final String shareUrl = pic_url;
													DialogHelper helper = new DialogHelper();
													// The helper's confirm and cancel fields are set
													// after showImageDialog returns, so they must
													// already be in place when the user presses a
													// button.
													helper.showImageDialog(activity, icon, shareDesc, true);
													helper.confirmListener = new ConfirmCallback() {
														@Override
														public void onConfirm() {
															ShareSDK.initSDK(activity);
															OnekeyShare oks = new OnekeyShare();
															oks.setText(shareDesc + "  http://zhushou.360.cn/detail/index/soft_id/3147847");
															if (!StringUtil.isBlank(shareUrl)) {
																oks.setImageUrl(shareUrl);
															}
															oks.setSiteUrl("http://sharesdk.cn");
															oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
															oks.show(activity);
														}
													};
													// The cancel handler keeps the screen open and
													// reveals the other cards. In the onCreate dialog,
													// cancelling finishes the activity instead.
													helper.cancelListener = new CancelCallback() {
														@Override
														public void onCancel() {
															// code and selectedIndex both describe the last
															// draw, because every card stays disabled after the
															// flip.
															String code = drawResult.getA_code();
															if (selectedIndex == 0) {
																ImageView selectedImageView = firstPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// Each of the four untapped cards gets an animator
																// of its own, and the captured view and code in its
																// listener differ per iteration.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 1) {
																// Second card tapped: the first, third, fourth and
																// fifth cards are paired with the remaining codes.
																ImageView selectedImageView = secondPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 2) {
																// Third card tapped: this matches the current flip
																// when the card in this branch was the one pressed.
																ImageView selectedImageView = thirdPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// Removal changes prizeCodes for the rest of the
																// session, until the next start press calls
																// shuffleCodes again.
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 3) {
																// Fourth card tapped: only the fifth card of the
																// back row is among those revealed.
																ImageView selectedImageView = fourthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 4) {
																// Fifth card tapped: the loop below walks the first
																// four cards.
																ImageView selectedImageView = fifthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															}
														}
													};
												}

												public void onAnimationRepeat(
														Animator animator) {

												}

												public void onAnimationStart(
														Animator animator) {

												}
											});
									outAnimator
											.setInterpolator(new DecelerateInterpolator());
									outAnimator.setDuration(1000);
									outAnimator.start();
								} else if(index == 3){
									// Fourth card branch: the back-row left card rotates from 0 to
									// 180 degrees on its vertical axis.
									final ImageView view = fourthPrize;

									final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
											View.ROTATION_Y, 0f, 180f);
									outAnimator
											.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
												public void onAnimationUpdate(
														ValueAnimator animation) {
													Float value = (Float) animation
															.getAnimatedValue();
													// Past the halfway angle, the face for 0001, 0002 or
													// 0003 replaces the card back. Other codes keep the
													// back.
													if (value > 90 && drawResult != null) {
														String code = drawResult.getA_code();
														if (code.equals("0001")) {
															view.setBackgroundResource(2130837622);
														} else if (code.equals("0002")) {
															view.setBackgroundResource(2130837665);
														} else if (code.equals("0003")) {
															view.setBackgroundResource(2130837607);
														}
													}
												}
											});

									outAnimator
											.addListener(new Animator.AnimatorListener() {
												public void onAnimationCancel(
														Animator animator) {

												}

												public void onAnimationEnd(
														Animator animator) {

													// Disabling all cards here also turns off the tapped
													// card, which selectPrize had left enabled.
													setPrizesEnabled(false);
													String filePath = "";
													int icon = 0;
													
													// getA_code is called without a null check. A
													// successful response with no results object would
													// fail at this point.
													String code = drawResult.getA_code();
													if (code.equals("0001")) {
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													} else if (code.equals("0002")) {
														filePath = "0002.png";
														icon = R.drawable.prize_silver;

													} else if (code.equals("0003")) {
														filePath = "0003.png";
														icon = R.drawable.prize_bronze;

													} else {// 默认
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													}
													String pic_url = "http://server.example:8888/os-manager/web/activity/ly/" + filePath;
													final String shareDesc = getString(R.string.message);
													final String shareUrl = pic_url;
													DialogHelper helper = new DialogHelper();
													// Shows the prize icon and share message. The cancel
													// and confirm fields are filled in right after.
													helper.showImageDialog(activity, icon, shareDesc, true);
													helper.confirmListener = new ConfirmCallback() {
														@Override
														public void onConfirm() {
															ShareSDK.initSDK(activity);
															OnekeyShare oks = new OnekeyShare();
															oks.setText(shareDesc + "  http://zhushou.360.cn/detail/index/soft_id/3147847");
															if (!StringUtil.isBlank(shareUrl)) {
																oks.setImageUrl(shareUrl);
															}
															oks.setSiteUrl("http://sharesdk.cn");
															oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
															oks.show(activity);
														}
													};
													// Cancel reveals the remaining cards, reusing the
													// shared prizeCodes list shuffled at the last start
													// press.
													helper.cancelListener = new CancelCallback() {
														@Override
														public void onCancel() {
															// The drawn code is compared with equals, so a code
															// with different spacing or case is not removed from
															// the list.
															String code = drawResult.getA_code();
															if (selectedIndex == 0) {
																ImageView selectedImageView = firstPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// With four cards and four codes, each untapped card
																// receives exactly one of the prizes not drawn.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 1) {
																ImageView selectedImageView = secondPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 2) {
																ImageView selectedImageView = thirdPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 3) {
																ImageView selectedImageView = fourthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// Card order in resetPrizeView: first, second,
																// third, fifth. The codes are handed out in the
																// shortened list's order.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 4) {
																ImageView selectedImageView = fifthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															}
														}
													};
												}

												public void onAnimationRepeat(
														Animator animator) {

												}

												public void onAnimationStart(
														Animator animator) {

												}
											});
									outAnimator
											.setInterpolator(new DecelerateInterpolator());
									outAnimator.setDuration(1000);
									outAnimator.start();
								} else if(index == 4){
									// Fifth card branch: the back-row right card flips to show the
									// drawn prize.
									final ImageView view = fifthPrize;

									final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
											View.ROTATION_Y, 0f, 180f);
									outAnimator
											.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
												public void onAnimationUpdate(
														ValueAnimator animation) {
													Float value = (Float) animation
															.getAnimatedValue();
													// The face is chosen from drawResult at each frame
													// past 90 degrees, using the value the success
													// callback stored.
													if (value > 90 && drawResult != null) {
														String code = drawResult.getA_code();
														if (code.equals("0001")) {
															view.setBackgroundResource(2130837622);
														} else if (code.equals("0002")) {
															view.setBackgroundResource(2130837665);
														} else if (code.equals("0003")) {
															view.setBackgroundResource(2130837607);
														}
													}
												}
											});

									outAnimator
											.addListener(new Animator.AnimatorListener() {
												public void onAnimationCancel(
														Animator animator) {

												}

												public void onAnimationEnd(
														Animator animator) {

													// The end listener is the only place that disables
													// the cards after a successful draw.
													setPrizesEnabled(false);
													String filePath = "";
													int icon = 0;
													
													// Same mapping as the other branches: 0001, 0002 and
													// 0003 pick their own pair, and anything else uses
													// the 0001 pair.
													String code = drawResult.getA_code();
													if (code.equals("0001")) {
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													} else if (code.equals("0002")) {
														filePath = "0002.png";
														icon = R.drawable.prize_silver;

													} else if (code.equals("0003")) {
														filePath = "0003.png";
														icon = R.drawable.prize_bronze;

													} else {// 默认
														filePath = "0001.png";
														icon = R.drawable.prize_gold;

													}
													String pic_url = "http://server.example:8888/os-manager/web/activity/ly/" + filePath;
													final String shareDesc = getString(R.string.message);
													final String shareUrl = pic_url;
													DialogHelper helper = new DialogHelper();
													// The result dialog is shown with true as its last
													// argument, as for every fresh draw.
													helper.showImageDialog(activity, icon, shareDesc, true);
													helper.confirmListener = new ConfirmCallback() {
														@Override
														public void onConfirm() {
															ShareSDK.initSDK(activity);
															OnekeyShare oks = new OnekeyShare();
															oks.setText(shareDesc + "  http://zhushou.360.cn/detail/index/soft_id/3147847");
															if (!StringUtil.isBlank(shareUrl)) {
																oks.setImageUrl(shareUrl);
															}
															oks.setSiteUrl("http://sharesdk.cn");
															oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
															oks.show(activity);
														}
													};
													// Cancel handler for this branch, driven by
													// selectedIndex like the others.
													helper.cancelListener = new CancelCallback() {
														@Override
														public void onCancel() {
															// Read fresh from drawResult so the drawn code is
															// taken out of the leftover codes before they are
															// handed out.
															String code = drawResult.getA_code();
															if (selectedIndex == 0) {
																ImageView selectedImageView = firstPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 1) {
																ImageView selectedImageView = secondPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 2) {
																ImageView selectedImageView = thirdPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 3) {
																ImageView selectedImageView = fourthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															} else if (selectedIndex == 4) {
																// Fifth card tapped: resetPrizeView holds the first
																// four cards in index order.
																ImageView selectedImageView = fifthPrize;
																List<ImageView> resetPrizeView = new ArrayList<ImageView>();
																for (int j = 0; j < prizeViews.size(); j++) {
																	ImageView imageView = prizeViews.get(j);
																	if (selectedImageView != imageView) {
																		resetPrizeView.add(imageView);
																	}
																}
																// Only the drawn code is removed, leaving the four
																// codes the fifth card did not receive.
																ListIterator<String> listIterator = prizeCodes.listIterator();
																while (listIterator.hasNext()) {
																	if (code.equals(listIterator.next())) {
																		listIterator.remove();
																	}
																}
																// Example: shuffled [0002, 0003, 0001, 0005, 0004]
																// with 0003 drawn gives first 0002, second 0001,
																// third 0005 and fourth 0004.
																for (int j = 0; j < resetPrizeView.size(); j++) {
																	final ImageView view = resetPrizeView.get(j);
																	final String code2 = prizeCodes.get(j);
																	final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view,
																			View.ROTATION_Y, 0f, 180f);
																	outAnimator
																			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
																				public void onAnimationUpdate(
																						ValueAnimator animation) {
																					Float value = (Float) animation
																							.getAnimatedValue();
																					if (value > 90) {
																						if (code2.equals("0001")) {
																							view.setBackgroundResource(2130837622);
																						} else if (code2.equals("0002")) {
																							view.setBackgroundResource(2130837665);
																						} else if (code2.equals("0003")) {
																							view.setBackgroundResource(2130837607);
																						} else if (code2.equals("0004")) {
																							view.setBackgroundResource(2130837615);
																						} else if (code2.equals("0005")) {
																							view.setBackgroundResource(2130837628);
																						}
																					}
																				}
																			});
																	outAnimator.setInterpolator(new DecelerateInterpolator());
																	outAnimator
																			.setDuration(1000);
																	outAnimator
																			.start();
																}
															}
														}
													};
												}

												public void onAnimationRepeat(
														Animator animator) {

												}

												public void onAnimationStart(
														Animator animator) {

												}
											});
									outAnimator
											.setInterpolator(new DecelerateInterpolator());
									outAnimator.setDuration(1000);
									outAnimator.start();
								}
							} else if ("U-R-0001".equals(rp_code)) {
								// A U-R-0001 answer calls AutoLogin. The card is not flipped, and
								// no message is shown here.
								AutoLogin.loginWithSavedCredentials();
							} else if ("E_002".equals(rp_code)) {
								// The server's rp_msg is shown as is, and the tapped card stays
								// enabled for another try.
								Toast.makeText(activity, data.getRp_msg(),Toast.LENGTH_SHORT).show();

							} else if ("E_001".equals(rp_code)) {
								// Handled the same way as E_002: a toast with rp_msg and no flip.
								Toast.makeText(activity, data.getRp_msg(),Toast.LENGTH_SHORT).show();

							}
						}

					}

				});
	}

	/**
	 * 随机排列奖券
	 */
	private void shuffleCodes() {
		// A new list is built on every call, so codes removed by an earlier cancel come back.
		prizeCodes = new ArrayList<String>();
		prizeCodes.add("0001");
		prizeCodes.add("0002");
		prizeCodes.add("0003");
		prizeCodes.add("0004");
		prizeCodes.add("0005");
		// Shuffled with the default random source, so the hidden order of codes can change with
		// each call.
		Collections.shuffle(prizeCodes);
	}

	/***
	 * 设置奖券背景主题
	 * 
	 * @param theme
	 *            1-初始背景, 2-开始抽奖后的背景
	 */
	private void setPrizeTheme(int theme) {
		// Theme 1 is the idle card back and theme 2 the back used after start. Any other value
		// changes nothing.
		if (theme == 1) {
			firstPrize.setBackgroundResource(R.drawable.card_back);
			secondPrize.setBackgroundResource(R.drawable.card_back);
			thirdPrize.setBackgroundResource(R.drawable.card_back);
			fourthPrize.setBackgroundResource(R.drawable.card_back);
			fifthPrize.setBackgroundResource(R.drawable.card_back);
		} else if (theme == 2) {
			firstPrize.setBackgroundResource(R.drawable.card_back_started);
			secondPrize.setBackgroundResource(R.drawable.card_back_started);
			thirdPrize.setBackgroundResource(R.drawable.card_back_started);
			fourthPrize.setBackgroundResource(R.drawable.card_back_started);
			fifthPrize.setBackgroundResource(R.drawable.card_back_started);
		}
	}

	/***
	 * 选择奖品
	 * 
	 * @param imageView
	 *            选择的奖品的控件
	 */
	private void selectPrize(ImageView imageView) {
		// Compares by reference. Only the passed view stays enabled, and a view not in prizeViews
		// leaves every card disabled.
		for (ImageView image : prizeViews) {
			if (imageView == image) {
				image.setEnabled(true);
			} else {
				image.setEnabled(false);
			}
		}
	}

	/***
	 * 设置所有奖券是否可点击
	 * 
	 * @param isEnable
	 *            是否可点击
	 */
	private void setPrizesEnabled(boolean isEnable) {
		// Applies the same enabled state to all five cards in prizeViews.
		for (ImageView image : prizeViews) {
			image.setEnabled(isEnable);
		}
	}

	@Override
	public void onClick(View v) {
		// The start button unlocks the board, and each card tap draws through drawPrize with that
		// card's index.
		switch (v.getId()) {
		// 开始抽奖按钮
		case R.id.start_draw:
			// Login state is read from preferences on each press. Without it, only a tip dialog
			// appears and drawUnlocked stays false.
			if (PreferenceUtil.readBoolean(activity, "isLogin")) {
				// Reshuffles on every press, so pressing start again restores all five codes in a
				// new order.
				shuffleCodes();
				startButton.setBackgroundResource(R.drawable.start_draw_started);
				// Cards become tappable only here. selectPrize and the end of a flip narrow them
				// down again.
				setPrizesEnabled(true);
				setPrizeTheme(2);

				// From here on, card taps start a draw instead of showing the reminder toast.
				drawUnlocked = true;
			} else {
				DialogHelper.showTipDialog(activity, "请先登录！");
			}

			break;

		case R.id.luck_prize_one:// 奖券位置1
			if (drawUnlocked) {
				// selectedIndex must be set before drawPrize, because the cancel handler reads the
				// field later to decide which card to skip.
				selectedIndex = 0;
				// Leaves only this card enabled while the request is pending, so the other cards
				// cannot start a second draw.
				selectPrize(firstPrize);
				drawPrize(selectedIndex);
			} else {
				// Shown when a card is tapped before start has been pressed by a logged-in user.
				Toast.makeText(activity, "插旗以后才可以抽奖哦！", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.luck_prize_two:// 奖券位置2
			if (drawUnlocked) {
				// Index 1 makes drawPrize flip the second card and the cancel handler skip it in
				// the reveal.
				selectedIndex = 1;
				selectPrize(secondPrize);
				drawPrize(selectedIndex);
			} else {
				Toast.makeText(activity, "插旗以后才可以抽奖哦！", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.luck_prize_three:// 奖券位置3
			if (drawUnlocked) {
				// Index 2 ties this tap to the third card for the flip and for the reveal of the
				// others.
				selectedIndex = 2;
				selectPrize(thirdPrize);
				drawPrize(selectedIndex);
			} else {
				Toast.makeText(activity, "插旗以后才可以抽奖哦！", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.luck_prize_four:// 奖券位置4
			if (drawUnlocked) {
				// Index 3 selects the fourth card, the first card of the back row.
				selectedIndex = 3;
				selectPrize(fourthPrize);
				drawPrize(selectedIndex);
			} else {
				Toast.makeText(activity, "插旗以后才可以抽奖哦！", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.luck_prize_five:// 奖券位置5
			if (drawUnlocked) {
				// Index 4 selects the fifth card. The cancel handler then reveals the first four
				// cards in order.
				selectedIndex = 4;
				selectPrize(fifthPrize);
				drawPrize(selectedIndex);
			} else {
				Toast.makeText(activity, "插旗以后才可以抽奖哦！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			// Other view ids, including taps on the card area outside these views, do nothing.
			break;
		}

	}
}
