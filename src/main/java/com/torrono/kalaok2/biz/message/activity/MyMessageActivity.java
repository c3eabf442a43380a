/*
 * Shows the signed-in user's message list and lets them open messages, mark them read, delete one,
 * or clear them all. On resume it requests an entry reward through StrategyManager and shows the
 * latest honor popup whether that succeeds or fails. It also loads either the default or the skin
 * background. loadData sets up the list, fetches the first 100 messages and wires the click
 * handlers. Each later action posts one request and updates the adapter and counters only in its
 * success callback, with a toast on error; every request id is added to subscriptionIds from
 * BaseActivity.
 */
package com.torrono.kalaok2.biz.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.message.adapter.MessageAdapter;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.helper.StrategyManager;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.MyMessageListRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.MessageBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;
import com.torrono.track.log.TrackLogger;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, MessageAdapter.OnMessageActionListener {

    @BindView(R.id.tv_mark_all_msg) TextView mTvMarkAllMsg;
    @BindView(R.id.tv_clear_msg) TextView mTvClearMsg;
    @BindView(R.id.rv_msg) CenterFocusRecyclerView mRvMsg;
    @BindView(R.id.tv_count) TextView mTvCount;
    @BindView(R.id.iv_empty) ImageView mIvEmpty;
    @BindView(R.id.cl_content) ConstraintLayout mClContent;

    /**
     * Created in initRecyclerView, so the list callbacks and click handlers depend on loadData
     * having run.
     */
    private MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_my_news_column";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the reward request and honor popup follow
        // each return to this page.
        fetchEnterIntegral();

        // 加载皮肤
        String imageUrl = SkinHelper.getSkinImagePath();
        // Without a skin, the bundled default background is set directly; with one, the skin image
        // path is loaded asynchronously.
        if (!SkinChecker.hasSkin(this)) {
            mClContent.setBackground(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_default_bg));
        } else {
            loadBackground(imageUrl);
        }
    }

    public void loadBackground(String imageUrl) {
        // Center-crops the image into the content layout's background; on failure Glide passes the
        // error drawable to onLoadFailed, which sets it as the background.
        GlideHelper.with(this).load(imageUrl).centerCrop()
                .error(R.drawable.ic_main_skin_default_bg)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mClContent.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        mClContent.setBackground(placeholder);
                    }
                });
    }

    @Override
    protected void loadData() {
        // Order matters: the adapter created first is used both by the message callback and by
        // bindClickListeners.
        initRecyclerView();
        initData();
        bindClickListeners();
    }

    private void initRecyclerView() {
        mRvMsg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MessageAdapter(this);
        adapter.setHasStableIds(true);
        // With no item animator, marking read, removing and clearing redraw items at once without
        // change animations.
        mRvMsg.setItemAnimator(null);
        mRvMsg.setAdapter(adapter);
    }

    private void initData() {
        loadMessages();
    }

    private void fetchEnterIntegral() {
        // Both outcomes show the honor popup; the granted amount is not used here.
        StrategyManager.getInstance().executeStrategy(getString(R.string.enter_my_message), "LB90W9aM", new StrategyManager.IntegralCallback() {
            @Override
            public void onSuccess(int amount) {
                HonorShowActivity.showLatestHonorPopup(MyMessageActivity.this);
            }

            @Override
            public void onFailure() {
                HonorShowActivity.showLatestHonorPopup(MyMessageActivity.this);
            }
        });
    }

    private void loadMessages() {
        MyMessageListRequest request = new MyMessageListRequest();
        // Only one page of up to 100 messages is requested.
        request.setPageNumber(1);
        request.setPageSize(100);
        request.setUserId(UserConfig.getUserId());

        subscriptionIds.add(ApiClient.newPostRequest("blkg/message/list")
                .addObject(request)
                .enqueue(new ApiCallback<BaseListBean<MessageBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<MessageBean> o) {
                        onListLoaded(o);
                    }

                    protected void onListLoaded(BaseListBean<MessageBean> beans) {
                        // A null list leaves the screen unchanged; an empty one hides the list and
                        // shows the empty image; otherwise the list scrolls to its top and takes
                        // focus.
                        if (beans.getDataList() != null) {
                            adapter.setMessages(beans.getDataList());
                            mRvMsg.requestFocus();

                            if (beans.getDataList().isEmpty()) {
                                mIvEmpty.setVisibility(View.VISIBLE);
                                mRvMsg.setVisibility(View.GONE);
                            } else {
                                mIvEmpty.setVisibility(View.GONE);
                                mRvMsg.setVisibility(View.VISIBLE);
                                RecyclerViewUtils.scrollToTopAndFocus(mRvMsg);
                            }

                            // updateCount repeats the list/empty choice and also shows or hides
                            // the count and both action buttons.
                            updateCount(beans.getDataList().size());
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    private void bindClickListeners() {
        adapter.setOnItemActionListener(this);
        mTvMarkAllMsg.setOnClickListener(this);
        mTvClearMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tracking is logged after the request starts for mark-all, and after the dialog opens for
        // clear, before any confirmation.
        switch (v.getId()) {
            case R.id.tv_mark_all_msg: {
                markAllAsRead();
                TrackLogger.getInstance().logCurrentPageButton("blkg_read_all_news_button", "button");
                break;
            }
            case R.id.tv_clear_msg: {
                showClearConfirmDialog();
                TrackLogger.getInstance().logCurrentPageButton("blkg_del_all_news_button", "button");
                break;
            }
        }
    }

    /**
     * Clearing happens only on the confirm button; cancel just dismisses the dialog.
     */
    private void showClearConfirmDialog() {
        (new CommonDialog.Builder(this))
                .setCancelable(true)
                .setMessageRes(R.string.dialog_confirm_clear_message)
                .setCancelButton(getString(R.string.cancel), (dialog, view) -> dialog.dismiss())
                .setConfirmButton(getString(R.string.confirm), (dialog, view) -> {
                    dialog.dismiss();
                    deleteAllMessages();
                })
                .build().show();
    }

    @Override
    public void onItemClick(int position, MessageBean bean) {
        // Messages already read skip the read request; the adapter marks the item only when the
        // server accepts it.
        if (!bean.isRead()) {
            markAsRead(position, bean.getId());
        }

        // 跳转运营位
        if ("operation".equals(bean.getType())) {
            // Only messages of type "operation" navigate, passing their open value and open type
            // to PageRouter.
            PageRouter.routeToPage(this, bean.getOpenValue(), bean.getOpenType(), "");
        }
        TrackLogger.getInstance().logCurrentPageButton("blkg_read_news_button@" + bean.getId(), "button");
    }

    @Override
    public void onItemDelete(int position, MessageBean bean) {
        (new CommonDialog.Builder(this))
                .setCancelable(true)
                .setMessageRes(R.string.dialog_confirm_delete_message)
                .setCancelButton(getString(R.string.cancel), (dialog, view) -> dialog.dismiss())
                .setConfirmButton(getString(R.string.confirm), (dialog, view) -> {
                    dialog.dismiss();
                    deleteMessage(position, bean.getId());
                })
                .build().show();
        // Logged when the dialog opens, whether or not the deletion is later confirmed.
        TrackLogger.getInstance().logCurrentPageButton("blkg_del_news_button@" + bean.getId(), "button");
    }

    private void deleteMessage(int position, String id) {
        subscriptionIds.add(ApiClient.newPostRequest("ssg/message/delete")
                .addParam("id", id)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String o) {
                        onDeleteSuccess(o);
                    }

                    protected void onDeleteSuccess(String rsp) {
                        // Runs before removeMessage, so getItemCount still includes the deleted
                        // item and the shown count is that total minus one.
                        updateCount(adapter.getItemCount() - 1);

                        //焦点管理
                        // 总数大于1，删除最后一条数据时，将焦点存放到最后一个item的删除按钮上面
                        if (adapter.getItemCount() > 1 && position == adapter.getItemCount() - 1) {
                            // Example with 5 items: deleting position 4 focuses the last item's
                            // delete button; deleting position 3 moves focus to the delete button
                            // at position 3; with 3 items, deleting position 1 moves no focus.
                            RecyclerViewUtils.focusLastItemChild(mRvMsg, R.id.iv_delete);
                            // 总数大于3，删除倒数第二条数据时，将焦点返回到原来的item的删除按钮上面
                        } else if (position == adapter.getItemCount() - 1 - 1 &&
                                adapter.getItemCount() > 3) {
                            RecyclerViewUtils.focusItemChildAt(mRvMsg, position, R.id.iv_delete);
                        }

                        // Removing after the focus calls keeps the position checks above based on
                        // the list before deletion.
                        adapter.removeMessage(position);
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        ToastUtil.getInstance().showToastResId(R.string.delete_messages_fail);
                    }
                }));
    }

    private void markAsRead(int position, String id) {
        // Uses the position captured when the item was clicked to mark that row read on success.
        subscriptionIds.add(ApiClient.newPostRequest("ssg/message/read")
                .addParam("id", id)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String o) {
                        onReadSuccess(o);
                    }

                    protected void onReadSuccess(String rsp) {
                        adapter.markRead(position);
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        ToastUtil.getInstance().showToastResId(R.string.delete_messages_fail);
                    }

                }));
    }

    private void markAllAsRead() {
        // Marks every message of this user and app key read in one request; the adapter changes
        // only on success.
        subscriptionIds.add(ApiClient.newPostRequest("ssg/message/read-all")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String o) {
                        onReadSuccess(o);
                    }

                    protected void onReadSuccess(String rsp) {
                        adapter.markAllRead();
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }

                }));
    }

    private void deleteAllMessages() {
        // Deletes every message of this user and app key; on success the adapter is emptied and
        // updateCount(0) switches to the empty view.
        subscriptionIds.add(ApiClient.newPostRequest("ssg/message/delete-all")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey)
                .enqueue(new ApiCallback<String>() {
                    protected void onDeleteSuccess(String rsp) {
                        adapter.clear();
                        updateCount(0);
                    }

                    @Override
                    protected void onApiSuccess(String o) {
                        onDeleteSuccess(o);
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }

    public void updateCount(int count) {
        // Example: 3 gives the label 共3个 and shows the list, count and both buttons; 0 hides all
        // of them and shows the empty image.
        mTvCount.setText(String.format("共%d个", count));
        if (count > 0) {
            mRvMsg.setVisibility(View.VISIBLE);
            mTvCount.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
            mTvMarkAllMsg.setVisibility(View.VISIBLE);
            mTvClearMsg.setVisibility(View.VISIBLE);
        } else {
            mRvMsg.setVisibility(View.GONE);
            mTvCount.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            mTvMarkAllMsg.setVisibility(View.GONE);
            mTvClearMsg.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        // A null context is ignored and no activity is started.
        if (context != null) {
            context.startActivity(new Intent(context, MyMessageActivity.class));
        }
    }
}
