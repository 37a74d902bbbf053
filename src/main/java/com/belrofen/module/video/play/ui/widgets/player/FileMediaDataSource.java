/*
 * Gives ijkplayer random-access reads of a local file opened read-only. The length is read once,
 * when the file is opened.
 */
package com.belrofen.module.video.play.ui.widgets.player;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * 让播放器直接读本地文件
 */
public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile file;
    private long size;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.size = this.file.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeking only when the pointer differs skips the call for reads that continue where the
        // last one ended.
        if (file.getFilePointer() != position) {
            file.seek(position);
        }
        // A zero-byte request returns 0 without reading; at end of file RandomAccessFile.read
        // returns -1.
        return size == 0 ? 0 : file.read(buffer, offset, size);
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void close() throws IOException {
        size = 0;
        file.close();
    }
}
