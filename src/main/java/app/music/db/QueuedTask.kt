package app.music.db

/**
 * 排队中的任务
 */
class QueuedTask(
    var id: Int = 0,
    var addTime: Long = 0
)
