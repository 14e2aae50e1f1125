/*
 * Loads the member types into a list in which one row is chosen. On pay, PayTypeChoiceFragment
 * asks for a method and then calls back onPayTypeChosen. That method has the server create an
 * order for the chosen type and hands the returned parameters to the WeChat or Alipay SDK. The
 * chosen flag lives on the MemberTypeRemote objects themselves, and the activity and adapter share
 * one list instance, so getSelectedType and the adapter see the same state. All requests join one
 * CompositeDisposable, which onDestroy clears.
 */
package com.yc.zc.fx.location.module.unlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.remote.RemoteDataManager;
import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.common.widget.PayTypeChoiceFragment;
import com.yc.zc.fx.location.data.entity.remote.MemberTypeRemote;
import com.yc.zc.fx.location.data.entity.remote.WXPayRemote;
import com.yc.zc.fx.location.module.pay.PaySuccessActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Membership purchase: lists the member types, one of which is chosen, and pays for it with WeChat
 * or Alipay. Membership is granted by the server once it is paid, never by this screen.
 */
public class UnlockActivity extends CommonActivity {

    public RecyclerView rvMemberType;
    public MemberTypeAdapter adapter;
    /**
     * This list is shared by reference with the adapter. It is refilled in place and never
     * replaced, so the adapter keeps seeing it.
     */
    public List<MemberTypeRemote> memberTypes = new ArrayList<>();

    public RemoteDataManager payService;
    public CompositeDisposable disposables;

    @Override
    public void loadArguments() {
        setContentView(R.layout.activity_unlock);
    }

    @Override
    public void initViews() {
        setBarTitle("开通会员");
        setBackVisible(true);

        rvMemberType = findViewById(R.id.rv_member_type);
        rvMemberType.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list; rows appear once the request in bindEvents fills
        // it.
        adapter = new MemberTypeAdapter(this, memberTypes);
        rvMemberType.setAdapter(adapter);

        findViewById(R.id.btn_pay).setOnClickListener(v -> {
            // Nothing chosen means the list is not loaded yet or came back empty, because a load
            // selects the first row whenever there is one.
            if (getSelectedType() == null) {
                AppUtils.showToast(this, "请选择会员类型！");
            } else {
                new PayTypeChoiceFragment().show(getSupportFragmentManager(), "PayTypeChoiceFragment");
            }
        });
    }

