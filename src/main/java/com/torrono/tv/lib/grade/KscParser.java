/*
 * Loads karaoke lyric data from an HTTP URL or a bundled asset, builds one LyricLine per
 * karaoke.add line (time range, note numbers, character units, pitch values) and reads the song
 * key from karaoke.key, then reports to the Listener. Text without "karaoke" is taken as Base64
 * AES ciphertext and decrypted before parsing. The parse methods share state through fields:
 * currentText holds the line being read and currentLine the LyricLine being built. After parsing,
 * computeOffset sets offset and onFinish fires; a failure clears lines and calls onError.
 */
package com.torrono.tv.lib.grade;

import android.text.TextUtils;
import android.util.Log;

import com.torrono.tv.lib.utils.http.HttpUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KscParser {
    Listener listener;
    private String url;
    public static final String TAG = KscParser.class.getSimpleName();

    /**
     * Kept across load calls: once non-empty, load reports finish again without reparsing, and
     * only handleError empties it.
     */
    private List<LyricLine> lines = new ArrayList<>();
    /**
     * Pitch assigned to x or X entries; parsePitchValues ends a line at any value above it, and
     * computeOffset skips values equal to it.
     */
    private final int defaultValue = 50;
    private LyricLine currentLine = null;
    private String currentText = null;
    /**
     * Stays null until a karaoke.key line is read; while null, add lines get no pitch values.
     */
    private String songKey = null;
    private int offset = 0;

    public interface Listener {
        void onError(Exception e);

        void onFinish();
    }

    public KscParser(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * An empty or null url reports an error; a url containing the substring "http" anywhere is
     * fetched, and any other is read as a classpath resource under /assets/.
     */
    public void load() {
        if (TextUtils.isEmpty(url)) {
            handleError(new Exception("ksc url is null !"));
        } else if (lines.size() > 0) {
            notifyFinished();
        } else if (url.contains("http")) {
            fetchAndParse(url);
        } else {
            parseAsset(url);
        }
    }

    private void fetchAndParse(String url) {
        HttpUtils.request(url, new HttpUtils.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onFinish: " + result);
                try {

                    currentText = result;

                    // A non-empty response without "karaoke" is decrypted as one blob and then
                    // split into lines; a plain response is split directly; an empty one parses
                    // nothing but still computes the offset and finishes.
                    if (!currentText.contains("karaoke") && !currentText.isEmpty()) {
                        currentText = AesDecrypter.decrypt(currentText, "YOUR_BASE64_AES_KEY");

                        String[] subLines = currentText.split("\n");

                        for (String s : subLines) {
                            currentText = s;

                            if (currentText.contains("karaoke.add")) {
                                parseAddLine();
                            } else if (currentText.contains("karaoke.key")) {
                                parseKeyLine();
                            }

                            currentText = null;
                        }
                    } else if (currentText.contains("karaoke")) {
                        String[] subLines = currentText.split("\n");

                        for (String s : subLines) {
                            currentText = s;

                            if (currentText.contains("karaoke.add")) {
                                parseAddLine();
                            } else if (currentText.contains("karaoke.key")) {
                                parseKeyLine();
                            }

                            currentText = null;
                        }
                    }

                    currentText = null;


                    offset = computeOffset();
                    notifyFinished();
                } catch (Exception e) {
                    // handleError clears lines, so lines parsed before the exception are dropped;
                    // an exception thrown from the onFinish callback also lands here.
                    handleError(e);
                    Log.e(TAG, "catch Exception: " + e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                handleError(e);
                Log.e(TAG, "onError: " + e.getMessage());
            }
        });
    }

    /*
     * PARSER
     */

    private void parseAsset(String url) {

        BufferedReader bufferedReader = null;
        try {
            InputStreamReader inputStreamReader;
            // A missing asset makes getResourceAsStream return null, which the InputStreamReader
            // constructor rejects with NullPointerException, reported through handleError.
            inputStreamReader = new InputStreamReader(getClass().getResourceAsStream("/assets/" + url));
            bufferedReader = new BufferedReader(inputStreamReader);
            while ((currentText = bufferedReader.readLine()) != null) {
                Log.i("info", "line:" + currentText);
                // Asset lines are handled one at a time: each non-blank line without "karaoke" is
                // decrypted on its own and may expand into several lines, while a plain line is
                // parsed as is.
                if (!currentText.contains("karaoke") && !currentText.trim().isEmpty()) {
                    currentText = AesDecrypter.decrypt(currentText, "YOUR_BASE64_AES_KEY");

                    String[] subLines = currentText.split("\n");

                    for (String s : subLines) {
                        currentText = s;

                        if (currentText.contains("karaoke.add")) {
                            parseAddLine();
                        } else if (currentText.contains("karaoke.key")) {
                            parseKeyLine();
                        }

                        currentText = null;
                    }
                } else if (currentText.contains("karaoke")) {

                    if (currentText.contains("karaoke.add")) {
                        parseAddLine();
                    } else if (currentText.contains("karaoke.key")) {
                        parseKeyLine();
                    }
                }

                currentText = null;
            }
            inputStreamReader.close();
            bufferedReader.close();

            offset = computeOffset();
            notifyFinished();
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }

    }

    /**
     * Takes the text between the first and second single quote, so karaoke.key('C') gives C; a
     * line without a quote throws ArrayIndexOutOfBoundsException, caught by the loading method.
     */
    private void parseKeyLine() {
        songKey = currentText.split("'")[1].trim();
        songKey = songKey.replace("'", "");
    }

    private void parseAddLine() {
        // Lines carrying the singer or song-title labels with a full-width colon are metadata and
        // produce no LyricLine.
        if (currentText.contains("歌手：") || currentText.contains("歌名：")) {
            return;
        }
        currentLine = new LyricLine();

        parseLineHeader();

        parseLyricText();

        // Add lines read before the key line keep an empty pitch list.
        if (songKey != null) {
            parsePitchValues();
        }

        lines.add(currentLine);
    }

    private void parseLineHeader() {
        parseTimeRange();
        parseNoteNumbers();
    }

    private void parseTimeRange() {
        // Captures the first timestamp-shaped run as the start and a later one, reached by the
        // greedy .+, as the end; the dots in the pattern match any character. With no match both
        // times stay null.
        Pattern pattern = Pattern.compile("(\\d+:\\d+.\\d+.\\d+).+(\\d+:\\d+.\\d+.\\d+)");
        Matcher timeRangeMatcher = pattern.matcher(currentText);

        if (timeRangeMatcher.find()) {
            int lineStart = parseTimestamp(timeRangeMatcher.group(1));
            int lineEnd = parseTimestamp(timeRangeMatcher.group(2));

            currentLine.setStartTime(lineStart);
            currentLine.setEndTime(lineEnd);
        } else {
            System.out.println("NO MATCH");
        }
    }

    private void parseNoteNumbers() {
        Pattern pattern = Pattern.compile("(\\d+,)+(\\d+)");
        Matcher noteNumbersMatcher = pattern.matcher(currentText);
        if (noteNumbersMatcher.find()) {
            // Uses the first run of two or more comma-separated integers, so 3,4,5 adds 3, 4 and
            // 5; a line with none leaves the list empty.
            String[] splitNumbers = noteNumbersMatcher.group(0).split(",");
            int numCharacters = splitNumbers.length;
            for (int i = 0; i < numCharacters; i++) {
                int noteNum = Integer.parseInt(splitNumbers[i]);
                currentLine.getNoteNumbers().add(noteNum);
            }
        } else {
            System.out.println("NO MATCH");
        }

    }

    private void parseLyricText() {
        String lyricRegex = "',";
        // Fields are delimited by a quote followed by a comma, and the lyric is the third field. A
        // doubled quote inside the lyric becomes * so it survives the quote stripping, and
        // parseBracketedText turns it back into a quote.
        String[] splitText = currentText.split(lyricRegex);
        if (splitText.length >= 3 && !splitText[2].isEmpty()) {
            String text = splitText[2];
            text = text.replace("''", "*");
            text = text.replace("'", "");

            // A leading singer tag such as (男:), with an ASCII or full-width colon, is removed and
            // its character stored as the singer.
            if (text.trim().startsWith("(男")) {
                text = text.replace("(男:)", "");
                text = text.replace("(男：)", "");
                currentLine.setSinger("男");
            } else if (text.trim().startsWith("(女")) {
                text = text.replace("(女:)", "");
                text = text.replace("(女：)", "");
                currentLine.setSinger("女");
            } else if (text.trim().startsWith("(合")) {
                text = text.replace("(合:)", "");
                text = text.replace("(合：)", "");
                currentLine.setSinger("合");
            }

            // The stored lyric keeps spaces but drops brackets; the character units are built
            // below from the text with spaces removed.
            String lyric = text.replace("[", "").replace("]", "");
            currentLine.setLyric(lyric);

            text = text.replace(" ", "");
            if (text.contains("[") || text.contains("]")) {
                parseBracketedText(text);
            } else {
                int numCharacters = text.length();
                for (int i = 0; i < numCharacters; i++) {
                    currentLine.getCharacters().add(String.valueOf(text.charAt(i)));
                }
            }
        } else {
            System.out.println("NO MATCH");
        }
    }

    /**
     * Outside brackets each character is its own unit; a bracketed group becomes one trimmed unit
     * and only the outermost pair counts, so [ab]c gives ab and c, and [a[b]] gives a[b]. A '[' is
     * never added itself because depth is already raised when the else branch sees it.
     */
    private void parseBracketedText(String formatedText) {
        int bracketDepth = 0;
        int bracketStart = 0;
        int numCharacters = formatedText.length();
        for (int i = 0; i < numCharacters; i++) {
            if (formatedText.charAt(i) == '[') {
                if (bracketDepth == 0) {
                    bracketStart = i;
                }
                bracketDepth++;
            }
            if (formatedText.charAt(i) == ']') {
                bracketDepth--;
                if (bracketDepth == 0) {
                    String character = formatedText.substring(bracketStart + 1, i);
                    character = character.trim();
                    character = character.replace("*", "\'");
                    currentLine.getCharacters().add(character);
                }
            } else {
                if (bracketDepth == 0) {
                    currentLine.getCharacters().add(String.valueOf(formatedText.charAt(i)));
                }
            }
        }
    }

    private void parsePitchValues() {
        // Matches a quoted comma list closed by a quote and parenthesis, such as '3,+2,--1,x'),
        // and needs at least one comma.
        Pattern pattern = Pattern.compile("'(((-|\\+)?(-|\\+)?\\d+)?(x)?(X)?,)+(((-|\\+)?(-|\\+)?\\d+)?(x)?(X)?)'\\)");

        Matcher pitchValueMatcher = pattern.matcher(currentText);

        if (pitchValueMatcher.find()) {
            String[] splitPitchValues = pitchValueMatcher.group(0).replace("\')", "").replace("\'", "").split(",");

            for (int i = 0; i < splitPitchValues.length; i++) {
                int currentPitch;

                //x 或 X 取默认值
                if (splitPitchValues[i].equals("x") || splitPitchValues[i].equals("X")) {
                    currentPitch = defaultValue;

                } else {
                    // Each + adds 7 and each - subtracts 7, up to two signs, so +2 gives 9 and --1
                    // gives -13.
                    if (splitPitchValues[i].contains("++")) {
                        currentPitch = Integer.parseInt(splitPitchValues[i].replace("+", "")) + 14;
                    } else if (splitPitchValues[i].contains("+")) {
                        currentPitch = Integer.parseInt(splitPitchValues[i].replace("+", "")) + 7;
                    } else if (splitPitchValues[i].contains("--")) {
                        currentPitch = Integer.parseInt(splitPitchValues[i].replace("-", "")) - 14;
                    } else if (splitPitchValues[i].contains("-")) {
                        currentPitch = Integer.parseInt(splitPitchValues[i].replace("-", "")) - 7;
                    } else {
                        // An empty entry, as between two adjacent commas, adds nothing.
                        if (splitPitchValues[i].isEmpty()) {
                            continue;
                        }
                        currentPitch = Integer.parseInt(splitPitchValues[i]);
                    }
                }

                // A value above defaultValue ends this line's pitch list; values already added are
                // kept.
                if (currentPitch > defaultValue) {
                    return;
                }

                currentLine.getPitchValues().add(currentPitch);
            }
        } else {
            System.out.println("NO MATCH");
        }
    }

    private Integer parseTimestamp(String timeString) {
        // Colons and dots both become separators: "01:02.500" splits into 01, 02 and 500 and gives
        // 500 + 1000 * (60 + 2) = 62500 ms; any other part count returns -1.
        String[] splitTimeString = timeString.replace(":", ".").replace(".", "@").split("@");

        if (splitTimeString.length == 3) {
            int mins = Integer.parseInt(splitTimeString[0]);
            int sec = Integer.parseInt(splitTimeString[1]);
            int ms = Integer.parseInt(splitTimeString[2]);

            return ms + 1000 * (60 * mins + sec);
        } else {
            return -1;
        }
    }

    /*
     * CALCULATION
     */
    public List<LyricLine> getLines() {
        return lines;
    }

    public String getSongKey() {
        return songKey;
    }

    /**
     * Takes the lowest and highest pitch other than defaultValue across all lines, each seeded
     * with 0. Since noteFirst never exceeds 0, both branches give 1 - noteFirst: a lowest pitch of
     * -13 gives 14, and no negative pitch gives 1.
     */
    private int computeOffset() {
        int maxOffset = 0;
        int noteFirst = 0;
        //计算录入时需要进行整体移调的音高
        for (int line = 0; line < lines.size(); line++) {
            for (int i = 0; i < lines.get(line).getPitchValues().size(); i++) {
                if (lines.get(line).getPitchValues().get(i).intValue() != defaultValue) {
                    noteFirst = Math.min(noteFirst, lines.get(line).getPitchValues().get(i).intValue());
                    maxOffset = Math.max(maxOffset, lines.get(line).getPitchValues().get(i).intValue());
                }
            }
        }


        int offset = 0;

        if (noteFirst <= 0 && ((maxOffset - noteFirst) <= 14)) {
            offset = 1 - noteFirst;
        } else if (noteFirst <= 0) {
            offset = 1 - noteFirst;
        }

        return offset;
    }

    /*
     * HELPERS
     */
    private void handleError(Exception e) {
        // Clears partial results before notifying, so getLines is empty after any error.
        if (lines != null) lines.clear();
        if (listener != null) listener.onError(e);
    }

    private void notifyFinished() {
        if (listener != null) listener.onFinish();
    }
}
