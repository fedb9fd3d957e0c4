/*
 * Derives a city, a gender label, a birth date and an age from an ID number, all computed once in
 * the constructor. IDCardValidator first checks the number and widens a 15-digit form to 18
 * digits. Fixed character ranges of the result are then read: the first two for the city lookup,
 * indices 6 to 13 for the birth date and index 16 for gender.
 */
package com.torrato.shuanyrhc.utils.idcard

import codec.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap

/**
 * All derived fields are filled once in init and never updated, so age reflects the date at
 * construction, not the time getAge is called.
 */
class IDCardInfoExtractor(idNumber: String) {
    /**
     * Held as a var because a 15-digit input is replaced by its 18-digit conversion before any
     * substring is taken.
     */
    private var idNumber: String = idNumber

    /**
     * Filled once with decoded pairs; keys are compared with the first two characters of the
     * number.
     */
    private val cityCodes: Map<String, String> = object : HashMap<String, String>() {
        init {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
    private var validator: IDCardValidator? = null
    private var city: String? = null
    private var gender: String? = null
    private var birthDate: Date? = null
    private var birthYear = 0
    private var age = 0

    /**
     * Returns 0 both for an invalid or unparsable number and for a genuine age of zero, so the
     * value alone cannot tell these apart.
     */
    fun getAge(): Int {
        return age
    }

    init {
        try {
            validator = IDCardValidator()
            // An invalid number skips all parsing without an exception, leaving every derived
            // field at its default.
            if (validator!!.isValid(this.idNumber)) {
                // 15-digit numbers are converted to the 18-digit form first
                if (this.idNumber.length == 15) {
                    this.idNumber = validator?.convertTo18Digits(this.idNumber).toString()
                }
                // Linear scan over the keys; if none equals cityCode, city stays null.
                val cityCode = this.idNumber.substring(0, 2)
                for (key in cityCodes.keys) {
                    if (key == cityCode) {
                        city = cityCodes[key]
                        break
                    }
                }
                // An odd digit at index 16 selects the first decoded label and an even one the
                // second, e.g. 3 gives the first; a string shorter than 17 characters makes
                // substring throw here, after city is already set.
                val genderCode = this.idNumber.substring(16, 17)
                gender = if (genderCode.toInt() % 2 != 0) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                // If the decoded pattern cannot parse these eight characters, parse throws
                // ParseException and birthDate, birthYear and age keep their defaults.
                val birthDateStr = this.idNumber.substring(6, 14)
                val sdf = SimpleDateFormat(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                birthDate = sdf.parse(birthDateStr)
                val cal = GregorianCalendar()
                cal.time = birthDate
                birthYear = cal.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based here and in the today value compared below, so the
                // two stay consistent.
                val birthMonth = cal.get(Calendar.MONTH)
                val birthDay = cal.get(Calendar.DAY_OF_MONTH)
                val format = SimpleDateFormat(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                // The formatted current time must be a plain integer, used as the current year;
                // toInt throws NumberFormatException otherwise, leaving age at 0.
                val currentYear = format.format(Date()).toInt()
                // Starts from the year difference and subtracts one if this year's birthday has
                // not come yet, e.g. birthYear 1990 and currentYear 2020 give 30, reduced to 29
                // when today's month is earlier than the birth month.
                age = (currentYear - birthYear)
                val today = GregorianCalendar()
                if (today.get(Calendar.MONTH) < birthMonth || today.get(Calendar.MONTH) == birthMonth && today.get(Calendar.DAY_OF_MONTH) < birthDay) {
                    age--
                }
            }
        } catch (exception: Exception) {
            // Prints and swallows any failure, so the constructor never throws; fields set before
            // the failure keep their values and the rest keep their defaults.
            exception.printStackTrace()
        }
    }

    /**
     * A null field appears as the text null, and birthDate uses Date's own toString format.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + city + StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        ) + gender + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + birthDate
    }
}
