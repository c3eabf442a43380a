/*
 * Shows the room's live barrage messages and up to five avatars of the other users in the IM room.
 * loadData sets up the list, registers IM observers on LiveEventBus, then asks for the room's user
 * list or retries the connection. Join, leave and list events update two maps: userId to uid, and
 * uid to user entity, the latter in insertion order. Each change rebuilds the avatar row from the
 * second map without the current user; join and leave also add a barrage line at the top of the
 * list, with a delayed check that may highlight an item.
 */
package com.torrono.kalaok2.biz.play.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.adapter.PlayBarrageAdapter;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.im.ImHelper;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.kalaok2.im.entity.ImUserEntity;
import com.torrono.kalaok2.im.event.ImMessageEvent;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PlayBarrageFragment extends BaseTvFragment {

    @BindView(R.id.iv_avatar_1)
    ImageView mIvAvatar1;
    @BindView(R.id.iv_avatar_2)
    ImageView mIvAvatar2;
    @BindView(R.id.iv_avatar_3)
    ImageView mIvAvatar3;
    @BindView(R.id.iv_avatar_4)
    ImageView mIvAvatar4;
    @BindView(R.id.iv_avatar_5)
    ImageView mIvAvatar5;
    @BindView(R.id.rv_barrage)
    RecyclerView mRvBarrage;

    /**
     * Join and leave events and barrage senders carry the IM userid, so this map turns them into
     * the uid key used by uidToUser.
     */
    private HashMap<String, String> userIdToUid = new HashMap<>();
    /**
     * Insertion order decides avatar order; putting a uid that is already present replaces its
     * entity but keeps its position.
     */
    private LinkedHashMap<String, ImUserEntity> uidToUser = new LinkedHashMap<>();

    private PlayBarrageAdapter adapter;

    /**
     * Slots available in the avatar row; more users than this switch the row to the first two, an
     * omission mark and the last two.
     */
    private final int maxAvatars = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_barrage;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    public void loadData() {
        // The list and adapter must exist before observers are registered, because join, leave and
        // barrage handlers call addBarrage.
        setupRecyclerView();
        registerEventBus();
        setupIm();
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    public void clearMessages() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Newest messages are inserted at position 0, so a plain vertical layout keeps them on top.
     */
    private void setupRecyclerView() {
        mRvBarrage.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlayBarrageAdapter();
        mRvBarrage.setAdapter(adapter);
        // The list is kept out of focus navigation so remote key presses do not land on it.
        mRvBarrage.setFocusable(false);
    }

    /**
     * Inside the room the user list is requested right away; otherwise it retries the connection,
     * and the join-success observer requests the list once joining succeeds.
     */
    private void setupIm() {
        if (ImHelper.isInRoom()) {
            ImHelper.requestRoomUserInfoList();
        } else {
            ImHelper.retryConnect();
        }
    }

    private void registerEventBus() {
        // Observers are bound to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean event) {
                ImHelper.requestRoomUserInfoList();
            }
        });
        LiveEventBus.get().with("IM.GetRoomUserInfoListSuccess", Collection.class).observe(this, (collection) -> {
            // Each full list replaces both maps, so users missing from it drop out of the avatar
            // row.
            userIdToUid.clear();
            uidToUser.clear();
            assert collection != null;
            for (Object object : collection) {
                ImUserEntity entity = (ImUserEntity) object;
                String userId = entity.getUserid();
                String uid = entity.getUid();
                userIdToUid.put(userId, uid);
                uidToUser.put(uid, entity);
            }
            refreshAvatars();
        });
        // A joining user gets a join line in the barrage and is added to both maps, landing last
        // in avatar order unless already present.
        LiveEventBus.get().with("IM.OtherUserJoinRoomSuccess", ImUserEntity.class).observe(this, (imUserEntity) -> {
            if (imUserEntity != null) {
                String userId = imUserEntity.getUserid();
                ImMessageEvent.Barrage barrage = new ImMessageEvent.Barrage(userId);
                barrage.setType("joinRoom");
                barrage.setAvatar(imUserEntity.getAvatar());
                barrage.setContent(getString(R.string.to_join_the_room));
                barrage.setNickname(imUserEntity.getNickname());
                addBarrage(barrage);

                userIdToUid.put(userId, imUserEntity.getUid());
                uidToUser.put(imUserEntity.getUid(), imUserEntity);
                refreshAvatars();
            }
        });
        LiveEventBus.get().with("IM.OtherUserLeaveRoomSuccess", String.class).observe(this, (userId) -> {
            // The mapping is removed first; a userId that was never mapped produces no leave line
            // and no avatar change.
            String uid = userIdToUid.remove(userId);
            if (!TextUtils.isEmpty(uid)) {
                ImUserEntity imUserEntity = uidToUser.remove(uid);

                ImMessageEvent.Barrage barrage = new ImMessageEvent.Barrage(userId);
                barrage.setType("leaveRoom");
                barrage.setAvatar(imUserEntity.getAvatar());
                barrage.setContent(getString(R.string.out_of_the_room));
                barrage.setNickname(imUserEntity.getNickname());
                addBarrage(barrage);
                refreshAvatars();
            }
        });
        // Messages are shown whatever the sender; an unknown sender triggers a fresh room list so
        // the avatars catch up.
        LiveEventBus.get().with("IM.Barrage", ImMessageEvent.Barrage.class).observe(this, (barrage) -> {
            addBarrage(barrage);
            if (!userIdToUid.containsKey(barrage.getFrom())) {
                ImHelper.requestRoomUserInfoList();
            }
        });
    }

    private void addBarrage(@Nullable ImMessageEvent.Barrage barrage) {
        // New items go to the top, and scrolling to 0 keeps the newest in view.
        adapter.getItems().add(0, barrage);
        adapter.notifyItemInserted(0);
        mRvBarrage.scrollToPosition(0);
        // After 100 ms the layout has settled; firstVisiblePosition holds the last visible
        // position, and if that item is not also completely visible, that position is passed to
        // the adapter as the highlight.
        mRvBarrage.postDelayed(() -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvBarrage.getLayoutManager();
            int index = layoutManager.getChildCount();
            LogUtil.logDebugChunked(tag, "childCount:" + index);
            if (layoutManager != null && index > 0) {
                final int firstVisiblePosition = layoutManager.findLastVisibleItemPosition();
                final int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                LogUtil.logDebugChunked(tag, firstVisiblePosition + "   ,   " + lastCompletelyVisiblePosition);
                if (lastCompletelyVisiblePosition != firstVisiblePosition) {
                    adapter.setHighlightPosition(firstVisiblePosition);
                }
            }
        }, 100);
    }

    /**
     * Rebuilds the five avatar slots from the other users in uidToUser.
     */
    private void refreshAvatars() {
        // 过滤自己
        final String currentUserId = UserSession.getInstance().getDeviceId();
        final List<ImUserEntity> userEntities = new ArrayList<>();
        for (ImUserEntity imUserEntity : uidToUser.values()) {
            LogUtil.logDebugChunked(tag, "loop Userid->" + imUserEntity.getUserid() + "  currentUserId->" + currentUserId);
            // The current user is matched by device id against each entity's userid and never
            // shown.
            if (currentUserId.equals(imUserEntity.getUserid())) {
                LogUtil.logDebugChunked(tag, "loop continue, this is currentUser " + currentUserId);
                continue;
            }
            userEntities.add(imUserEntity);
        }
        LogUtil.logDebugChunked(tag, "loop finish, userEntities size is " + userEntities.size());

        final int size = userEntities.size();
        // With no other users left, the message list is cleared as well and every slot is hidden.
        if (size == 0) {
            clearMessages();
            bindAvatar(mIvAvatar1, View.GONE, null);
            bindAvatar(mIvAvatar2, View.GONE, null);
            bindAvatar(mIvAvatar3, View.GONE, null);
            bindAvatar(mIvAvatar4, View.GONE, null);
            bindAvatar(mIvAvatar5, View.GONE, null);
        } else if (size > maxAvatars) {
            bindAvatar(mIvAvatar1, View.VISIBLE, userEntities.get(0));
            bindAvatar(mIvAvatar2, View.VISIBLE, userEntities.get(1));
            bindAvatar(mIvAvatar3, View.VISIBLE, null);
            bindAvatar(mIvAvatar4, View.VISIBLE, userEntities.get(size - 2));
            bindAvatar(mIvAvatar5, View.VISIBLE, userEntities.get(size - 1));
        } else {
            bindAvatar(mIvAvatar1, View.VISIBLE, userEntities.get(0));
            bindAvatar(mIvAvatar2, size > 1 ? View.VISIBLE : View.GONE, size > 1 ? userEntities.get(1) : null);
            bindAvatar(mIvAvatar3, size > 2 ? View.VISIBLE : View.GONE, size > 2 ? userEntities.get(2) : null);
            bindAvatar(mIvAvatar4, size > 3 ? View.VISIBLE : View.GONE, size > 3 ? userEntities.get(3) : null);
            bindAvatar(mIvAvatar5, size > 4 ? View.VISIBLE : View.GONE, size > 4 ? userEntities.get(4) : null);
        }
    }

    public void bindAvatar(ImageView avatarView, int visibility, ImUserEntity userEntity) {
        avatarView.setVisibility(visibility);
        // Visibility is always applied, but images load only while attached to a context; a null
        // entity draws the omission icon instead of an avatar.
        if (visibility == View.VISIBLE && getContext() != null) {
            if (userEntity == null) {
                avatarView.setImageResource(R.drawable.ic_omit);
            } else {
                // The avatar is loaded blurred, with the default circle avatar passed as the
                // fallback image.
                ImageLoader.getInstance().loadWithBlur(getContext(), userEntity.getAvatar(), avatarView, R.drawable.ic_default_avatar_circle);
            }
        }
    }
}
