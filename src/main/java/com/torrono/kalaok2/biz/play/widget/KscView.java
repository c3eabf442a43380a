package com.torrono.kalaok2.biz.play.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torrono.tv.lib.grade.KscParser;
import com.torrono.tv.lib.grade.LyricLine;
import com.torrono.tv.lib.utils.http.HttpUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyrics of an MP3 song, two lines at a time, coloured as they are sung. Karaoke files (KSC) are
 * read by the grader's KscParser; the music SDK's songs bring LRC files ("[mm:ss.xx]text").
 * startParse only reads the file, for the song's first and last lyric times.
 */
public class KscView extends View {

    /** Playback position in milliseconds. */
    public interface KscMediaAgent {
        int getPosition();
    }

    public interface KscCallback {
        void onFinish();

        void onError(Exception e);
    }

    private static final long FRAME_MS = 50;
    private static final Pattern LRC_LINE = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?](.*)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile List<LyricLine> lines = new ArrayList<>();
    private KscMediaAgent agent;
    private boolean drawing;
    private boolean drawByWord;
    private boolean miguMusic;
    private int sungColor = Color.parseColor("#FFD23C");
    private int textColor = Color.WHITE;

    public KscView(Context context) {
        this(context, null);
    }

    public KscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /** true colours the current line word by word, false colours it whole. */
    public void setOpenDrawByWord(boolean drawByWord) {
        this.drawByWord = drawByWord;
    }

    /** The music SDK's songs bring LRC lyrics instead of KSC. */
    public void setMiguMusic(boolean miguMusic) {
        this.miguMusic = miguMusic;
    }

    public void startKscDraw(Context context, String url, KscMediaAgent agent, KscCallback callback) {
        this.agent = agent;
        startParse(context, url, callback);
        drawing = true;
        removeCallbacks(frame);
        post(frame);
    }

    public void startParse(Context context, String url, KscCallback callback) {
        lines = new ArrayList<>();
        if (miguMusic) {
            loadLrc(url, callback);
        } else {
            KscParser[] parser = new KscParser[1];
            parser[0] = new KscParser(url, new KscParser.Listener() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) callback.onError(e);
                }

                @Override
                public void onFinish() {
                    finish(new ArrayList<>(parser[0].getLines()), callback);
                }
            });
            parser[0].load();
        }
    }

    public void stopKscDraw() {
        drawing = false;
        removeCallbacks(frame);
    }

    public void resetKscDraw() {
        lines = new ArrayList<>();
        postInvalidate();
    }

    /** Start of the first lyric line, in milliseconds (0 without lyrics). */
    public int getSongStartTime() {
        List<LyricLine> current = lines;
        return current.isEmpty() ? 0 : current.get(0).getStartTime();
    }

    /** End of the last lyric line, in milliseconds (0 without lyrics). */
    public int getSongEndTime() {
        List<LyricLine> current = lines;
        return current.isEmpty() ? 0 : current.get(current.size() - 1).getEndTime();
    }

    private void finish(List<LyricLine> parsed, KscCallback callback) {
        List<LyricLine> timed = new ArrayList<>();
        for (LyricLine line : parsed) {
            if (line.getStartTime() != null && line.getEndTime() != null) {
                timed.add(line);
            }
        }
        if (timed.isEmpty()) {
            if (callback != null) callback.onError(new Exception("no lyric lines"));
            return;
        }
        lines = timed;
        postInvalidate();
        if (callback != null) callback.onFinish();
    }

    private void loadLrc(String url, KscCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onError(new Exception("lrc url is null !"));
            return;
        }
        if (url.contains("http")) {
            HttpUtils.request(url, new HttpUtils.ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    parseLrc(new BufferedReader(new StringReader(result)), callback);
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) callback.onError(e);
                }
            });
        } else {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/assets/" + url), "UTF-8"))) {
                parseLrc(reader, callback);
            } catch (Exception e) {
                if (callback != null) callback.onError(e);
            }
        }
    }

    /** Each line lasts until the next one starts; the last one 5 s. */
    private void parseLrc(BufferedReader reader, KscCallback callback) {
        List<LyricLine> parsed = new ArrayList<>();
        try {
            String text;
            while ((text = reader.readLine()) != null) {
                Matcher m = LRC_LINE.matcher(text.trim());
                if (!m.matches() || m.group(4).trim().isEmpty()) {
                    continue;
                }
                String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                int start = (Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + Integer.parseInt(fraction);
                LyricLine line = new LyricLine();
                line.setStartTime(start);
                line.setEndTime(start + 5000);
                for (char c : m.group(4).trim().toCharArray()) {
                    line.getCharacters().add(String.valueOf(c));
                }
                if (!parsed.isEmpty()) {
                    parsed.get(parsed.size() - 1).setEndTime(start);
                }
                parsed.add(line);
            }
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
            return;
        }
        finish(parsed, callback);
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (drawing) {
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LyricLine> current = lines;
        if (current.isEmpty() || agent == null) {
            return;
        }
        int position = agent.getPosition();
        int index = 0;
        while (index + 1 < current.size() && current.get(index + 1).getStartTime() <= position) {
            index++;
        }
        float size = getHeight() / 4f;
        paint.setTextSize(size);
        drawLine(canvas, current.get(index), position, size * 1.5f);
        if (index + 1 < current.size()) {
            drawLine(canvas, current.get(index + 1), -1, size * 3.2f);
        }
    }

    /** position -1 draws the line unsung. */
    private void drawLine(Canvas canvas, LyricLine line, int position, float baseline) {
        List<String> words = line.getCharacters();
        int sung = 0;
        if (position >= line.getStartTime()) {
            sung = words.size();
            List<Integer> durations = line.getNoteNumbers();
            if (drawByWord && durations.size() == words.size()) {
                int end = line.getStartTime();
                sung = 0;
                while (sung < durations.size() && position >= end + durations.get(sung)) {
                    end += durations.get(sung);
                    sung++;
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (String word : words) text.append(word);
        float x = Math.max(0, (getWidth() - paint.measureText(text.toString())) / 2);
        for (int i = 0; i < words.size(); i++) {
            paint.setColor(i < sung ? sungColor : textColor);
            canvas.drawText(words.get(i), x, baseline, paint);
            x += paint.measureText(words.get(i));
        }
    }
}
