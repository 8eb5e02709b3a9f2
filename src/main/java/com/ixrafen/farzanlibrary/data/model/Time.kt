/*
 * Gson model of one entry of an adviser's "times" list; no caller reads a field of it.
 */
package com.ixrafen.farzanlibrary.data.model

class Time
