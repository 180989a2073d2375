/*
 * The first read of contentIfNotHandled flips the private flag and returns the content; every
 * later read, from any observer, returns null.
 */
package com.evvavan.couplequiz

/**
 * Wraps a value that LiveData hands out once, such as a request to show an ad: a later emission
 * or a new observer gets null instead of acting on it again.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
