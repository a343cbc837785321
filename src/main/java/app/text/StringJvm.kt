/*
 * Sends String region comparisons to the platform's java.lang.String.regionMatches overloads.
 */
package app.text

/**
 * ignoreCase picks the case-insensitive overload; false compares characters exactly.
 */
internal fun String.regionMatches(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    // Both overloads return false instead of throwing when an offset is negative or a region runs
    // past either end.
    return if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length) else (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other,otherOffset, length);

}
