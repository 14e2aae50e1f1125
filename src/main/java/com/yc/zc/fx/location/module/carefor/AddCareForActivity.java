/*
 * Lets the user look up another account by phone number, either typed or picked from contacts, and
 * then request to add them or send a WeChat invitation. An 11-digit entry or a picked contact is
 * checked and passed to the SearchFriendPresenter, which calls back showSearchResult or
 * showAddFriendResult. The status from a search is stored as the tag of the invitation text view.
 * Both the click handler and the confirm dialog read that tag to decide what a confirmation does.
 * The presenter is assigned in bindEvents and detached in onDestroy.
 */
package com.yc.zc.fx.location.module.carefor;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.analytics.Analytics;
import app.session.UserSession;
import app.relation.SearchFriendContract;
import app.relation.SearchFriendPresenter;
import app.relation.SearchFriendView;
import app.util.KeyboardUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.data.entity.local.EventBusEntity;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.data.entity.remote.SearchFriendRemote;

import org.greenrobot.eventbus.EventBus;

import com.yc.zc.fx.location.R;

public class AddCareForActivity extends CommonActivity implements SearchFriendView {
    @BindView(R.id.et_phone_number)
    public EditText mEtPhoneNumber;
    @BindView(R.id.tv_phone_num)
    public TextView mTvPhoneNumber;
    @BindView(R.id.tv_send_invitation)
    public TextView mTvSendInvitation;
    @BindView(R.id.ll_phone_num)
    public RelativeLayout mLlPhoneNum;
    /**
     * Declared as the contract type but cast to SearchFriendPresenter wherever a search or add is
     * issued. It is null until bindEvents runs.
     */
    public SearchFriendContract presenter;

    @Override
    public void loadArguments() {
        setContentView(R.layout.activity_add_care_for);
    }

