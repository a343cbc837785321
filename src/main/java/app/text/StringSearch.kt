/*
 * These are Kotlin-style search helpers over CharSequence. For a case-sensitive String receiver,
 * indexOfChar and indexOfString use the platform String.indexOf; every other case goes to
 * indexOfAny or indexOfCharSequence. indexOfCharSequence tries each candidate start in a range and
 * checks the whole needle there. It uses String.regionMatches when both sides are Strings and
 * otherwise regionMatchesImpl, which compares one char at a time through CharEquals. contains is
 * true when that search finds any position.
 */
package app.text

/**
 * An empty sequence gives -1, so a range that ends here is empty.
 */
val CharSequence.lastIndex: Int
    get() = this.length - 1


/**
 * A zero length matches at any in-bounds offset, including the very end. For example, "abc" from 3
 * against "" from 0 with length 0 passes the check, since 3 > 3 - 0 is false, and returns true.
 */
internal fun CharSequence.regionMatchesImpl(thisOffset: Int, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    // Rejects negative offsets and any region that runs past either end, so the loop below never
    // reads out of bounds.
    if (otherOffset < 0 || thisOffset < 0 || thisOffset > this.length - length || otherOffset > other.length - length)return false;
    for (it in 0 until length)if (!CharEquals.charsEqual(this[thisOffset+it], other[ otherOffset+it], ignoreCase))return false;
    return true;
}

/**
 * A single case-sensitive character on a String goes to the platform indexOf. Otherwise it scans
 * forward from startIndex, with a negative start treated as 0.
 */
fun CharSequence.indexOfAny(chars: CharArray, startIndex : Int, ignoreCase: Boolean): Int {
    // On this fast path startIndex stays as given; the platform indexOf already treats a negative
    // start as 0.
    if (!ignoreCase && chars.size == 1 && this is String) {
        val char = chars.single()
        return indexOf(char, startIndex)
    }

    var index = startIndex.coerceAtLeast(0)

    // If index is past lastIndex, the range is empty and the result is -1.
    for (it in index..lastIndex) {
        val charAtIndex = this[it]
        if (chars.any { it -> CharEquals.charsEqual(it, charAtIndex, ignoreCase) })
            return it
    }
    return -1
}

// last searches backwards from startIndex down to endIndex
private fun indexOfCharSequence(sequence: CharSequence,other: CharSequence,startIndex: Int, endIndex: Int, ignoreCase: Boolean, last: Boolean = false) : Int {
    val count by lazy{ sequence.length; };
    val max by lazy{ other.length; };

    // The forward range is clamped to 0..length. The backward range runs from startIndex down to
    // endIndex, so startIndex=5, endIndex=0 tries 5,4,3,2,1,0.
    var it: IntProgression = if (!last) (IntRange((startIndex.coerceAtLeast(0)), (endIndex.coerceAtMost(count)))) else (IntProgression.fromClosedRange((startIndex.coerceAtMost(sequence.lastIndex)), (endIndex.coerceAtLeast(0)), -1))

    // Both loops move from index toward end by increment and stop after testing end itself, so a
    // backward range works the same way. For example, "abcabc" with needle "abc" from 1 tries 1
    // and 2 and matches at 3; from 4 the region would run past the end, so every start fails.
    var index = it.first
    var end = it.last
    var increment = it.step
    if (sequence is String && other is String) {
        // Returns the first position in range order where the whole needle matches there.
        var it = index; while(if(increment>0) it <= end else it >= end) {if (other.regionMatches(0, sequence, it, max, ignoreCase))return it else {if(it==end) break;it+=increment;}}
    }else
    {var it = index; while(if(increment>0) it <= end else it >= end) {if (other.regionMatchesImpl(0, sequence, it, max, ignoreCase))return it else {if(it==end) break;it+=increment;}}}
    // Reached when no start in the range matches, or when the range is empty because startIndex
    // lies beyond endIndex.
    return -1
}

fun CharSequence.indexOfChar(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int = if (!ignoreCase && this is String) indexOf(char, startIndex) else this.indexOfAny(charArrayOf(char), startIndex, ignoreCase)

/**
 * Case-insensitive or non-String receivers take the manual scan over startIndex..length.
 */
fun CharSequence.indexOfString(string: String, startIndex: Int =0, ignoreCase: Boolean = false): Int = if (!ignoreCase && this is String) indexOf(string, startIndex) else indexOfCharSequence(this, string, startIndex, this.length, ignoreCase);


fun CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    // An empty needle matches at 0 on both paths, so contains is true for it even on an empty
    // receiver.
    if (other is String)return indexOfString(other, 0, ignoreCase) >= 0
    else return indexOfCharSequence(this, other, 0, this.length, ignoreCase) >= 0
}
