/*
 * Runs a three-step password recovery flow. Three fragments sit in a pager in fixed order, and the
 * page changes only when a fragment reports progress through one of the two callbacks. Each
 * callback selects the matching tab layout and shows the page with the same position. Two stored
 * preference entries used during the flow are blanked when the activity is destroyed.
 */
package com.alvoto.laodian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.FragmentTabAdapter;
import com.alvoto.laodian.fragment.FindPasswordFragmentOne;
import com.alvoto.laodian.fragment.FindPwdVerifyFragment;
import com.alvoto.laodian.fragment.ResetPasswordFragment;
import com.alvoto.laodian.fragment.UserAccountCallback;
import com.alvoto.laodian.fragment.VerifyCallBack;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.view.NoScrollViewPager;

import java.util.ArrayList;

// 忘记密码
public class ForgetPassWordActivity extends BaseFragmentActivity implements UserAccountCallback, VerifyCallBack {

    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private RelativeLayout tab3Layout;
    /**
     * List order is page order: index 0 is step one, 1 is verification and 2 is reset, and the
     * callbacks below rely on these indexes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter pagerAdapter;
    private NoScrollViewPager viewPager;

    private FindPasswordFragmentOne stepOneFragment = new FindPasswordFragmentOne();
    private FindPwdVerifyFragment stepTwoFragment = new FindPwdVerifyFragment();
    private ResetPasswordFragment stepThreeFragment = new ResetPasswordFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_find_pwd);
        initViews();

        setTitleText(getString(R.string.str_findpwd));

        tab1Layout = (RelativeLayout) findViewById(R.id.pwd_tab1_layout);
        tab2Layout = (RelativeLayout) findViewById(R.id.pwd_tab2_layout);
        tab3Layout = (RelativeLayout) findViewById(R.id.pwd_tab3_layout);
        tab1Layout.setSelected(true);
        tab2Layout.setSelected(false);
        tab3Layout.setSelected(false);

        viewPager = (NoScrollViewPager) findViewById(R.id.find_password_viewpager);
        // A limit of 3 with only three pages keeps every step's fragment instantiated, so moving
        // forward does not tear down an earlier step.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setNoScroll(true);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        fragments.add(stepOneFragment);
        fragments.add(stepTwoFragment);
        fragments.add(stepThreeFragment);

        pagerAdapter.setFragments(fragments);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both entries are overwritten with empty strings rather than removed, so they do not
        // carry over past this activity instance.
        PreferenceUtil.putString(activity, "PWD_ACCOUTNT", "");
        PreferenceUtil.putString(activity, "PWD_VERTIFY_CODE", "");
    }

    @Override
    public final void onVerifySuccess() {
        // Advances to step two: only the second tab is selected and page index 1 is shown.
        tab1Layout.setSelected(false);
        tab2Layout.setSelected(true);
        tab3Layout.setSelected(false);
        viewPager.setCurrentItem(1);
    }

    @Override
    public final void onVerified() {
        // Advances to the last step: only the third tab is selected and page index 2 is shown, and
        // this class never moves back to an earlier page.
        tab1Layout.setSelected(false);
        tab2Layout.setSelected(false);
        tab3Layout.setSelected(true);
        viewPager.setCurrentItem(2);
    }
}
