/*
 * Serializable pair of a text and a boxed Boolean flag that may be null.
 */
package com.belrofen.lib.common.model;

import java.io.Serializable;

public class TextFlag implements Serializable {
    public String text;
    public Boolean flag;

    public TextFlag(String text, Boolean flag) {
        this.text = text;
        this.flag = flag;
    }

}
