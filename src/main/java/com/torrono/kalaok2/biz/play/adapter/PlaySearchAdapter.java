/*
 * Shows search results as RecyclerView rows, each with a song area, an add button and a collect
 * button. bindSearchResult fills a row from a ContentBean and installs one focus listener on the
 * three parts; it recomputes selection and button backgrounds. Each button's selected state
 * mirrors outside state: whether PlayListManager already holds the song, and whether
 * FavoritesManager marks it as a favorite. All three clicks go to the listener set by
 * setSearchActionListener and are ignored when none is set.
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
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

public class PlaySearchAdapter extends ListAdapter {

	private OnSearchActionListener searchActionListener;

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindSearchResult((SearchResultHolder) holder, position);
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createSearchResultHolder(parent, viewType);
	}

	public void setSearchActionListener(OnSearchActionListener searchActionListener) {
		this.searchActionListener = searchActionListener;
	}

	@NonNull
	public SearchResultHolder createSearchResultHolder(@NonNull ViewGroup parent, int viewType) {
		return new SearchResultHolder(inflate(R.layout.item_play_choose_song, parent));
	}

	public void bindSearchResult(@NonNull SearchResultHolder holder, int position) {
		// Items must be ContentBean. The click handlers capture this object, not the position.
		ContentBean data = (ContentBean) getItem(position);
		// States are refreshed at bind time too, because a recycled holder keeps old selected
		// states and backgrounds, and queue or favorite status may have changed since the last
		// bind.
		updateSongSelected(holder);
		updateAddState(holder, data);
		updateCollectState(holder, data);
		// Each focus change queries PlayListManager and FavoritesManager again, so a focus move
		// also picks up queue or favorite changes made since the bind.
		View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
			updateSongSelected(holder);
			updateAddState(holder, data);
			updateCollectState(holder, data);
		};
		holder.clBgSong.setOnFocusChangeListener(focusChangeListener);
		holder.ivAdd.setOnFocusChangeListener(focusChangeListener);
		holder.ivCollect.setOnFocusChangeListener(focusChangeListener);

		holder.clBgSong.setOnClickListener(v -> {
			if (searchActionListener != null) {
				searchActionListener.onSongClick(data);
			}
		});
		// The listener only gets the data. The add icon updates from PlayListManager at the next
		// bind or focus change, not here.
		holder.ivAdd.setOnClickListener(v -> {
			if (searchActionListener != null) {
				searchActionListener.onAddClick(data);
			}
		});
		holder.ivCollect.setOnClickListener(v -> {
			if (searchActionListener != null) {
				searchActionListener.onCollectClick(data);
			}
		});
		// Numbering is 1-based, so position 0 shows "1".
		holder.tvPosition.setText(String.valueOf(position + 1));
		holder.tvSongName.setText(data.getName());
		holder.tvSongAuthor.setText(data.getSingerName());
		holder.ivHot.setVisibility(data.isHot() ? View.VISIBLE : View.GONE);
		holder.tvSongQuality.setVisibility(data.isHd() ? View.VISIBLE : View.GONE);
		holder.tvSongType.setVisibility(data.isMp3() ? View.VISIBLE : View.GONE);
		// The tag is hidden unless the song has a score and the global songPointEnabled flag is
		// also on.
		holder.tvSongScore.setVisibility(data.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);
		holder.tvSongKaraoke.setVisibility(data.isSing() ? View.VISIBLE : View.GONE);
		holder.ivMarkFree.setVisibility(data.isFree() ? View.VISIBLE : View.GONE);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the result list changes.
		return position;
	}

	private void updateSongSelected(SearchResultHolder holder) {
		holder.clBgSong.setSelected(holder.isAnyChildFocused());
	}

	private void updateAddState(SearchResultHolder holder, ContentBean data) {
		boolean inPlaying = PlayListManager.getInstance().contains(data);
		// Selected means the song is already in the play list; the background selector uses this
		// state.
		holder.ivAdd.setSelected(inPlaying);
		// Focused rows use one selector and other rows use a second one, so the icon's look
		// depends on both row focus and whether the song is queued.
		if (holder.isAnyChildFocused()) {
			holder.ivAdd.setBackgroundResource(R.drawable.selector_play_search_song_add);
		} else {
			holder.ivAdd.setBackgroundResource(R.drawable.selector_play_search_song_add_other_item);
		}
	}

	private void updateCollectState(SearchResultHolder holder, ContentBean data) {
		boolean collected = FavoritesManager.getInstance().isFavorite(data);
		// This follows the same pattern as updateAddState: the selected state tracks favorite
		// status, and the background tracks row focus.
		holder.ivCollect.setSelected(collected);
		if (holder.isAnyChildFocused()) {
			holder.ivCollect.setBackgroundResource(R.drawable.selector_play_search_song_collect);
		} else {
			holder.ivCollect.setBackgroundResource(R.drawable.selector_play_search_song_collect_other_item);
		}
	}

	static class SearchResultHolder extends RecyclerView.ViewHolder {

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
		@BindView(R.id.cl_bg_song)
		ConstraintLayout clBgSong;
		@BindView(R.id.iv_add)
		ImageView ivAdd;
		@BindView(R.id.iv_collect)
		ImageView ivCollect;
		@BindView(R.id.iv_more)
		ImageView ivMore;

		SearchResultHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public boolean isAnyChildFocused() {
			// ivMore is not part of this test, so focusing it does not select the row.
			return clBgSong.isFocused() || ivAdd.isFocused() || ivCollect.isFocused();
		}

	}

	public interface OnSearchActionListener {

		void onSongClick(ContentBean data);

		void onAddClick(ContentBean data);

		void onCollectClick(ContentBean data);

	}

}
