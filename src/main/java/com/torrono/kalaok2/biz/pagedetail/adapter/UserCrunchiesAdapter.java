/*
 * Fills rows of a user ranking list: rank number, avatar, nickname (or a masked user id when there
 * is none), and a statistic text built from a caller-supplied format. The top three ranks get a
 * larger bold-italic number. The last row keeps down-focus on itself. Focus on a row's info area
 * marks both texts as selected.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.enums.FontsEnum;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.UserStatisticRankingBean;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class UserCrunchiesAdapter extends BaseRecyclerAdapter<UserCrunchiesAdapter.UserCrunchiesHolder, UserStatisticRankingBean> {

    /**
     * Must be set through setDescFormat before any row binds, since String.format throws on a null
     * format. The statistic value is passed as a string, so "%s songs" with value 12 becomes "12
     * songs".
     */
    private String descFormat;

    @Override
    protected UserCrunchiesHolder createItemView(@NonNull ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    protected void bindItemView(@NonNull UserCrunchiesHolder holder, int position) {
        bindItem(holder, position);
    }

    public UserCrunchiesAdapter(Context context) {
        super(context);
    }

    protected UserCrunchiesHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_detail_user_crunchies, parent, false);
        return new UserCrunchiesHolder(view);
    }

    protected void bindItem(@NonNull UserCrunchiesHolder holder, int position) {
        // Down-focus on the last row points to itself so D-pad down stays in the list. Other rows
        // reset to NO_ID because holders are recycled.
        if (position == getItemCount() - 1) {
            holder.clUserInfo.setNextFocusDownId(holder.clUserInfo.getId());
        } else {
            holder.clUserInfo.setNextFocusDownId(View.NO_ID);
        }
        TextView tvPosition = holder.tvPosition;
        // Ranks 1–3 get larger bold-italic numbers. The else branch restores normal size and
        // style, since a holder may have shown a top-three row. Both branches keep the Impact
        // typeface set in the holder constructor.
        if (position < 3) {
            tvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.px30));
            tvPosition.setTypeface(FontsEnum.IMPACT.getTypeface(), Typeface.BOLD_ITALIC);
        } else {
            tvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.px22));
            tvPosition.setTypeface(FontsEnum.IMPACT.getTypeface(), Typeface.NORMAL);
        }
        UserStatisticRankingBean bean = getItem(position);
        tvPosition.setText(String.valueOf(position + 1));
        String nickname = bean.getNickname();
        // A null or empty nickname falls back to the masked encrypted user id.
        holder.tvSingerName.setText(TextUtils.isEmpty(nickname) ? maskUserId(bean.getEncryptedUserId()) : nickname);
        holder.tvSingerDesc.setText(String.format(descFormat, String.valueOf(bean.getStatisticValue())));

        // Loads the avatar from the head URL into the portrait view. ic_default_portrait is the
        // placeholder image passed to the loader.
        ImageLoader.getInstance().loadRoundedWithPlaceholder(context, bean.getHeadUrl(),
                R.dimen.px46, R.dimen.px46, R.dimen.px6,
                holder.ivPortrait, R.drawable.ic_default_portrait);
    }

    private String maskUserId(String userId) {
        // A null id becomes empty. Ids shorter than 8 characters come back unchanged. Longer ones
        // keep the first 3 and last 4 characters around "****", so "1234567890" becomes
        // "123****7890".
        String maskedUserId = StringUtils.nullToEmpty(userId);
        int length = maskedUserId.length();
        return length < 8 ? maskedUserId : maskedUserId.substring(0, 3) + "****" + maskedUserId.substring(length - 4, length);
    }

    public void setDescFormat(String descFormat) {
        this.descFormat = descFormat;
    }

    static class UserCrunchiesHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.iv_portrait)
        CircleImageView ivPortrait;
        @BindView(R.id.tv_singer_name)
        TextView tvSingerName;
        @BindView(R.id.tv_singer_desc)
        TextView tvSingerDesc;
        @BindView(R.id.cl_user_info)
        ConstraintLayout clUserInfo;

        UserCrunchiesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvPosition.setTypeface(FontsEnum.IMPACT.getTypeface());
            // Only clUserInfo receives this listener, so both texts become selected exactly while
            // that container has focus.
            final View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
                tvSingerName.setSelected(hasFocus);
                tvSingerDesc.setSelected(hasFocus);
            };
            clUserInfo.setOnFocusChangeListener(focusListener);
        }
    }
}
