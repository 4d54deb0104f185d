/*
 * Decodes a byte range of UTF-8 into a String without throwing on malformed input. A single pass
 * reads each lead byte, checks its continuation bytes by hand and writes UTF-16 units into a char
 * buffer sized by the byte count. Each bad, overlong, surrogate or truncated sequence becomes one
 * U+FFFD. The cursor skips only the bytes counted as part of that bad sequence, so decoding
 * resumes at the next possible lead byte.
 */
package app.codec

private const val REPLACEMENT = '\ufffd'

public fun ByteArray.decodeUtf8(beginIndex: Int = 0, endIndex: Int = size): String {
  // Rejects a negative start, an end past the array or a reversed range; an empty range passes and
  // yields an empty string.
  if (beginIndex < 0 || endIndex > size || beginIndex > endIndex) {
    throw IndexOutOfBoundsException("size=$size beginIndex=$beginIndex endIndex=$endIndex")
  }

  // Malformed or truncated sequences are decoded as U+FFFD, one replacement per maximal invalid subpart.
  val chars = CharArray(endIndex - beginIndex) // Possibly overallocated.
  var i = beginIndex
  // Every step consumes at least as many bytes as it emits chars (four bytes for a surrogate
  // pair), so charIndex stays within the buffer.
  var charIndex = 0
  while (i < endIndex) {
    // Bytes are signed, so values 0x80 and up are negative; arithmetic shifts then leave -2 for
    // the 110, 1110 and 11110 prefixes tested below.
    val b0 = this[i].toInt()
    when {
      // 0xxxxxxx.
      b0 >= 0 -> {
        chars[charIndex++] = b0.toChar()
        i++

        // Emit ASCII value strings in a loop.
        while (i < endIndex) {
          val j = this[i].toInt()
          if (j < 0) break
          i++
          chars[charIndex++] = j.toChar()
        }
      }

      // 110xxxxx
      b0 shr 5 == -2 -> {
        val j = i + 1
        when {
          endIndex <= j -> {
            chars[charIndex++] = REPLACEMENT
            i = j
          }
          // The next byte is not 10xxxxxx, so only the lead is replaced and that byte is reread as
          // a new start.
          this[j].toInt() and 0xc0 != 0x80 -> {
            chars[charIndex++] = REPLACEMENT
            i++
          }
          // Leads 0xC0 and 0xC1 can only encode values below 0x80, so both bytes become one
          // replacement.
          b0 and 0x1e == 0 -> {
            chars[charIndex++] = REPLACEMENT
            i += 2
          }
          else -> {
            // Sign-extended bits cancel in the xor; e.g. C3 A9: 0xFFFFF0C0 xor (0xFFFFFFA9 xor
            // 0xF80 = 0xFFFFF029) = 0xE9.
            chars[charIndex++] = (b0 shl 6 xor (this[j].toInt() xor 0xf80)).toChar()
            i += 2
          }
        }
      }

      // 1110xxxx
      b0 shr 4 == -2 -> {
        val j = i + 2
        when {
          endIndex <= j -> {
            chars[charIndex++] = REPLACEMENT
            // Select between the last byte or the last two bytes of the input.
            i = if (endIndex <= i + 1 || this[i + 1].toInt() and 0xc0 != 0x80) i + 1 else i + 2
          }
          this[i + 1].toInt() and 0xc0 != 0x80 -> {
            chars[charIndex++] = REPLACEMENT
            i++
          }
          this[j].toInt() and 0xc0 != 0x80 -> {
            chars[charIndex++] = REPLACEMENT
            i += 2
          }
          else -> {
            // e.g. E2 82 AC: the shifted bytes xor to 0xFFFE3F2C, and the constant clears the
            // marker bits, leaving 0x20AC.
            val codePoint =
              b0 shl 12 xor (this[i + 1].toInt() shl 6) xor this[j].toInt() xor 0xfffe1f80.toInt()
            chars[charIndex++] = when {
              // Values below 0x800 are overlong; these and surrogates still consume all three
              // bytes.
              codePoint < 0x800 -> REPLACEMENT
              codePoint in 0xd800..0xdfff -> REPLACEMENT // Surrogate range.
              else -> codePoint.toChar()
            }
            i += 3
          }
        }
      }

      // 11110xxx
      b0 shr 3 == -2 -> {
        val j = i + 3
        when {
          endIndex <= j -> {
            chars[charIndex++] = REPLACEMENT
            // One replacement covers the lead plus whichever following bytes are continuations.
            when {
              endIndex <= i + 1 || this[i + 1].toInt() and 0xc0 != 0x80 -> {
                // Select the last byte of the input.
                i++
              }
              endIndex <= i + 2 || this[i + 2].toInt() and 0xc0 != 0x80 -> {
                // Select the last two bytes of the input.
                i += 2
              }
              else -> {
                // Select all 3 bytes of the input.
                i += 3
              }
            }
          }

          this[i + 1].toInt() and 0xc0 != 0x80 -> {
            chars[charIndex++] = REPLACEMENT
            i++
          }

          this[i + 2].toInt() and 0xc0 != 0x80 -> {
            chars[charIndex++] = REPLACEMENT
            i += 2
          }

          this[j].toInt() and 0xc0 != 0x80 -> {
            chars[charIndex++] = REPLACEMENT
            i += 3
          }

          else -> {
            val codePoint = (
              b0 shl 18 xor
                (this[i + 1].toInt() shl 12) xor
                (this[i + 2].toInt() shl 6) xor
                this[j].toInt() xor
                0x381f80
              )

            // Values above U+10FFFF, surrogates and values below 0x10000 are each replaced only
            // after all four bytes are consumed.
            i += 4
            when {
              codePoint > 0x10ffff -> {
                chars[charIndex++] = REPLACEMENT
              }

              codePoint in 0xd800..0xdfff -> {
                chars[charIndex++] = REPLACEMENT
              }

              codePoint < 0x10000 -> {
                chars[charIndex++] = REPLACEMENT
              }

              codePoint != REPLACEMENT.code -> {
                // Supplementary code point: emit a surrogate pair.
                val highSurrogate = ((codePoint ushr 10) + 0xd7c0).toChar()
                val lowSurrogate = ((codePoint and 0x3ff) + 0xdc00).toChar()
                chars[charIndex++] = highSurrogate
                chars[charIndex++] = lowSurrogate
              }

              else -> {
                chars[charIndex++] = REPLACEMENT
              }
            }
          }
        }
      }

      else -> {
        // Stray continuation bytes and leads 0xF8 to 0xFF each become one replacement and advance
        // one byte.
        chars[charIndex++] = REPLACEMENT
        i++
      }
    }
  }

  return String(chars, 0, charIndex)
}
