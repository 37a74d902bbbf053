/*
 * Holds an HLS URL with a size and file name. Constructors default size to 0 and name to null.
 */
package com.belrofen.module.video.entities

class HlsEntity(val url: String, var size: Long, var fileName: String?) {

    constructor(url: String) : this(url, 0, null)

    constructor(url: String, size: Long) : this(url, size, null)

    constructor(url: String, fileName: String?) : this(url, 0, fileName)
}
