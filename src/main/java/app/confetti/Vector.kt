package app.confetti

data class Vector(var x: Float = 0f, var y: Float = 0f) {

    /**
     * Add vector to current vector by adding x and y
     * @param v the vector to add
     */
    fun add(v: Vector) {
        x += v.x
        y += v.y
    }

    /**
     * Mutates in place. Dividing by 0f gives Infinity or NaN instead of throwing.
     */
    fun divideBy(n: Float) {
        x /= n
        y /= n
    }

    fun multiplyBy(n: Float) {
        x *= n
        y *= n
    }

}
