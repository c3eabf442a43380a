/*
 * Single-method contract for anything that hands out a View.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.view.View;

public interface ViewProvider {

	View getView();
}
