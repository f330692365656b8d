// Part of the XPopup stand-in (XPopup is not served here): fills a list popup. With a bind layout it uses the views
// named recyclerView, tv_title, tv_cancel (and, per row of the bind item layout, tv_text, iv_image, check_view);
// without one it builds a plain title / rows / cancel column.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

final class ListContent {
    private final CharSequence title;
    private final String[] data;
    private final int[] iconIds;
    private final int checkedPosition, itemLayoutId;
    private final OnSelectListener listener;

    ListContent(CharSequence title, String[] data, int[] iconIds, int checkedPosition, OnSelectListener listener, int itemLayoutId) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.checkedPosition = checkedPosition;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
    }

    void bind(BasePopupView popup, FrameLayout container, boolean withCancel) {
        Context ctx = container.getContext();
        View root = popup.getPopupImplView();
        RecyclerView list;
        TextView tvTitle, tvCancel = null;
        if (root != null) {
            list = find(root, "recyclerView");
            tvTitle = find(root, "tv_title");
            tvCancel = find(root, "tv_cancel");
        } else {
            LinearLayout box = new LinearLayout(ctx);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            tvTitle = text(ctx, null);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(tvTitle);
            list = new RecyclerView(ctx);
            box.addView(list);
            if (withCancel) {
                View gap = new View(ctx);
                gap.setBackgroundColor(0xFFEEEEEE);
                box.addView(gap, new LinearLayout.LayoutParams(-1, dp(ctx, 6)));
                tvCancel = text(ctx, "取消");
                box.addView(tvCancel);
            }
            container.addView(box, new FrameLayout.LayoutParams(-1, -2));
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (tvCancel != null) tvCancel.setOnClickListener(v -> popup.dismiss());
        list.setLayoutManager(new LinearLayoutManager(ctx));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            int checked = checkedPosition;

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = itemLayoutId != 0 ? LayoutInflater.from(ctx).inflate(itemLayoutId, parent, false) : text(ctx, null);
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                View row = holder.itemView;
                TextView tv = row instanceof TextView ? (TextView) row : find(row, "tv_text");
                ImageView icon = find(row, "iv_image");
                View check = find(row, "check_view");
                tv.setText(data[position]);
                if (icon != null) {
                    boolean has = iconIds != null && position < iconIds.length;
                    icon.setVisibility(has ? View.VISIBLE : View.GONE);
                    if (has) icon.setImageResource(iconIds[position]);
                }
                if (check != null) check.setVisibility(position == checked ? View.VISIBLE : View.GONE);
                if (checked != -1) {
                    tv.setTextColor(position == checked ? XPopup.getPrimaryColor() : 0xFF333333);
                }
                row.setOnClickListener(v -> {
                    int pos = holder.getBindingAdapterPosition();
                    if (listener != null) listener.onSelect(pos, data[pos]);
                    if (checked != -1) {
                        checked = pos;
                        notifyDataSetChanged();
                    }
                    if (popup.popupInfo.autoDismiss) popup.dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return data.length;
            }
        });
    }

    static TextView text(Context ctx, CharSequence text) {
        TextView tv = new TextView(ctx);
        tv.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(ctx, 16), dp(ctx, 14), dp(ctx, 16), dp(ctx, 14));
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setText(text);
        return tv;
    }

    static int dp(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : (V) root.findViewById(id);
    }
}
