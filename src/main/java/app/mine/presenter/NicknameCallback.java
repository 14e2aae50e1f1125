/*
 * Handles the nickname-change result for MinePresenter, and both outcomes close the loading
 * dialog. On success it asks the view to refresh the nickname, then shows a success toast. On
 * failure it shows a failure toast after the base error handling. The response body is not read.
 */
package app.mine.presenter;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;

public class NicknameCallback extends BaseObserver<NullObjectRemote> {

    public final MinePresenter presenter;

    public NicknameCallback(MinePresenter presenter, Context context, String message, boolean showErrorToast) {
        super(context, message, showErrorToast);
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AppUtils.dismissLoading();
        AppUtils.showShortToast(presenter.context, "修改昵称失败");
    }

    @Override
    public void onNext(NullObjectRemote resultRemote) {
        AppUtils.dismissLoading();
        presenter.getView().refreshNickname();
        AppUtils.showShortToast(presenter.context, "修改昵称成功");
    }
}
