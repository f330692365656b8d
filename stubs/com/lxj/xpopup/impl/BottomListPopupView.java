// Stand-in for XPopup's BottomListPopupView (XPopup is not served here): XPopup.Builder.asBottomList's popup, a
// list of texts whose pick goes to the OnSelectListener and closes the popup. With a bind layout it uses the views
// named recyclerView, tv_title, tv_cancel (and, per row of the bind item layout, tv_text, with iv_image and
// check_view hidden); without one it builds a plain title / rows / cancel column.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;
    private final int bindLayoutId, bindItemLayoutId;

    public BottomListPopupView(@NonNull Context context, CharSequence title, String[] data, OnSelectListener listener,
                               int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.title = title;
        this.data = data;
        this.listener = listener;
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        Context ctx = getContext();
        View root = getPopupImplView();
        RecyclerView list;
        TextView tvTitle, tvCancel;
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
            View gap = new View(ctx);
            gap.setBackgroundColor(0xFFEEEEEE);
            box.addView(gap, new LinearLayout.LayoutParams(-1, dp(ctx, 6)));
            tvCancel = text(ctx, "取消");
            box.addView(tvCancel);
            popupContainer.addView(box, new FrameLayout.LayoutParams(-1, -2));
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (tvCancel != null) tvCancel.setOnClickListener(v -> dismiss());
        list.setLayoutManager(new LinearLayoutManager(ctx));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = bindItemLayoutId != 0 ? LayoutInflater.from(ctx).inflate(bindItemLayoutId, parent, false) : text(ctx, null);
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                View row = holder.itemView;
                TextView tv = row instanceof TextView ? (TextView) row : find(row, "tv_text");
                // This stub always hides iv_image and check_view. XPopup's list shows an icon per
                // row when icon ids are given, and marks the checked row when a checked position
                // is set.
                hide(row, "iv_image");
                hide(row, "check_view");
                tv.setText(data[position]);
                row.setOnClickListener(v -> {
                    int pos = holder.getBindingAdapterPosition();
                    if (listener != null) listener.onSelect(pos, data[pos]);
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return data.length;
            }
        });
    }

    private static TextView text(Context ctx, CharSequence text) {
        TextView tv = new TextView(ctx);
        tv.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(ctx, 16), dp(ctx, 14), dp(ctx, 16), dp(ctx, 14));
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setText(text);
        return tv;
    }

    private static int dp(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void hide(View row, String idName) {
        View view = find(row, idName);
        if (view != null) view.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : (V) root.findViewById(id);
    }
}
