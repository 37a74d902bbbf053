/*
 * Keeps a short keyword history in three lists and persists it to SharedPreferences. historyList
 * and displayList hold keywords oldest first and match after each change; saveList holds them
 * newest first and is what callers get and what saveHistory stores.
 */
package com.belrofen.module.video.hls;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.util.TimeUtils;

import java.util.ArrayList;

public class SearchHistory {
    private ArrayList<String> displayList = new ArrayList<String>();
    private ArrayList<String> historyList = new ArrayList<String>();
    private ArrayList<String> saveList = new ArrayList<String>();
    private boolean found = false;
    private int index = 0;
    private int size = 0;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SearchHistory(String prefsName) {
        // Each prefsName gets its own preferences file named prefsName plus "_history_pref".
        preferences = LibConfig.context.getSharedPreferences(prefsName + "_history_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public ArrayList<String> clearHistory() {
        displayList.clear();
        historyList.clear();
        saveList.clear();
        // Removes every stored key, count included, so a later loadHistory finds nothing.
        editor.clear();
        editor.commit();
        return saveList;
    }

    public ArrayList<String> addKeyword(String keyword) {
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).equals(keyword)) {
                found = true;
                index = i;
                break;
            }
        }

        // Example with history [a, b, c] and keyword b: index 1, displayList becomes [a, c], then
        // [a, c, b].
        if (found) {
            displayList.clear();
            if (historyList.size() <= 5) {
                for (int i = 0; i < index; i++) {
                    displayList.add(historyList.get(i));
                }
                for (int i = index + 1; i < historyList.size(); i++) {
                    displayList.add(historyList.get(i));
                }
            } else {
                displayList.clear();
                for (int i = 1; i < historyList.size(); i++) {
                    displayList.add(historyList.get(i));
                }
                displayList.add(keyword);
            }
            displayList.add(keyword);
            found = false;
        } else {
            // Example with [a, b, c, d, e] and keyword f: the oldest is dropped to give [b, c, d,
            // e], then f is appended.
            if (displayList.size() >= 5) {
                displayList.clear();
                for (int i = 1; i < historyList.size(); i++) {
                    displayList.add(historyList.get(i));
                }
            }
            displayList.add(keyword);
        }

        historyList.clear();
        for (int i = 0; i < displayList.size(); i++) {
            historyList.add(displayList.get(i));
        }

        saveList.clear();
        // saveList is rebuilt in reverse, so [a, c, b] is returned as [b, c, a].
        for (int i = displayList.size() - 1; i >= 0; i--)
            saveList.add(displayList.get(i));

        return saveList;
    }

    public ArrayList<String> loadHistory() {
        size = preferences.getInt("count", 0);
        String saveKeyword;

        for (int i = 0; i < size; i++) {
            // Entries are read from keys historysave0 up to count minus one; keys beyond count
            // written earlier are ignored.
            saveKeyword = preferences.getString("historysave" + i, "");
            if (!TimeUtils.isEmpty(saveKeyword)) {
                saveList.add(saveKeyword);
            }
        }

        historyList.clear();
        displayList.clear();

        // Stored order is newest first, so reversing gives the oldest-first order the other two
        // lists use.
        for (int i = saveList.size() - 1; i >= 0; i--) {
            historyList.add(saveList.get(i));
            displayList.add(saveList.get(i));
        }
        return saveList;
    }

    public void saveHistory() {
        for (int i = 0; i < saveList.size(); i++) {
            editor.putString("historysave" + i, saveList.get(i));
        }
        editor.putInt("count", saveList.size());
        editor.commit();
    }
}
