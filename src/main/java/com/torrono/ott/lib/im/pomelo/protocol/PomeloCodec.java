/*
 * Converts strings to and from UTF-8 bytes and frames byte bodies into packets with a four-byte
 * header. encodePacket and decodePacket are inverses for bodies up to 0xFFFFFF bytes, and the
 * UTF-8 methods handle each UTF-16 unit as a code point of up to three bytes.
 */
package com.torrono.ott.lib.im.pomelo.protocol;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PomeloCodec {
    public static byte[] encodeUtf8(String data) {

        // No UTF-16 unit emits more than three bytes (a surrogate pair gives two groups of three,
        // which decodeUtf8 reads back), so this buffer cannot overflow. It is trimmed to offset at
        // the end.
        byte[] array = new byte[3 * data.length()];
        int offset = 0;

        for (int i = 0; i < data.length(); i++) {
            int charCode = data.charAt(i);
            int[] buffer;

            // One, two or three bytes by range: 'é' (0xE9) gives 0xC3 0xA9 and '€' (0x20AC) gives
            // 0xE2 0x82 0xAC.
            if (charCode <= 0x7f) {
                buffer = new int[]{charCode};
            } else if (charCode <= 0x7ff) {
                buffer = new int[]{
                        0xc0 | (charCode >> 6),
                        0x80 | (charCode & 0x3f)
                };
            } else {
                buffer = new int[]{
                        0xe0 | (charCode >> 12),
                        0x80 | ((charCode & (0x3f << 6)) >> 6),
                        0x80 | (charCode & 0x3f)
                };
            }

            for (int j = 0; j < buffer.length; j++) {
                array[offset] = (byte) buffer[j];
                offset += 1;
            }
        }

        // Trims the unused tail, so the result length equals the number of bytes written.
        array = Arrays.copyOfRange(array, 0, offset);
        return array;
    }

    /**
     * The lead byte picks the width: below 128 one byte, below 224 two bytes, otherwise three.
     * Continuation bytes contribute their low six bits.
     */
    public static String decodeUtf8(byte[] data) {
        int length = data.length;
        int offset = 0;
        List buffer = new LinkedList();

        while (offset < length) {
            int charCode;
            if ((data[offset] & 0xff) < 128) {
                charCode = data[offset] & 0xff;
                offset += 1;
            } else if ((data[offset] & 0xff) < 224) {
                // A sequence cut off by the end of data yields U+FFFD and stops decoding.
                if (offset + 1 >= length) {
                    buffer.add(0xfffd);
                    break;
                }
                // For 0xC3 0xA9: (0x03 << 6) + 0x29 = 0xE9, which is 'é'.
                charCode = ((data[offset] & 0xff) & 0x3f) << 6;
                charCode += (data[offset + 1] & 0xff) & 0x3f;
                offset += 2;
            } else {
                if (offset + 2 >= length) {
                    buffer.add(0xfffd);
                    break;
                }
                charCode = ((data[offset] & 0xff) & 0x0f) << 12;
                charCode += ((data[offset + 1] & 0xff) & 0x3f) << 6;
                charCode += (data[offset + 2] & 0xff) & 0x3f;
                offset += 3;
            }

            buffer.add(charCode);
        }

        int[] chars = new int[buffer.size()];
        for(int i = 0; i < chars.length; i++) {
            chars[i] = (int)buffer.get(i);
        }
        // Each collected value is taken as a code point, so surrogate halves come back as separate
        // UTF-16 units.
        return new String(chars, 0, buffer.size());
    }


    // packet layout: 1 byte type, 3 bytes big-endian body length, then the body
    public static byte[] encodePacket(int type, byte[] body) {
        // A null body gives a header only with length 0. A 300-byte body of type 4 gets the header
        // 04 00 01 2C.
        int length = body != null ? body.length : 0;
        byte[] buffer = new byte[4+length];
        buffer[0] = (byte)type;
        buffer[1] = (byte)(length >> 16);
        buffer[2] = (byte)(length >> 8);
        buffer[3] = (byte)length;

        if (body != null) {
            for (int i = 0; i < body.length; i++) {
                buffer[i+4] = body[i];
            }
        }
        return buffer;
    }

    /**
     * Works on a copy of the input. Bytes beyond the declared length are ignored, so 04 00 00 02
     * AA BB CC yields type 4 and body AA BB. The type is read as a signed byte, so values of 128
     * or more come out negative.
     */
    public static Packet decodePacket(byte[] buffer) {
        byte[] raw = Arrays.copyOf(buffer, buffer.length);
        if (raw.length < 4) {
            throw new IllegalArgumentException("packet header too short: " + raw.length);
        }
        byte type = raw[0];
        byte[] body;
        // Masking with 0xff keeps each byte unsigned before shifting.
        int length = (raw[1] & 0xff) << 16 | (raw[2] & 0xff) << 8 | (raw[3] & 0xff);
        if (length > raw.length - 4) {
            throw new IllegalArgumentException("packet body length " + length + " exceeds available " + (raw.length - 4));
        }

        if (length > 0) {
            body = new byte[length];
        } else {
            body = new byte[0];
        }

        for(int i = 0; i < body.length; i++) {
            body[i] = raw[i+4];
        }

        return new Packet(type, body);
    }

    /**
     * Holds a decoded or built packet; getBody returns the stored array itself.
     */
    public static class Packet {
        int type;
        byte[] body;

        public int getType() {
            return type;
        }

        public byte[] getBody() {
            return body;
        }

        public Packet(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }
}
