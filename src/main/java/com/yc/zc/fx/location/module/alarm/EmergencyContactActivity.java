/*
 * Shows, adds and deletes the signed-in member's emergency contact phone numbers, up to three of
 * them, in three fixed rows. bindEvents creates the shared repository and CompositeDisposable and
 * starts the first load. New numbers come either from the phone's contact picker, through
 * onActivityResult, or from a manual input dialog, and both paths end in addEmergencyContact. That
 * method validates the number, checks VIP status, posts it, and passes the server's reply to
 * updateContactViews, which redraws the rows from a comma-separated phone list. Deleting reads a
 * row's displayed number, asks for confirmation, then posts the delete; every request is cleared
 * from the disposable on destroy.
 */
package com.yc.zc.fx.location.module.alarm;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.data.remote.RemoteDataManager;
import app.alarm.ContactSubscriber;
import app.alarm.EmergencyContactSubscriber;
import app.push.net.BaseObserver;
import app.session.UserSession;
import com.bigkoo.alertview.AlertView;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.common.widget.OneEditTextInputDialog;
import com.yc.zc.fx.location.data.entity.remote.ContactRemote;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 作用：紧急联系人<br/>
 */
public class EmergencyContactActivity extends CommonActivity {
    @BindView(R.id.tv_emergency_contact_1)
    public TextView mTvEmergencyContact1;
    /**
     * Each row's visibility, not a counter, records whether that slot is filled:
     * updateContactViews sets it and the add handler reads it to enforce the three-contact limit.
     */
    @BindView(R.id.rl_emergency_contact1)
    public RelativeLayout mRlEmergencyContact1;
    @BindView(R.id.tv_emergency_contact_2)
    public TextView mTvEmergencyContact2;
    @BindView(R.id.rl_emergency_contact2)
    public RelativeLayout mRlEmergencyContact2;
    @BindView(R.id.tv_emergency_contact_3)
    public TextView mTvEmergencyContact3;
    @BindView(R.id.rl_emergency_contact3)
    public RelativeLayout mRlEmergencyContact3;
    @BindView(R.id.tv_no_contact)
    public TextView mTvNoContact;
    @BindView(R.id.tv_add_contact)
    public TextView mTvAddContact;

    /**
     * Holds every request subscription made by this screen so onDestroy can cancel them all at
     * once.
     */
    public CompositeDisposable compositeDisposable;
    public RemoteDataManager contactRepository;
    /**
     * Manual-entry dialog, replaced on each "手动添加" choice; back handling, the VIP check and
     * updateContactViews all close it when it is showing.
     */
    public OneEditTextInputDialog inputDialog;

    @Override
    public void loadArguments() {
        setContentView(R.layout.activity_emergency_contact);
    }

    @Override
    public void initViews() {
        setBarTitle("紧急联系人");
        setBackVisible(true);
    }

