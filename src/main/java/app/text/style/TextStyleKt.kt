/*
 * Merges a style with optional overrides and fills unset style fields with defaults. merge returns
 * the receiver itself when no argument would change anything. applyDirection always builds a new
 * TextStyle2, using PreferenceUtil to resolve the text direction.
 */
package app.text.style

/**
 * Computed once when the file is loaded, then used by applyDirection whenever a style's lineHeight
 * makes A1.v_2.f return 0.
 */
private val defaultLineHeight: Long = A1.v_2.b.a()

fun TextStyle2.merge(
    textAlign: Int,
    textDirection: Int,
    lineHeight: Long,
    textIndent: t1.o_2?,
    platformStyle: PlatformTextStyle?,
    lineHeightStyle: t1.g_2?,
    lineBreak: Int,
    hyphens: Int,
    textMotion: t1.p_2?
): TextStyle2 {

    // A new style is built only if some argument is not a "keep" marker and also differs from the
    // receiver's value. For example, passing the receiver's own textAlign with everything else
    // unset fails every clause, so the receiver is returned.
    if ((!t1.i_2.k(textAlign, t1.i_2.b.g()) && !t1.i_2.k(textAlign, this.textAlign)) ||
        (A1.v_2.f(lineHeight) != 0L && !A1.v_2.e(lineHeight, this.lineHeight)) ||
        (textIndent != null && textIndent != this.textIndent) ||
        (!t1.k_2.j(textDirection, t1.k_2.b.f()) && !t1.k_2.j(textDirection, this.textDirection)) ||
        (platformStyle != null && platformStyle != this.platformStyle) ||
        (lineHeightStyle != null && lineHeightStyle != this.lineHeightStyle) ||
        (!t1.e_2.f(lineBreak, t1.e_2.b.b()) && !t1.e_2.f(lineBreak, this.lineBreak)) ||
        (!t1.d_2.g(hyphens, t1.d_2.b.c()) && !t1.d_2.g(hyphens, this.hyphens)) ||
        (textMotion != null && textMotion != this.textMotion)
    ) {
        // 当有值时,修改它们,没有值时,使用当前
        val newLineHeight = if (A1.v_2.f(lineHeight) == 0L) this.lineHeight else lineHeight
        // A null argument keeps the receiver's value. The same rule holds for lineHeightStyle and
        // textMotion.
        val newTextIndent = textIndent ?: this.textIndent
        val newTextAlign =
            if (t1.i_2.k(textAlign, t1.i_2.b.g())) this.textAlign else textAlign
        val newTextDirection =
            if (!t1.k_2.j(textDirection, t1.k_2.b.f())) textDirection else this.textDirection
        // When both platform styles are present, the two are merged rather than one replacing the
        // other.
        val newPlatformStyle = resolvePlatformStyle(platformStyle)
        val newLineHeightStyle =
            if (lineHeightStyle == null) this.lineHeightStyle else lineHeightStyle
        val newLineBreak =
            if (!t1.e_2.f(lineBreak, t1.e_2.b.b())) lineBreak else this.lineBreak
        val newHyphens =
            if (!t1.d_2.g(hyphens, t1.d_2.b.c())) hyphens else this.hyphens
        val newTextMotion =
            if (textMotion == null) this.textMotion else textMotion
        return TextStyle2(
            newTextAlign,
            newTextDirection,
            newLineHeight,
            newTextIndent,
            newPlatformStyle,
            newLineHeightStyle,
            newLineBreak,
            newHyphens,
            newTextMotion,
        )
    }

    // Reached when every argument either matches the receiver or marks "keep current", so callers
    // get back the identical instance.
    return this
}

/**
 * Returns whichever platform style is non-null. When both are non-null, it returns the receiver's
 * style merged with other.
 */
private fun TextStyle2.resolvePlatformStyle(other: PlatformTextStyle?): PlatformTextStyle? {
    return if (platformStyle == null) {
        return other
    } else if (other == null) {
        return platformStyle
    } else {
        platformStyle?.merge(other)
    }
}

fun TextStyle2.applyDirection(direction: A1.t_2): TextStyle2{
    val defaultAlignment = t1.i_2.b.g()
    val defaultLineBreak = t1.e_2.b.b()
    val defaultHyphen = t1.d_2.b.c()
    // Each field equal to its unset marker is replaced: textAlign with t1.i_2.b.f(), lineBreak
    // with t1.e_2.b.a(), hyphens with t1.d_2.b.b(), and a null textIndent or textMotion with that
    // type's c.a(). platformStyle and lineHeightStyle are copied unchanged.
    return TextStyle2(
        if(t1.i_2.k(textAlign, defaultAlignment)) t1.i_2.b.f() else textAlign,
        PreferenceUtil.resolveTextDirection(direction, textDirection),
        if (A1.v_2.f(lineHeight) == 0L) defaultLineHeight else lineHeight,
        textIndent ?: t1.o_2.c.a(),
        platformStyle,
        lineHeightStyle,
        if (t1.e_2.f(lineBreak, defaultLineBreak)) t1.e_2.b.a() else lineBreak,
        if (t1.d_2.g(hyphens, defaultHyphen)) t1.d_2.b.b() else hyphens,
        textMotion ?: t1.p_2.c.a()
    )
}
