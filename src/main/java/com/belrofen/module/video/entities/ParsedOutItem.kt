/*
 * Groups one VideoItem per quality with headers, a seek value, and per-integer option maps;
 * options is transient.
 */
package com.belrofen.module.video.entities

class ParsedOutItem(var videoMap: HashMap<VideoParam.QUALITY, VideoItem>,
                    var headers: HashMap<String, String>,
                    var seek: Int,
                    @Transient
                    var options: HashMap<Int, HashMap<String, String>>?)
