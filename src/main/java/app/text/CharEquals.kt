/*
 * Compares two characters for the search helpers, either exactly or, with ignoreCase, by their
 * upper- and lower-case forms.
 */
package app.text

internal object CharEquals {

    /**
     * With ignoreCase, the same letter in another case counts as equal.
     */
    fun charsEqual(a: Char, b: Char, ignoreCase: Boolean): Boolean =
        a == b || ignoreCase && (a.uppercaseChar() == b.uppercaseChar() || a.lowercaseChar() == b.lowercaseChar())
}
