/*
 * Turns millisecond timestamps into date and time strings and compares calendar dates. Each call
 * builds its own Calendar and SimpleDateFormat, so nothing is shared between calls, and all fields
 * come from the default time zone. Formats built without an explicit Locale use the default
 * locale.
 */
package com.bratevo.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    @JvmStatic
    fun getCurrentDateTime(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date())
    }

    fun getCurrentDate(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(Date())
    }

    fun getCurrentMonth(): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Yields the two-digit month, 01 to 12.
        val simpleDateFormat = SimpleDateFormat("MM")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }

    fun getCurrentDay(): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val simpleDateFormat = SimpleDateFormat("dd")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }


    fun getCurrentYear(): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val simpleDateFormat = SimpleDateFormat("yyyy")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }

    fun formatDateTime(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // HH is the 24-hour hour, 00 to 23.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }

    fun formatDate(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }

    fun formatDateMinute(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }

    fun formatChineseDate(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // The CJK characters are not pattern letters, so they are copied literally between the
        // year, month and day fields.
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }

    fun formatTime(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val simpleDateFormat = SimpleDateFormat("HH:mm")
        val t1 = simpleDateFormat.format(calendar.time)
        return t1
    }

    @JvmStatic
    fun formatWithTemplate(timestamp: Long, pattern:String?): String? {
        // A null or empty pattern returns null rather than an empty string.
        if (pattern.isNullOrEmpty()) {
            return null
        }

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, hence the +1: March is 2 and becomes 3.
        val mon = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val min = calendar[Calendar.MINUTE]
        val sec = calendar[Calendar.SECOND]

        try {
            // Placeholders are replaced one after another wherever the substring occurs, so a
            // pattern like 'mon/day' with month 3 and day 15 becomes '03/15'; the year is inserted
            // unpadded and the other fields are padded to two digits.
            var result = pattern.replace(Regex("year"), year.toString())
            result = result.replace(Regex("mon"), if (mon < 10) "0$mon" else "" + mon)
            result = result.replace(Regex("day"), if (day < 10) "0$day" else day.toString())
            result = result.replace(Regex("hour"), if (hour < 10) "0$hour" else "" + hour)
            result = result.replace(Regex("min"), if (min < 10) "0$min" else "" + min)
            result = result.replace(Regex("sec"), if (sec < 10) "0$sec" else "" + sec)
            return result
        } catch (e: Exception) {
            Log.e("TimeUtils", "getFormatTimeString error! $e")
        }
        return null
    }

    fun formatByPattern(timestamp: Long, pattern: String?): String {
        val formatted = try {
            // An invalid pattern throws IllegalArgumentException and a null pattern throws
            // NullPointerException; both are caught and become an empty string.
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return formatted ?: ""
    }

    @JvmStatic
    fun isBeforeToday(timestamp: Long): Boolean {
        val today = Calendar.getInstance()
        today.timeInMillis = System.currentTimeMillis()
        val nowYear = today.get(Calendar.YEAR)
        val nowMonth = today.get(Calendar.MONTH)
        val nowDay = today.get(Calendar.DAY_OF_MONTH)

        val target = Calendar.getInstance()
        target.timeInMillis = timestamp
        val tarYear = target.get(Calendar.YEAR)
        val tarMonth = target.get(Calendar.MONTH)
        val tarDay = target.get(Calendar.DAY_OF_MONTH)

        // Compares year, then month, then day, so the time of day is ignored: any time earlier
        // today yields false, and any time yesterday yields true.
        if (nowYear > tarYear || nowYear == tarYear && nowMonth > tarMonth || nowYear == tarYear && nowMonth == tarMonth && nowDay > tarDay) {
            return true
        }
        return false
    }

    @Throws(Exception::class)
    fun getAge(birthTimeMills: Long): Int {
        val birthDay = Date(birthTimeMills)
        val cal = Calendar.getInstance()
        // A birth instant later than now throws IllegalArgumentException.
        if (cal.time.before(birthDay)) {
            throw IllegalArgumentException("The birthDay is before Now.It's unbelievable!")
        }

        val yearNow = cal.get(Calendar.YEAR)
        val monthNow = cal.get(Calendar.MONTH)
        val dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH)
        // The same Calendar is reused for the birth date, so the current fields must be read
        // before this assignment.
        cal.time = birthDay

        val yearBirth = cal.get(Calendar.YEAR)
        val monthBirth = cal.get(Calendar.MONTH)
        val dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH)

        // Subtracts one when this year's birthday has not yet arrived: now in month 3 day 5 with
        // birth month 3 day 10 gives one less than the year difference, while on the birthday
        // itself the full difference stands.
        var age = yearNow - yearBirth
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--
            } else {
                age--
            }
        }
        return age
    }

    fun getZodiacSign(timestamp: Long): String {
        var sign = ""
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // Months are shifted to 1–12 to match the when branches below.
        val month = (calendar[Calendar.MONTH] + 1)
        val day = calendar[Calendar.DAY_OF_MONTH]
        Log.e("mouse_debug", "$month, $day")
        // Each month picks one of two strings by a day cutoff: in month 1, days 1 to 20 give the
        // first and day 21 onward the second; the second string of each month is the first of the
        // next, wrapping from month 12 to month 1.
        when (month) {
            1 -> sign = if (day < 21) "摩羯座" else "水瓶座"
            2 -> sign = if (day < 20) "水瓶座" else "双鱼座"
            3 -> sign = if (day < 21) "双鱼座" else "白羊座"
            4 -> sign = if (day < 21) "白羊座" else "金牛座"
            5 -> sign = if (day < 22) "金牛座" else "双子座"
            6 -> sign = if (day < 22) "双子座" else "巨蟹座"
            7 -> sign = if (day < 23) "巨蟹座" else "狮子座"
            8 -> sign = if (day < 24) "狮子座" else "处女座"
            9 -> sign = if (day < 24) "处女座" else "天秤座"
            10 -> sign = if (day < 24) "天秤座" else "天蝎座"
            11 -> sign = if (day < 23) "天蝎座" else "射手座"
            12 -> sign = if (day < 22) "射手座" else "摩羯座"
        }
        return sign
    }
}
