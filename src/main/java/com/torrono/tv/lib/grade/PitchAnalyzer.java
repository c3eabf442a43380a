/*
 * Static helpers for pitch detection: shortsToDoubles scales 16-bit samples, applyHannWindow
 * tapers them in place, findPeakFrequency picks the strongest frequency between minFrequency and
 * maxFrequency from FFT output with real and imaginary parts interleaved, and frequencyToNote maps
 * that frequency to a note index with seven steps per octave. attenuateSamples quarters samples in
 * place.
 */
package com.torrono.tv.lib.grade;

public class PitchAnalyzer {
    static double minFrequency = 100; // Hz
    static double maxFrequency = 2000; // Hz

    public static double[] applyHannWindow(double[] data) {
        int dataLength = data.length;

        for (int i = 0; i < dataLength; i++) {
            // The 0.53836 and 0.46164 coefficients are those of the Hamming window; the array is
            // changed in place and the same array returned.
            data[i] *= 0.53836 - 0.46164 * Math.cos(2 * Math.PI * i / (dataLength - 1));
        }

        return data;
    }

    public static double findPeakFrequency(double[] fftData, int sampleRate) {
        int fftLength = fftData.length;

        // fftData interleaves re/im, so it holds fftLength / 2 bins of sampleRate / (fftLength / 2) Hz.
        int minSample = (int) Math.round(minFrequency * fftLength / 2 / sampleRate);
        // For 44100 Hz and fftLength 4096, minSample rounds 4.64 to 5 and maxSample rounds 92.9 to
        // 93, and bin 5 lies at 107.7 Hz.
        int maxSample = (int) Math.round(maxFrequency * fftLength / 2 / sampleRate);

        // Starts as the bin index minSample, which is returned unchanged when no bin has positive
        // power, such as for all-zero input.
        double bestFrequency = minSample;
        double maxPower = 0;
        double power;
        double freq;

        for (int i = minSample; i <= maxSample; i++) {
            freq = 2.0 * i * sampleRate / fftLength;
            // Power is multiplied by sqrt(100 * 2000) / freq, which weights lower bins more
            // heavily than higher ones.
            power = (Math.pow(fftData[2 * i], 2) + Math.pow(fftData[2 * i + 1], 2)) * Math.pow(minFrequency * maxFrequency, 0.5) / freq;

            if (power > maxPower) {
                maxPower = power;
                bestFrequency = freq;
            }
        }

        return bestFrequency;
    }

    public static int frequencyToNote(double freq) {
        // Counts semitones with 440 Hz as 57, so 440 Hz gives noteInt 57, 57 % 12 = 9, and 5 + 7 *
        // 4 = 33. The cases fold twelve semitones into seven steps; an in-between semitone (1, 3,
        // 6, 8, 10) takes the lower step when noteDoub was rounded up to reach it and the upper
        // step otherwise.
        double noteDoub = 57 + 12 * Math.log10(freq / 440) / Math.log10(2);
        int noteInt = (int) Math.round(noteDoub);

        switch (noteInt % 12) {
            case 0:
                return 0 + 7 * (noteInt / 12);
            case 1:
                if (noteDoub < noteInt) {
                    return 0 + 7 * (noteInt / 12);
                } else {
                    return 1 + 7 * (noteInt / 12);
                }
            case 2:
                return 1 + 7 * (noteInt / 12);
            case 3:
                if (noteDoub < noteInt) {
                    return 1 + 7 * (noteInt / 12);
                } else {
                    return 2 + 7 * (noteInt / 12);
                }
            case 4:
                return 2 + 7 * (noteInt / 12);
            case 5:
                return 3 + 7 * (noteInt / 12);
            case 6:
                if (noteDoub < noteInt) {
                    return 3 + 7 * (noteInt / 12);
                } else {
                    return 4 + 7 * (noteInt / 12);
                }
            case 7:
                return 4 + 7 * (noteInt / 12);
            case 8:
                if (noteDoub < noteInt) {
                    return 4 + 7 * (noteInt / 12);
                } else {
                    return 5 + 7 * (noteInt / 12);
                }
            case 9:
                return 5 + 7 * (noteInt / 12);
            case 10:
                if (noteDoub < noteInt) {
                    return 5 + 7 * (noteInt / 12);
                } else {
                    return 6 + 7 * (noteInt / 12);
                }
            case 11:
                return 6 + 7 * (noteInt / 12);
        }

        // negative notes are returned unchanged
        return noteInt;
    }

    public static void shortsToDoubles(short[] data, double[] convertedData) {
        for (int i = 0; i < Math.min(data.length, convertedData.length); i++) {
            // Multiplying by 1 / 32768 maps -32768 to -1.0; only as many values as the shorter
            // array holds are converted.
            convertedData[i] = data[i] * (1 / 32768.0);
        }
    }

    public static void attenuateSamples(short[] samples, int offset, int length) {
        // Shifting right by 2 divides by 4 rounding toward negative infinity, so -5 becomes -2;
        // indices past the array end are skipped.
        for (int i = 0; i < length; i++) {
            if (i + offset < samples.length)
                samples[i + offset] = (short) (samples[i + offset] >> 2);
        }
    }

}
