package app.config;

/**
 * Addresses of the app's own services.
 */
public class AppUrls {

    /** The control config (AppControlBeanNew) that WelcomeActivity fetches and caches. */
    public static final String APP_CONFIG_URL = "https://rapi.service.example/data/app_control_config.json";
}
