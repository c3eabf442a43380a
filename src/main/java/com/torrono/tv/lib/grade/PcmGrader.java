/*
 * Scores singing against the pitch lines of a parsed lyric file. feedPcm stores copies of 16-bit
 * little-endian PCM frames in a small ring of slots, together with the playback position. A
 * GradeTicker runs every 10 ms on an RxJava thread, takes the newest unread frame and moves
 * through lines and notes by that position. In pitch mode each frame is FFT-analysed, mapped to a
 * note name and counted as a hit when it matches the note due; in any other mode, or while paused,
 * frame loudness is averaged per line instead. Each finished line sends one jittered score to
 * GradeListener.onScore. startGrade must run first: it resets progress, loads the lyrics and
 * starts the timer, while stopGrade or a parse failure stops it.
 */
package com.torrono.tv.lib.grade;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.jtransforms.fft.DoubleFFT_1D;

public class PcmGrader {

    /**
     * onScore is called from the timer callback, once per finished line; onError is called when
     * lyric parsing fails or yields no lines.
     */
    public interface GradeListener {
        void onScore(int score);

        void onError(Exception exception);
    }

    /**
     * Subscription of the 10 ms timer started by startGrade; stopGrade disposes it.
     */
    private io.reactivex.disposables.Disposable tickSubscription;

    /**
     * Only 2, or 0 once the lyric has a key, selects pitch grading; any other value behaves like a
     * pause and falls to the volume-based scoring.
     */
    private int gradeMode;

    // 歌词文件的绝对路径
    private String lyricPath;

    // 歌词解析器
    private KscParser lyricParser;

    // 歌词的key
    private String lyricKey;

    // 约谐对应歌词而言的偏移量
    private int keyOffset;

    // 采样率
    private int sampleRate = 44100;

    // 当前收到的音频位置
    private int pcmPosition;

    // 收集PCM音频数据
    public void feedPcm(byte[] pcm, int length, int position) {
        // A null or empty frame leaves both the position and the ring unchanged.
        if (pcm == null || length <= 0) {
            return;
        }
        // The ticker compares this with line and note end times, so it must be in the same time
        // units as the lyric lines.
        pcmPosition = position;
        // The first length bytes (at most fftSize samples) are copied, so the caller may reuse its
        // buffer right after this call.
        frameBuffers[writeIndex] = Arrays.copyOf(pcm, Math.min(Math.min(length, pcm.length), 2 * fftSize));

        ++writeIndex;
        // Wraps at bufferCapacity - 1, so with 20 slots only slots 0 to 18 are written and slot 19
        // stays empty.
        if (writeIndex >= bufferCapacity - 1) {
            writeIndex = 0;
        }
    }

    // 最小音量
    private int minVolume = 15;

    // 快速傅里叶变换器
    private DoubleFFT_1D fft;

    // 傅里叶变换窗长
    private int fftSize = 2048;

    // 单帧语音缓存
    private byte[][] frameBuffers;
    /**
     * Ring size; feedPcm and the ticker both derive their wrap points from it.
     */
    private int bufferCapacity = 20;
    private int writeIndex = 0;
    /**
     * Copy of writeIndex taken by the last tick that got past the early checks; equal values mean
     * no frame has come in since.
     */
    private int readIndex;

    // 静音评分时当前句子的结束时间
    private int firstNoteTime;
    // 歌曲结束时间
    private int endTime;

    // 计时器对象
    private GradeTicker ticker;

    /**
     * While true, the ticker takes the volume path whatever gradeMode is.
     */
    private boolean paused;

    // 评分抖动率
    private int scoreJitter = 10;
    // 激励评分分数系数
    private int baseScore = 50;

    // 评分结果监听器
    private GradeListener listener;

    // 段落索引
    private int segmentIndex;

    // 段落数量
    private int segmentCount;

    // 已记录音高值计数
    private int sampleCount;

    // 命中音高值计数
    private int hitCount;

    // 当前段落中已结算的音符数量
    private int noteCount;

    // 当前段落中当前音符的索引
    private int noteIndex;

    // 当前段落的音符数量汇总的分数
    private int scoreSum;

    // 当前音符的结束时间
    private int noteEndTime;

    // 当前目标音名
    private int targetNote;

    // 当前句子的音符总个数
    private int noteCountInSegment;

    // 静音状况下的计数
    private int silentCount;

    // 静音状况下的评分值之和
    private int silentScoreSum;

