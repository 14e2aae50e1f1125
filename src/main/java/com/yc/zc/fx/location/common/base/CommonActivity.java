/*
 * Base class for screens. A fixed onCreate calls the subclass hooks in order. The title-bar
 * helpers look up known view ids and do nothing when a layout lacks them. It also offers opening
 * the login screen and showing a short toast.
 */
package com.yc.zc.fx.location.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.util.AppUtils;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.module.login.LoginActivity;

/**
 * Base of the app's screens. onCreate runs loadArguments (which sets the content view), binds the
 * views, then initViews and bindEvents, in that order. The title-bar helpers do nothing on layouts
 * without a title bar.
 */
public abstract class CommonActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ButterKnife.bind, because binding looks up views in the content view
        // that loadArguments sets. Binding first would find no views.
        loadArguments();
        ButterKnife.bind(this);
        initViews();
        bindEvents();
    }

    /**
     * Reads the arguments and sets the content view.
     */
    public abstract void loadArguments();

    public abstract void initViews();

    public abstract void bindEvents();

    public void setBarTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * The back view closes the screen.
     */
    public void setBackVisible(boolean visible) {
        View back = findViewById(R.id.iv_title_back);
        if (back != null) {
            back.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Each call replaces the listener, so calling it twice still installs a single finish
            // action.
            back.setOnClickListener(v -> finish());
        }
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        TextView tvRight = findViewById(R.id.tv_title_right);
        if (tvRight != null) {
            tvRight.setText(text);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(listener);
        }
    }

    public void openLoginPage() {
        // Login opens on top; this screen stays in the back stack.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * MvpView's callback for the screens that implement one of its sub-interfaces.
     */
    public void showMessage(String msg) {
        AppUtils.showToast(this, msg);
    }
}
