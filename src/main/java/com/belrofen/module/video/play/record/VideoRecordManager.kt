/*
 * Keeps a local SQLite history of video play positions through ORMLite, in one PlayRecord table
 * that a single lazily created shared instance reads and writes. Every database method opens its
 * own RecordDatabaseHelper, works through the PlayRecord DAO and closes the helper in finally, so
 * no connection is held between calls. saveProgress reads the current video and episode from
 * PlayController. It reuses the newest record for that video or builds a new one, then passes it
 * to saveAndTrim, which caps the table at 50 rows. getRecentRecords reads back the newest 50 rows
 * whose lastPos is at least 1000.
 */
package com.belrofen.module.video.play.record

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.belrofen.lib.common.util.AppContext
import com.belrofen.lib.common.util.ArrayUtil
import com.belrofen.lib.common.util.Logger
import com.belrofen.module.video.network.entity.PlayRecord
import com.belrofen.module.video.playback.PlayController
import java.sql.SQLException

class VideoRecordManager {
    private val tag = VideoRecordManager::class.java.simpleName

    /**
     * Matches on videoId alone, because a seg of -1 makes findByVideoIdAndSeg skip its seg
     * condition.
     */
    fun findByVideoId(videoId: Int): PlayRecord? {
        return findByVideoIdAndSeg(videoId, -1)
    }

    /**
     * Returns the most recently updated record for the video, narrowed to the segment when seg is
     * 0 or more. Returns null when nothing matches or when a SQLException is caught and logged.
     */
    fun findByVideoIdAndSeg(videoId: Int, seg: Int): PlayRecord? {
        val helper = RecordDatabaseHelper()
        try {
            val dao = helper.getDao(PlayRecord::class.java)
            val builder = dao.queryBuilder()
            val where = builder.where()
            where.eq("videoId", videoId)
            if (seg >= 0) {
                where.and().eq("seg", seg)
            }
            // Descending updateTime makes queryForFirst pick the newest row when several rows
            // share the videoId.
            builder.orderBy("updateTime", false)
            return builder.queryForFirst()
        } catch (e: SQLException) {
            Logger.e(tag, e.message)
        } finally {
            helper.close()
        }
        return null
    }

    /**
     * Returns up to 50 records, newest first, leaving out those whose lastPos is under 1000. An
     * error is logged and leaves the list empty instead of throwing.
     */
    fun getRecentRecords(): List<PlayRecord> {
        val list: MutableList<PlayRecord> = ArrayList()
        val helper = RecordDatabaseHelper()
        try {
            val dao = helper.getDao(PlayRecord::class.java)
            list.addAll(
                dao.query(
                    dao.queryBuilder().orderBy("updateTime", false).limit(50L)
                        .where().ge("lastPos", 1000).prepare()
                )
            )
        } catch (e: SQLException) {
            Logger.e(tag, e.message)
        } finally {
            helper.close()
        }
        return list
    }

    /**
     * A pos below 1000 is dropped, the same threshold getRecentRecords filters on, so very short
     * plays never enter the history.
     */
    fun saveProgress(pos: Long) {
        if (pos < 1000) {
            return
        }
        val video = PlayController.currentVideo
        val episode = PlayController.currentEpisode
        if (video == null || episode == null) {
            return
        }
        // Segment 0 is stored unless the condition below picks the episode's own segment.
        var seg = 0

        // The episode's segment is only recorded for type 2 videos or when the flag is set
        if (PlayController.fromHistory || video.type == 2) {
            seg = episode.seg
        }
        // Nothing is written for a video whose episodes list is empty.
        if (ArrayUtil.isNotEmpty(video.episodes)) {
            // The lookup ignores the segment, so each video keeps one record that moves between
            // segments. For example, an existing row at seg 1 gets the new seg, position and time
            // written over it.
            var playRecord = findByVideoId(video.id)
            if (playRecord == null) {
                playRecord =
                    PlayRecord(video.id, video.title, seg, video.pic_v, pos.toInt(), System.currentTimeMillis())
            } else {
                playRecord.lastPos = pos.toInt()
                playRecord.updateTime = System.currentTimeMillis()
                playRecord.seg = seg
            }
            saveAndTrim(playRecord)
        }
    }

    fun deleteRecord(entity: PlayRecord) {
        val helper = RecordDatabaseHelper()
        try {
            val dao = helper.getDao(PlayRecord::class.java)
            dao.delete(entity)
        } catch (e: SQLException) {
            Logger.e(tag, e.message)
        } finally {
            helper.close()
        }
    }

    /**
     * Writes the record, then deletes the row with the smallest updateTime if the table holds more
     * than 50 rows. For example, saving a 51st row triggers one delete, bringing the count back to
     * 50; at most one row is removed per call.
     */
    fun saveAndTrim(item: PlayRecord) {
        val helper = RecordDatabaseHelper()
        try {
            val dao = helper.getDao(PlayRecord::class.java)
            val builder = dao.queryBuilder()
            dao.createOrUpdate(item)
            val count = dao.countOf()
            if (count > 50) {
                val oldest = dao.queryForFirst(builder.orderBy("updateTime", true).prepare())
                dao.delete(oldest)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            helper.close()
        }
    }

    /**
     * Helper bound to the app context, the video_play_record.db file and schema version 1. A fresh
     * one is built for each operation.
     */
    private inner class RecordDatabaseHelper : OrmLiteSqliteOpenHelper {
        private val tag = RecordDatabaseHelper::class.java.simpleName

        constructor() : this(AppContext.getContext(), "video_play_record.db", null, 1)

        constructor(
            context: Context?,
            databaseName: String?,
            factory: SQLiteDatabase.CursorFactory?,
            databaseVersion: Int
        ) : super(context, databaseName, factory, databaseVersion)

        /**
         * Creates the PlayRecord table when the database file is first made.
         */
        override fun onCreate(database: SQLiteDatabase, source: ConnectionSource) {
            try {
                TableUtils.createTable(connectionSource, PlayRecord::class.java)
            } catch (e: SQLException) {
                Logger.e(tag, e.message)
            }
        }

        override fun onUpgrade(
            database: SQLiteDatabase,
            connectionSource: ConnectionSource,
            oldVersion: Int,
            newVersion: Int
        ) {
        }
    }

    /**
     * Shared instance, created once on first access under a lock.
     */
    companion object {
        @JvmStatic
        val instance: VideoRecordManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoRecordManager()
        }
    }
}
