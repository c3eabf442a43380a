/*
 * Shows singers as RecyclerView items, each with a name, an image loaded through ImageLoader, and
 * a focus effect that enlarges the image, shows the cursor image and scrolls the name. Data comes
 * in through setSingers, which replaces the list, or through updateSingers, which resets or
 * appends. Each bind works out whether the item is in the last row of six, and if so sends
 * down-focus to R.id.rl_song_item. createPlayerHolder records the parent ViewGroup, which
 * onGetChildDrawingOrder later reads so that the focused child is drawn last.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.tv.lib.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseSongSearchSingerAdapter extends RecyclerView.Adapter
        implements RecyclerView.ChildDrawingOrderCallback {
    private ArrayList<PlayerBean> singers = new ArrayList<>();
    /**
     * Holds the parent from the latest createPlayerHolder call. onGetChildDrawingOrder reads it,
     * so at least one holder must have been created before drawing order is asked for.
     */
    private ViewGroup parent;

    public OnSingerSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPlayerHolder((PlayerHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPlayerHolder(parent, viewType);
    }

    public void setSingers(List<PlayerBean> singerList) {
        // Null or empty input is ignored: the old list stays as it is and no refresh is sent.
        if (singerList != null && !singerList.isEmpty()) {
            singers.clear();
            singers.addAll(singerList);
            notifyDataSetChanged();
        }
    }

    /**
     * When isReset is true, the list is replaced and everything is refreshed. Otherwise the items
     * are appended after the old ones, which are all rebound. Null input counts as an empty list.
     */
    public void updateSingers(boolean isReset, List<PlayerBean> singerList) {
        if (singerList == null) {
            singerList = new ArrayList<>();
        }
        // The size before the change splits an append into a changed range and an inserted range.
        // For example, 12 old and 6 new items rebind positions 0 to 11 and insert positions 12 to
        // 17.
        int previousSize = singers.size();
        if (isReset) {
            singers.clear();
        }
        singers.addAll(singerList);
        if (isReset) {
            notifyDataSetChanged();
        } else {
            int nowSize = singers.size();
            if (previousSize > nowSize) {
                notifyItemRangeRemoved(nowSize, previousSize - nowSize);
            }
            // Every old position is rebound because the last-row focus target depends on the total
            // size, not only on the new items.
            notifyItemRangeChanged(0, previousSize);
            notifyItemRangeInserted(previousSize, nowSize - previousSize);
        }
    }

    public void setOnSingerSelectListener(OnSingerSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    public PlayerHolder createPlayerHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = LayoutInflater.from((parent.getContext()))
                .inflate(R.layout.item_singer, parent, false);
        return new PlayerHolder(view);
    }

    public void bindPlayerHolder(@NonNull PlayerHolder holder, int position) {
        if (singers == null || singers.isEmpty()) {
            return;
        }
        // Rows hold six items, so the last row holds size % 6 items, or six when that is zero.
        // With 14 singers the remainder is 2, so positions 12 and 13 take the last-row branch.
        // With 12 singers it is positions 6 to 11.
        int remainder = singers.size() % 6;
        if (position >= singers.size() - (remainder == 0 ? 6 : remainder)) {
            // 如果是最后一行
            holder.itemView.setNextFocusDownId(R.id.rl_song_item);
        } else {
            // This is cleared explicitly because a recycled holder may still carry the last-row
            // target from an earlier bind.
            holder.itemView.setNextFocusDownId(View.NO_ID);
        }
        final PlayerBean singerItem = singers.get(position);
        holder.tvSingerName.setText(singerItem.getName());
        holder.itemView.setFocusable(true);
        ImageLoader.getInstance().loadImage(JsonHelper.optJsonString(singerItem.getImageUrl(), "img0"), holder.ivSinger, R.drawable.ic_main_dynamic_placeholder_circle_small);
        // The listener is checked at bind time, so a listener set after an item was bound only
        // takes effect when that item is bound again. The lambda keeps the position from this
        // bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(view -> listener.onSingerSelected(position, singerItem));
        }
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            holder.ivSinger.setScaleX(hasFocus ? 1.1f : 1f);
            holder.ivSinger.setScaleY(hasFocus ? 1.1f : 1f);
            holder.ivCursor.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            holder.tvSingerName.setSelected(hasFocus);
            // A marquee only scrolls while the TextView is selected, which is why setSelected runs
            // just before this line.
            holder.tvSingerName.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        });
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        // 调整绘制的先后关系 使获得焦点的item处于最后被绘制 防止叠层被上层的控件遮挡
        final View focusedChild = parent.getFocusedChild();
        int focusedIndex = parent.indexOfChild(focusedChild); // 获取获得焦点的Item的索引
        if (focusedIndex == -1) { // 没有获得焦点的Item 就使用默认的顺序
            return i;
        } else if (i == focusedIndex) { // 当前索引是获得焦点的Item索引 返回终点索引
            return childCount - 1;
        } else if (i == childCount - 1) { // 当前索引是终点索引时 与焦点索引交换
            return focusedIndex;
        }
        return i;
    }

    @Override
    public int getItemCount() {
        return (singers == null) ? 0 : singers.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class PlayerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_singer)
        CircleImageView ivSinger; // 歌手头像
        @BindView(R.id.iv_cursor)
        ImageView ivCursor; // 选择的子角标
        @BindView(R.id.tv_singer_name)
        TextView tvSingerName;// 歌手姓名

        private PlayerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 歌手点击事件监听
     */
    public interface OnSingerSelectListener {
        void onSingerSelected(int position, PlayerBean data);
    }
}
