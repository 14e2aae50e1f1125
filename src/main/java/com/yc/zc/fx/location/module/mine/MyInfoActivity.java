/*
 * Shows and edits the signed-in member's avatar, nickname and phone number. The cached member from
 * the session is drawn first, and each edit sends a request through the MinePresenter's model API,
 * registered with addDisposable. The MineView overrides refreshNickname and refreshProfile close
 * the open dialog and ask the presenter to fetch member info again, while refreshMemberInfo only
 * redraws from the cache. An avatar change goes from the action sheet to the camera or gallery
 * picker, then to ClipImageActivity, then to a multipart upload, with the steps linked by request
 * codes 2, 1 and 3. bindEvents must create the presenter before any handler runs, because every
 * handler casts it to MinePresenter.
 */
package com.yc.zc.fx.location.module.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.session.UserSession;
import app.image.ImageSaver;
import app.util.LogUtil;
import com.bigkoo.alertview.AlertView;
import app.mine.presenter.MineContract;
import app.mine.presenter.MineView;
import app.mine.presenter.NicknameCallback;
import app.mine.presenter.PhoneCallback;
import app.mine.presenter.MinePresenter;
import app.mine.presenter.VerifyCodeCallback;
import app.mine.presenter.AvatarUploadCallback;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.common.widget.OneEditTextInputDialog;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoActivity extends CommonActivity implements MineView {
    @BindView(R.id.ib_head_photo_default)
    public ImageButton ibtHeadPhotoDefault;
    @BindView(R.id.civ_head_photo)
    public CircleImageView civHeadPhoto;
    @BindView(R.id.tv_nickname)
    public TextView mTvNickname;
    @BindView(R.id.tv_phone)
    public TextView mTvPhone;

    /**
     * Picker choice taken from the action sheet index: 0 opens the camera and any other value
     * opens the gallery in openPhotoPicker.
     */
    public int photoSource;

    public OneEditTextInputDialog nicknameDialog;
    public AlertDialog phoneDialog;
    /**
     * Holds only the latest countdown: each code request builds a new timer, so cancel() here
     * stops that one alone.
     */
    public VerifyCodeTimer countDownTimer;

    public MineContract presenter;

    /**
     * Snapshot taken by showCachedMember; it may be null, and then the unchanged-nickname and
     * same-phone checks are skipped.
     */
    public MemberRemote member;

    @Override
    public void initViews() {
        setBarTitle("我的信息");
        setBackVisible(true);

        // Runs when the nickname dialog is confirmed; a value that is blank after trimming shows a
        // toast and returns without a request.
        nicknameDialog = new OneEditTextInputDialog(this, () -> {
            if (TextUtils.isEmpty(nicknameDialog.getValue().trim())) {
                AppUtils.showToast(this, "昵称名称不能为空！");
                return;
            }
            // If the nickname is unchanged, the dialog closes and no request is sent. Without a
            // cached member every name is sent.
            if (member != null && nicknameDialog.getValue().trim().equals(member.getMemberName())) {
                nicknameDialog.dismiss();
                return;
            }
            String nickname = nicknameDialog.getValue().trim();
            MinePresenter presenter = (MinePresenter) this.presenter;
            AppUtils.showLoadingDialog(presenter.context, "提交中...");
            String memberId = UserSession.SessionHolder.instance.getMemberId();
            String sessionId = UserSession.SessionHolder.instance.getSessionId();
            // The trimmed nickname is sent with the session's member and session ids, and the
            // result goes to NicknameCallback.
            presenter.addDisposable(presenter.model.api.saveMemberName(memberId, sessionId, nickname)
                    .compose(AppUtils::applySchedulers)
                    .compose(AppUtils::handleResult)
                    .subscribeWith(new NicknameCallback(presenter, presenter.context, "", false)));
        });
    }

    @Override
    public void loadArguments() {
        setContentView(R.layout.i_mine);
    }

    @Override
    public void bindEvents() {
        // Must run before showCachedMember. Every later handler also casts this to
        // MinePresenter.
        presenter = new MinePresenter(this, this);

        showCachedMember();
    }

    /**
     * If the session has no member, the text and avatar views keep what they already show, but
     * member becomes null.
     */
    public final void showCachedMember() {
        member = UserSession.SessionHolder.instance.getMyInfo();
        if (member != null) {
            mTvNickname.setText(member.getMemberName());
            mTvPhone.setText(member.getPhone());
            ImageSaver.loadAvatar(this, member.getPhotoURL(), civHeadPhoto, ibtHeadPhotoDefault);
        }
    }

    @Override
    public void refreshMemberInfo() {
        showCachedMember();
    }

    /**
     * Closes the phone dialog and stops the countdown before fetching member info again, so the
     * countdown stops updating the button of the closed dialog.
     */
    @Override
    public void refreshProfile() {
        if (phoneDialog != null)
            phoneDialog.dismiss();
        if (countDownTimer != null)
            countDownTimer.cancel();

        ((MinePresenter) presenter).doFetchMemberInfo();
    }

    @Override
    public void refreshNickname() {
        if (nicknameDialog != null)
            nicknameDialog.dismiss();
        ((MinePresenter) presenter).doFetchMemberInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode : " + requestCode);

        // Code 2 comes from the camera and 1 from the gallery, as set in openPhotoPicker; code 3
        // comes from ClipImageActivity.
        switch (requestCode) {
            case 1:
            case 2:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first item is used; both pickers allow one selection.
                if (selectList != null && selectList.size() > 0) {
                    // Then crop the picture
                    String path = selectList.get(0).getPath();
                    Intent intent = new Intent(this, ClipImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, 3);
                }
            // Cases 1 and 2 have no break, so a picker result also runs this block, which acts
            // only when the intent carries a non-empty result_path.
            case 3:
                if (data != null) {
                    String clippedPath = data.getStringExtra("result_path");
                    LogUtil.log("path : " + clippedPath);
                    if (!TextUtils.isEmpty(clippedPath)) {
                        // The cropped image is shown and the default button hidden at once, before
                        // the upload has returned.
                        Bitmap bitmap = ImageSaver.decodeBitmap(clippedPath);
                        civHeadPhoto.setVisibility(View.VISIBLE);
                        civHeadPhoto.setImageBitmap(bitmap);
                        ibtHeadPhotoDefault.setVisibility(View.GONE);

                        File file = new File(clippedPath);
                        MinePresenter presenter = (MinePresenter) this.presenter;
                        AppUtils.showLoadingDialog(presenter.context, "上传中...");
                        // Member and session ids go as plain form params; the file goes as the
                        // part named photo, and AvatarUploadCallback also receives the file.
                        Map<String, String> params = new HashMap<>();
                        params.put("memberID", UserSession.SessionHolder.instance.getMemberId());
                        params.put("sessionID", UserSession.SessionHolder.instance.getSessionId());
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);
                        presenter.addDisposable(presenter.model.api.savePhotoUrl(params, photoPart)
                                .compose(AppUtils::applySchedulers)
                                .compose(AppUtils::handleResponse)
                                .subscribeWith(new AvatarUploadCallback(presenter, presenter.context, "", false, file)));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open nickname dialog and only leaves the activity when none is
        // showing.
        if (nicknameDialog != null && nicknameDialog.isShowing()) {
            nicknameDialog.dismiss();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here too, so it stops ticking on the button of a finished
        // activity.
        presenter.detach();
        if (countDownTimer != null)
            countDownTimer.cancel();

        nicknameDialog = null;
        phoneDialog = null;
    }

    @Override
    public void openPhotoPicker() {
        // The camera returns code 2 and the gallery code 1; both land in the same branch of
        // onActivityResult.
        if (photoSource == 0) {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_photo_style)
                    .minSelectNum(1)
                    .compress(false)
                    .selectionMode(2)
                    .isCamera(false)
                    .glideOverride(120, 120)
                    .imageSpanCount(5)
                    .maxSelectNum(1)
                    .isZoomAnim(true)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(2);
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_photo_style)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .isCamera(false)
                    .imageSpanCount(5)
                    .compress(false)
                    .maxSelectNum(1)
                    .isZoomAnim(true)
                    .synOrAsy(true)
                    .glideOverride(120, 120)
                    .minimumCompressSize(100)
                    .forResult(1);
        }
    }

    @OnClick({R.id.ibt_photo_picker, R.id.ib_head_photo_default, R.id.civ_head_photo, R.id.edt_nickname, R.id.ll_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_head_photo_default:
            case R.id.ibt_photo_picker:
            case R.id.civ_head_photo:
                // Action sheet index 0 is the camera and 1 is the album; cancel (-1) does nothing.
                // The index is stored before the permission check and read later by
                // openPhotoPicker.
                AlertView sheet = new AlertView("选择头像", null, "取消", null,
                        new String[]{"拍照选择", "本地相册选择"}, this,
                        AlertView.Style.ActionSheet, (sheet1, index) -> {
                    // Cancel gives a negative index, so photoSource keeps its old value and no
                    // permission check starts.
                    if (index >= 0) {
                        photoSource = index;
                        ((MinePresenter) presenter).checkPermissionsAndPickPhoto();
                    }
                });
                sheet.setCancelable(true);
                sheet.show();
                break;
            case R.id.edt_nickname:
                nicknameDialog.show();
                // Prefills the current nickname after the dialog opens, when a member is cached.
                if (member != null) {
                    nicknameDialog.setValue(member.getMemberName());
                }
                break;
            case R.id.ll_phone:
                // The phone dialog and its listeners are built anew on each tap, and phoneDialog
                // is pointed at the newest one.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_bottom_phone_modify, null);
                phoneDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialog).create();
                phoneDialog.setView(dialogView);
                // Not cancelable, so the dialog closes only through the cancel button or
                // refreshProfile.
                phoneDialog.setCancelable(false);
                EditText edtNewPhone = dialogView.findViewById(R.id.edt_phone);
                EditText edtSmsCode = dialogView.findViewById(R.id.edt_verify_code);
                Button btnVerifyCode = dialogView.findViewById(R.id.btn_get_verify_code);

                btnVerifyCode.setOnClickListener((view1) -> {
                    String phone = edtNewPhone.getText().toString();

                    if (TextUtils.isEmpty(phone.trim()) || !AppUtils.isPhoneNumber(phone.trim())) {
                        AppUtils.showToast(MyInfoActivity.this, "请输入正确格式的手机号");
                        return;
                    }

                    // Refuses to request a code for the current number, when a member is cached.
                    // Confirm does not repeat this check.
                    if (member != null && phone.trim().equals(member.getPhone())) {
                        AppUtils.showToast(MyInfoActivity.this, "输入的手机号与原来的一样");
                        return;
                    }

                    // Counts 60 seconds in 1-second steps; the timer starts before the SMS
                    // request, so the button is locked at once.
                    countDownTimer = new VerifyCodeTimer(60 * 1000, 1000, btnVerifyCode);
                    countDownTimer.start();

                    MinePresenter presenter = (MinePresenter) this.presenter;
                    presenter.addDisposable(presenter.model.sendSmsCode(phone.trim())
                            .compose(AppUtils::applySchedulers)
                            .compose(AppUtils::handleResponse)
                            .subscribeWith(new VerifyCodeCallback(presenter, presenter.context, "", true)));
                });

                dialogView.findViewById(R.id.btn_cancel).setOnClickListener((view1) -> {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    phoneDialog.dismiss();
                });

                // Confirm checks the number's format and a non-empty code, then sends both with
                // the member and session ids to saveMemberInfo.
                dialogView.findViewById(R.id.btn_confirm).setOnClickListener((view1) -> {
                    String phone = edtNewPhone.getText().toString().trim();

                    if (TextUtils.isEmpty(phone) || !AppUtils.isPhoneNumber(phone)) {
                        AppUtils.showToast(MyInfoActivity.this, "请输入正确格式的手机号");
                        return;
                    }

                    String code = edtSmsCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        AppUtils.showToast(MyInfoActivity.this, "请输入验证码");
                        return;
                    }

                    MinePresenter presenter = (MinePresenter) this.presenter;
                    AppUtils.showLoadingDialog(presenter.context, "提交中...");
                    String memberId = UserSession.SessionHolder.instance.getMemberId();
                    String sessionId = UserSession.SessionHolder.instance.getSessionId();
                    presenter.addDisposable(presenter.model.api.saveMemberInfo(memberId, sessionId, phone, code)
                            .compose(AppUtils::applySchedulers)
                            .compose(AppUtils::handleResponse)
                            .subscribeWith(new PhoneCallback(presenter, presenter.context, "", false)));
                });

                phoneDialog.show();
                break;
        }
    }

    /**
     * Locks the code button during the countdown and shows whole seconds left; onTick with 59999
     * ms shows "59秒" because the division truncates. onFinish restores the label and makes the
     * button clickable again.
     */
    public class VerifyCodeTimer extends CountDownTimer {
        public Button button;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);

            this.button = button;
        }

        @Override
        public void onFinish() {
            button.setText("获取验证码");
            button.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            button.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
