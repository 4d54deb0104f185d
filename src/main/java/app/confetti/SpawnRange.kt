/*
 * Produces x and y values from the given Random. Each axis returns its minimum when its maximum is
 * null. Otherwise it returns a uniform value drawn from the minimum up to the maximum.
 */
package app.confetti

import java.util.Random

class SpawnRange(private val random: Random) {

    private var minX = 0f
    private var maxX: Float? = null
    private var minY = 0f
    private var maxY: Float? = null

    fun setXRange(minX: Float, maxX: Float?) {
        this.minX = minX
        this.maxX = maxX
    }

    fun setYRange(minY: Float, maxY: Float?) {
        this.minY = minY
        this.maxY = maxY
    }

    fun nextX(): Float {
        return if (this.maxX == null) {
            this.minX
        } else {
            // Example: min 10, max 30 and nextFloat 0.5 give 20; a max below min gives values
            // between the two.
            this.random.nextFloat() * (this.maxX!! - this.minX) + this.minX
        }
    }

    fun nextY(): Float {
        return if (this.maxY == null) {
            this.minY
        } else {
            this.random.nextFloat() * (this.maxY!! - this.minY) + this.minY
        }
    }
}
