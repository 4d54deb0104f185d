/*
 * Immutable weight entry with value equality over all four fields. The dateMillis, heightValue and
 * weightValue getters just return the constructor fields.
 */
package app.weight

class WeightRecord(
	val height: Double,

	val weight: Double,

	val date: Long,

	val modifyTime: Long
) {

	val dateMillis: Long
		get() = date

	val heightValue: Double
		get() = height

	val weightValue: Double
		get() = weight

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other is WeightRecord) {
			return height.compareTo(other.height) == 0 && weight.compareTo(other.weight) == 0 && date == other.date && modifyTime == other.modifyTime
		}
		return false
	}

	override fun hashCode(): Int {
		var result: Int
		var temp: Long
		temp = java.lang.Double.doubleToLongBits(height)
		result = (temp xor (temp ushr 32)).toInt()
		temp = java.lang.Double.doubleToLongBits(weight)
		result = 31 * result + (temp xor (temp ushr 32)).toInt()
		// Each Long is folded to an Int by xoring its high and low halves, then combined with the
		// usual 31 multiplier.
		result = 31 * result + (date xor (date ushr 32)).toInt()
		result = 31 * result + (modifyTime xor (modifyTime ushr 32)).toInt()
		return result
	}

	override fun toString(): String {
		return "UserStatusVo(height=$height, weight=$weight, date=$date, modifyTime=$modifyTime)"
	}

}