    /**
     * On success these callbacks seed the line count, key, offset and the first line's note timing
     * that the ticker reads.
     */
    private KscParser.Listener parseListener = new KscParser.Listener() {
        @Override
        public void onError(Exception e) {
            Log.i("PcmGrader", "onError in : " + e.getMessage());
            onFail(e);
        }

        @Override
        public void onFinish() {
            Log.i("PcmGrader", "onFinish in");

            // No lines means nothing to grade, so the run is stopped and reported like a parse
            // error.
            if (lyricParser == null || lyricParser.getLines().size() <= 0) {
                onFail(new Exception("歌词解析失败"));
                return;
            }

            Log.i("PcmGrader", "onFinish in ...... : " + lyricParser.getLines().size());

            lyricKey = lyricParser.getSongKey();
            keyOffset = lyricParser.getOffset();
            // Setting segmentCount is what lets ticks past their early return; startGrade leaves
            // it at 0 until this runs.
            segmentCount = lyricParser.getLines().size();
            endTime = lyricParser.getLines().get(segmentCount - 1).getEndTime();
            // Holds the first line's end time; the volume path treats it as the end of the line it
            // is collecting.
            firstNoteTime = lyricParser.getLines().get(0).getEndTime();
            LyricLine firstLine = lyricParser.getLines().get(0);
            noteCountInSegment = firstLine.getNoteNumbers().size();
            // A line with fewer pitch values than notes gives target 0, which the pitch path
            // counts as a sample but never analyses.
            targetNote = firstLine.getPitchValues().size() > 0 ? firstLine.getPitchValues().get(0) : 0;
            if (noteCountInSegment > 0) {
                // Note numbers are durations: a note ends at the previous end plus its own value,
                // e.g. line start 1000 and durations [300, 200] give note ends 1300 and 1500.
                noteEndTime = firstLine.getStartTime() + firstLine.getNoteNumbers().get(0);
            }
        }
    };

    /**
     * Stops the timer first, then reports the failure.
     */
    private void onFail(Exception exception) {
        stopGrade();
        if (listener != null) {
            listener.onError(exception);
        }
    }

    // 定时器任务
    class GradeTicker implements Runnable {
        /**
         * Cleared by stopGrade; a disabled ticker ignores every later timer tick.
         */
        private boolean enabled = true;

        public void setEnabled(boolean enable) {
            enabled = enable;
        }

