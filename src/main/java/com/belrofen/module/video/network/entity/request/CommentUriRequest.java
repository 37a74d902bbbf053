/*
 * Builds a comment request whose uri embeds the given numeric media id.
 */
package com.belrofen.module.video.network.entity.request;

public class CommentUriRequest {

    public String uri;
    public String plain = "1";

    public CommentUriRequest(int id) {
        uri = "http://media.example/media/?id=" + id;
    }
}
