/*
 * One row of the ORMLite table play_record, keeping a video id, title, seg, last position, picture
 * and update time; @Keep stops code shrinking from removing or renaming the class ORMLite reads by
 * reflection.
 */
package com.belrofen.module.video.network.entity;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belrofen.lib.common.network.entity.CheckableBean;

@DatabaseTable(tableName = "play_record")
@Keep
public class PlayRecord extends CheckableBean {
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public int videoId;
    @DatabaseField
    public String title;
    @DatabaseField
    public int seg;
    @DatabaseField
    public int lastPos;
    @DatabaseField
    public String pic;
    @DatabaseField
    public long updateTime;

    public PlayRecord() {
    }

    /**
     * Note the argument order: pic comes before lastPos, unlike the field order.
     */
    public PlayRecord(int videoId, String title, int seg, String pic, int lastPos, long time) {
        this.videoId = videoId;
        this.title = title;
        this.seg = seg;
        this.lastPos = lastPos;
        this.pic = pic;
        this.updateTime = time;
    }
}