    @Override
    public void bindEvents() {
        // Add and delete both use these two objects, so they must be created before any click can
        // start a request.
        contactRepository = new RemoteDataManager();
        compositeDisposable = new CompositeDisposable();

        AppUtils.showLoadingDialog(this, "加载中...");
        String ownerId = UserSession.SessionHolder.instance.getMemberId();
        String sessionId = UserSession.SessionHolder.instance.getSessionId();
        // Get, add and delete all build the same chain: member and session ids from UserSession,
        // the AppUtils thread-switch and response-mapping transformers, then a subscriber added to
        // compositeDisposable.
        compositeDisposable.add(
                contactRepository.getUrgentContacts(ownerId, sessionId)
                        .compose(AppUtils::subscribeIoObserveMain)
                        .compose(AppUtils::mapRemoteWithData)
                        .subscribeWith(new EmergencyContactSubscriber(this, this, ""))
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 48 with non-null result data is handled; resultCode is not consulted.
        if (requestCode == 48 && data != null) {
            Uri contactData = data.getData();
            Cursor cursor = null;
            ContentResolver resolver = getContentResolver();
            // Starts empty so that a missing URI or an empty cursor reaches addEmergencyContact as
            // an empty number and produces the "手机号为空" toast.
            String phone = "";
            if (contactData != null) {
                cursor = resolver.query(contactData, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            }
            if (cursor != null) {
                // Every row overwrites the number, so when several rows come back the last row's
                // number is used.
                while (cursor.moveToNext()) {
                    phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
            }
            // 去掉号码中的分隔符和 +86 前缀
            if (phone != null) {
                // Worked example: "+86 138-0013-8000" becomes " 138 0013 8000" after the first two
                // steps and "13800138000" after spaces are stripped; replace, not replaceAll, is
                // used for "+86" because '+' is a regex quantifier.
                phone = phone.replaceAll("-", " ")
                        .replace("+86", " ")
                        .replaceAll(" ", "");
            }
            addEmergencyContact(phone);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open manual-entry dialog first and leaves the screen only when no dialog
        // is showing.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.compositeDisposable != null) {
            // clear() disposes pending requests so their callbacks don't update views of a
            // destroyed activity.
            this.compositeDisposable.clear();
        }
    }

    @OnClick({R.id.iv_delete_contact_1, R.id.iv_delete_contact_2, R.id.iv_delete_contact_3, R.id.tv_add_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_contact_1:
                confirmDeleteContact(mTvEmergencyContact1.getText().toString());
                break;
            case R.id.iv_delete_contact_2:
                confirmDeleteContact(mTvEmergencyContact2.getText().toString());
                break;
            case R.id.iv_delete_contact_3:
                confirmDeleteContact(mTvEmergencyContact3.getText().toString());
                break;
            case R.id.tv_add_contact:
                // All three rows visible means all slots are used, so the action sheet is not
                // shown at all.
                if (mRlEmergencyContact1.getVisibility() == View.VISIBLE &&
                        mRlEmergencyContact2.getVisibility() == View.VISIBLE &&
                        mRlEmergencyContact3.getVisibility() == View.VISIBLE) {
                    AppUtils.showShortToast(this, "最多只能添加三位紧急联系人");
                    return;
                }
                AlertView actionSheet = new AlertView(
                        "添加紧急联系人(最多三位)",
                        null,
                        "取消",
                        null,
                        new String[]{"手机通讯录", "手动添加"},
                        this,
                        AlertView.Style.ActionSheet,
                        (dialog, which) -> {
                            // which follows the order of the items array: 0 opens the contact
                            // picker, 1 opens manual entry; other values, such as the cancel
                            // button, do nothing.
                            if (which == 0) {
                                AppUtils.pickContact(this);
                            } else if (which == 1) {
                                // The callback does not close the dialog itself: it stays open
                                // after a validation toast so the user can correct the number, and
                                // it is closed by updateContactViews on success or by the VIP
                                // check.
                                inputDialog = new OneEditTextInputDialog(this, () -> {
                                    String inputPhone = inputDialog.getValue().trim();
                                    addEmergencyContact(inputPhone);
                                });
                                inputDialog.setTitle("添加紧急联系人");
                                inputDialog.setHint("输入手机号码");
                                inputDialog.prepare();
                                inputDialog.show();
                            }
                        });
                actionSheet.setCancelable(true);
                actionSheet.show();
                break;
        }
    }

    public final void confirmDeleteContact(String contactPhone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要删除该紧急联系人吗？");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            // An empty row text makes the confirm button a no-op with no request sent.
            if (!TextUtils.isEmpty(contactPhone)) {
                AppUtils.showLoadingDialog(this, "提交中...");
                String ownerId = UserSession.SessionHolder.instance.getMemberId();
                String sessionId = UserSession.SessionHolder.instance.getSessionId();
                compositeDisposable.add(
                        contactRepository.api.deleteUrgentContacts(ownerId, sessionId, contactPhone)
                                .compose(AppUtils::subscribeIoObserveMain)
                                .compose(AppUtils::mapRemoteWithData)
                                .subscribeWith(new ContactSubscriber(this, this, ""))
                );
            }
        });
        builder.show();
    }

    /**
     * Checks run in this order: empty, phone format, then membership; the first failure shows a
     * toast and stops. When getMyInfo returns null the membership check is skipped and the request
     * still goes out.
     */
    public final void addEmergencyContact(String contactPhone) {
        if (TextUtils.isEmpty(contactPhone)) {
            AppUtils.showShortToast(this, "手机号为空！");
            return;
        }
        if (!AppUtils.isPhoneNumber(contactPhone)) {
            AppUtils.showShortToast(this, "手机号格式不正确！");
            return;
        }
        MemberRemote member = UserSession.SessionHolder.instance.getMyInfo();
        if (member != null && member.getVip() != 1) {
            AppUtils.showShortToast(this, "您还没有权限，请先购买会员！");
            // Both branches return; the dialog is closed only because the user cannot add any
            // number without VIP.
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.dismiss();
                return;
            }
            return;
        }
        // The loading dialog opened here is closed in both onNext and onError of the observer
        // below.
        AppUtils.showLoadingDialog(this, "提交中...");
        String ownerId = UserSession.SessionHolder.instance.getMemberId();
        String sessionId = UserSession.SessionHolder.instance.getSessionId();
        compositeDisposable.add(
                contactRepository.api.addUrgentContacts(ownerId, sessionId, contactPhone)
                        .compose(AppUtils::subscribeIoObserveMain)
                        .compose(AppUtils::mapRemoteWithData)
                        .subscribeWith(new BaseObserver<ContactRemote>(this, "") {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppUtils.dismissLoading();
                            }

                            @Override
                            public void onNext(ContactRemote res) {
                                AppUtils.dismissLoading();
                                // The reply carries the full updated contact list, so the rows are
                                // rebuilt from it rather than appending the single new number.
                                updateContactViews(EmergencyContactActivity.this, res);
                            }
                        })
        );
    }

    /**
     * Static and given the activity explicitly. It first hides all three rows, then fills them in
     * order from the comma-separated phones, skipping empty entries. For example,
     * "13800000000,,13900000000" fills row 1 and row 2 and leaves row 3 hidden. Non-empty entries
     * after the third are ignored. A null or empty list shows the no-contact text. Hidden rows
     * keep their old text.
     */
    public static void updateContactViews(EmergencyContactActivity instance, ContactRemote res) {
        if (instance.inputDialog != null && instance.inputDialog.isShowing()) {
            instance.inputDialog.dismiss();
        }
        instance.mRlEmergencyContact1.setVisibility(View.GONE);
        instance.mRlEmergencyContact2.setVisibility(View.GONE);
        instance.mRlEmergencyContact3.setVisibility(View.GONE);
        instance.mTvNoContact.setVisibility(TextUtils.isEmpty(res.getPhones()) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(res.getPhones())) {
            String[] phones = res.getPhones().split(",");
            int index = 0;
            for (int j = 0; j < phones.length; j++) {
                if (!TextUtils.isEmpty(phones[j])) {
                    index++;
                    switch (index) {
                        case 1:
                            instance.mRlEmergencyContact1.setVisibility(View.VISIBLE);
                            instance.mTvEmergencyContact1.setText(phones[j]);
                            break;
                        case 2:
                            instance.mRlEmergencyContact2.setVisibility(View.VISIBLE);
                            instance.mTvEmergencyContact2.setText(phones[j]);
                            break;
                        case 3:
                            instance.mRlEmergencyContact3.setVisibility(View.VISIBLE);
                            instance.mTvEmergencyContact3.setText(phones[j]);
                            break;
                    }
                }
            }
        }
    }
}
