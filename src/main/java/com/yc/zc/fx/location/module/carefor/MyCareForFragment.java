/*
 * Shows the signed-in user and the people they care for in a pull-to-refresh list, with the user's
 * own entry always first. Taps go to the trajectory, settings, add and unlock screens, gated by
 * the vip flag. Members arrive through showMembers, or as an empty list when logged out.
 * updateFriendList rebuilds memberList and shows it at once, then starts a worker thread that
 * reverse-geocodes each member's last coordinates and refreshes the adapter again on the UI
 * thread. A small LinkedHashMap shared by those workers caches coordinate-to-address results.
 * selectedPosition, set by the settings sheet, tells the later nickname and remove callbacks which
 * member to act on.
 */
package com.yc.zc.fx.location.module.carefor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.util.AppUtils;
import com.bigkoo.alertview.AlertView;
import app.session.UserSession;
import app.relation.MemberRelationContract;
import app.relation.MemberListView;
import app.relation.CareRefreshListener;
import app.relation.EmptyGeocodeSearchListener;
import app.relation.MemberRelationPresenter;
import app.util.KeyboardUtils;
import app.util.LogUtil;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.widget.OneEditTextInputDialog;
import com.yc.zc.fx.location.data.entity.local.EventBusEntity;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.module.alarm.EmergencyAlarmActivity;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.message.MessageListActivity;
import com.yc.zc.fx.location.module.trajectory.TrajectoryActivity;
import com.yc.zc.fx.location.module.unlock.UnlockActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's item, settings, add and avatar listener, and as the MemberListView that
 * the presenter is constructed with.
 */
