/*
 * Immutable record of sixteen string fields, compared by value.
 */
package cn.gartelix.xiaole.vo

/**
 * No field has a default, so all must be passed, and numeric-looking values such as temp stay
 * strings.
 */
data class WeatherInfo(
        val city: String,
        val citycode: String,
        val cityid: String,
        val date: String,
        val humidity: String,
        val img: String,
        val pressure: String,
        val temp: String,
        val temphigh: String,
        val templow: String,
        val updatetime: String,
        val weather: String,
        val week: String,
        val winddirect: String,
        val windpower: String,
        val windspeed: String
)
