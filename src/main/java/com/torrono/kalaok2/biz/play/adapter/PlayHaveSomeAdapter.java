/*
 * Shows songs as RecyclerView rows, each with an info area, a top button and a delete button.
 * bindSong fills a row from a ContentBean and gives the three parts one shared focus listener, so
 * the row shows as selected while any part holds focus. A top click goes straight to
 * PlayListManager. Info and delete clicks go to the listener given to setSongActionListener, and
 * nothing happens when none is set.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

public class PlayHaveSomeAdapter extends ListAdapter {

	private OnSongActionListener songActionListener;

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindSong((HaveSomeHolder) holder, position);
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createHaveSomeHolder(parent, viewType);
	}

	public void setSongActionListener(OnSongActionListener songActionListener) {
		this.songActionListener = songActionListener;
	}

	@NonNull
	public HaveSomeHolder createHaveSomeHolder(@NonNull ViewGroup parent, int viewType) {
		return new HaveSomeHolder(inflate(R.layout.item_play_have_some, parent));
	}

	public void bindSong(@NonNull HaveSomeHolder holder, int position) {
		// Items must be ContentBean. The click handlers below capture this object, not the
		// position.
		ContentBean data = (ContentBean) getItem(position);
		// Selection is set now as well as on focus change, because a recycled holder keeps the
		// selected state of the row it showed before.
		updateSongInfoSelected(holder);
		updateTopSelected(holder);
		updateDeleteSelected(holder);
		// Each call recomputes from all three views through isAnyChildFocused instead of trusting
		// hasFocus, so moving focus between parts of one row keeps the row selected.
		View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
			updateSongInfoSelected(holder);
			updateTopSelected(holder);
			updateDeleteSelected(holder);
		};
		holder.clSongInfo.setOnFocusChangeListener(focusChangeListener);
		holder.ivTop.setOnFocusChangeListener(focusChangeListener);
		holder.ivDelete.setOnFocusChangeListener(focusChangeListener);

		// This works without songActionListener, because it calls the PlayListManager singleton
		// directly.
		holder.ivTop.setOnClickListener(v -> PlayListManager.getInstance().topSong(data));
		holder.ivDelete.setOnClickListener(v -> {
			if (songActionListener != null) {
				songActionListener.onDeleteClick(data);
			}
		});
		holder.clSongInfo.setOnClickListener(v -> {
			if (songActionListener != null) {
				songActionListener.onSongClick(data);
			}
		});
		// Only row 0 hides the top button: position 0 gives GONE, and position 3 gives VISIBLE.
		holder.ivTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// Numbering is 1-based, so position 0 shows "1".
		holder.tvPosition.setText(String.valueOf(position + 1));
		holder.tvSongName.setText(data.getName());
		holder.tvSongAuthor.setText(data.getSingerName());
		holder.ivHot.setVisibility(data.isHot() ? View.VISIBLE : View.GONE);
		holder.tvSongQuality.setVisibility(data.isHd() ? View.VISIBLE : View.GONE);
		holder.tvSongType.setVisibility(data.isMp3() ? View.VISIBLE : View.GONE);
		// The score tag also needs the global songPointEnabled flag. With that flag off, the tag
		// stays hidden even when isScore is true.
		holder.tvSongScore.setVisibility(data.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);
		holder.tvSongKaraoke.setVisibility(data.isSing() ? View.VISIBLE : View.GONE);
		holder.ivMarkFree.setVisibility(data.isFree() ? View.VISIBLE : View.GONE);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so a song's id changes when rows above it are removed or topped.
		return position;
	}

	private void updateSongInfoSelected(HaveSomeHolder holder) {
		holder.clSongInfo.setSelected(holder.isAnyChildFocused());
	}

	private void updateTopSelected(HaveSomeHolder holder) {
		holder.ivTop.setSelected(holder.isAnyChildFocused());
	}

	private void updateDeleteSelected(HaveSomeHolder holder) {
		holder.ivDelete.setSelected(holder.isAnyChildFocused());
	}

	static class HaveSomeHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_position)
		TextView tvPosition;
		@BindView(R.id.iv_hot)
		ImageView ivHot;
		@BindView(R.id.tv_song_name)
		TextView tvSongName;
		@BindView(R.id.iv_mark_free)
		ImageView ivMarkFree;
		@BindView(R.id.tv_song_quality)
		TextView tvSongQuality;
		@BindView(R.id.tv_song_type)
		TextView tvSongType;
		@BindView(R.id.tv_song_score)
		TextView tvSongScore;
		@BindView(R.id.tv_song_karaoke)
		TextView tvSongKaraoke;
		@BindView(R.id.tv_song_author)
		TextView tvSongAuthor;
		@BindView(R.id.cl_song_info)
		ConstraintLayout clSongInfo;
		@BindView(R.id.iv_top)
		ImageView ivTop;
		@BindView(R.id.iv_delete)
		ImageView ivDelete;

		public HaveSomeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Only clSongInfo, ivTop and ivDelete count; the text and tag views are not checked.
		 */
		public boolean isAnyChildFocused() {
			return clSongInfo.isFocused() || ivTop.isFocused() || ivDelete.isFocused();
		}

	}

	public interface OnSongActionListener {

		void onSongClick(ContentBean data);

		void onDeleteClick(ContentBean data);

	}

}
