/*
 * Three-way outcome of an operation: Done, Retry or Fail.
 */
package `fun`.harshit.keelmessages.data

enum class Verdict { Done, Retry, Fail }
