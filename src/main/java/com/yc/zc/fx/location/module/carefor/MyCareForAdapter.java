/*
 * Shows care-for members in a RecyclerView, followed by one extra row that holds an add button.
 * The item count is the member count plus one. The last position uses view type 1 and
 * AddCareForHolder; all earlier positions use type 0 and MyCareForHolder, filled from members at
 * the same index. Position 0 is drawn differently, without the settings link and with the member
 * name. Click callbacks are public fields set by the owner and read when a row is bound.
 */
package com.yc.zc.fx.location.module.carefor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.Analytics;
import app.session.UserSession;
import app.image.ImageSaver;

import com.yc.zc.fx.location.data.entity.remote.MemberRemote;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.yc.zc.fx.location.R;

public class MyCareForAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MemberRemote> members;
    public Context context;

    public MyCareForAdapter(Context ctx, List<MemberRemote> list) {
        context = ctx;
        members = list;
    }

    @Override
    public int getItemCount() {
        // With three members this returns 4. A null list still yields 1, so the add row always
        // appears.
        return members != null ? 1 + members.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is type 1. With three members, positions 0 to 2 are type 0 and
        // position 3 is type 1.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyCareForHolder) {
            MyCareForHolder mcfHolder = (MyCareForHolder) holder;
            if (position == 0) {
                // INVISIBLE hides the settings link on the first row but keeps its space. Later
                // rows show it.
                mcfHolder.tvLocationSetting.setVisibility(View.INVISIBLE);
            } else {
                mcfHolder.tvLocationSetting.setVisibility(View.VISIBLE);
            }
            MemberRemote remote = members.get(position);
            mcfHolder.tvLocationName.setText("好友");
            // An empty date shows the current time. A string with a dash after its first character
            // is parsed as date text. Any other string is parsed as epoch milliseconds.
            mcfHolder.tvLocationTime.setText(TextUtils.isEmpty(remote.getLastLocationDate()) ? AppUtils.formatDate(new Date().getTime(), false) :
                    remote.getLastLocationDate().indexOf("-") > 0
                            ? AppUtils.formatDate(AppUtils.getDateMillis(remote.getLastLocationDate(), false), false)
                            : AppUtils.formatDate(Long.valueOf(remote.getLastLocationDate()), false));

            // The ImageButton is shown and the circle image hidden as a default, because recycled
            // rows may keep the previous state. Only the last branch loads an avatar, through
            // ImageSaver.
            mcfHolder.ibtHeadPhoto.setVisibility(View.VISIBLE);
            mcfHolder.civHeadPhoto.setVisibility(View.GONE);

            MemberRemote me = UserSession.SessionHolder.instance.getMyInfo();
            //判断是否已经设置昵称
            mcfHolder.tvPhoneNum.setVisibility(View.GONE);
            // Later rows fall through these checks in order: no session info gives a blank
            // address, a VIP value other than 1 shows a teaser with the phone, and relationship
            // "0" shows a removed-friend notice. Position 0 skips them all and goes to the last
            // branch.
            if (position != 0 && me == null) {
                mcfHolder.tvLocationAddress.setText("");
            } else if (position != 0 && me.getVip() != 1) {
                mcfHolder.tvLocationAddress.setText(Analytics.startBuilder("已追踪到")
                        .append(remote.getPhone()).append("的位置，请点击查看").toString());
            } else if (position != 0 && "0".equals(remote.getRelationShip())) {
                mcfHolder.tvLocationAddress.setText("对方已解除好友关系，如果您希望继续查看TA的位置信息，请重新添加");
            } else {
                mcfHolder.tvLocationAddress.setText(TextUtils.isEmpty(remote.getLastLocationDesc()) ? "" : remote.getLastLocationDesc());
                if (position > 0) {
                    // A nickname, when present, becomes the title, and the phone moves to the
                    // secondary line. Otherwise the phone itself is the title.
                    mcfHolder.tvLocationName.setText(TextUtils.isEmpty(remote.getFriendNick()) ? remote.getPhone() : remote.getFriendNick());
                    if (!TextUtils.isEmpty(remote.getFriendNick())) {
                        mcfHolder.tvPhoneNum.setText(remote.getPhone());
                        mcfHolder.tvPhoneNum.setVisibility(View.VISIBLE);
                    }
                } else {
                    mcfHolder.tvLocationName.setText(remote.getMemberName());
                }
                ImageSaver.loadAvatar(context, remote.getPhotoURL(), mcfHolder.civHeadPhoto, mcfHolder
                        .ibtHeadPhoto);
            }

            // Each lambda captures the position passed to this bind. Listeners left null at bind
            // time are not attached.
            if (itemClickListener != null) {
                mcfHolder.rootView.setOnClickListener(v -> itemClickListener.onItemClick(position));
            }
            if (settingClickListener != null) {
                mcfHolder.tvLocationSetting.setOnClickListener(v -> settingClickListener.onSettingClick(position));
            }
            if (headPhotoClickListener != null) {
                mcfHolder.civHeadPhoto.setOnClickListener(v -> headPhotoClickListener.onHeadPhotoClick(position));
                mcfHolder.ibtHeadPhoto.setOnClickListener(v -> headPhotoClickListener.onHeadPhotoClick(position));
            }
        } else if (holder instanceof AddCareForHolder &&addCareForListener != null) {
            ((AddCareForHolder) holder).btnAddCareFor.setOnClickListener(v -> addCareForListener.onAddCareForClick());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MyCareForHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_care_for, parent, false));
        } else {
            return new AddCareForHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_care_for, parent, false));
        }
    }

    public static class MyCareForHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_root)
        public CardView cvRoot;
        @BindView(R.id.ibt_head_photo)
        public ImageButton ibtHeadPhoto;
        @BindView(R.id.civ_head_photo)
        public CircleImageView civHeadPhoto;
        @BindView(R.id.tv_location_name)
        public TextView tvLocationName;
        @BindView(R.id.tv_phone_num)
        public TextView tvPhoneNum;
        @BindView(R.id.tv_location_time)
        public TextView tvLocationTime;
        @BindView(R.id.tv_location_address)
        public TextView tvLocationAddress;
        @BindView(R.id.tv_location_setting)
        public TextView tvLocationSetting;
        public View rootView;

        public MyCareForHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AddCareForHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_add_care_for)
        public Button btnAddCareFor;

        public AddCareForHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ItemClickListener itemClickListener;

    public interface SettingClickListener {
        void onSettingClick(int position);
    }

    public SettingClickListener settingClickListener;

    public interface AddCareForClickListener {
        void onAddCareForClick();
    }

    public AddCareForClickListener addCareForListener;

    public interface HeadPhotoClickListener {
        void onHeadPhotoClick(int position);
    }

    public HeadPhotoClickListener headPhotoClickListener;

    /**
     * Copies the new list before clearing, so passing the adapter's own list does not empty it.
     * The adapter is not notified here; callers must trigger the refresh.
     */
    public void setMembers(List<MemberRemote> members) {
        List<MemberRemote> temp = new ArrayList<>();
        temp.addAll(members);
        if (this.members == null) {
            this.members = new ArrayList<>();
        } else {
            this.members.clear();
        }
        this.members.addAll(temp);
    }
}
