package com.torrono.tv.lib.utils.crypto;

/**
 * Builds a password from a table of numbers: the entries are taken in the given order (an index
 * past the table's end wraps around), each moved by the offset, and joined as decimal text.
 */
public class KeyBuilder {

    private KeyBuilder() {
    }

    public static String build(int[] table, int[] order, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int index : order) {
            sb.append(table[index % table.length] + offset);
        }
        return sb.toString();
    }
}
