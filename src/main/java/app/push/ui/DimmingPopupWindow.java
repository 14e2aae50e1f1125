/*
 * Bottom share popup that dims the owning activity while it exists. The constructor inflates the
 * share layout, wires the caller's listener to the two share items and a dismiss action to cancel,
 * then sets size, touch, animation and background before lowering the activity window alpha. Any
 * dismissal restores the alpha through the dismiss listener.
 */
package app.push.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yc.zc.fx.location.R;

public class DimmingPopupWindow extends PopupWindow {

    public DimmingPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the popup's own width and height settings below decide the
        // layout size.
        View mMenuView = inflater.inflate(R.layout.popup_share, null);
        //设置按钮监听
        TextView tv_share_qq = mMenuView.findViewById(R.id.tv_share_qq);
        // Both share items use the same listener, so the caller must tell them apart by view id.
        tv_share_qq.setOnClickListener(itemsOnClick);
        TextView tv_share_wechat = mMenuView.findViewById(R.id.tv_share_wechat);
        tv_share_wechat.setOnClickListener(itemsOnClick);
        // Cancel dismisses, which also fires the dismiss listener, so alpha 1.0 is applied twice.
        View btn_cancel = mMenuView.findViewById(R.id.tv_cancel);
        //取消按钮
        btn_cancel.setOnClickListener(v -> {
            //销毁弹出框
            dismiss();
            //恢复正常
            setBackgroundAlpha(context, 1.0f);
        });

        //设置弹出框的View
        setContentView(mMenuView);
        //设置弹出窗口的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗口的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        setFocusable(true);
        // Outside touches take effect only because a background drawable is set further down.
        setTouchable(true);
        setOutsideTouchable(true);
        //设置弹出窗口显示动画效果
        setAnimationStyle(R.style.PopupBottomAnim);

        // Applies the settings made so far.
        update();
        //实例化一个ColorDrawable颜色为透明
        // 要为popWindow设置一个背景才有效，否则outsideTouchable无效！
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置背景颜色变暗
        setBackgroundAlpha(context, 0.6f);
        // Restores full opacity on any dismissal, for example a touch outside the popup, not only
        // on cancel.
        setOnDismissListener(() -> setBackgroundAlpha(context, 1f));
    }

    /**
     * Changes the alpha of the whole activity window, 0.6 while shown and 1 afterwards, and adds
     * FLAG_DIM_BEHIND on every call without clearing it.
     */
    public void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
