/*
 * Plays a frame-by-frame animation on an ImageView by posting one Handler task per frame from a
 * shared singleton factory. Frames are drawable resource ids cycled in order at a fixed interval
 * derived from fps. When a reusable bitmap can be set up, each frame is decoded into that same
 * bitmap through BitmapFactory's inBitmap option; if a decode fails, playback falls back to
 * setImageResource for good. start and stop only toggle flags, and the posted task checks them on
 * each tick.
 */
package com.torrono.tv.lib.utils.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class FrameAnimationHelper {

	private static FrameAnimationHelper instance = null;
	
	private FrameAnimationHelper() {
		
	}
	
	/**
	 * Lazily creates the single instance on first call, with no locking.
	 */
	public static FrameAnimationHelper getInstance() {
		if (instance == null) {
			instance = new FrameAnimationHelper();
		}
		
		return instance;
	}
	
	public FrameAnimator createFrameAnimator(ImageView imageView, int[] frameIds, int fps) {
		return new FrameAnimator(imageView, frameIds, fps);
	}
	
	public class FrameAnimator {

		private Handler handler = new Handler();
		private int frameIndex;
		private int[] frameIds;
		/**
		 * A soft reference, so the animator does not keep the view alive; the loop ends once the
		 * view has been cleared.
		 */
		private SoftReference<ImageView> viewRef;
		private boolean running;
		/**
		 * True while a frame task is queued, so a second start cannot launch a parallel loop.
		 */
		private boolean scheduled;
		private int intervalMillis;
		
		private BitmapFactory.Options decodeOptions;
		private Bitmap backupBitmap = null;
		
		public FrameAnimator(ImageView view, int[] frameIds, int fps) {
			this.frameIds = frameIds;
			// Starts at -1 so the first nextFrame call advances to index 0.
			this.frameIndex = -1;
			this.viewRef = new SoftReference<ImageView>(view);
			this.running = false;
			this.scheduled = false;
			// For example 25 fps gives 40 ms per frame; fps 0 throws ArithmeticException, and fps
			// above 1000 gives a 0 ms interval.
			this.intervalMillis = 1000 / fps;
			
			view.setImageResource(this.frameIds[0]);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// This cast assumes the first frame resource yields a BitmapDrawable.
				BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getDrawable();
				Bitmap bitmap = bitmapDrawable.getBitmap();
				// The reuse bitmap copies the first frame's size and config, which the later
				// frames decoded into it must fit.
				backupBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
				
				decodeOptions = new BitmapFactory.Options();
				decodeOptions.inBitmap = backupBitmap;
		        decodeOptions.inMutable = true;
		        decodeOptions.inSampleSize = 1;
			}
			
		}
		
		/**
		 * Wraps to 0 after the last id, so frames repeat endlessly.
		 */
		private int nextFrame() {
			this.frameIndex++;
			
			if (this.frameIndex >= this.frameIds.length) {
				this.frameIndex = 0;
			}
			
			return this.frameIds[this.frameIndex];
		}
		
		public synchronized void start() {
			this.running = true;
			
			if (!this.scheduled) {
				Runnable frameTask = new Runnable() {
					@Override
					public void run() {
						ImageView view = viewRef.get();
						if (running && view != null) {
							scheduled = true;
							// The next tick is queued before drawing, so a slow decode does not
							// stop the loop.
							handler.postDelayed(this, intervalMillis);
							
							// Hidden views skip drawing but keep the loop alive and keep their
							// frame position.
							if (view.isShown()) {
								int frameId = nextFrame();
								
								if (backupBitmap != null) {
									Bitmap bitmap = null;
									try {
										bitmap = BitmapFactory.decodeResource(view.getResources(), frameId, decodeOptions);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									if (bitmap != null) {
										view.setImageBitmap(bitmap);
									} else {
										// On a failed decode, this and every later frame use
										// setImageResource, because the reuse bitmap is dropped.
										view.setImageResource(frameId);
										backupBitmap.recycle();
										backupBitmap = null;
									}
								} else {
									view.setImageResource(frameId);
								}
							}
						} else {
							// Clearing the flag lets a later start post a fresh task.
							scheduled = false;
						}
					}
				};
				
				this.scheduled = true;
				handler.post(frameTask);
			}
		}
		
		public synchronized void stop() {
			this.running = false;
		}
	}
}
