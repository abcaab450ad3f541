/*
 * Compares a Date with the current moment in the device's default time zone.
 */
package fr.tallano.cwallet.extension

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * Counts whole calendar days from today to this date, positive for the future and negative for the
 * past, so tomorrow gives 1.
 */
fun Date.daysUntilNow(): Long
{
    val now = LocalDate.now()
    val date = this.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    return ChronoUnit.DAYS.between(now, date)
}

/**
 * Counts whole hours and truncates partial ones, so a date 90 minutes ahead gives 1.
 */
fun Date.hoursUntilNow(): Long
{
    val now = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
    val date = this.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
    return ChronoUnit.HOURS.between(now, date)
}

fun Date.isBeforeNow(): Boolean = this.before(Date())

fun Date.isAfterNow(): Boolean = this.after(Date())
