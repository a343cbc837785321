/*
 * Result states; SUCCESSFUL is the only constant defined.
 */
package com.bradetro.movies

enum class Status {
    SUCCESSFUL
}
