/*
 * Builds today's and yesterday's Solar Hijri dates from PersianDate as zero-padded yyyy/MM/dd
 * strings, the form that TimeLineAdapter compares entry dates against.
 */
package com.ixrafen.farzanlibrary.util

import saman.zamani.persiandate.PersianDate

class TimeUtil {

    fun getToday(): String {
        val persianDate = PersianDate()
        val year = persianDate.shYear
        val month = persianDate.shMonth
        val day = persianDate.shDay
        var finalMonth = month.toString()
        var finalDay = day.toString()
        // Pads single digits, so month 3 becomes 03.
        if (month < 10) {
            finalMonth = "0" + month
        }

        if (day < 10) {
            finalDay = "0" + day
        }

        return year.toString() + "/" + finalMonth + "/" + finalDay
    }

    /**
     * Subtracting a day from day 1 gives 0, which rolls back to the last day of the previous
     * month. In the first month it rolls back to the last day of month 12 of the previous year,
     * with getMonthDays giving that month's length.
     */
    fun getYesterday(): String {
        var shYear: Int
        var shMonth: Int
        var shDay: Int
        val persianDate = PersianDate()

        shYear = persianDate.shYear
        shMonth = persianDate.shMonth
        shDay = persianDate.shDay - 1

        if (shDay == 0) {

            if (persianDate.shMonth - 1 > 0) {
                shDay =
                    persianDate.getMonthDays(persianDate.shYear, persianDate.shMonth - 1)
                shMonth = persianDate.shMonth - 1
            } else {
                shDay = persianDate.getMonthDays(persianDate.shYear - 1, 12)
                shYear = persianDate.shYear - 1
                shMonth = 12
            }
        }

        var finalMonth = shMonth.toString()
        var finalDay = shDay.toString()
        if (shMonth < 10) {
            finalMonth = "0" + shMonth
        }

        if (shDay < 10) {
            finalDay = "0" + shDay
        }

        return shYear.toString() + "/" + finalMonth + "/" + finalDay
    }
}
