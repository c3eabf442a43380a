/*
 * Shows keyboard keys as RecyclerView items, each a text label, and reports clicks by position.
 * Holders inflate item_play_keyboard. Binding sets the label from the item and passes the clicked
 * position to the listener given to setKeyboardClickListener, if there is one.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

public class PlayKeyboardAdapter extends ListAdapter {

	private OnKeyboardClickListener keyboardClickListener;

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindKey((KeyboardHolder) holder, position);
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createKeyboardHolder(parent, viewType);
	}

	public void setKeyboardClickListener(OnKeyboardClickListener keyboardClickListener) {
		this.keyboardClickListener = keyboardClickListener;
	}

	@NonNull
	public KeyboardHolder createKeyboardHolder(@NonNull ViewGroup parent, int viewType) {
		return new KeyboardHolder(inflate(R.layout.item_play_keyboard, parent));
	}

	public void bindKey(@NonNull KeyboardHolder holder, int position) {
		// Items must be CharSequence values such as String; any other type throws
		// ClassCastException here.
		holder.mTvKeyboardLetter.setText((CharSequence) getItem(position));
		// The position is captured at bind time, so the listener gets the index the key had when
		// it was last bound.
		holder.itemView.setOnClickListener(v -> {
			if (keyboardClickListener != null) {
				keyboardClickListener.onKeyClick(position);
			}
		});
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as a stable id. It only stays correct while keys are not reordered
		// or inserted.
		return position;
	}

	static class KeyboardHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_item_play_keyboard_letter)
		TextView mTvKeyboardLetter;

		KeyboardHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	public interface OnKeyboardClickListener {

		void onKeyClick(int position);

	}

}
