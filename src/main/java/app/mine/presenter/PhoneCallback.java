/*
 * Handles the phone-number change result for MinePresenter, and both outcomes close the loading
 * dialog and show a toast through the presenter's context. On success it then asks the view to
 * refresh the whole profile. On failure the toast follows the base error handling.
 */
package app.mine.presenter;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.Optional;

/**
 * 更改手机号码回调
 */
public class PhoneCallback extends BaseObserver<Optional<String>> {
    public final MinePresenter presenter;

    public PhoneCallback(MinePresenter presenter, Context context, String message, boolean showErrorToast) {
        super(context, message, showErrorToast);
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AppUtils.dismissLoading();
        AppUtils.showShortToast(presenter.context, "修改手机号失败");
    }

    @Override
    public void onNext(Optional<String> resultRemote) {
        AppUtils.dismissLoading();
        AppUtils.showShortToast(presenter.context, "修改手机号成功");
        presenter.getView().refreshProfile();
    }
}
