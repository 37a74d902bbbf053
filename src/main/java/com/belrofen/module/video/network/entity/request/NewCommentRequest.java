/*
 * Extends the id-based comment request with the comment text, author name and email that a new
 * comment carries.
 */
package com.belrofen.module.video.network.entity.request;

public class NewCommentRequest extends CommentUriRequest {

    public String text;
    public String author;
    public String email;

    public NewCommentRequest(int id, String text, String author, String email) {
        super(id);
        this.text = text;
        this.author = author;
        this.email = email;
    }
}