        @Override
        public void run() {
            if (!enabled) {
                return;
            }
            // No frame has arrived since the last tick. A tick only reads the newest frame, so
            // older unread frames in the ring are skipped.
            if (readIndex == writeIndex) {
                return;
            }
            // Also returns once every line is past, and before onFinish has set segmentCount.
            if (segmentCount < 0 || segmentIndex >= segmentCount) {
                return;
            }
            if (lyricParser == null) {
                return;
            }

            readIndex = writeIndex;
            if (readIndex >= bufferCapacity) {
                return;
            }
            // The newest frame sits in the slot before writeIndex (slot bufferCapacity - 2 after a wrap).
            int newest = (readIndex == 0 ? bufferCapacity - 1 : readIndex) - 1;
            byte[] buffer = frameBuffers[newest];
            if (buffer == null) {
                return;
            }
            // Clearing the slot marks the frame as consumed.
            frameBuffers[newest] = null;

            // 判断是否需要切换句子段落
            if (segmentIndex + 1 < segmentCount) {
                // If playback is already past the next line's end, the index moves on one line and
                // this frame is dropped without scoring or emitting a score.
                if (pcmPosition > lyricParser.getLines().get(segmentIndex + 1).getEndTime()) {
                    segmentIndex += 1;
                    return;
                }
            }

            // 评分处理
            if (paused
                    || (gradeMode != 2 && (gradeMode != 0 || lyricKey == null))) {
                // 评分计数:静音条件下的多句静音评分处理
                int silentScore = 0;
                // The volume path reports one score per line: once the position passes the stored
                // line end, the integer average of the collected volumes is jittered and sent, and
                // collecting starts for the next line. E.g. volumes 65, 0 and 65 give 130 / 3 = 43
                // before randomScore.
                if (pcmPosition > firstNoteTime) {
                    // 触发静音评分
                    segmentIndex += 1;
                    silentScore = (silentCount > 0) ? (int) randomScore(silentScoreSum / silentCount) : 0;
                    notifyScore(silentScore);
                    silentScoreSum = 0;
                    silentCount = 0;
                    // After the last line nothing more is collected.
                    if (segmentIndex >= segmentCount) {
                        return;
                    }
                    firstNoteTime = lyricParser.getLines().get(segmentIndex).getEndTime();
                }

                // 语音转为音量
                short[] sBuffer = toShorts(buffer);
                // Sum of squared samples; each square is at most 2^30, so it fits an int before it
                // is added to the long.
                long energy = 0;
                for (short value : sBuffer) {
                    energy += value * value;
                }

                // 注意按位扯断的问题
                int volume = fftSize != 0 ? (int) (Math.log10((double) energy / fftSize) * 10) : 0;
                if (volume < -100) {
                    return;
                }
                // Below minVolume or above 100 counts as silence; the 31 to 69 band is lifted by
                // 15, so 50 becomes 65.
                if (volume < minVolume || volume > 100) {
                    volume = 0;
                } else if (volume > 30 && volume < 70) {
                    volume += 15;
                }
                // 静音评分累加
                silentCount += 1;
                silentScore = volume;
                silentScoreSum += silentScore;
                return;
            }

            // 判断是否切换长句并计算歌曲分数
            LyricLine currentLine = lyricParser.getLines().get(segmentIndex);
            // A line ends when playback reaches its end time or when all its notes have been
            // settled.
            if (pcmPosition >= currentLine.getEndTime() || noteIndex >= noteCountInSegment) { // 切换句子
                segmentIndex += 1;
                // A note still open at the line's end, unless at the parser's default value, is settled
                // with the samples it has.
                if (noteIndex < noteCountInSegment && sampleCount != 0 && isGradedNote(currentLine, noteIndex)) {
                    scoreSum += noteScore();
                    noteCount += 1;
                }
                // The line score is the mean note score, jittered; a line with no samples or
                // settled notes sends nothing. E.g. note scores 100 and 75 give 175 / 2 = 87, then
                // randomScore(87).
                if (sampleCount != 0 && noteCount != 0) {
                    int score = scoreSum / noteCount;
                    score = (int) randomScore(score);
                    notifyScore(score);
                }
                // Past the last line there is nothing to load; later ticks stop at the early
                // segment check.
                if (segmentIndex >= segmentCount) {
                    return;
                }
                // 切记在判断索引之后再获取新句子
                currentLine = lyricParser.getLines().get(segmentIndex);
                // Per-line counters restart for the new line.
                noteIndex = 0;
                noteCount = 0;
                sampleCount = 0;
                scoreSum = 0;
                hitCount = 0;

                if (noteIndex < currentLine.getPitchValues().size()) {
                    targetNote = currentLine.getPitchValues().get(noteIndex);
                } else {
                    targetNote = 0;
                }
                noteCountInSegment = currentLine.getNoteNumbers().size();
                if (noteCountInSegment > 0 && noteIndex < noteCountInSegment) {
                    noteEndTime = currentLine.getStartTime() + currentLine.getNoteNumbers().get(noteIndex);
                }
            }

            // A note at the parser's default value still advances the note index once its end
            // time passes.
            if (noteIndex < noteCountInSegment && !isGradedNote(currentLine, noteIndex)
                    && pcmPosition >= noteEndTime) {
                noteIndex++;
                if (noteIndex >= noteCountInSegment) {
                    return;
                }
                startNote(currentLine);
            }

            if (noteIndex < noteCountInSegment && isGradedNote(currentLine, noteIndex)) {
                // 末端时间决定切换以计算当前音头的得分
                // 只要未到达边界，每次收到数据都要做音高识别、分析，最后在末端计算得分
                if (pcmPosition >= noteEndTime) {
                    // 切换音符
                    noteIndex++;
                    // 获取独立评分，累计分值
                    scoreSum += noteScore();
                    noteCount += 1;
                    // When the index reaches the note count, the tick returns after scoring.
                    // Later frames then fall to the line switch above.
                    if (noteIndex >= noteCountInSegment) {
                        return;
                    }
                    startNote(currentLine);
                }

                // 计数
                sampleCount++;

                // A note without a pitch value only counts samples, so its hitCount stays 0 and
                // noteScore gives it 0.
                if (targetNote == 0) {
                    return;
                }

                // 转语音为short[]格式
                short[] sBuffer = toShorts(buffer);
                // Samples go into the real parts of an interleaved complex array of fftSize pairs,
                // with imaginary parts 0, the layout DoubleFFT_1D.complexForward works on.
                double[] pcm = new double[fftSize];
                double[] transferred = new double[2 * fftSize];
                // 语音衰减补偿处理
                PitchAnalyzer.attenuateSamples(sBuffer, 0, fftSize);
                // 计算音量和功率
                long energy = 0;
                for (short value : sBuffer) {
                    energy += value * value;
                }
                // Same decibel mapping as the volume path; a silent frame becomes
                // Integer.MIN_VALUE here and then 0.
                int volume = (int) (Math.log10(energy / (double) fftSize) * 10);
                if (volume < minVolume || volume > 100) {
                    volume = 0;
                } else if (volume > 30 && volume < 70) {
                    volume += 15;
                }
                // 计算短时傅里叶变换-FFT
                PitchAnalyzer.shortsToDoubles(sBuffer, pcm);
                pcm = PitchAnalyzer.applyHannWindow(pcm);
                for (int i = 0; i < sBuffer.length; i++) {
                    transferred[2 * i] = pcm[i];
                    transferred[2 * i + 1] = 0;
                }
                // 变换
                fft.complexForward(transferred);
                // 计算和分析主频和当前音名
                double dominantFrequency = PitchAnalyzer.findPeakFrequency(transferred, sampleRate);
                int note;
                // Peaks outside 100 to 1200 Hz, or quiet frames, give note 0, which never matches
                // a target.
                if (dominantFrequency < 100.0 || dominantFrequency > 1200.0 || volume < minVolume) {
                    note = 0;
                } else {
                    note = PitchAnalyzer.frequencyToNote(dominantFrequency);
                    // 对齐约谐后的音名
                    note = toNote(note);
                }
                // Clamped to 1 to 14, so an out-of-range pitch still lands on a note name; 0 stays
                // 0.
                if (note < 0) {
                    note = 1;
                } else if (note > 14) {
                    note = 14;
                }
                // 命中识别
                if (targetNote != 0 && note == targetNote) {
                    ++hitCount;
                }
            }
        }
    }


