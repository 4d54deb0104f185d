/*
 * Parses a JSON string once, at construction, into lists of muscle, body-part and tag ids plus a
 * type value and two flags. The raw json stays as a public property. Each list comes from a helper
 * that reads an int array under one key and returns an empty list when the key is absent or the
 * value is not an array. Construction therefore fails only if the string is not a JSON object. Of
 * these fields, only the muscle tags can be read from outside, through hasMuscleTag.
 */
package app.exercise

import java.io.Serializable
import org.json.JSONObject

/**
 * The JSONObject constructor throws JSONException for text that is not a JSON object, so a bad
 * string fails object creation.
 */
class ExerciseProfile(val json: String) : Serializable {

    // 主主动肌肉
    private val muscleMajor: MutableList<Int>
    // 主次动肌肉
    private val muscleMinor: MutableList<Int>
    // 辅主动肌肉
    private val musclePartMajor: MutableList<Int>
    // 辅次动肌肉
    private val musclePartMinor: MutableList<Int>
    // 全部肌肉标签
    private val muscleTag: MutableList<Int>
    // 身体部位
    private val workPart: MutableList<Int>
    // 运动类型
    private val typeTag: Int
    // 经典动作
    private val classic: Boolean
    // 左右动作
    private val oneSide: Boolean


    init {
        val jo = JSONObject(json)
        muscleTag = parseMuscleTag(jo)
        muscleMajor = parseMuscleMajor(jo)
        musclePartMajor = parseMusclePartMajor(jo)
        muscleMinor = parseMuscleMinor(jo)
        musclePartMinor = parseMusclePartMinor(jo)
        workPart = parseWorkPart(jo)
        // optInt gives 0 when type_tag is absent or not numeric.
        typeTag = jo.optInt("type_tag")
        // True only when the value is 1. A missing key defaults to 2, which gives false; for
        // example, {"classic":1} gives true and {} gives false.
        classic = jo.optInt("classic", 2) == 1


        // True only when the value is 2. A missing key defaults to 1, which gives false.
        oneSide = jo.optInt("oneside", 1) == 2
    }

    /**
     * Linear search of the muscle_tag ids; false for any tag when that key was absent.
     */
    fun hasMuscleTag(tag: Int): Boolean = muscleTag.contains(tag)

    /**
     * optInt turns a non-numeric array entry into 0 rather than skipping it. The other four list
     * helpers follow the same pattern with their own keys.
     */
    private fun parseMuscleMajor(jo: JSONObject): MutableList<Int> {
        val ret = mutableListOf<Int>()
        try {
            if (jo.has("muscle_major")) {
                val array = jo.optJSONArray("muscle_major")
                if (array !=null && array.length() > 0) {
                    val len = array.length()
                    for (i in 0 until len) {
                        ret.add(array.optInt(i))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    private fun parseMuscleMinor(jo: JSONObject): MutableList<Int> {
        val ret = mutableListOf<Int>()
        try {
            if (jo.has("muscle_minor")) {
                val array = jo.optJSONArray("muscle_minor")
                if (array !=null && array.length() > 0) {
                    val len = array.length()
                    for (i in 0 until len) {
                        ret.add(array.optInt(i))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    private fun parseMusclePartMajor(jo: JSONObject): MutableList<Int> {
        val ret = mutableListOf<Int>()
        try {
            if (jo.has("musclepart_major")) {
                val array = jo.optJSONArray("musclepart_major")
                if (array !=null && array.length() > 0) {
                    val len = array.length()
                    for (i in 0 until len) {
                        ret.add(array.optInt(i))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    private fun parseMusclePartMinor(jo: JSONObject): MutableList<Int> {
        val ret = mutableListOf<Int>()
        try {
            if (jo.has("musclepart_minor")) {
                val array = jo.optJSONArray("musclepart_minor")
                if (array !=null && array.length() > 0) {
                    val len = array.length()
                    for (i in 0 until len) {
                        ret.add(array.optInt(i))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * The tag list used by hasMuscleTag; an empty array and a missing key both give an empty list.
     */
    private fun parseMuscleTag(jo: JSONObject): MutableList<Int> {
        val ret = mutableListOf<Int>()
        try {
            if (jo.has("muscle_tag")) {
                val array = jo.optJSONArray("muscle_tag")
                if (array!=null && array.length() > 0) {
                    val len = array.length()
                    for (i in 0 until len) {
                        ret.add(array.optInt(i))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Body-part ids read the same way; a non-array value under work_part yields an empty list.
     */
    private fun parseWorkPart(jo: JSONObject): MutableList<Int> {
        val ret = mutableListOf<Int>()
        try {
            if (jo.has("work_part")) {
                val array = jo.optJSONArray("work_part")
                if (array !=null && array.length() > 0) {
                    val len = array.length()
                    for (i in 0 until len) {
                        ret.add(array.optInt(i))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

}
