/*
 * Shows the user's reviews and shop recommendations as two swipeable pages under two tabs. Tapping
 * a tab's text switches the ViewPager page. The page-selected callback then updates the tabs and
 * their indicators, so they match whether the user taps or swipes.
 */
package com.alvoto.laodian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.TabPagerAdapter;
import com.alvoto.laodian.fragment.MyCommentFragment;
import com.alvoto.laodian.fragment.ShopReferrerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Page index 0 is MyCommentFragment and index 1 is ShopReferrerFragment; onClick and
 * onPageSelected both rely on this order.
 */
public class CommentRecommendActivity extends BaseFragmentActivity implements View.OnClickListener {
    TextView commentTab;
    TextView recommendTab;
    TextView commentTabIndicator;
    TextView recommendTabIndicator;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ShopReferrerFragment recommendFragment;
    private MyCommentFragment commentFragment;
    /**
     * Pages in display order, handed to TabPagerAdapter. The add order in onCreate decides which
     * fragment each tab index shows, so reordering it would mismatch the tabs.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_tab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.recommend_tab:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_recommend_comment);
        initViews();
        setTitleText(getString(R.string.title_my_comment));
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        commentTab = (TextView) findViewById(R.id.comment_tab);
        recommendTab = (TextView) findViewById(R.id.recommend_tab);
        commentTabIndicator = (TextView) findViewById(R.id.comment_tab_indicator);
        recommendTabIndicator = (TextView) findViewById(R.id.recommend_tab_indicator);
        // Selection state is set here directly, so the comment tab looks active from the start
        // without waiting for a page callback.
        commentTab.setSelected(true);
        commentTabIndicator.setSelected(true);
        commentTab.setOnClickListener(this);
        recommendTab.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each tab and its indicator are set as a pair while the other pair is cleared, so
            // exactly one tab looks selected. Indices other than 0 and 1 change nothing.
            @Override
            public void onPageSelected(int index) {
                switch (index) {
                    case 0:
                        commentTab.setSelected(true);
                        commentTabIndicator.setSelected(true);
                        recommendTab.setSelected(false);
                        recommendTabIndicator.setSelected(false);
                        break;
                    case 1:
                        commentTab.setSelected(false);
                        commentTabIndicator.setSelected(false);
                        recommendTab.setSelected(true);
                        recommendTabIndicator.setSelected(true);
                        break;
                }
            }
        });
        commentFragment = new MyCommentFragment();
        recommendFragment = new ShopReferrerFragment();
        fragments.add(commentFragment);
        fragments.add(recommendFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }
}
