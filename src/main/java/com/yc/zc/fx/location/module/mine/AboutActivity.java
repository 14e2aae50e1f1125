/*
 * Screen with a back button and a title that writes the app's version into tv_version once, in
 * bindEvents.
 */
package com.yc.zc.fx.location.module.mine;

import android.widget.TextView;

import butterknife.BindView;

import app.util.AppUtils;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;

/**
 * About screen. It shows the version name from AppUtils.getAppVersionName after a fixed label.
 */
public class AboutActivity extends CommonActivity {

    @BindView(R.id.tv_version)
    public TextView mTvVersion;

    @Override
    public void loadArguments() {
        setContentView(R.layout.act_about);
    }

    @Override
    public void initViews() {
        setBackVisible(true);
    }

    @Override
    public void bindEvents() {
        setBarTitle("关于我们");

        mTvVersion.setText("当前版本：" + AppUtils.getAppVersionName());
    }


}
