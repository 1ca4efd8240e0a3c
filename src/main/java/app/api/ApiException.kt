/*
 * An exception that carries the HTTP status, with status as a second name for code.
 */
package app.api

/** An HTTP failure from the user's server; [code] is the HTTP status. */
class ApiException(message: String, val code: Int) : Exception(message) {
    val status: Int get() = code
}