public class MyCareForFragment extends Fragment implements MyCareForAdapter.ItemClickListener, MyCareForAdapter.SettingClickListener,
        MyCareForAdapter.AddCareForClickListener, MemberListView, MyCareForAdapter.HeadPhotoClickListener {

    @BindView(R.id.rv_data)
    public XRecyclerView rvData;
    public MyCareForAdapter adapter;
    public List<MemberRemote> memberList;
    public MemberRelationContract presenter;
    public Unbinder unbinder;
    public View rootView;
    public ImageView messageIconView;
    public MemberRemote selfMember;
    public int selectedPosition;//好友设置选中项


    /**
     * Recreated on every updateFriendList call; the worker thread uses it for blocking
     * reverse-geocode lookups.
     */
    public GeocodeSearch geocodeSearch;
    //缓存已解析的地址，避免重复解析
    public LinkedHashMap<String, String> addressLatLng2AddressNameMap = new LinkedHashMap<>();


    @Override
    public void onAddCareForClick() {
        // A logged-out user is sent to the login page; if the activity is gone, control falls to
        // the else branch, which then only re-reads selfMember because getActivity() is null there
        // too.
        if (!UserSession.SessionHolder.instance.isLoggedIn() && getActivity() != null) {
            ((IndexActivity) getActivity()).openLoginPage();
        } else {
            // This replaces the object held in the field, not the self entry already in
            // memberList.
            selfMember = UserSession.SessionHolder.instance.getMyInfo();
            if (getActivity() != null && selfMember != null) {
                // Only vip == 1 may add people; any other value shows a non-cancelable dialog
                // whose confirm button opens UnlockActivity.
                if (selfMember.getVip() == 1) {
                    Intent intent = new Intent(getContext(), AddCareForActivity.class);
                    startActivity(intent);

                } else {
                    View outerView = getLayoutInflater().inflate(R.layout.carefor_unlock_dialog, null);
                    AlertDialog dialog = (new AlertDialog.Builder(getActivity(), R.style.MyDialog)).create();
                    dialog.setView(outerView);
                    dialog.setCancelable(false);
                    dialog.create();

                    outerView.findViewById(R.id.cancel_tv).setOnClickListener(v -> dialog.dismiss());
                    outerView.findViewById(R.id.confirm_tv).setOnClickListener(v -> {
                        dialog.dismiss();

                        startActivity(new Intent(getContext(), UnlockActivity.class));
                    });

                    dialog.show();
                }
            }
        }
    }


    @Override
    public void onHeadPhotoClick(int position) {
        // position indexes memberList, so row 0 shows the user's own avatar.
        AppUtils.showAvatar(getActivity(), memberList.get(position));
    }

    /**
     * Rebuilds the self entry from the session user, or from a blank MemberRemote when there is
     * none.
     */
    public final void initSelfMember() {
        this.selfMember = UserSession.SessionHolder.instance.getMyInfo();
        if (this.selfMember == null) {
            this.selfMember = new MemberRemote();
        }
        // The name and location text are overwritten with fixed placeholders, whatever the session
        // held.
        this.selfMember.setMemberName("我自己");
        this.selfMember.setLastLocationDesc("暂未获取到位置");

        // The stored value is read as lat,lng#time: for 30.5,114.3#T the latitude is 30.5, the
        // longitude 114.3 and the date T.
        String lastLatLng = AppApplication.preferenceStore.preferences.getString("last_location", "");
        if (!TextUtils.isEmpty(lastLatLng)) {
            String[] parts = lastLatLng.split("#");
            this.selfMember.setLastLocationDate(parts[1]);

            String[] latlng = parts[0].split(",");
            this.selfMember.setLastLatitude(latlng[0]);
            this.selfMember.setLastLongitude(latlng[1]);
        }
    }

    /**
     * Builds the self entry lazily on first use.
     */
    public MemberRemote getSelfMember() {
        if (this.selfMember == null) {
            initSelfMember();
        }
        return this.selfMember;
    }

    /**
     * Sticky, so an event posted before registration in onCreateView is still delivered; it runs
     * on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBus(EventBusEntity event) {
        String msg = event.getMessage();
        // careForList reloads the list, hasMsg and noHasMsg swap the message icon, and any other
        // message is ignored.
        if ("careForList".equals(msg)) {
            loadFriendList();
        } else if ("hasMsg".equals(msg)) {
            messageIconView.setImageResource(R.mipmap.ic_index_have_message);
        } else if ("noHasMsg".equals(msg)) {
            messageIconView.setImageResource(R.mipmap.ic_index_not_message);
        }
    }

    /**
     * Created once in onCreateView with the rename callback, and shown from the settings sheet.
     */
    public OneEditTextInputDialog nicknameDialog;

    public OneEditTextInputDialog getNicknameDialog() {
        return nicknameDialog;
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only on the first call, and later calls return the cached view.
        // Binding, presenter creation and EventBus registration happen on every call, as
        // onDestroyView undoes them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_care_for, null);

            AppUtils.setViewText(rootView, "我关心的人");
            AppUtils.setVisible(rootView, false);
            // The title's right icon opens the message list for logged-in users; otherwise it
            // shows a toast and opens the login page.
            AppUtils.setImageAndClick(rootView, R.mipmap.ic_index_not_message, view -> {
                if (!UserSession.SessionHolder.instance.isLoggedIn()) {
                    AppUtils.showToast(getContext(),  "请先登录！");
                    if (getActivity() != null) {
                        ((IndexActivity) getActivity()).openLoginPage();
                    }
                } else {
                    Intent intent = new Intent(getContext(), MessageListActivity.class);
                    startActivity(intent);
                }
            });

            // Kept so eventBus can switch between the have-message and no-message icons.
            messageIconView = rootView.findViewById(R.id.iv_title_right);

            nicknameDialog = new OneEditTextInputDialog(getContext(), () -> {
                // An empty nickname only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(nicknameDialog.getValue())) {
                    AppUtils.showToast(getContext(), "昵称不能为空！");

                } else {
                    if (getContext() != null && nicknameDialog != null && nicknameDialog.getEditText() != null) {
                        KeyboardUtils.hideKeyboard(getContext(), nicknameDialog.getEditText());
                    }
                    MemberRemote selfMember = UserSession.SessionHolder.instance.getMyInfo();
                    // A null session user or vip == 1 may rename; the target is the member picked
                    // in onSettingClick through selectedPosition.
                    if (selfMember == null || selfMember.getVip() == 1) {
                        ((MemberRelationPresenter) presenter).updateNickname("" + memberList.get(selectedPosition).getMemberID(), nicknameDialog.getValue());
                        nicknameDialog.dismiss();

                    } else {
                        AppUtils.showToast(getContext(), "您还没有权限，请先购买会员！");
                        nicknameDialog.dismiss();
                    }
                }
            });
        }
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new MemberRelationPresenter(getContext(), this);
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder is nulled so a second onDestroyView does not unbind twice, which would throw in
        // the binding's unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        presenter.detach();

        // Registration happens inside onCreateView, so check before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.tv_emergency)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), EmergencyAlarmActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list starts with only the self entry, so the user's own row shows before any server
        // data.
        memberList = new ArrayList<>();
        initSelfMember();
        if (selfMember != null) {
            memberList.add(selfMember);
        }
        adapter = new MyCareForAdapter(getContext(), memberList);
        adapter.itemClickListener = this;
        adapter.addCareForListener = this;
        adapter.settingClickListener = this;
        adapter.headPhotoClickListener = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvData.setLayoutManager(layoutManager);
        // Pull-to-refresh is on and load-more is off; CareRefreshListener receives the refresh
        // gesture, and showMembers or showMessage end the spinner.
        rvData.setLoadingMoreEnabled(false);
        rvData.setPullRefreshEnabled(true);
        rvData.setRefreshProgressStyle(22);
        rvData.setAdapter(adapter);
        rvData.setLoadingListener(new CareRefreshListener(this));

        loadFriendList();
    }






    /**
     * 好友列表
     */
    public void loadFriendList() {
        LogUtil.debug("MyCareForFragment", "-------getAllFriendList()加载好友列表---------");
        // Logged in, the list is loaded through the presenter, which is recreated if missing;
        // logged out, the list is reset to just the self entry.
        if (UserSession.SessionHolder.instance.isLoggedIn()) {
            if (presenter == null) {
                presenter = new MemberRelationPresenter(getContext(), this);
            }
            ((MemberRelationPresenter) presenter).loadMembers();

        } else {
            updateFriendList(new ArrayList<>());
        }
    }


    /**
     * Clears memberList in place and re-reads the self entry so it stays at index 0. It then
     * appends the given members and refreshes the adapter at once; a null or empty list leaves
     * only the self entry.
     */
    public final void updateFriendList(List<MemberRemote> list) {
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        memberList.clear();

        initSelfMember();
        memberList.add(selfMember);

        if (list != null && list.size() > 0) {
            memberList.addAll(list);
        }

        // The worker reads its own copy, as a later update clears and refills memberList.
        final List<MemberRemote> finalMemberList = new ArrayList<>(memberList);
        geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(new EmptyGeocodeSearchListener(this));
        if (finalMemberList.size() > 0) {
            // Reverse geocoding runs here, off the main thread, over the copied list in order.
            new Thread(() -> {
                String address = "";
                MemberRemote member = null;

                for (int i = 0, len = finalMemberList.size(); i < len; i++) {
                    member = finalMemberList.get(i);
                    // Members without both coordinates are skipped and keep their current
                    // description.
                    if (TextUtils.isEmpty(member.getLastLatitude()) || TextUtils.isEmpty(member.getLastLongitude())) {
                        continue;
                    }

                    // The cache key joins the raw strings, so 30.50 and 30.5 are different keys.
                    final String addressLatLng = member.getLastLatitude() + "," + member.getLastLongitude();
                    String cachedAddress;
                    // Two overlapping updates run two workers over this cache, so each use holds
                    // its lock.
                    synchronized (addressLatLng2AddressNameMap) {
                        cachedAddress = addressLatLng2AddressNameMap.get(addressLatLng);
                    }
                    // A cached address is used only if it is longer than 3 characters; a shorter
                    // or missing one triggers a new lookup.
                    if (!TextUtils.isEmpty(cachedAddress) && cachedAddress.length() > 3) {
                        address = cachedAddress;
                        member.setLastLocationDesc(address);

                    } else {
                        // A parse failure leaves 0, and the lat > 0 && lng > 0 check then skips
                        // the member, as it does any point with a non-positive coordinate.
                        double lat = 0, lng = 0;
                        try {
                            lat = Double.parseDouble(member.getLastLatitude());
                            lng = Double.parseDouble(member.getLastLongitude());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (lat > 0 && lng > 0) {
                            LatLonPoint llp = new LatLonPoint(lat, lng);
                            try {
                                RegeocodeQuery query = new RegeocodeQuery(llp, 200, GeocodeSearch.AMAP);
                                // This is a blocking network lookup, which is why the loop runs on
                                // a worker thread; any exception is logged and the member keeps
                                // its previous description.
                                address = geocodeSearch.getFromLocation(query).getFormatAddress();
                                member.setLastLocationDesc(address);

                                synchronized (addressLatLng2AddressNameMap) {
                                    // Entries are evicted in insertion order. With 31 entries, the
                                    // oldest 11 are removed to leave 20, and the new entry then
                                    // makes 21.
                                    if (addressLatLng2AddressNameMap.size() > 30) {
                                        for (Iterator<Map.Entry<String, String>> iterator = addressLatLng2AddressNameMap.entrySet().iterator();
                                             iterator.hasNext(); ) {
                                            iterator.next();
                                            if (addressLatLng2AddressNameMap.size() > 20) {
                                                iterator.remove();
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                    addressLatLng2AddressNameMap.put(addressLatLng, address);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            continue;
                        }
                    }

                    // Index 0 is the self entry, so only the user's own address is stored in the
                    // session.
                    if (i == 0 && !TextUtils.isEmpty(member.getLastLocationDesc())) {
                        //把定位信息提交到会话缓存中
                        UserSession.SessionHolder.instance.setLastLocationAddress(member.getLastLocationDesc());
                    }

                    LogUtil.info("MyCareForFragment", "execute()->latlng=" + addressLatLng + " address=" + member.getLastLocationDesc());
                }

                // Skipped if the fragment is detached when the loop ends; otherwise the adapter
                // redraws with the descriptions the worker set on the member objects, which
                // memberList also holds.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        adapter.setMembers(memberList);
                        adapter.notifyDataSetChanged();
                    });
                }
            }).start();
        }

        // This immediate refresh shows cached or placeholder texts before the worker finishes.
        if (adapter == null) {
            adapter = new MyCareForAdapter(getContext(), memberList);
        } else {
            adapter.setMembers(memberList);
        }
        adapter.notifyDataSetChanged();
    }




    @Override
    public void onItemClick(int position) {
        // Ignores taps that AppUtils.isClickAllowed rejects.
        if (!AppUtils.isClickAllowed()) {
            return;
        }

        // Row 0 is the user's own entry and always opens; other rows need vip == 1, or
        // UnlockActivity opens instead.
        if (position > 0) {
            //非会员查看他人位置时跳转到解锁付费界面
            MemberRemote member = UserSession.SessionHolder.instance.getMyInfo();// 自己的账号信息
            if (member == null || member.getVip() != 1) {
                startActivity(new Intent(getContext(), UnlockActivity.class));
                return;
            }
        }

        final MemberRemote member = this.memberList.get(position);
        // For another member, a relationShip of "0" shows a notice instead of opening the
        // trajectory.
        if (position > 0 && "0".equals(member.getRelationShip())) {
            Toast.makeText(getContext(), "对方已解除好友关系，如果您希望继续查看TA的位置信息，请重新添加", Toast.LENGTH_LONG).show();
            return;
        }

        // Passes the member's id and raw coordinate strings to TrajectoryActivity under the keys
        // id, latitude and longitude.
        Intent intent = new Intent(getContext(), TrajectoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", member.getMemberID());
        bundle.putString("latitude", member.getLastLatitude());
        bundle.putString("longitude", member.getLastLongitude());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSettingClick(int position) {
        // Stored because both choices act later, from dialog callbacks, on
        // memberList.get(selectedPosition).
        selectedPosition = position;
        AlertView alertView = new AlertView("好友设置", null,
                "取消", null,
                new String[]{"更改好友昵称", "解除好友"},
                getContext(), AlertView.Style.ActionSheet,
                (dialog, which) -> {
                    // which 0 renames and 1 removes; other values do nothing.
                    if (which == 0) {
                        nicknameDialog.show();

                    } else if (which == 1) {
                        if (getContext() == null) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("提示");
                        builder.setMessage("确定要移除该好友吗？");
                        builder.setCancelable(false);
                        builder.setNegativeButton("取消", null);
                        // Removal runs only after this second confirmation.
                        builder.setPositiveButton("确定", (dialog1, which1) ->
                                ((MemberRelationPresenter) presenter).removeRelation("" + memberList.get(selectedPosition).getMemberID()));

                        builder.show();
                    }
                });
        alertView.setCancelable(true);
        alertView.show();
    }

    @Override
    public void showMembers(List<MemberRemote> list) {
        // Ends the pull-to-refresh spinner before rebuilding the list.
        rvData.refreshComplete();

        updateFriendList(list);
    }

    @Override
    public void showMessage(String msg) {
        // Only stops the spinner; msg is not shown.
        rvData.refreshComplete();
    }
}
