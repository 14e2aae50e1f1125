/*
 * Adapter that turns MessageRemote items into rows of the item_message layout. setMessages
 * replaces the whole list and redraws it. onBindViewHolder writes the time, the phone, and either
 * the name or the content; for friend-request messages it also shows an accept label whose
 * colours, text and click depend on the message's data state. A tap on a pending request passes
 * the row position to onAcceptListener, and the owner uses it to read the message from messages.
 */
package com.yc.zc.fx.location.module.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.data.entity.remote.MessageRemote;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * The list the rows read from; the owner also reads it by position when a row is accepted, so
     * it must match what is shown.
     */
    public List<MessageRemote> messages;
    public Context context;

    public MessageListAdapter(Context context,List<MessageRemote> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    public interface OnAcceptListener {
        void onAccept(int position);
    }

    /**
     * Rows are filled only while this is set; while it is null, onBindViewHolder leaves the row as
     * inflated.
     */
    public OnAcceptListener onAcceptListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        if (onAcceptListener != null) {
            final MessageRemote message = messages.get(position);
            messageHolder.tvTime.setText(message.getCreateDate());
            // Hidden first on every bind, so a recycled row does not keep the label of the message
            // it showed before.
            messageHolder.tvAccept.setVisibility(View.GONE);

            // Type 1 rows are friend requests and show the name plus a status label; rows of any
            // other type show the message content in the name field and no label.
            if(message.getMessageTypeID()==1){
                messageHolder.tvPhoneNumber.setText(message.getFriendPhone());
                messageHolder.tvNickName.setText(message.getFriendName());
                /**
                 *  3:表示好友待审核
                 *  4：表示对方已同意
                 *  5：表示已添加
                 */
                if(message.getDataState() == 3 || message.getDataState()==4 || message.getDataState() == 5){
                    messageHolder.tvAccept.setVisibility(View.VISIBLE);

                    if(message.getDataState()==3){
                        // The click passes the position captured when the row was bound.
                        messageHolder.tvAccept.setOnClickListener(v -> onAcceptListener.onAccept(position));
                        messageHolder.tvAccept.setTextColor(ContextCompat.getColor(context,R.color.clr_ff6523));
                        messageHolder.tvAccept.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_round_ff6523));
                        messageHolder.tvAccept.setText("接受");

                    }else{
                        // States 4 and 5 share the green style and differ only in their text, and
                        // drop a listener left from a recycled state-3 row.
                        messageHolder.tvAccept.setOnClickListener(null);
                        messageHolder.tvAccept.setTextColor(ContextCompat.getColor(context,R.color.clr_1ed455));
                        messageHolder.tvAccept.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_round_1ed455));
                        messageHolder.tvAccept.setText(message.getDataState()==4?"已同意":"已添加");
                    }
                }

            }else{
                messageHolder.tvPhoneNumber.setText(message.getFriendPhone());
                messageHolder.tvNickName.setText(message.getContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return messages == null ? 0 : messages.size();
    }

    public void setMessages(List<MessageRemote> messages) {
        // Copying first lets a caller pass this.messages itself, since clearing it before the copy
        // would also empty the input.
        List<MessageRemote> list = new ArrayList<>();
        list.addAll(messages);
        // messages is null when the adapter was built with null, so a new list is made here.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages.clear();
        }
        this.messages.addAll(list);
        notifyDataSetChanged();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_phone_number)
        public TextView tvPhoneNumber;
        @BindView(R.id.tv_nick_name)
        public TextView tvNickName;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_accept)
        public TextView tvAccept;

        public MessageHolder(View view) {
            super(view);
            // The four @BindView fields are filled from the row view here, so they are ready
            // before the first bind.
            ButterKnife.bind(this, view);
        }
    }
}
