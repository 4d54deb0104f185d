/*
 * Holds the mutable state of one download: request details, destination, progress counters, checks
 * and timestamps. Its nullable string fields start as empty strings, not null.
 */
package app.music.db

class DownloadRecord {
    var status = 0

    var downloadedSize: Long = 0

    var totalSize: Long = 0

    var speed: Long = 0

    var fileUrl: String? = ""

    var fileName: String? = ""

    var savePath: String? = ""

    var tag: String? = ""

    /**
     * This starts at -1, while the other timestamps start at 0.
     */
    var finishTime: Long = -1

    var priority = 0

    var referer: String? = ""

    var userAgent: String? = ""

    var header: String? = ""

    var body: String? = ""

    var md5: String? = ""

    var checksum: String? = ""

    var contentType: String? = ""

    var createTime: Long = 0

    // 任务开始时间
    var startTime: Long = 0

    // 任务暂停时间
    var pauseTime: Long = 0
}
