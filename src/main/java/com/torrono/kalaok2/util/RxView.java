/*
 * Turns view clicks into RxJava Observables and wires one action to several views, passing on only
 * the first click of each 500 ms window per view.
 */
package com.torrono.kalaok2.util;

import android.annotation.SuppressLint;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.TimeUnit;

public class RxView {

    @SuppressLint("CheckResult")
    public static void setOnClickListeners(final ViewClickAction<View> onViewClickAction, @NonNull View... views) {
        for (View view : views) {
            // The subscription is not kept, so the listener stays on the view until another
            // listener replaces it.
            RxView.onClick(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(onViewClickAction::accept);
        }
    }

    public interface ViewClickAction<T> {
        void accept(T t);

    }

    private static class ViewClickOnSubscribe implements ObservableOnSubscribe<View> {

        private View view;

        public ViewClickOnSubscribe(View view) {
            this.view = view;
        }

        @Override
        public void subscribe(final ObservableEmitter<View> emitter) throws Exception {
            Preconditions.checkMainThread();

            // Emits the view given to the constructor. Once the emitter is disposed, clicks are
            // ignored while the listener stays set.
            View.OnClickListener listener = v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(view);
                }
            };

            // Replaces any click listener already on the view.
            view.setOnClickListener(listener);
        }
    }

    @CheckResult
    @NonNull
    private static Observable<View> onClick(@NonNull View view) {
        Preconditions.checkNotNull(view, "view == null");
        return Observable.create(new ViewClickOnSubscribe(view));
    }


}
