package app.text

val CharSequence.lastIndex: Int
    get() = this.length - 1


internal fun CharSequence.regionMatchesImpl(i1: Int, other: CharSequence, i2: Int, i3: Int, z: Boolean): Boolean {
    // Rejects negative offsets and any region that runs past either end, so the loop below never
    // reads out of bounds.
    if (i2 < 0 || i1 < 0 || i1 > this.length - i3 || i2 > other.length - i3)return false;
    for (it in 0 until i3)if (!CharEquals.charsEqual(this[i1+it], other[ i2+it], z))return false;
    return true;
}

/**
 * A single case-sensitive character on a String goes to the platform indexOf. Otherwise it scans
 * forward from startIndex, with a negative start treated as 0.
 */
fun CharSequence.indexOfAny(chars: CharArray, startIndex : Int, ignoreCase: Boolean): Int {
    if (!ignoreCase && chars.size == 1 && this is String) {
        val char = chars.single()
        return (this as String).indexOf(char, startIndex)
    }

    var index = startIndex.coerceAtLeast(0)

    for (it in index..lastIndex) {
        val charAtIndex = this[it]
        if (chars.any { it -> CharEquals.charsEqual(it, charAtIndex, ignoreCase) })
            return it
    }
    return -1
}

// z1 searches backwards from i down to i1
private fun indexOfCharSequence(sequence: CharSequence,sequence1: CharSequence,i: Int, i1: Int, z: Boolean, z1: Boolean = false) : Int {
    val count by lazy{ sequence.length; };
    val max by lazy{ sequence1.length; };

    // The forward range is clamped to 0..length. The backward range runs from i down to i1, so
    // i=5, i1=0 tries 5,4,3,2,1,0.
    var it: IntProgression = if (!z1) (IntRange((i.coerceAtLeast(0)), (i1.coerceAtMost(count)))) else (IntProgression.fromClosedRange((i.coerceAtMost(sequence.lastIndex)), (i1.coerceAtLeast(0)), -1))

    var index = it.first
    var end = it.last
    var increment = it.step
    if (sequence is String && sequence1 is String) {
        // Returns the first position in range order where the whole needle matches there.
        var it = index; while(if(increment>0) it <= end else it >= end) {if (sequence1.regionMatches(0, sequence, it, max, z))return it else {if(it==end) break;it+=increment;}}
    }else
    {var it = index; while(if(increment>0) it <= end else it >= end) {if (sequence1.regionMatchesImpl(0, sequence, it, max, z))return it else {if(it==end) break;it+=increment;}}}
    return -1
}

fun CharSequence.indexOfChar(c1: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int = if (!ignoreCase && this is String) (this as String).indexOf(c1, startIndex) else this.indexOfAny(charArrayOf(c1), startIndex, ignoreCase)

/**
 * Case-insensitive or non-String receivers take the manual scan over startIndex..length.
 */
fun CharSequence.indexOfString(string: String, startIndex: Int =0, ignoreCase: Boolean = false): Int = if (!ignoreCase && this is String) (this as String).indexOf(string, startIndex) else indexOfCharSequence(this, string, startIndex, this.length, ignoreCase);


fun CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    if (other is String)return indexOfString(other, 0, ignoreCase) >= 0
    else return indexOfCharSequence(this, other, 0, this.length, ignoreCase) >= 0
}
