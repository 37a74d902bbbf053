/*
 * Holds a single url string, the only field of this response.
 */
package com.belrofen.module.video.network.entity;

public class ShareUrlEntity {
    public String url;
}
