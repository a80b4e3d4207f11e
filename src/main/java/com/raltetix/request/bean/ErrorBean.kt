/*
 * Carries an error's message, which may be null, to failure callbacks.
 */
package com.raltetix.request.bean

data class ErrorBean(val message: String?)
