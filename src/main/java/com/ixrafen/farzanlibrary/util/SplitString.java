/*
 * Chunks text by word count; split() and count() both treat a word end as a space whose previous
 * character is not a space.
 */
package com.ixrafen.farzanlibrary.util;

import android.util.Log;

import java.util.ArrayList;

public class SplitString {
    String string;

    public SplitString(String string) {
        this.string = string;
        Log.e("lenght", String.valueOf(string.length()));
        Log.e("count", "" + count());
    }

    /**
     * Example: with "a b c d" and max 2, the space at index 3 makes i reach 2, so "a b" is added
     * and j becomes 3; the tail " c d" keeps its leading space. Index 0 and the last character are
     * never tested, and a max below 1 never matches, so the whole string comes back as one chunk.
     */
    public ArrayList<String> split(int max) {
        Log.e("max", String.valueOf(max));
        ArrayList<String> list = new ArrayList<>();
        int i = 0;
        int j = 0;
        for (int counter = 1; counter < string.length() - 1; counter++) {
            if (string.charAt(counter) == ' ' && string.charAt(counter - 1) != ' ') {
                i++;
                if (i == max) {
                    list.add(string.substring(j, counter));
                    j = counter;
                    i = 0;
                }

            }
        }
        list.add(string.substring(j, string.length()));
        return list;
    }

    public int count() {
        int countSpace = 0;
        for (int counter = 1; counter < string.length() - 1; counter++) {
            if (string.charAt(counter) == ' ' && string.charAt(counter - 1) != ' ') countSpace++;
        }
        return countSpace;
    }
}
