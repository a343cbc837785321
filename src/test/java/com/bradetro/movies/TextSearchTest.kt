/*
 * Exercises the app.text helpers on both String and StringBuilder receivers, so the platform path
 * and the manual scan are each covered, with and without ignoreCase.
 */
package com.bradetro.movies

import app.text.contains
import app.text.indexOfAny
import app.text.indexOfChar
import app.text.indexOfString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TextSearchTest {

    @Test
    fun searchHelpersFollowTheirRules() {
        assertTrue("https://drive.google.com/v".contains("goog"))
        assertFalse("https://drive.GOOGLE.com/v".contains("goog"))
        assertTrue("https://drive.GOOGLE.com/v".contains("goog", ignoreCase = true))
        assertTrue(StringBuilder("drive.GOOGLE").contains(StringBuilder("Goog"), ignoreCase = true))
        assertFalse(StringBuilder("drive.GOOGLE").contains(StringBuilder("Goog")))

        assertEquals(2, StringBuilder("abcabc").indexOfString("cab"))
        // Starting at 1 skips the match at 0, so the next case-insensitive match is at 3.
        assertEquals(3, "abcabc".indexOfString("ABC", 1, ignoreCase = true))
        assertEquals(3, StringBuilder("abcabc").indexOfString("abc", 1))
        // From 4 only "bc" remains, so neither path finds a match.
        assertEquals(-1, "abcabc".indexOfString("abc", 4))
        assertEquals(-1, StringBuilder("abcabc").indexOfString("abc", 4))

        assertEquals(1, "abc".indexOfChar('B', ignoreCase = true))
        assertEquals(-1, "abc".indexOfChar('B'))
        assertEquals(3, "abca".indexOfAny(charArrayOf('a'), 1, false))
        // The negative start is read as 0, and C matches c at 2 when case is ignored.
        assertEquals(2, StringBuilder("abc").indexOfAny(charArrayOf('z', 'C'), -5, true))
    }
}
