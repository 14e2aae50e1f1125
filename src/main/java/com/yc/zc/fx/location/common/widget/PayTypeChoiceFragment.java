/*
 * A non-cancelable dialog that lets the user pick one of two payment methods and passes the chosen
 * index to the hosting UnlockActivity. onViewCreated looks up the list, the confirm button and the
 * close button. onActivityCreated then wires the confirm button, and onStart sizes the window and
 * builds the list and its adapter. The fragment's click listener on the adapter marks only the
 * tapped row as checked and records its position in selectedPosition, which confirm reports. Both
 * buttons dismiss the dialog.
 */
package com.yc.zc.fx.location.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.data.entity.local.PayType;
import com.yc.zc.fx.location.module.unlock.UnlockActivity;

import java.util.ArrayList;
import java.util.List;

public class PayTypeChoiceFragment extends DialogFragment {
    public XRecyclerView payTypeList;
    public TextView confirmButton;
    /**
     * Starts at 0 to match the first entry, which onStart creates already checked.
     */
    public int selectedPosition=0;//记录已选的支付方式

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so confirmButton is already assigned; the host must be an
        // UnlockActivity or the cast throws.
        confirmButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                ((UnlockActivity) getActivity()).onPayTypeChosen(selectedPosition);
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PayTypeDialogStyle);
        // Back presses and outside touches no longer close the dialog, so only the confirm and
        // close buttons dismiss it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is added, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent the root's layout params are dropped; the width is set in onStart
        // instead.
        return inflater.inflate(R.layout.fragment_pay_type_choice, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getActivity() != null) {
            DisplayMetrics display = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
            if (getDialog().getWindow() != null) {
                // The width is 72% of the screen, truncated; for example, a 1080 px wide screen
                // gives (int) 777.6 = 777 px. The height follows the content.
                getDialog().getWindow().setLayout((int) (display.widthPixels * 0.72),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
		//方式的列表
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        payTypeList.setLayoutManager(manager);
        payTypeList.setLoadingMoreEnabled(false);
        payTypeList.setPullRefreshEnabled(false);
        // The list is rebuilt on every onStart call, with the first entry checked.
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(new PayType(R.drawable.ic_pay_wechat, "微信", true));
        payTypes.add(new PayType(R.drawable.ic_pay_alipay, "支付宝", false));
        PayTypeAdapter adapter = new PayTypeAdapter(getContext(), payTypes);
        payTypeList.setAdapter(adapter);
        // The listener is attached right after setAdapter, before any row can be tapped.
        adapter.listener = (v, payType, position) -> {
            selectedPosition=position;
			// Exactly one entry stays checked. Tapping position 1 sets entry 0 to false and entry
			// 1 to true, and then every row is rebound.
			for (int i = 0; i < adapter.payTypes.size(); i++) {
                adapter.payTypes.get(i).setChecked(i == position);
            }
            adapter.notifyDataSetChanged();
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before onActivityCreated and onStart, which both use these fields.
        payTypeList = view.findViewById(R.id.rv_pay_type);
        confirmButton = view.findViewById(R.id.tv_pay_confirm);
        view.findViewById(R.id.tv_pay_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /**
     * Shows each PayType as a row and forwards row clicks to listener; getItemCount gives 0 when
     * the list is null.
     */
    public static class PayTypeAdapter extends RecyclerView.Adapter {
        public OnItemClickListener listener = null;
        public Context context;
        public List<PayType> payTypes;

        public PayTypeAdapter(Context context, List<PayType> payTypes) {
            this.context = context;
            this.payTypes = payTypes;
        }

        @Override
        public int getItemCount() {
            return payTypes == null ? 0 : payTypes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PayTypeHolder payTypeHolder = (PayTypeHolder) holder;
            // The click lambda captures type and position at bind time; notifyDataSetChanged after
            // each change rebinds the rows with current values.
            PayType type = payTypes.get(position);
            payTypeHolder.ivPayType.setImageDrawable(ContextCompat.getDrawable(context, type.getImageId()));
            payTypeHolder.tvPayType.setText(type.getPayType());
            // The checked state is drawn through the background drawable, not through the
            // CheckBox's own checked flag.
            payTypeHolder.cbPayType.setBackgroundResource(type.isChecked() ? R.drawable.ic_pay_checked : R.drawable.ic_pay_unchecked);
            payTypeHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, type, position);
                }
            });
            // The divider is hidden on row 0, so lines appear only between rows.
            payTypeHolder.vLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return new PayTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_type, parent, false));
        }

        public interface OnItemClickListener {
            void onItemClick(View v, PayType payType, int position);
        }

        public class PayTypeHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_pay_type)
            public ImageView ivPayType;
            @BindView(R.id.tv_pay_type)
            public TextView tvPayType;
            @BindView(R.id.cb_pay_type)
            public CheckBox cbPayType;
            @BindView(R.id.v_line)
            public View vLine;

            public PayTypeHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
