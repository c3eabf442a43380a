/*
 * Plays a looped frame animation in an ImageView from an array of drawable resource ids.
 * createAnimation builds an AnimationTask that posts itself on a Handler every 1000 / frameRate ms
 * and advances one frame per post while the view is shown. On API 11 and up each frame is decoded
 * into one reused bitmap sized from the first frame; if a decode fails, the task drops reuse and
 * sets resources directly. The view is held through a SoftReference, and the loop ends after stop
 * or once the view is gone.
 */
package com.torrono.tv.lib.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class FrameAnimator {

    private static FrameAnimator instance;

    private FrameAnimator() {

    }

    public static FrameAnimator getInstance() {
        if (instance == null) {
            instance = new FrameAnimator();
        }
        return instance;
    }

    public AnimationTask createAnimation(ImageView imageView, int[] frameIds, int frameRate) {
        return new AnimationTask(imageView, frameIds, frameRate);
    }

    public class AnimationTask {

        private Bitmap reusableBitmap = null;
        private Handler handler;
        private int[] frameIds;
        private int frameIndex;

        private int intervalMs;
        private boolean running;
        private boolean scheduled;
        private SoftReference<ImageView> viewRef;
        private BitmapFactory.Options decodeOptions;

        public AnimationTask(ImageView imageView, int[] frameIds, int frameRate) {
            // The Handler binds to the looper of the constructing thread, so the task must be
            // built on a thread with a looper, normally the UI thread.
            handler = new Handler();
            this.frameIds = frameIds;
            // -1 so that the first nextFrame returns frame 0.
            frameIndex = -1;
            viewRef = new SoftReference<>(imageView);
            running = false;
            scheduled = false;
            // Frame interval, e.g. 25 fps gives 40 ms; frameRate must not be 0, or this division
            // throws.
            intervalMs = 1000 / frameRate;

            imageView.setImageResource(this.frameIds[0]);
            if (Build.VERSION.SDK_INT >= 11) {
                // The first frame must be a BitmapDrawable, since its size and config shape the
                // bitmap reused for every later frame.
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inBitmap = reusableBitmap;
                decodeOptions.inMutable = true;
                decodeOptions.inSampleSize = 1;
            }
        }

        private int nextFrame() {
            ++frameIndex;
            if (frameIndex >= frameIds.length) {
                frameIndex = 0;
            }
            return frameIds[frameIndex];
        }

        public synchronized void start() {
            running = true;

            // A loop already posted keeps running, so a second start only sets running again and
            // does not double the rate.
            if (scheduled) {
                return;
            }

            Runnable frameSwitcher = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = viewRef.get();
                    // After stop, or once the view is collected, the loop ends and clears
                    // scheduled so a later start can post again.
                    if (!running || imageView == null) {
                        scheduled = false;
                        return;
                    }
                    scheduled = true;
                    // Reposts before drawing, so a hidden view keeps the loop alive without
                    // advancing frames.
                    handler.postDelayed(this, intervalMs);
                    // Only draw frames when the imageview is on the screen.
                    if (imageView.isShown()) {
                        int resourceId = nextFrame();
                        if (reusableBitmap != null) {
                            Bitmap newBitmap = null;
                            try {
                                newBitmap = BitmapFactory.decodeResource(imageView.getResources(), resourceId, decodeOptions);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (newBitmap != null) {
                                imageView.setImageBitmap(newBitmap);
                            } else {
                                // Something went wrong, abandon bitmap reuse
                                imageView.setImageResource(resourceId);
                                // A failed decode sets the resource directly and recycles the
                                // shared bitmap, so later frames take the plain path.
                                reusableBitmap.recycle();
                                reusableBitmap = null;
                            }
                        } else {
                            // Bitmap reuse unavailable
                            imageView.setImageResource(resourceId);
                        }
                    }
                }
            };

            handler.post(frameSwitcher);
        }

        public synchronized void stop() {
            // Only clears the flag; the posted run sees it on its next turn and ends the loop.
            running = false;
        }
    }
}
