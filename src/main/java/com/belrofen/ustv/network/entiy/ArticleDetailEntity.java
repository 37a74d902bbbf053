/*
 * Holds one article, with its numeric id and its HTML content.
 */
package com.belrofen.ustv.network.entiy;

public class ArticleDetailEntity {
    public int id;
    /**
     * The article's HTML.
     */
    public String content;
}
