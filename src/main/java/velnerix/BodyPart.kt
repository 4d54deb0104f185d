/*
 * Lists the four body measurements that each have their own stored record.
 */
package velnerix

enum class BodyPart {
    BREAST, WAIST, HIPS, THIGH
}
