/*
 * Plain holder for one notification's data, with every field mutable and only status non-null.
 */
package com.ixrafen.farzanlibrary.notification.model

class Notification(
    var id: Int?,
    var title: String?,
    var content: String?,
    var icon: String?,
    var status: Boolean
)
