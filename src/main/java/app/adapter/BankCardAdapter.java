/*
 * Binds bank cards into a selectable list row with a label, a logo and a check mark. Two flags
 * drive binding: showDepositCard picks between a plain name label and a formatted card label, and
 * selectedPosition picks which row shows the mark. Each setter stores its flag and then redraws
 * the whole list, so every visible row rebinds with the new value.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import image.ImageLoader;
import app.util.DensityUtils;
import app.userconfig.UserConfigKt;
import app.userconfig.ViewSizeHelper;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.BankInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class BankCardAdapter extends BaseQuickAdapter<BankInfo, BaseViewHolder> {

    public BankCardAdapter() {
        super(R.layout.item_chose_bank_card);
    }

    /**
     * -1 matches no layout position, so no row shows the mark until a selection is set.
     */
    public int selectedPosition = -1;
    public boolean showDepositCard;

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BankInfo item) {
        // In deposit mode only type 1 gets the suffix: a type 1 card named X shows as X, a space,
        // then the deposit-card string, while other types show the bare name.
        if (showDepositCard) {
            String bankName = item.getBankName();
            if (item.getBankType() == 1) {
                bankName = bankName + " " + getContext().getString(R.string.text_back_deposit_card);
            }
            holder.setText(R.id.tv_account, String.valueOf(bankName));
        } else {
            String accountName = UserConfigKt.formatBankCardLabel(item.getBankType(), item.getBankName(), item.getAccountNo());
            holder.setText(R.id.tv_account, accountName);
        }
        holder.setVisible(R.id.iv_select, selectedPosition == holder.getLayoutPosition());
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        ImageLoader.loadImage(ivLogo, getContext(), item.getBankLogo(), R.mipmap.icon_cashier);

        ViewSizeHelper.setSize(holder.getView(R.id.iv_logo), DensityUtils.dp2px(100), DensityUtils.dp2px(100));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setShowDepositCard(boolean isShow) {
        showDepositCard = isShow;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }
}
