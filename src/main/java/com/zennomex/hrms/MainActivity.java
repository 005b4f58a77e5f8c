/*
 * Hosts the home screen as a ViewPager whose page count and starting page come from
 * ConfigurableContants. Only the application position is backed by a fragment. Any other position
 * throws IllegalStateException as soon as the pager builds it. The count and default page
 * therefore have to keep every page the pager creates at that one position.
 */
package com.zennomex.hrms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zennomex.hrms.fragment.ApplicationFragment;

/**
 * 首页：ViewPager 放 ConfigurableContants.VIEWPAGER_FRAGMENT_COUNT 个页面，默认显示 VIEWPAGER_DEFAULT_HOME_PAGE。
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.vp_main);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == ConfigurableContants.VIEWPAGER_FRAGMENT_APPLICATION) {
                    return new ApplicationFragment();
                }
                // 信息中心、通讯录、我 这几页没有实现
                throw new IllegalStateException("no fragment for home page " + position);
            }

            @Override
            public int getCount() {
                return ConfigurableContants.VIEWPAGER_FRAGMENT_COUNT;
            }
        });
        // Selecting the default page after the adapter is set makes the pager open there rather
        // than at page 0.
        viewPager.setCurrentItem(ConfigurableContants.VIEWPAGER_DEFAULT_HOME_PAGE);
    }
}
