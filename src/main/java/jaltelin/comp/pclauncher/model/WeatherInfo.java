/*
 * Holds one weather reading as four strings that are set once in the constructor and only read
 * afterwards; Util.RetriveWeatherInfo builds it from the stored JSON, taking main.temp, name, and
 * the main and icon fields of the first weather entry.
 */
package jaltelin.comp.pclauncher.model;

/**
 * The weather last read from the weather service; the temperature is in Kelvin, as text.
 */
public class WeatherInfo {

    private final String temprature;
    private final String location;
    private final String weatherConditiongString;
    /**
     * The icon field of the service's reply, kept as text.
     */
    private final String weatherIcon;

    public WeatherInfo(String temprature, String location, String weatherConditiongString, String weatherIcon) {
        this.temprature = temprature;
        this.location = location;
        this.weatherConditiongString = weatherConditiongString;
        this.weatherIcon = weatherIcon;
    }

    public String getTemprature() {
        return temprature;
    }

    public String getLocation() {
        return location;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }
}
