/*
 * Callbacks that CheckCodeDialog sends to its host activity after judging the entered code.
 */
package com.bradetro.movies

interface CodeCheckListener {

    fun onCodeValid()

    fun onCodeInvalid()
}
