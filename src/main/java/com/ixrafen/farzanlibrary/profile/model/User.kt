/*
 * The user ProfileView shows: names, phone number, birth date and photo address.
 */
package com.ixrafen.farzanlibrary.profile.model

class User(
    var fname: String = "",
    var lname: String = "",
    var phoneNumber: String = "",
    var birthDate: String = "",
    var photoUrl: String = ""
)
