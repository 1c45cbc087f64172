/*
 * Tracks the language code in use and stores the user's pick in private shared preferences, where
 * it stays across runs. setup must run first: it keeps the context that later storing and resource
 * updates need, and it loads any stored pick. setupLanguages fills in a language from the device
 * only when nothing was stored, and that choice is not stored. The index lookups treat
 * LANGUAGE_CODES, LANGUAGE_NAMES and LANGUAGE_COUNTRIES as parallel arrays, so the three must keep
 * the same length and order.
 */
package com.rensatec.compass.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.rensatec.compass.R;

import java.util.Locale;

/**
 * The languages the application offers, English and Spanish, and the one in use. The language the
 * user picks is kept in the application's preferences and set as the locale of the resources
 * configuration, so the strings come from the matching resources.
 */
public class Localization {

	/**
	 * Name of each language, as string resources, in index order.
	 */
	public static final int[] LANGUAGE_NAMES = { R.string.language_name_english, R.string.language_name_spanish };

	/**
	 * Country of each language, as string resources, in index order.
	 */
	public static final int[] LANGUAGE_COUNTRIES = { R.string.language_country_usa, R.string.language_country_spain };

	/**
	 * Index i here matches index i of the name and country arrays. Adding a language means adding
	 * an entry to all three, or the name and country lookups throw for the new index.
	 */
	private static final String[] LANGUAGE_CODES = { "en", "es" };

	private static final String PREFERENCES_NAME = "com.rensatec.compass.storage";

	private static final String LANGUAGE_KEY = "com.rensatec.compass.storage.language";

	/**
	 * Set by setup. setApplicationLanguage with temporary false and
	 * setResourcesConfiguracionLanguage use it, so setup must come before either.
	 */
	private Context context;

	private String applicationLanguage;

	/**
	 * True only after setup finds a stored value or a commit succeeds; a temporary language leaves
	 * it false.
	 */
	private boolean languageSelectionPersisted;

	/**
	 * Reads the language that the user picked in an earlier run, if any.
	 *
	 * @param context the application context, whose preferences and resources are used.
	 */
	public void setup(Context context) {
		this.context = context;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String storedLanguage = preferences.getString(LANGUAGE_KEY, null);
		// Only a value already stored counts as a pick, so a first run reports false until the
		// user chooses.
		languageSelectionPersisted = storedLanguage != null;
		if (storedLanguage != null) {
			applicationLanguage = storedLanguage;
		}
	}

	/**
	 * When the user has not picked a language yet, uses the device language if it is offered, and
	 * English otherwise. This choice is not stored, so the user is still asked.
	 */
	public void setupLanguages() {
		// A language loaded by setup, or set earlier in this run, is kept; only a missing one is
		// filled in.
		if (applicationLanguage == null) {
			String deviceLanguage = Locale.getDefault().getLanguage();
			// English is the fallback. The loop replaces it when the device language code is one
			// of the offered codes, so a Spanish device gets "es" and a French one gets "en".
			String language = LANGUAGE_CODES[0];
			for (String code : LANGUAGE_CODES) {
				if (code.equals(deviceLanguage)) {
					language = code;
				}
			}
			// Temporary, so the preferences are not written and isLanguageSelectionPersisted keeps
			// reporting false.
			setApplicationLanguage(language, true);
		}
	}

	/**
	 * The chosen language is not session data: it stays after the session ends.
	 */
	public void clearData() {
	}

	/**
	 * @return true when the user has picked a language and it has been stored.
	 */
	public boolean isLanguageSelectionPersisted() {
		return languageSelectionPersisted;
	}

	/**
	 * @return the code of the language in use ("en", "es"), or null before setupLanguages when no
	 * language has been picked.
	 */
	public String getApplicationLanguage() {
		return applicationLanguage;
	}

	/**
	 * Sets the language in use.
	 *
	 * @param languageCode the code of the language.
	 * @param temporary true to use it in this run only; false to store it as the user's choice.
	 */
	public void setApplicationLanguage(String languageCode, boolean temporary) {
		applicationLanguage = languageCode;
		// Only a permanent choice touches storage; the in-memory language above changes either
		// way.
		if (!temporary) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(LANGUAGE_KEY, languageCode);
			// commit writes synchronously and reports success. On failure the flag keeps its old
			// value, while applicationLanguage already holds the new code for this run.
			if (editor.commit()) {
				languageSelectionPersisted = true;
			} else {
				Tools.logLine(this, "Persistent storage of the language failed!");
			}
		}
	}

	/**
	 * Sets the language as the locale of the application's resources configuration.
	 */
	public void setResourcesConfiguracionLanguage(String languageCode) {
		Resources resources = context.getResources();
		// Copies the current configuration so only the locale changes and the other settings stay.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(new Locale(languageCode));
		// Pushes the changed configuration into the shared Resources, so strings loaded after this
		// come from the matching language. Text already on screen is not redrawn by this call.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/**
	 * @return the number of languages offered.
	 */
	public int getLanguageCount() {
		return LANGUAGE_CODES.length;
	}

	/**
	 * @return the code of the language at the index, or null outside the list.
	 */
	public String findLanguageCodeFromIndex(int index) {
		// Returns null outside 0 to getLanguageCount() - 1, unlike the name and country lookups
		// below.
		return (index >= 0 && index < LANGUAGE_CODES.length) ? LANGUAGE_CODES[index] : null;
	}

	/**
	 * @return the string resource with the name of the language at the index.
	 */
	public int findLanguageNameFromIndex(int index) {
		// No range check here: an index outside 0 to getLanguageCount() - 1 makes the array access
		// throw ArrayIndexOutOfBoundsException.
		return LANGUAGE_NAMES[index];
	}

	/**
	 * @return the string resource with the country of the language at the index.
	 */
	public int findLanguageCountryFromIndex(int index) {
		return LANGUAGE_COUNTRIES[index];
	}
}
