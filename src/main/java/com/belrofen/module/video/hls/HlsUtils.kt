package com.belrofen.module.video.hls

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.belrofen.lib.common.util.HttpUtil
import com.belrofen.module.video.entities.HlsEntity
import com.belrofen.module.video.entities.VideoEntity
import com.belrofen.module.video.entities.VideoParam
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Scanner

object HlsUtils {

    fun getFileName(url: String): String {
        var url = url
        var idx = url.lastIndexOf("/")
        if (idx >= 0) {
            url = url.substring(idx + 1)
        }

        idx = url.indexOf("?")
        if (idx > 0) {
            url = url.substring(0, idx)
        }

        return url
    }

    fun writeConcatList(filename: String, hlsList: ArrayList<HlsEntity>): String {
//        ffconcat version 1.0
//        file index0.ts
//        duration 5.005000
//        file index1.ts
//        duration 3.336667
//        file index2.ts
//        duration 5.005000
//        file index3.ts
//        duration 1.668333
        try {
            val fos = FileOutputStream(File(filename))
            val sb = StringBuffer()
            sb.append("ffconcat version 1.0\n")
            for (i in 0 until hlsList.size) {
                val f = hlsList[i].fileName
                if (f != null) {
                    val duration = getDurationSeconds(f)
                    sb.append("file $f\n")
                    sb.append("duration $duration\n")
                }
            }
            fos.write(sb.toString().toByteArray())
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return filename
    }

    fun writeText(filename: String, text: String): String {
        try {
            val fos = FileOutputStream(File(filename))
            fos.write(text.toByteArray())
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return filename
    }

    fun writePlaylist(filename: String, entity: VideoEntity, format: VideoParam.FORMAT): String {
        when (format) {
            // nothing is written for M3U8
            VideoParam.FORMAT.M3U8 -> {
            }
            else -> writeConcatList(filename, entity.hlsList)
        }
        return filename
    }

    fun getDurationSeconds(file: String): Double {
        try {
            val m = MediaMetadataRetriever()
            m.setDataSource(file)
            val duration = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration.toDouble() / 1000
        } catch (e: Exception) {
            return 0.0
        }

    }

    fun resolveUrl(baseUrl: String, url: String): String {
        if (url.startsWith("http"))
            return url

        if (url.startsWith("//"))
            return "http:$url"

        if (url.startsWith("/")) {
            val i = baseUrl.indexOf("://") + 3
            val s = baseUrl.substring(i)
            return baseUrl.substring(0, i + s.indexOf("/")) + url
        }

        return baseUrl.substring(0, baseUrl.lastIndexOf("/") + 1) + url
    }

    fun getBaseUrl(url: String): String? {
        if (url.startsWith("http")) {
            return url.substring(0, url.lastIndexOf("/") + 1)
        }
        return null
    }
}

/**
 * Loads an M3U8 playlist and collects its segments and keys.
 */
object ManifestParser {

        @Throws(IOException::class)
        private fun parseMediaPlaylist(content: String, url: String): VideoEntity {
            var currentBase = url
            val list = ArrayList<HlsEntity>()
            val lines = content.split(Regex("[\r\n]+")).dropLastWhile { it.isEmpty() }.toTypedArray()
            val builder = StringBuilder()
            for (line in lines) {
                if (line.startsWith("#")) {
                    if (line.startsWith("#EXT-X-KEY")) {
                        val keyUri = getKeyUri(line)
                        if (!TextUtils.isEmpty(keyUri)) {
                            val keyName = HlsUtils.getFileName(keyUri)
                            list.add(
                                if (keyUri.startsWith("http")) HlsEntity(keyUri, keyName)
                                else HlsEntity(HlsUtils.resolveUrl(url, keyUri), keyName)
                            )
                            // the local playlist points to the key file by its name only
                            builder.append(line.replace(keyUri, keyName))
                            builder.append("\r\n")
                        }
                    } else {
                        builder.append(line)
                        builder.append("\r\n")
                    }
                } else if (!TextUtils.isEmpty(line)) {
                    builder.append(HlsUtils.getFileName(line))
                    builder.append("\r\n")
                    val lineBase = HlsUtils.getBaseUrl(line)
                    if (lineBase != null && lineBase != currentBase) {
                        list.add(HlsEntity(line))
                        currentBase = lineBase
                    } else {
                        list.add(HlsEntity(line.replace(currentBase, "")))
                    }
                }
            }
            val entity = VideoEntity(list, url)
            entity.m3u8Content = builder.toString()
            return entity
        }

        @Throws(IOException::class)
        private fun parsePlaylist(url: String, content: String, headers: Map<String, String>): VideoEntity {
            val scanner = Scanner(content)
            if (!content.startsWith("#EXTM3U")) {
                return VideoEntity(ArrayList<HlsEntity>())
            }
            while (scanner.hasNextLine()) {
                val line = scanner.nextLine()
                if (line.startsWith("#EXTM3U")) {
                    continue
                }
                if (line.startsWith("#EXT-X-TARGETDURATION")) {
                    // a media playlist: its lines are the segments
                    return parseMediaPlaylist(content, url)
                }
                if (!line.startsWith("#EXT-X-STREAM-INF") && !line.startsWith("#")) {
                    // a master playlist: follow the first variant
                    return parse(HlsUtils.resolveUrl(url, line), headers)
                }
            }
            scanner.close()
            return VideoEntity(ArrayList<HlsEntity>())
        }

        private fun getKeyUri(line: String): String {
            var i = line.indexOf("URI=\"")
            if (i <= 0) {
                return ""
            }
            i += 5
            val rest = line.substring(i)
            val end = rest.indexOf("\"")
            if (end <= 0) {
                return rest
            }
            return rest.substring(0, end)
        }

        fun parse(url: String, headers: Map<String, String>): VideoEntity {
            return try {
                parsePlaylist(url, HttpUtil.get(url, headers), headers)
            } catch (e: Exception) {
                e.printStackTrace()
                VideoEntity(ArrayList<HlsEntity>())
            }
        }
    }

/**
 * Wraps a single url as a one-part video.
 */
object DirectUrlParser {

    fun fromUrl(url: String): VideoEntity {
        return VideoEntity(arrayListOf(HlsEntity(url)))
    }
}
