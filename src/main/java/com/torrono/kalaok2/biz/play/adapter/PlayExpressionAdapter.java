/*
 * Shows expression images as RecyclerView items and reports which one was clicked. Holders inflate
 * item_play_expression. Binding sets each image from its item, which is an Integer drawable
 * resource id, and passes the clicked position to the listener given to setExpressionListener.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

public class PlayExpressionAdapter extends ListAdapter {

	private OnExpressionClickListener expressionListener;

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindExpression((ExpressionHolder) holder, position);
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createExpressionHolder(parent, viewType);
	}

	@NonNull
	public ExpressionHolder createExpressionHolder(@NonNull ViewGroup parent, int viewType) {
		return new ExpressionHolder(inflate(R.layout.item_play_expression, parent));
	}

	public void bindExpression(@NonNull ExpressionHolder holder, int position) {
		// getItem must return an Integer resource id here; any other item type throws
		// ClassCastException.
		holder.ivExpression.setImageResource((Integer) getItem(position));
		// The position is captured at bind time and reaches onExpressionClick as its
		// expressionType argument, so the listener gets the index from the last bind. A click with
		// no listener set does nothing.
		holder.itemView.setOnClickListener(v -> {
			if (expressionListener != null) {
				expressionListener.onExpressionClick(position);
			}
		});
	}

	class ExpressionHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_expression)
		ImageView ivExpression;

		public ExpressionHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	public void setExpressionListener(OnExpressionClickListener expressionListener) {
		this.expressionListener = expressionListener;
	}

	public interface OnExpressionClickListener {

		void onExpressionClick(int expressionType);
	}

}