    @Override
    public void bindEvents() {
        payService = new RemoteDataManager();
        disposables = new CompositeDisposable();

        disposables.add(payService.api.listMemberTypes()
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<List<MemberTypeRemote>>(this, "") {
                    @Override
                    public void onNext(List<MemberTypeRemote> list) {
                        // Clearing and refilling in place keeps the adapter's reference valid. An
                        // empty reply leaves nothing chosen, since select(0) then finds no row.
                        memberTypes.clear();
                        memberTypes.addAll(list);
                        // The first type is chosen until the user picks another.
                        adapter.select(0);
                    }
                }));
    }

    /**
     * A linear scan that returns the first flagged row, or null when none is flagged, for example
     * before the list loads.
     */
    public MemberTypeRemote getSelectedType() {
        for (MemberTypeRemote type : memberTypes) {
            if (type.isSelected()) {
                return type;
            }
        }
        return null;
    }

    /**
     * Called by PayTypeChoiceFragment with the chosen row: 0 WeChat, 1 Alipay. Either way the
     * server first creates an unpaid order for the chosen type.
     */
    public void onPayTypeChosen(int position) {
        // The pay button opens the chooser only after getSelectedType has found a type.
        MemberTypeRemote type = getSelectedType();
        String memberId = UserSession.SessionHolder.instance.getMemberId();
        String sessionId = UserSession.SessionHolder.instance.getSessionId();
        // The dialog stays up until a reply or an error arrives; both observers below dismiss it
        // on either path.
        AppUtils.showLoadingDialog(this, "提交中...");
        // Any position other than 0 goes to Alipay.
        if (position == 0) {
            disposables.add(payService.api.chargeWxPay(memberId, sessionId, type.getMemberTypeID())
                    .compose(AppUtils::subscribeIoObserveMain)
                    .compose(AppUtils::mapRemoteWithData)
                    .subscribeWith(new BaseObserver<WXPayRemote>(this, "") {
                        @Override
                        public void onError(Throwable e) {
                            // super runs BaseObserver's own error handling before the dialog is
                            // closed.
                            super.onError(e);
                            AppUtils.dismissLoading();
                        }

                        @Override
                        public void onNext(WXPayRemote remote) {
                            AppUtils.dismissLoading();
                            // The dialog is closed before the WeChat app is opened.
                            payByWeChat(remote);
                        }
                    }));
        } else {
            disposables.add(payService.api.chargeAliPay(memberId, sessionId, type.getMemberTypeID())
                    .compose(AppUtils::subscribeIoObserveMain)
                    .compose(AppUtils::mapRemoteWithData)
                    .subscribeWith(new BaseObserver<String>(this, "") {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtils.dismissLoading();
                        }

                        @Override
                        public void onNext(String order) {
                            AppUtils.dismissLoading();
                            // The order string from the server is passed to the Alipay SDK
                            // unchanged.
                            payByAlipay(order);
                        }
                    }));
        }
    }

    /**
     * The result comes back to WXPayEntryActivity.
     */
    public void payByWeChat(WXPayRemote remote) {
        // This is the app id that IndexActivity stored from the server settings; if it was never
        // stored, null is passed.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, AppApplication.preferenceStore.preferences.getString("wexin_appid", null));
        PayReq req = new PayReq();
        // The fields are copied one to one and unchanged, because the server computed sign over
        // these values.
        req.appId = remote.appid;
        req.partnerId = remote.partnerid;
        req.prepayId = remote.prepayid;
        req.packageValue = remote.packageValue;
        req.nonceStr = remote.noncestr;
        req.timeStamp = remote.timestamp;
        req.sign = remote.sign;
        // sendReq is tried only when WeChat is installed. A failure of either check shows the same
        // toast.
        if (!wxApi.isWXAppInstalled() || !wxApi.sendReq(req)) {
            AppUtils.showToast(this, "未安装微信或微信版本过低！");
        }
    }

    /**
     * Alipay's pay call blocks, so it runs off the main thread; its result is handled back on it.
     */
    public void payByAlipay(String order) {
        new Thread(() -> {
            // Passing true lets the SDK show its own loading view while the payment runs.
            Map<String, String> result = new PayTask(this).payV2(order, true);
            runOnUiThread(() -> {
                // 9000 is the status the Alipay SDK returns for a successful payment. Any other
                // value, such as a cancel, only shows the toast and keeps the screen open.
                if ("9000".equals(result.get("resultStatus"))) {
                    startActivity(new Intent(this, PaySuccessActivity.class));
                    finish();
                } else {
                    AppUtils.showToast(this, "支付未完成");
                }
            });
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the pending list and order requests. The Alipay thread is not part of
        // this set.
        disposables.clear();
    }

    /**
     * One row per member type; tapping a row makes it the only chosen one.
     */
    public static class MemberTypeAdapter extends RecyclerView.Adapter<MemberTypeAdapter.MemberTypeHolder> {
        public Context context;
        public List<MemberTypeRemote> memberTypes;

        public MemberTypeAdapter(Context context, List<MemberTypeRemote> memberTypes) {
            this.context = context;
            // The adapter keeps the caller's list rather than a copy, so the selections made here
            // are visible to UnlockActivity.
            this.memberTypes = memberTypes;
        }

        @NonNull
        @Override
        public MemberTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MemberTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_member_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MemberTypeHolder holder, int position) {
            MemberTypeRemote type = memberTypes.get(position);
            holder.tvName.setText(type.getMemberTypeName());
            // The price is shown with a yuan sign in front; for example, a pay amount of 30 shows
            // as ¥30.
            holder.tvPrice.setText("¥" + type.getPayAmount());
            holder.itemView.setSelected(type.isSelected());
            // Chosen rows get a translucent tint (alpha 50 of 255); the others are transparent.
            holder.itemView.setBackgroundColor(type.isSelected() ? Color.argb(50, 63, 149, 247) : Color.TRANSPARENT);
            // The listener captures the bound position. select then rebinds every row through
            // notifyDataSetChanged, which refreshes the captured positions too.
            holder.itemView.setOnClickListener(v -> select(position));
        }

        /**
         * Makes the row at the position the only chosen one.
         */
        public void select(int position) {
            // Example: with three rows and position 1, rows 0 and 2 are cleared and row 1 is set.
            // A position outside the list clears every row.
            for (int i = 0; i < memberTypes.size(); i++) {
                memberTypes.get(i).setSelected(i == position);
            }
            // A full refresh is needed because both the old and the new chosen rows change.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return memberTypes.size();
        }

        /**
         * Holds the two text views of item_member_type, so binding does not look them up again.
         */
        public static class MemberTypeHolder extends RecyclerView.ViewHolder {
            public TextView tvName;
            public TextView tvPrice;

            public MemberTypeHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_member_type_name);
                tvPrice = itemView.findViewById(R.id.tv_member_type_price);
            }
        }
    }
}