    // 设置评分抖动率
    public void setScoreJitter(int jitter) {
        // Must be above 0 whenever a non-zero score is emitted, since it is the bound passed to
        // Random.nextInt, which throws for 0 or less. It also scales the raw value down by this
        // percentage before the curve.
        scoreJitter = jitter;
    }

    // 设置基础分激励系数
    public void setBaseScore(int scoreBase) {
        // Floor of the award curve: any non-zero raw score maps to at least this value, before
        // jitter.
        baseScore = scoreBase;
    }

    private float randomScore(int valueOrigin) {
        // Zero stays zero, so a line with no usable signal is not lifted to baseScore.
        if (valueOrigin == 0) {
            return 0.0f;
        }
        int maxOffset = scoreJitter;
        float baseline = 100;
        // 平方激励曲线
        double awardCurved = (baseline - baseScore) / 10000.0f * Math.pow(valueOrigin * (1 - scoreJitter / 100.0f), 2) + baseScore;
        return (float) (new Random().nextInt(maxOffset) + awardCurved);
    }

    // 约谐处理
    private int transposeNote(int valueOrigin, String key) {
        // Shifts a note name by a fixed step for each listed song key, plus keyOffset. Keys not
        // listed, and the D group that breaks out of the switch, get keyOffset alone. toNote
        // checks for an empty key first, so the switch never gets null.
        switch (key) {
            case "C#":
            case "#C":
                return valueOrigin + 1 + keyOffset;
            case "D#":
            case "#D":
            case "Db":
            case "bD":
            case "D":
                break;
            case "E":
            case "Eb":
            case "bE":
                return valueOrigin - 1 + keyOffset;
            case "G":
            case "G#":
            case "#G":
            case "Gb":
            case "bG":
                return valueOrigin - 3 + keyOffset;
            case "A":
            case "A#":
            case "#A":
            case "Ab":
            case "bA":
                return valueOrigin + 3 + keyOffset;
            case "bB":
            case "Bb":
            case "B":
                return valueOrigin + 2 + keyOffset;
            case "F":
            case "F#":
            case "#F":
                return valueOrigin - 2 + keyOffset;
            case "C":
                return valueOrigin + 1 + keyOffset;
        }
        return valueOrigin + keyOffset;
    }

