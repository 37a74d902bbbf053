package com.belrofen.lib.common.util;

public class SpHelper extends PrefsStore {

    SpHelper(String fileName) {
        super(fileName);
    }
}
