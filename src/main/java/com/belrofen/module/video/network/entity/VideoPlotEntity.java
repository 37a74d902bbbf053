/*
 * Holds a plot text as a title and its content.
 */
package com.belrofen.module.video.network.entity;

public class VideoPlotEntity {

    public String title;
    public String content;
}