    // 对齐音名到歌曲的调式
    private int toNote(int valueOrigin) {
        // 按八度归并音名
        int value = valueOrigin;
        // Folds the detected note into 0 to 13: below 21 it is reduced mod 7, 21 to 34 keep two
        // octaves, and 35 and up land in the upper octave. E.g. 10 gives 3, 30 gives 9, 40 gives
        // 12.
        if (value / 7 < 3) {
            value = value % 7;
        } else if (value / 7 >= 3 && value / 7 <= 4) {
            value = value % 7 + (value / 7 - 3) * 7;
        } else if (value / 7 > 4) {
            value = value % 7 + 7;
        }

        // 按歌曲调式约谐
        if (!TextUtils.isEmpty(lyricKey)) {
            value = transposeNote(value, lyricKey);
        }

        // A result of 0 means no note and skips the snap below.
        if (value == 0) {
            return 0;
        }
        // 对齐噪声, 将不按照规则归纳成清晰定调的音单识别为正常, 增强容错性
        if (Math.abs(value % 7 - targetNote % 7) < 2) {
            value = targetNote;
        }

        return value;
    }

    // 短整型数组与字节数组之间转换
    private short[] toShorts(byte[] bytes) {
        short[] shorts;
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        // An odd trailing byte is dropped: 4095 bytes give 2047 samples.
        int capacity = length / 2;
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        shorts = new short[capacity];
        shortBuffer.get(shorts, 0, capacity);
        return shorts;
    }

    // 触发分数变更通知
    private void notifyScore(int score) {
        if (listener != null) {
            listener.onScore(score);
        }
    }

    /**
     * Whether the line's note at index has a pitch to grade: a note at the parser's default value
     * has none and is never sampled or scored.
     */
    private boolean isGradedNote(LyricLine line, int index) {
        return line.getPitchValues().size() <= index || line.getPitchValues().get(index).intValue() != lyricParser.getDefaultValue();
    }

    private int noteScore() {
        // Integer division means the 25-point bonus needs every sample to hit: 3 hits of 4 give
        // 75, 4 of 4 give 100, and no hits give 0.
        return hitCount > 0 && sampleCount != 0 ? 75 + 25 * (hitCount / sampleCount) : 0;
    }

    /**
     * Moves on to the line's note at noteIndex: its end is the previous end plus its duration, and
     * the hit and sample counts start again (重置命中和采样计数).
     */
    private void startNote(LyricLine line) {
        noteEndTime += line.getNoteNumbers().get(noteIndex);
        if (noteIndex < line.getPitchValues().size()) {
            targetNote = line.getPitchValues().get(noteIndex);
        } else {
            targetNote = 0;
        }
        sampleCount = 0;
        hitCount = 0;
    }

    // 启动并开始音符评分
    // @lyricPath 歌词绝对路径
    public void startGrade(int gradeMode, @NonNull String lyricPath, int fftSize, GradeListener listener) {
        Log.i("PcmGrader", "startGrade in");
        this.gradeMode = gradeMode;
        this.lyricPath = lyricPath;
        // fftSize sets the analysis window and the largest frame feedPcm keeps (2 * fftSize
        // bytes); 0 or less falls back to 4096.
        this.fftSize = fftSize;
        if (this.fftSize <= 0) {
            this.fftSize = 4096;
        }
        this.listener = listener;
        // A repeated startGrade replaces the ring and the transform, then stopGrade ends the
        // previous timer.
        frameBuffers = new byte[bufferCapacity][];
        fft = new DoubleFFT_1D(this.fftSize);
        stopGrade();
        // Progress from a previous run is cleared before the new lyrics load.
        segmentIndex = 0;
        segmentCount = 0;
        noteIndex = 0;
        noteCount = 0;
        noteCountInSegment = 0;
        sampleCount = 0;
        hitCount = 0;
        scoreSum = 0;
        silentCount = 0;
        silentScoreSum = 0;
        // A new parser each run; until its onFinish runs, segmentCount stays 0 and ticks return
        // early.
        lyricParser = new KscParser(this.lyricPath, parseListener);
        lyricParser.load();

        // 创建并启动计时器
        ticker = new GradeTicker();
        ticker.setEnabled(true);
        // Ticks every 10 ms starting at once; each tick runs the current ticker, which grades at
        // most one frame.
        tickSubscription = Observable.interval(0, 10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) throws Exception {
                        if (ticker != null) {
                            ticker.run();
                        }
                    }
                });

    }

    // 停止评分，停止主循环定时器工作线程
    public void stopGrade() {
        Log.i("PcmGrader", "stopGrade in");
        // Progress is not reset here; startGrade does that before the next run.
        if (ticker != null) {
            ticker.setEnabled(false);
        }
        PcmGrader.disposeAll(tickSubscription);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Disposes each non-null, not yet disposed subscription; a null array does nothing.
     */
    public static void disposeAll(io.reactivex.disposables.Disposable... disposables) {
        if (disposables != null) {
            for (io.reactivex.disposables.Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }
}
