// Stand-in for com.haroldadmin.cnradapter.NetworkResponse (NetworkResponse Retrofit call adapter, not
// served by any registry here): the result of a Retrofit call, a success body of type S or an error
// whose server body, if any, is of type E.
package com.haroldadmin.cnradapter

import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

sealed class NetworkResponse<out S : Any, out E : Any> {

    /** A 2xx response with its converted body. */
    data class Success<S : Any, E : Any>(val body: S, val response: Response<*>) : NetworkResponse<S, E>()

    /** Any failure; [error] is its cause. */
    sealed class Error<S : Any, E : Any> : NetworkResponse<S, E>() {
        abstract val error: Throwable?
    }

    /** A non-2xx response; [body] is its error body converted to E, or null when it had none. */
    data class ServerError<S : Any, E : Any>(val body: E?, val response: Response<*>) : Error<S, E>() {
        override val error: Throwable get() = HttpException(response)
    }

    /** The request did not complete: no connection, timeout, broken stream. */
    data class NetworkError<S : Any, E : Any>(override val error: IOException) : Error<S, E>()

    /** Anything else, such as a body that could not be converted. */
    data class UnknownError<S : Any, E : Any>(override val error: Throwable, val response: Response<*>?) : Error<S, E>()
}