    @Override
    public void initViews() {
        // From Lollipop on, the status bar becomes transparent and the layout extends beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The result row stays hidden until showSearchResult fills it in.
        mLlPhoneNum.setVisibility(View.GONE);
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every edit hides the previous result, so a stale match never shows beside a changed
            // number. A search only starts when the text is exactly 11 characters and passes
            // AppUtils.isPhoneNumber. Other lengths do nothing, and an empty field only shows a
            // toast.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLlPhoneNum.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s.toString())) {
                    AppUtils.showToast(AddCareForActivity.this, "手机号不能为空！");
                } else if (s.toString().length() == 11) {
                    if (!AppUtils.isPhoneNumber(s.toString())) {
                        AppUtils.showToast(AddCareForActivity.this, "手机号格式不正确！");
                        return;
                    }
                    ((SearchFriendPresenter) presenter).searchFriend(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void bindEvents() {
        // The view and context passed in are both this activity; from here on the text watcher and
        // the contact result can start searches.
        presenter = new SearchFriendPresenter(this, this);
        // Asks for the soft keyboard on the phone field as soon as the screen's events are bound.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtPhoneNumber, InputMethodManager.RESULT_SHOWN);
        imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Shows the found phone and the server's status message. The raw status goes into the tag for
     * onViewClicked. If the phone matches the logged-in user, the text becomes "自己" and the tag
     * becomes 0, so a click never opens a dialog. That row keeps the normal colour even when the
     * status is 1 or 2.
     */
    @Override
    public void showSearchResult(SearchFriendRemote searchFriendRemote) {
        mLlPhoneNum.setVisibility(View.VISIBLE);
        mTvPhoneNumber.setText(searchFriendRemote.getPhone());
        mTvSendInvitation.setText(searchFriendRemote.getStatusMsg());
        mTvSendInvitation.setTag(searchFriendRemote.getStatus());
        int color = ContextCompat.getColor(this, R.color.clr_invite_normal);
        if (UserSession.SessionHolder.instance.getPhone().equals(searchFriendRemote.getPhone())) {
            mTvSendInvitation.setText("自己");
            mTvSendInvitation.setTag(0);
        } else if (searchFriendRemote.getStatus() == 1 || searchFriendRemote.getStatus() == 2) {
            color = ContextCompat.getColor(this, R.color.clr_invite_action);
        }
        mTvSendInvitation.setTextColor(color);
    }

    /**
     * A null result leaves the button unchanged, but the "careForList" event is posted either way
     * so subscribers can reload their list.
     */
    @Override
    public void showAddFriendResult(SearchFriendRemote searchFriendRemote) {
        if (searchFriendRemote != null) {
            int color = ContextCompat.getColor(this, R.color.clr_invite_normal);
            if (searchFriendRemote.getStatus() == 1 || searchFriendRemote.getStatus() == 2) {
                color = ContextCompat.getColor(this, R.color.clr_invite_action);
            }
            mTvSendInvitation.setTextColor(color);
            mTvSendInvitation.setText(searchFriendRemote.getStatusMsg());
            mTvSendInvitation.setTag(searchFriendRemote.getStatus());
        }
        EventBus.getDefault().post(new EventBusEntity("careForList"));
    }

    /**
     * Reads every row the query returns and keeps the number from the last one. That number is
     * then normalised by turning dashes into spaces, replacing "+86" with a space and removing all
     * spaces. For example, "+86 138-0000-0000" becomes "13800000000". It is then checked like
     * typed input before a search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of picking a contact: read its phone number
        if (requestCode == 0x30 && data != null) {
            Uri result = data.getData();
            String phoneNumber = "";
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            if (result != null) {
                cursor = contentResolver.query(result, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
            }
            String num = "";
            // Setting the text below also fires the text watcher. An 11-digit number can therefore
            // start a search twice.
            if (phoneNumber != null)
                num = phoneNumber.replaceAll("-", " ").replace("+86", " ").replaceAll(" ", "");
            if (TextUtils.isEmpty(num)) {
                AppUtils.showToast(this, "手机号不能为空！");
            } else if (!AppUtils.isPhoneNumber(num)) {
                AppUtils.showToast(this, "手机号格式不正确！");
            } else {
                mEtPhoneNumber.setText(num);
                mEtPhoneNumber.setSelection(num.length());
                ((SearchFriendPresenter) presenter).searchFriend(num);
            }
        }
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /**
     * Runs for the contact icon, the invitation text, the invite row and the close icon.
     */
    @OnClick({R.id.iv_contact, R.id.tv_send_invitation, R.id.ll_invite, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_contact:
                AppUtils.pickContact(this);
                break;
            case R.id.tv_send_invitation:
            case R.id.ll_invite:
                int status;
                // The invitation text uses its tag status and only opens a type-0 dialog for
                // status 1 or 2. The invite row always opens a type-1 dialog.
                if (view == mTvSendInvitation) {
                    status = Integer.valueOf(view.getTag().toString());
                    if (status == 1 || status == 2) {
                        showConfirmDialog(view, 0);
                    }
                } else {
                    showConfirmDialog(view, 1);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
        // Runs after every handled click, including close.
        KeyboardUtils.hideKeyboard(this, mEtPhoneNumber);
    }

    /**
     * Builds a dialog that cannot be cancelled, so only its two buttons close it. On confirm, type
     * 0 reads the view's tag again at that moment. Status 1 sends an invitation and status 2 asks
     * the presenter to add the phone shown in mTvPhoneNumber. Any other type sends an invitation.
     */
    public final void showConfirmDialog(View view, final int type) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_care_for_confirm, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AddCareForDialog).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.create();
        View cancel = dialogView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener((v) -> dialog.dismiss());

        View confirm = dialogView.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener((v) -> {
            dialog.dismiss();
            if (type == 0) {
                int status = Integer.valueOf(view.getTag().toString());
                if (status == 1) {
                    sendInvitation();
                } else if (status == 2) {
                    ((SearchFriendPresenter) presenter).addFriend(mTvPhoneNumber.getText().toString());
                }
            } else {
                sendInvitation();
            }
        });
        dialog.show();
    }

    /**
     * Needs the logged-in member's info and stops with a toast if it is missing. Otherwise it
     * shares a link to the chat session. The link carries the URL-encoded name, the last latitude
     * and longitude, the phone, a token built from the member id, the current time in milliseconds
     * and an expiry. The expiry is 10 days later, since 10 × 24 × 3600 × 1000 = 864,000,000 ms.
     */
    public final void sendInvitation() {
        MemberRemote me = UserSession.SessionHolder.instance.getMyInfo();
        if (me == null) {
            AppUtils.showToast(this, "数据异常！");
            return;
        }
        AppUtils.shareWebpageToWeChat(this, "邀请您成为好友", Analytics.buildShareText("下载", getResources().getString(R.string.app_name), "APP，实时查看我的位置，守护彼此安全"),
                Analytics.buildUrl("https://northwind.example/northwind/index.php/pages/pages/", "invitePage?name=")
                        .append(Uri.encode(me.getMemberName()))
                        .append("&latitude=").append(me.getLastLatitude())
                        .append("&longitude=").append(me.getLastLongitude())
                        .append("&phone=").append(me.getPhone())
                        .append("&token=").append("northwind-").append(UserSession.SessionHolder.instance.getMemberId())
                        .append("&time=").append(System.currentTimeMillis())
                        .append("&ex=").append(System.currentTimeMillis() + 10L * 24 * 3600 * 1000).toString(), SendMessageToWX.Req.WXSceneSession);
    }
}
