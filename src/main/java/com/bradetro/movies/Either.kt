/*
 * Holds a status together with optional data and an error message, and compares by value over all
 * three fields.
 */
package com.bradetro.movies

class Either<T>(private val status: Status, val data: T?, val errorMessage: String?) {

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is Either<*> -> status == other.status && data == other.data && errorMessage == other.errorMessage
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Null data or a null message adds 0 to the hash, which matches equals comparing them with
        // ==.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Either(status=$status, data=$data, errorMessage=$errorMessage)"
    }


    companion object Factory {

        /**
         * Wraps a value with Status.SUCCESSFUL and no error message.
         */
        fun <T> success(o: T): Either<T> {
            return Either(Status.SUCCESSFUL, o, null)
        }
    }
}
