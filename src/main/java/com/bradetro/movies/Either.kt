package com.bradetro.movies

/**
 * Equality uses status, data and errorMessage. hashCode combines the same fields with a 31
 * multiplier, so equal instances hash equally.
 */
class Either<T>(private val stats: Status, val data: T?, val errorMessage: String?) {

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is Either<*> -> stats == other.stats && data == other.data && errorMessage == other.errorMessage
            else -> false
        }
    }

    override fun hashCode(): Int {
        var errms = stats.hashCode()
        errms = 31 * errms + (data?.hashCode() ?: 0)
        errms = 31 * errms + (errorMessage?.hashCode() ?: 0)
        return errms
    }

    override fun toString(): String {
        return "Either(stats=$stats, data=$data, errms=$errorMessage)"
    }


    companion object Factory {

        fun <T> success(o: T): Either<T> {
            // A success always carries a null errorMessage.
            return Either(Status.SUCCESSFUL, o, null)
        }
    }
}
