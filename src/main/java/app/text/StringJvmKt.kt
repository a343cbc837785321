package app.text

/**
 * z picks the case-insensitive overload; false compares characters exactly.
 */
internal fun String.regionMatches(i1: Int, other: String, i2: Int, i3: Int, z: Boolean): Boolean {
    return if (!z) (this as java.lang.String).regionMatches(i1, other, i2, i3) else (this as java.lang.String).regionMatches(z, i1, other,i2, i3);

}
