package app.particles

/**
 * onFinished is a nullable callback; each subclass decides how often update() invokes it.
 */
abstract class BaseEmitter {
    /** 当一次性单个粒子发射完毕时回调 */
    var onFinished: (() -> Unit)? = null

    /**
     * 更新发射器状态, 这会触发onFinished回调
     * @param deltaTime 自上次更新以来经过的时间（秒）
     */
    abstract fun update(deltaTime: Float)

    /**
     * 检查发射器发射完毕粒子是否已经全部且调用了 onFinished
     * @return 如果发射器已经发射完毕返回true，否则返回false
     */
    abstract fun isFinished(): Boolean
}
