/*
 * Places two focusable CursorImageView tiles in a FrameLayout on a 960 by 540 dp xhdpi TV screen
 * and wires both to one FocusCursorListener built from a CursorController and a ParticleCursor.
 * Focus changes scale the tile and put a CursorView in the container. RecordingCanvas replays that
 * view's drawing to recover where its frame lands in container pixels. The tests check the frame
 * against the scaled tile plus the skin's margin, that only one cursor view exists after focus
 * moves, that the star layer is added to and removed from the content root, and that the frame
 * follows a scrolling list item.
 */
package com.torrono.tv.lib.component.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrono.kalaok2.widget.CursorRecyclerView;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleCursor;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/** The focus cursor of the TV pages: it frames whichever tile has focus, with stars around it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FocusCursorTest {

    private Activity activity;
    private FrameLayout container;
    private CursorImageView first;
    private CursorImageView second;
    private FocusCursorListener cursor;

    /** A canvas that remembers where, and how large, the cursor frame was drawn. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Stack of translation offsets, pushed by save and popped by restore, so x and y follow
         * the canvas matrix's translation through nested draws.
         */
        private final Deque<float[]> saved = new ArrayDeque<>();
        private float x;
        private float y;
        /**
         * Overwritten by each round rect, so after a draw it holds the last one drawn.
         */
        final RectF frame = new RectF();

        RecordingCanvas() {
            // 1920 by 1080 matches the configured screen in pixels: 960 dp wide at xhdpi density
            // 2.
            super(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        }

        @Override
        public int save() {
            saved.push(new float[]{x, y});
            return super.save();
        }

        @Override
        public void restore() {
            float[] top = saved.pop();
            x = top[0];
            y = top[1];
            super.restore();
        }

        @Override
        public void translate(float dx, float dy) {
            x += dx;
            y += dy;
            super.translate(dx, dy);
        }

        /**
         * For bounds of width W and stroke s, the rect runs from s/2 to W - s/2, so left plus
         * right gives W back, and the same holds for height. Nothing is painted, since super is
         * not called.
         */
        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // A stroked frame is drawn inset by half its stroke on every side of the bounds.
            frame.set(x, y, x + rect.left + rect.right, y + rect.top + rect.bottom);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The tiles name this id as their cursor container, so the cursor view is added to this
        // FrameLayout.
        container.setId(android.R.id.custom);
        first = tile(100, 200);
        second = tile(600, 200);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lays the tiles out before any focus change, so their positions are known when the cursor
        // is placed.
        ShadowLooper.idleMainLooper();

        cursor = new FocusCursorListener(CursorController.create(activity),
                new ParticleCursor(ParticleDiffusionConfig.createDefaultConfigInstance(com.torrono.kalaok2.R.drawable.ic_cursor_skin_common)));
        first.setOnFocusChangeListener(cursor);
        second.setOnFocusChangeListener(cursor);
    }

    /**
     * A 200 by 120 tile at the given margins, using the common cursor skin and the container
     * above.
     */
    private CursorImageView tile(int left, int top) {
        CursorImageView view = new CursorImageView(activity);
        view.setFocusable(true);
        view.setCursorClass(CommonCursorSkin.class);
        view.setCursorContainerId(android.R.id.custom);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 120);
        params.leftMargin = left;
        params.topMargin = top;
        container.addView(view, params);
        return view;
    }

    private CursorView cursorView() {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CursorView) {
                return (CursorView) container.getChildAt(i);
            }
        }
        return null;
    }

    /** Draws the cursor overlay and answers the rectangle its frame covers, in container pixels. */
    private RectF cursorFrame() {
        CursorView view = cursorView();
        assertNotNull("cursor is in the container", view);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.frame;
    }

    @Test
    public void cursorFramesTheFocusedTileAndFollowsFocus() {
        // The common skin's margin grows with the screen's density against a 1280-pixel design.
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // With density 2 and 1920 pixels, the divisor is 1.5, so the margin is the skin's extra
        // left times 4/3.
        float extra = CursorRegistry.getInstance(CommonCursorSkin.class).getExtraLeft()
                * metrics.density / (metrics.widthPixels / 1280f);
        assertTrue(extra > 0);

        first.requestFocus();
        ShadowLooper.idleMainLooper();

        // The tile grows about its centre by its cursor scale and the frame surrounds the grown
        // tile by the skin's margin.
        assertEquals(1.06f, first.getScaleX(), 0.001f);
        RectF onFirst = cursorFrame();
        assertEquals(100 - 200 * 0.03f - extra, onFirst.left, 1f);
        assertEquals(200 - 120 * 0.03f - extra, onFirst.top, 1f);
        // Width and height include the margin on both sides, so their tolerance is wider than the
        // edges'.
        assertEquals(200 * 1.06f + 2 * extra, onFirst.width(), 1.5f);
        assertEquals(120 * 1.06f + 2 * extra, onFirst.height(), 1.5f);

        second.requestFocus();
        ShadowLooper.idleMainLooper();

        assertEquals(1f, first.getScaleX(), 0f);
        assertEquals(1.06f, second.getScaleX(), 0.001f);
        RectF onSecond = cursorFrame();
        assertEquals(600 - 200 * 0.03f - extra, onSecond.left, 1f);
        assertEquals(onFirst.top, onSecond.top, 1f);
        // After focus moves on, the container holds a single cursor view, not one per tile.
        assertEquals(1, countCursors());
    }

    @Test
    public void starsFlyAroundTheFocusedTileUntilFocusMovesToATileWithoutThem() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        int pageChildren = root.getChildCount();
        // The second tile opts out of stars, so moving focus to it must remove the layer.
        second.setParticleConfigStrategy(ParticleConfigStrategy.NONE);

        first.requestFocus();
        // 300 ms of looper time lets delayed work for the star layer run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("the star layer lies over the page", pageChildren + 1, root.getChildCount());

        second.requestFocus();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(pageChildren, root.getChildCount());
    }

    @Test
    public void cursorStaysOnTheFocusedItemWhileItsListScrolls() {
        // Thirty 200 by 120 items use the tiles' container id and listener, so scrolling is the
        // only new factor.
        CursorRecyclerView list = new CursorRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CursorImageView item = new CursorImageView(activity);
                item.setFocusable(true);
                item.setCursorClass(CommonCursorSkin.class);
                item.setCursorContainerId(android.R.id.custom);
                item.setOnFocusChangeListener(cursor);
                item.setLayoutParams(new RecyclerView.LayoutParams(200, 120));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // Hands the listener to the list as well; the final assertion shows the cursor then
        // follows items as they scroll.
        list.setOnCursorFocusChangeAdapter(cursor);
        container.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 500);
        params.topMargin = 200;
        container.addView(list, params);
        ShadowLooper.idleMainLooper();

        // The third laid-out item sits well inside the 500-pixel list, so a 90-pixel scroll keeps
        // it on screen.
        View item = list.getChildAt(2);
        item.requestFocus();
        ShadowLooper.idleMainLooper();
        float top = cursorFrame().top;

        list.scrollBy(0, 90);
        ShadowLooper.idleMainLooper();

        // Scrolling the content by 90 pixels must move the frame up by the same amount.
        assertEquals(top - 90, cursorFrame().top, 1f);
    }

    private int countCursors() {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CursorView) {
                count++;
            }
        }
        return count;
    }
}
