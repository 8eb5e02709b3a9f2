/*
 * Outcome of one request as the repositories post it to their LiveData: whether it succeeded, and
 * a message for the user (or the SMS code, or "expire_token").
 */
package com.ixrafen.farzanlibrary.data.model

class ApiCall {
    var status: Boolean = false
    var message: String = ""
}
