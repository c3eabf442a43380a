/*
 * Fallback row binder for item types that have no dedicated binder: createViewHolder inflates the
 * fixed error layout into an ErrorViewHolder, and bindViewHolder forwards to a bind step that
 * fills nothing, so the row shows only what the layout itself contains.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.torrono.androidframework.base.CursorRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

public class ErrorPresenter extends CursorRecyclerAdapter {

	@Override
	public void bindViewHolder(@NonNull MultiTypeAdapter.BinderViewHolder viewHolder, int position, Object item) {
		// The cast expects a holder that was made by this binder's createViewHolder.
		bindErrorViewHolder((ErrorViewHolder) viewHolder, position, item);
	}

	@Override
	@NonNull
	public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
		return createErrorViewHolder(parent);
	}

	public ErrorPresenter(Context context) {
		super(context);
	}

	@NonNull
	public ErrorViewHolder createErrorViewHolder(@NonNull ViewGroup parent) {
		return new ErrorViewHolder(inflateView(R.layout.item_main_dynamic_error, parent));
	}

	public void bindErrorViewHolder(@NonNull ErrorViewHolder viewHolder, int position, Object item) {

	}

	static class ErrorViewHolder extends MultiTypeAdapter.BinderViewHolder {

		public ErrorViewHolder(View itemView) {
			super(itemView);
		}
	}
}
