/*
 * Supplies a RecyclerView with message rows built from MessageBean items and reports row clicks
 * and delete clicks to one listener. Callers replace, remove, clear or mark items through the
 * public methods. Each of these edits the adapter's own list and then tells the RecyclerView to
 * redraw. onBindViewHolder fills a row with the icon, title, body, send time and unread dot, and
 * makes the body scroll while the row has focus.
 */
package com.torrono.kalaok2.biz.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import com.torrono.kalaok2.net.respone.MessageBean;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Owned list behind every position; it is never reassigned, only cleared and refilled.
     */
    private ArrayList<MessageBean> messages = new ArrayList<>();
    /**
     * May be null, and clicks are then ignored.
     */
    private OnMessageActionListener listener;

    public interface OnMessageActionListener {
        void onItemClick(int position, MessageBean messageBean);

        void onItemDelete(int position, MessageBean messageBean);
    }

    public MessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_my_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final MessageBean message = messages.get(position);

        // The icon URL is read from the "img0" key of the message's image JSON and loaded as a
        // rounded image with a placeholder drawable.
        ImageLoader.getInstance().loadRoundedWithPlaceholder(context, JsonHelper.optJsonString(message.getImage(), "img0"), R.dimen.px50,
                R.dimen.px50, R.dimen.px6, holder.ivIcon,R.drawable.ic_msg_product);
        // Every occurrence of one fixed literal in the title and body is replaced with the app
        // name string. A null title or body first becomes empty, so replace has a string to work
        // on.
        String appName = ResourceUtils.getString(R.string.app_name);
        String title = StringUtils.nullToEmpty(message.getTitle()).replace("百灵K歌", appName);
        holder.tvTitle.setText(title);

        // Only messages of type "operation" show the look-detail icon.
        holder.ivLookDetail.setVisibility("operation".equals(message.getType()) ? View.VISIBLE : View.GONE);

        String body = StringUtils.nullToEmpty(message.getBody()).replace("百灵K歌", appName);
        holder.tvContent.setText(body);
        // Operation messages get the narrower px690 width, which leaves room for the icon shown
        // above; other messages get px830.
        holder.tvContent.setMaxWidth(ResourceUtils.getDimensionPixelSize2("operation".equals(message.getType()) ? R.dimen.px690 : R.dimen.px830));
        // The body uses a marquee only while the content area has focus, and otherwise ends in an
        // ellipsis. A TextView runs a marquee only while it is selected, so setSelected uses the
        // same test.
        holder.tvContent.setEllipsize(holder.clMsgContent.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        holder.tvContent.setSelected(holder.clMsgContent.hasFocus());

        holder.tvTime.setText(message.getSendTime());

        holder.ivRedDot.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);

        // The content area and the delete icon share this listener. It always checks the content
        // area, not the view whose focus changed, so moving focus from the content to the delete
        // icon stops the marquee.
        final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.tvContent.setEllipsize(holder.clMsgContent.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                holder.tvContent.setSelected(holder.clMsgContent.hasFocus());
            }
        };
        holder.clMsgContent.setOnFocusChangeListener(focusChangeListener);
        holder.ivDelete.setOnFocusChangeListener(focusChangeListener);

        // position and message are the values captured at this bind. The notifyDataSetChanged in
        // removeMessage rebinds the rows, which refreshes them.
        holder.clMsgContent.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, message);
            }
        });

        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemDelete(position, message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    /**
     * Copies the given items into the owned list; a null argument makes addAll throw.
     */
    public void setMessages(List<MessageBean> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeMessage(int position) {
        this.messages.remove(position);
        notifyDataSetChanged();
    }

    public void clear(){
        this.messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Only this one row is redrawn; the index range rule of removeMessage applies.
     */
    public void markRead(int position){
        this.messages.get(position).setRead(true);
        notifyItemChanged(position);
    }

    public void markAllRead() {
        for (MessageBean message : this.messages) {
            message.setRead(true);
        }
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields from the row view.
     */
    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_look_detail)
        ImageView ivLookDetail;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_red_dot)
        ImageView ivRedDot;
        @BindView(R.id.cl_msg_content)
        ConstraintLayout clMsgContent;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
