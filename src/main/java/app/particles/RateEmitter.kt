package app.particles

/**
 * RateEmitter 是一个粒子发射器类，它按照指定的发射速率不断发射粒子，
 *
 * 每次发射一个粒子时会自动调用`onFinished`回调函数通知监听者。
 */
class RateEmitter : BaseEmitter() {
    /** 已经发射过的粒子总数，用于跟踪发射进度 */
    private var emittedCount = 0

    /** 发射器需要运行的总时间（毫秒）*/
    private var emittingTime = 0L

    /** 发射器开始运行后经过的总时间（毫秒），用于计算何时停止发射 */
    private var elapsedMillis = 0f

    /** 每个粒子发射的时间间隔（秒），根据发射速率计算得出 */
    private var interval = 0f

    /** 累积的时间（秒），当达到 interval 时触发一次发射 */
    private var timer = 0f

    /**
     * 最大发射粒子数量。
     * 当 >= 1 时，达到此数量后将停止发射；当 < 1 时，不限制发射总数（无限发射直到时间结束）。
     */
    private var maxParticles = -1 // 如果 < 1，则永远不会因为达到此限制而停止发射

    /**
     * 配置发射器的行为
     * @param particlesPerSecond 每秒发射的粒子数量
     * @param emittingTime 发射器需要运行的总时间（毫秒）
     * @param maxParticles 最大发射粒子数量，默认不限制
     * @return 返回当前RateEmitter实例，便于链式调用
     */
    fun configure(
        particlesPerSecond: Int, emittingTime: Long = 0L,maxParticles: Int = -1
    ): RateEmitter {
        this.maxParticles = maxParticles

        this.emittingTime = emittingTime

        // Float division: particlesPerSecond 0 gives an infinite interval, so timer >= interval
        // never holds and nothing is emitted.
        this.interval = 1.0f / particlesPerSecond
        return this
    }

    // --- 发射逻辑 ---
    /**
     * 发射一个单位的粒子（通过调用 onFinished 回调实现）。
     */
    private fun emitParticle() {
        if (isMaxParticlesReached()) return // 已达最大粒子数，不再发射
        emittedCount++
        onFinished?.invoke()
    }

    /**
     * 检查发射时间是否已经达到极限时间，
     */
    private fun hasEmittingTimeElapsed(): Boolean {
        // Zero means no time limit, so this check never stops emission.
        if (emittingTime == 0L) return false

        return elapsedMillis >= emittingTime
    }

    // --- 状态检查 ---
    /**
     * 检查是否已达到最大粒子发射数量。
     */
    private fun isMaxParticlesReached(): Boolean {
        // Only a positive limit can match: with -1 or 0, maxParticles is never inside
        // 1..emittedCount.
        return maxParticles in 1..emittedCount
    }

    // --- 覆盖基类方法 ---
    override fun update(deltaTime: Float) {
        // 更新计时器
        timer += deltaTime

        // 每隔一定时间发射新的粒子

        if(timer >= interval) {
            // Once the time limit has passed, timer is no longer reduced and keeps accumulating.
            if(!hasEmittingTimeElapsed()) {
                // Catches up after a long frame: interval 0.1 s and timer 0.35 s emit 3 particles,
                // and the modulo below leaves 0.05 s.
                val particleCount = (timer / interval).toInt()

                for (i in (1..particleCount)) {
                    emitParticle()
                }
                // 保留未满一个间隔的剩余时间
                timer %= interval
            }

        }


        // 累计已运行时间（毫秒）
        elapsedMillis += deltaTime * 1000

    }

    /**
     * 检查粒子发射器是否完成工作。
     *
     * 该函数被重写以判断当前粒子发射器何时停止发射新粒子，
     * 它根据两种不同的规则来判断：时间限制或粒子总数限制。
     *
     * @return Boolean 如果满足结束条件返回 true，否则返回 false。
     */
    override fun isFinished(): Boolean {
        if (emittingTime > 0L) {
            // 规则1：基于时间
            return elapsedMillis >= emittingTime
        } else {
            // 规则2：基于数量
            return isMaxParticlesReached()
        }
    }

}
