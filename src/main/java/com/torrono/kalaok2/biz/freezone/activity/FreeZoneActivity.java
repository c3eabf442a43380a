package com.torrono.kalaok2.biz.freezone.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.torrono.androidframework.base.BaseCursorActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.freezone.adapter.FreeZoneAdapter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListEnhancedDetailsBean;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.PageDetailBean;
import com.torrono.libnetwork.ApiClient;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.manager.TvLinearLayoutManager;

import java.util.ArrayList;

/**
 * Free zone: the songs of the free-zone page (its first material is the song list, as
 * gsg/page/details configures every page) shown with FreeZoneAdapter; OK plays the list from the
 * chosen song, free of charge, and the row of the song now playing shows the playing mark.
 */
public class FreeZoneActivity extends BaseCursorActivity {

    private TextView tvTitle;
    private TvRecyclerView rvFreeZone;
    private final FreeZoneAdapter adapter = new FreeZoneAdapter();

    public static void startActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, FreeZoneActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_zone;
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
        return "blkg_free_zone_column";
    }

    @Override
    public FocusCursorListener createCursor() {
        return new FocusCursorListener(CursorController.create(this));
    }

    @Override
    protected void loadData() {
        tvTitle = findViewById(R.id.tv_free_zone_title);
        rvFreeZone = findViewById(R.id.rv_free_zone);
        rvFreeZone.setLayoutManager(new TvLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFreeZone.setAdapter(adapter);
        adapter.setListener(this::playFrom);
        subscriptionIds.add(ApiClient.newPostRequest("gsg/page/details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", getPageCode())
                .enqueue(new ApiCallback<PageDetailBean>() {
                    @Override
                    protected void onApiSuccess(PageDetailBean data) {
                        ArrayList<GroupBean> groups = data.getGroups();
                        if (groups != null && !groups.isEmpty() && !groups.get(0).getMaterials().isEmpty()) {
                            tvTitle.setText(groups.get(0).getName());
                            loadSongs(groups.get(0).getMaterials().get(0).getObjectCode());
                        }
                    }
                }));
    }

    private void loadSongs(String listCode) {
        subscriptionIds.add(ApiClient.newPostRequest("blkg/contentlist/enhanced-details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", listCode)
                .enqueue(new ApiCallback<ContentListEnhancedDetailsBean>() {
                    @Override
                    protected void onApiSuccess(ContentListEnhancedDetailsBean data) {
                        adapter.addItems(data.getItems(), true);
                        showPlayingSong();
                        rvFreeZone.requestFocus();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPlayingSong();
    }

    private void showPlayingSong() {
        ContentBean playing = GlobalPlayHelper.getInstance().getCurrentContent();
        int position = -1;
        for (int i = 0; playing != null && i < adapter.getItemCount(); i++) {
            if (playing.getCode() != null && playing.getCode().equals(((ContentBean) adapter.getItem(i)).getCode())) {
                position = i;
                break;
            }
        }
        if (position != -1 || adapter.getPlayingPosition() != -1) {
            adapter.setPlayingPosition(position);
        }
    }

    private void playFrom(int position) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            codes.append(i == 0 ? "" : ",").append(((ContentBean) adapter.getItem(i)).getCode());
        }
        PlayActivity.startPlayByIndex(this, codes.toString(), position, 0, false, "cycleOnce", "none");
    }
}
