/*
 * Opens the app's private SharedPreferences file; the tests write the "api_base_url" and
 * "last_location" keys through the public preferences field.
 */
package shared.main.app.core.location.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store (session, settings, last location, base URL).
 */
public class LocalStore {
    public static final String NAME = "location_store";

    public SharedPreferences preferences;

    public LocalStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
