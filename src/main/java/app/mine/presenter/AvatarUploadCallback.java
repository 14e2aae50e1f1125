/*
 * Handles the avatar upload result for MinePresenter. On error it closes the loading dialog and
 * shows a failure toast. On success it closes the dialog, saves the uploaded image locally under a
 * name built from the member id, and asks the view to refresh the profile.
 */
package app.mine.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.image.ImageSaver;
import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.Optional;

import java.io.File;

/**
 * 上传头像结果回调
 */
public class AvatarUploadCallback extends BaseObserver<Optional<String>> {

    public final MinePresenter presenter;
    public final File photoFile;

    public AvatarUploadCallback(MinePresenter presenter, Context context, String message, boolean showErrorToast, File photoFile) {
        super(context, message, showErrorToast);
        this.presenter = presenter;
        this.photoFile = photoFile;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AppUtils.dismissLoading();
        AppUtils.showShortToast(presenter.context, "修改头像失败");
    }

    @Override
    public void onNext(Optional<String> resultRemote) {
        AppUtils.dismissLoading();
        AppUtils.showShortToast(presenter.context, "修改头像成功");
        // 更新保存路径为fileName的照片
        String path = photoFile.getPath();
        // The suffix is taken from the last dot and keeps the dot, so the path must contain one;
        // without a dot, lastIndexOf gives -1 and substring throws. Example: /sdcard/x.jpg for
        // member 42 gives photo_42.jpg.
        int index = path.lastIndexOf(".");
        String postfix = path.substring(index);
        String fileName = "photo_" + UserSession.SessionHolder.instance.getMemberId() + postfix;
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath());
        ImageSaver.saveBitmap(bitmap, fileName);
        // 刷新个人信息
        presenter.getView().refreshProfile();
    }
}
