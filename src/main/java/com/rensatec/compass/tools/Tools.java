/*
 * Static helpers shared by the whole application; the class holds only constants and keeps no
 * state between calls. The text, amount and hex helpers mostly pass null through or turn it into
 * an empty text instead of throwing. Every date format and parse goes through the private
 * formatDate and parseDate, which build a new SimpleDateFormat on each call. The account helpers
 * classify dashboard accounts by their numeric type and sum their cumulative amounts. The image
 * helpers resolve files under external storage through getResourcesPath and read them through
 * decodeFile.
 */
package com.rensatec.compass.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.rensatec.compass.R;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.HolidayListData;
import com.rensatec.compass.model.data.OperationAccountData;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole application: logging, text checks, amounts in US dollars,
 * the date formats of the screens and of the services, hashing and hex text, the download
 * folders of the white-label and CRM images, device facts and the grouping of the dashboard
 * accounts.
 * <p>
 * Date formats:
 * <ul>
 * <li>screens: short "MM/dd/yyyy", extra long "MMMM dd, yyyy", hour "hh:mm a";</li>
 * <li>core banking (afms) messages: "yyyyMMdd";</li>
 * <li>bill pay, card and transfer messages: hyphenated "yyyy-MM-dd";</li>
 * <li>complete dates (date and time): "yyyy-MM-dd'T'HH:mm:ss";</li>
 * <li>legal terms dates: "yyyy-MM-dd HH:mm:ss";</li>
 * <li>holidays: "MMddyyyy" in GMT, as the holiday checks read them in a GMT calendar.</li>
 * </ul>
 */
public final class Tools {

	private static final String LOG_TAG = "Compass";

	private static final String WHITE_LABEL_RESOURCES_PATH = "Android/data/com.rensatec.compass/WhiteLabel";

	private static final String CRM_RESOURCES_PATH = "Android/data/com.rensatec.compass/CRM";

	private static final String SHORT_DATE_FORMAT = "MM/dd/yyyy";

	private static final String EXTRA_LONG_DATE_FORMAT = "MMMM dd, yyyy";

	private static final String HOUR_FORMAT = "hh:mm a";

	private static final String SERVER_DATE_FORMAT = "yyyyMMdd";

	private static final String HYPHENATED_DATE_FORMAT = "yyyy-MM-dd";

	private static final String COMPLETE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private static final String LEGAL_TERMS_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String HOLIDAY_DATE_FORMAT = "MMddyyyy";

	/**
	 * The local part takes letters, digits and ._%+-, and the domain takes labels separated by
	 * dots and must end in two or more letters. matches() needs the whole text to fit, so leading
	 * or trailing spaces fail.
	 */
	private static final Pattern EMAIL_PATTERN = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	/**
	 * One letter followed by 5 to 19 letters or digits, which makes 6 to 20 characters in all.
	 */
	private static final Pattern USERNAME_PATTERN = Pattern.compile("[A-Za-z][A-Za-z0-9]{5,19}");

	/**
	 * Lowercase digits, so every hex text built here is lowercase.
	 */
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private Tools() {
	}

	/**
	 * DEBUG FUNCTIONS
	 */

	/**
	 * Writes a debug line to the Android log, tagged with the applier: a String is the tag
	 * itself, any other object gives its class name.
	 */
	public static void logLine(Object applier, String logLine) {
		// String.valueOf turns a null line into the text "null" before logging.
		Log.d(getLogTag(applier), String.valueOf(logLine));
	}

	/**
	 * Writes the throwable and its stack trace to the Android log as an error.
	 */
	public static void logThrowable(Object applier, Throwable exception) {
		Log.e(getLogTag(applier), String.valueOf(exception), exception);
	}

	private static String getLogTag(Object applier) {
		String tag = LOG_TAG;
		// A String applier is used as the tag itself, so static code can pass a literal; a null
		// applier keeps the default tag.
		if (applier instanceof String) {
			tag = (String) applier;
		} else if (applier != null) {
			tag = applier.getClass().getSimpleName();
		}
		return tag;
	}

	/**
	 * TEXT FUNCTIONS
	 */

	/**
	 * @return true when the text is null, empty or only whitespace.
	 */
	public static boolean isEmpty(String text) {
		// Trims first, so a text of only spaces or line breaks counts as empty.
		return (text == null) || (text.trim().length() == 0);
	}

	/**
	 * Joins two texts that may be null, as SAX chunks arrive: a null side is left out, and two
	 * nulls give null.
	 */
	public static String concat(String first, String second) {
		String result;
		if (first == null) {
			result = second;
		} else if (second == null) {
			result = first;
		} else {
			result = first + second;
		}
		return result;
	}

	/**
	 * Trims the text; null stays null.
	 */
	public static String trim(String text) {
		return (text == null) ? null : text.trim();
	}

	/**
	 * Escapes a value for the body of an XML element. Null gives an empty text, so the element is
	 * still written.
	 */
	public static String getTextForXMLElement(String text) {
		// Starts empty, so a null text gives "". Each of the five XML special characters becomes
		// its entity, so a<b & c gives a&lt;b &amp; c.
		StringBuffer sb = new StringBuffer();
		if (text != null) {
			int length = text.length();
			for (int i = 0; i < length; i++) {
				char c = text.charAt(i);
				switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&apos;");
					break;
				default:
					sb.append(c);
					break;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The fixed locale used to change the case of texts that are compared, so that comparisons do
	 * not depend on the device locale.
	 */
	public static Locale getStringCaseComparisonLocale() {
		// Locale.US keeps case mapping the same on every device. Language-specific rules, such as
		// the Turkish dotless i, would otherwise change how "EMAILID" lowercases.
		return Locale.US;
	}

	/**
	 * @return true when the text is not empty and holds only the digits 0 to 9.
	 */
	public static boolean isNumeric(String text) {
		// Null or empty text starts false, so the loop never runs. The loop stops at the first
		// character that is not a digit, so signs, dots and non-ASCII digits all give false.
		boolean result = (text != null) && (text.length() > 0);
		for (int i = 0; result && i < text.length(); i++) {
			char c = text.charAt(i);
			result = (c >= '0') && (c <= '9');
		}
		return result;
	}

	/**
	 * Keeps only the digits 0 to 9 of the text, in order. Null gives an empty text.
	 */
	public static String onlyNumbers(String text) {
		StringBuffer sb = new StringBuffer();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// Only ASCII digits are kept, so "(555) 123-4567" gives "5551234567".
				if ((c >= '0') && (c <= '9')) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * @return true when the text is an email address: local part, "@", and a domain that ends in
	 * a dot and at least two letters.
	 */
	public static boolean isEmailValid(String email) {
		return (email != null) && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * Same rule as isEmailValid.
	 */
	public static boolean validateEmailAddress(String email) {
		return isEmailValid(email);
	}

	/**
	 * The rule of the registration nickname: 6 to 20 ASCII letters and digits, not starting with
	 * a digit.
	 */
	public static boolean isValidUsername(String username) {
		return (username != null) && USERNAME_PATTERN.matcher(username).matches();
	}

	/**
	 * Masks every character but the last four with '*', so "0012345678" gives "******5678". Null
	 * stays null, and four characters or fewer are shown as they are.
	 */
	public static String obfuscateAccountNumber(String accountNumber) {
		String result = accountNumber;
		// Texts of four characters or fewer, such as "1234", are returned unmasked.
		if (accountNumber != null && accountNumber.length() > 4) {
			StringBuffer sb = new StringBuffer();
			// For "0012345678", with ten characters, visibleStart is 6, so six stars are written
			// and then "5678".
			int visibleStart = accountNumber.length() - 4;
			for (int i = 0; i < visibleStart; i++) {
				sb.append('*');
			}
			sb.append(accountNumber.substring(visibleStart));
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Payee account numbers are masked as the own account numbers.
	 */
	public static String obfuscatePayeeAccountNumber(String accountNumber) {
		return obfuscateAccountNumber(accountNumber);
	}

	/**
	 * Keeps the first two characters and puts a '*' for each of the others, so the mask keeps the
	 * length of the name: "jsmith" gives "js****". Null stays null.
	 */
	public static String obfuscateUsername(String username) {
		String result = username;
		// Names of two characters or fewer come back unmasked.
		if (username != null && username.length() > 2) {
			StringBuffer sb = new StringBuffer(username.substring(0, 2));
			for (int i = 2; i < username.length(); i++) {
				sb.append('*');
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Strips the leading zeros of a trimmed account number or type: "0000000001" gives "1", and
	 * "0000" gives "". Null gives "".
	 */
	public static String removePrecedingZerosOfNumberAccount(String number) {
		String result = "";
		if (number != null) {
			result = number.trim();
			int position = 0;
			// Stops at the first character that is not a zero, so inner zeros stay: "00105" gives
			// "105".
			while (position < result.length() && result.charAt(position) == '0') {
				position++;
			}
			result = result.substring(position);
		}
		return result;
	}

	/**
	 * Pads a trimmed account number with leading zeros to the ten digits of the account fields,
	 * so "12345" gives "0000012345". Longer numbers are kept; null stays null.
	 */
	public static String addprecedingZerosOfNumberAccount(String number) {
		String result = number;
		if (number != null) {
			StringBuffer sb = new StringBuffer(number.trim());
			// Adds zeros at the front until there are ten characters. A trimmed number of ten or
			// more characters is returned only trimmed.
			while (sb.length() < 10) {
				sb.insert(0, '0');
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Formats a phone number in the US national form, e.g. "5551234567" gives "(555) 123-4567".
	 * A number that cannot be formatted is returned as it is.
	 */
	public static String formatPhone(String phone) {
		String result = phone;
		if (phone != null) {
			// formatNumber with the country "US" returns null when it cannot format the number;
			// the input is then kept.
			String formatted = PhoneNumberUtils.formatNumber(phone, "US");
			if (formatted != null) {
				result = formatted;
			}
		}
		return result;
	}

	/**
	 * Removes the whitespace and line breaks that services put inside Base64 texts. Null stays
	 * null.
	 */
	public static String sanitizeBase64String(String base64) {
		String result = base64;
		if (base64 != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < base64.length(); i++) {
				char c = base64.charAt(i);
				// Character.isWhitespace covers spaces, tabs, carriage returns and line feeds.
				if (!Character.isWhitespace(c)) {
					sb.append(c);
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * The text form of a flag in the requests: "true" or "false".
	 */
	public static String stringFromLocalBoolean(boolean value) {
		return value ? "true" : "false";
	}

	/**
	 * AMOUNT FUNCTIONS
	 */

	/**
	 * @return the symbol of the main currency, the US dollar.
	 */
	public static String getMainCurrencySymbol() {
		return "$";
	}

	/**
	 * @return the code of the main currency.
	 */
	public static String getMainCurrencyLiteral() {
		return "USD";
	}

	/**
	 * Formats the amount with two decimals, US grouping and the given currency text.
	 *
	 * @see #formatAmountWithCurrency(double, int, String)
	 */
	public static String formatAmountWithCurrency(double amount, String currency) {
		return formatAmountWithCurrency(amount, 2, currency);
	}

	/**
	 * Formats the amount with the given number of decimals and US grouping, after the currency
	 * text. A symbol goes right before the number and a code is followed by a space; the minus
	 * sign goes first. For example 1234.5 gives "$1,234.50", -12.5 gives "-$12.50" and with "USD"
	 * 1234.5 gives "USD 1,234.50".
	 */
	public static String formatAmountWithCurrency(double amount, int decimals, String currency) {
		// A new NumberFormat is built on each call, because NumberFormat instances are not safe to
		// share between threads.
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setGroupingUsed(true);
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		// HALF_UP rounds a tie away from zero, so 0.125 with two decimals gives "0.13".
		format.setRoundingMode(RoundingMode.HALF_UP);
		// The absolute value is formatted so the sign can go before the currency text. -0.004
		// formats as "0.00", the same as zero, so no minus sign is added.
		String number = format.format(Math.abs(amount));
		StringBuffer sb = new StringBuffer();
		// A value that rounds to zero is shown without a sign.
		if (amount < 0 && !number.equals(format.format(0))) {
			sb.append('-');
		}
		if (currency != null && currency.length() > 0) {
			sb.append(currency);
			// A currency text ending in a letter, like "USD", is a code and gets a space. One
			// ending in a symbol, like "$", sits right against the number.
			if (Character.isLetter(currency.charAt(currency.length() - 1))) {
				sb.append(' ');
			}
		}
		sb.append(number);
		return sb.toString();
	}

	/**
	 * Formats an amount received as text ("105.0") as formatAmountWithCurrency does. A text that
	 * is not a number is returned as it is.
	 */
	public static String formatAmount(String amount, String currency) {
		String result = amount;
		try {
			// Every failure is caught, including the NullPointerException that trim throws on
			// null, so a null amount comes back as null.
			result = formatAmountWithCurrency(Double.parseDouble(amount.trim()), currency);
		} catch (Exception e) {
			logLine(LOG_TAG, "Not an amount: " + amount);
		}
		return result;
	}

	/**
	 * The amount as the services take it: two decimals, a dot and no grouping, e.g. "1234.50".
	 */
	public static String formatAmountTwoDecimalToServer(double amount) {
		// Locale.US forces a dot separator whatever the device locale. The Formatter rounds halves
		// up, so 2.5 cents' worth of 0.125 gives "0.13".
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * As formatAmountTwoDecimalToServer, but without decimals when they are zero: 1234.5 gives
	 * "1234.50" and 1234 gives "1234".
	 */
	public static String formatAmountTwoDecimalToServerRemovingDecimalsIfZero(double amount) {
		String result = formatAmountTwoDecimalToServer(amount);
		// Only an exact ".00" is cut: 1234.5 keeps "1234.50", and 1234.004 rounds to "1234.00" and
		// then becomes "1234".
		if (result.endsWith(".00")) {
			result = result.substring(0, result.length() - 3);
		}
		return result;
	}

	/**
	 * The amount as a plain number without trailing zeros: 12.5 gives "12.5" and 100 gives "100".
	 */
	public static String formatAmountToServer(double amount) {
		// BigDecimal.valueOf goes through Double.toString, so 12.5 stays 12.5 and does not show
		// its binary expansion. toPlainString avoids exponent form, so 100 gives "100" and not
		// "1E+2".
		return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
	}

	/**
	 * Replaces the decimal separator of the default locale with a dot, as
	 * DecimalEditTextComponent does: "12,50" gives "12.50" where the separator is a comma. Null
	 * stays null.
	 */
	public static String formatAmountWithDotDecimalSeparator(String amount) {
		String result = amount;
		if (amount != null) {
			// new DecimalFormatSymbols() reads the default locale. Where the separator is already
			// a dot the text is unchanged, and grouping characters are never touched.
			char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
			result = amount.replace(decimalSeparator, '.');
		}
		return result;
	}

	/**
	 * @return true when the text is a number above zero, with either decimal separator.
	 */
	public static boolean isPositiveNonZeroAmount(String amount) {
		boolean result = false;
		if (amount != null) {
			try {
				// Grouping characters make the parse fail, so "1,000.00" gives false. Zero and
				// negative values also give false.
				result = Double.parseDouble(formatAmountWithDotDecimalSeparator(amount.trim())) > 0;
			} catch (NumberFormatException e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Removes the decimal and grouping separators of an amount, so "123.45" gives "12345". Null
	 * stays null.
	 */
	public static String removeDecimals(String amount) {
		String result = amount;
		if (amount != null) {
			// Both characters are removed whatever the locale, so "1,234.50" gives "123450". That
			// reads as cents only when the text had exactly two decimals.
			result = amount.replace(".", "").replace(",", "");
		}
		return result;
	}

	/**
	 * Rounds the value to its first significant digit: 347 gives 300, 0.0862 gives 0.09 and 951
	 * gives 1000. Zero stays zero.
	 */
	public static double roundToOneNonZeroDigit(double value) {
		double result = 0;
		if (value != 0) {
			// magnitude is ten to the power of the leading digit's place. For 347, log10 is about
			// 2.54, its floor is 2 and magnitude is 100.
			double magnitude = Math.pow(10, Math.floor(Math.log10(Math.abs(value))));
			// Math.round rounds a half toward positive infinity, so 350 gives 400 but -350 gives
			// -300. The result can gain a digit: 951 / 100 rounds to 10, which gives 1000.
			result = Math.round(value / magnitude) * magnitude;
		}
		return result;
	}

	/**
	 * DATE FUNCTIONS
	 */

	/**
	 * @return today at 00:00:00.000 in the device time zone.
	 */
	public static Date getToday() {
		return getDateWithTimeToZero(new Date());
	}

	/**
	 * @return the current date and time.
	 */
	public static Date getTodayHour() {
		return new Date();
	}

	/**
	 * @return today as the screens show it, "MM/dd/yyyy".
	 */
	public static String getTodayDate() {
		return getShortStringFromDate(getToday());
	}

	/**
	 * @return the same day at 00:00:00.000 in the device time zone; null stays null.
	 */
	public static Date getDateWithTimeToZero(Date date) {
		Date result = null;
		if (date != null) {
			// Calendar.getInstance uses the default time zone, so the result is local midnight.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			result = calendar.getTime();
		}
		return result;
	}

	/**
	 * @param month the month from 1 (January) to 12.
	 * @return the day at 00:00:00.000 in the device time zone.
	 */
	public static Date getDateFromComponents(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() removes the current time so the result is midnight. Calendar months start at 0,
		// hence month - 1. The calendar is lenient, so month 13 rolls into January of the next
		// year.
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	/**
	 * Compares the days of two dates in the device time zone, ignoring the time.
	 *
	 * @return -1, 0 or 1 as the first day is before, the same as or after the second. A null date
	 * goes before any other, and two nulls are equal.
	 */
	public static int compareDate(Date first, Date second) {
		int result;
		if (first == null || second == null) {
			// When only one date is null, the null side sorts first: (null, d) gives -1 and (d,
			// null) gives 1.
			result = (first == null) ? ((second == null) ? 0 : -1) : 1;
		} else {
			Calendar firstCalendar = Calendar.getInstance();
			firstCalendar.setTime(first);
			Calendar secondCalendar = Calendar.getInstance();
			secondCalendar.setTime(second);
			result = compareDate(firstCalendar, secondCalendar);
		}
		return result;
	}

	/**
	 * Compares year, month and day of two calendars, each read in its own time zone.
	 *
	 * @return -1, 0 or 1 as the first day is before, the same as or after the second.
	 */
	public static int compareDate(Calendar first, Calendar second) {
		// Each field difference is reduced to -1, 0 or 1 by signum. The next field is checked only
		// on a tie. Calendar's months start at 0, which keeps the order right.
		int result = Integer.signum(first.get(Calendar.YEAR) - second.get(Calendar.YEAR));
		if (result == 0) {
			result = Integer.signum(first.get(Calendar.MONTH) - second.get(Calendar.MONTH));
		}
		if (result == 0) {
			result = Integer.signum(first.get(Calendar.DAY_OF_MONTH) - second.get(Calendar.DAY_OF_MONTH));
		}
		return result;
	}

	/**
	 * @return the date as "MM/dd/yyyy", or "" for null.
	 */
	public static String getShortStringFromDate(Date date) {
		// Locale.US keeps ASCII digits and a fixed form whatever the device language.
		return formatDate(date, SHORT_DATE_FORMAT, Locale.US, null);
	}

	/**
	 * @return the date as "MMMM dd, yyyy" with the month name of the default locale, e.g.
	 * "March 05, 2024", or "" for null.
	 */
	public static String getExtraLongStringFromDate(Date date) {
		// Uses the default locale, so the month name follows the device language.
		return formatDate(date, EXTRA_LONG_DATE_FORMAT, Locale.getDefault(), null);
	}

	/**
	 * @return the time as "hh:mm a", e.g. "03:45 PM", or "" for null.
	 */
	public static String getHourStringFromDate(Date date) {
		return formatDate(date, HOUR_FORMAT, Locale.US, null);
	}

	/**
	 * @return the date as "yyyy-MM-dd" for the bill pay services, or "" for null.
	 */
	public static String getHyphenStringFromDate(Date date) {
		return formatDate(date, HYPHENATED_DATE_FORMAT, Locale.US, null);
	}

	/**
	 * @return the date as "yyyyMMdd" for the core banking requests, or "" for null.
	 */
	public static String formatDateForServer(Date date) {
		return formatDate(date, SERVER_DATE_FORMAT, Locale.US, null);
	}

	/**
	 * @return the date as "yyyyMMdd" for the core banking transfers, or "" for null.
	 */
	public static String serverStringFromDate(Date date) {
		return formatDate(date, SERVER_DATE_FORMAT, Locale.US, null);
	}

	/**
	 * @return the date with hyphens, "yyyy-MM-dd", for the card, check image and transfer
	 * requests, or "" for null.
	 */
	public static String serverStringFromDateScript(Date date) {
		return formatDate(date, HYPHENATED_DATE_FORMAT, Locale.US, null);
	}

	/**
	 * @return the date and time in UTC as "yyyy-MM-dd'T'HH:mm:ss", or "" for null.
	 */
	public static String getCompleteStringFromDateUTC(Date date) {
		// Only this format and the holiday parse set a zone; every other pattern uses the device
		// time zone.
		return formatDate(date, COMPLETE_DATE_FORMAT, Locale.US, TimeZone.getTimeZone("UTC"));
	}

	/**
	 * @return the date formatted with the given SimpleDateFormat pattern, or "" for null.
	 */
	public static String getCompleteStringFromDateWithParser(Date date, String pattern) {
		return formatDate(date, pattern, Locale.US, null);
	}

	/**
	 * @return the date formatted with the given SimpleDateFormat pattern, or "" for null.
	 */
	public static String formatDateForServerWithParser(Date date, String pattern) {
		return formatDate(date, pattern, Locale.US, null);
	}

	/**
	 * Reads a core banking date, "yyyyMMdd".
	 *
	 * @return the date, or null when the text is not such a date.
	 */
	public static Date dateAsStringToDate(String text) {
		return parseDate(text, SERVER_DATE_FORMAT, null);
	}

	/**
	 * Reads a hyphenated date, "yyyy-MM-dd"; anything after the day is ignored.
	 *
	 * @return the date, or null when the text is not such a date.
	 */
	public static Date dateAsHyphenatedStringToDate(String text) {
		return parseDate(text, HYPHENATED_DATE_FORMAT, null);
	}

	/**
	 * Reads a complete date, "yyyy-MM-dd'T'HH:mm:ss"; fractions of a second and zones after it are
	 * ignored.
	 *
	 * @return the date, or null when the text is not such a date.
	 */
	public static Date completeDateAsStringToDate(String text) {
		return parseDate(text, COMPLETE_DATE_FORMAT, null);
	}

	/**
	 * Reads a holiday date, "MMddyyyy", at midnight GMT.
	 *
	 * @return the date, or null when the text is not such a date.
	 */
	public static Date dateAsStringMMDDYYYYToDate(String text) {
		// Parsed at GMT midnight, so a GMT calendar gives back the listed day;
		// showQuickPayTodayOption reads holidays that way.
		return parseDate(text, HOLIDAY_DATE_FORMAT, TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Reads a legal terms date, "yyyy-MM-dd HH:mm:ss".
	 *
	 * @return the date, or null when the text is not such a date.
	 */
	public static Date dateFromServerString(String text) {
		return parseDate(text, LEGAL_TERMS_DATE_FORMAT, null);
	}

	/**
	 * Reads a date with the given SimpleDateFormat pattern.
	 *
	 * @return the date, or null when the text does not follow the pattern.
	 */
	public static Date dateAsStringFromParser(String text, String pattern) {
		return parseDate(text, pattern, null);
	}

	private static String formatDate(Date date, String pattern, Locale locale, TimeZone timeZone) {
		String result = "";
		if (date != null) {
			// A new formatter on every call, because SimpleDateFormat is not safe to share between
			// threads.
			SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
			if (timeZone != null) {
				format.setTimeZone(timeZone);
			}
			result = format.format(date);
		}
		return result;
	}

	private static Date parseDate(String text, String pattern, TimeZone timeZone) {
		Date result = null;
		if (text != null) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			// Non-lenient, so a day 31 in February or a month 13 is rejected instead of rolling
			// over. parse still stops at the end of the pattern, which is why text after it is
			// ignored.
			format.setLenient(false);
			if (timeZone != null) {
				format.setTimeZone(timeZone);
			}
			try {
				// Trimmed so spaces or line breaks around the date from XML do not make the parse
				// fail.
				result = format.parse(text.trim());
			} catch (ParseException e) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * HASH AND HEX FUNCTIONS
	 */

	/**
	 * @return the SHA-256 digest of the bytes.
	 */
	public static byte[] getDigest(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform provides SHA-256.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Appends length bytes of data, from offset, as two lowercase hex digits each.
	 */
	public static void appendHexString(byte[] data, int offset, int length, StringBuffer sb) {
		for (int i = offset; i < offset + length; i++) {
			// Shifting and masking picks the high four bits. The mask also drops the sign bits
			// that >> copies from a negative byte, so the byte 0xAB gives "ab". offset + length
			// must lie within data.
			sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]);
			sb.append(HEX_DIGITS[data[i] & 0x0F]);
		}
	}

	/**
	 * @return the bytes as lowercase hex text, or null for null.
	 */
	public static String toHexString(byte[] data) {
		String result = null;
		if (data != null) {
			StringBuffer sb = new StringBuffer(data.length * 2);
			appendHexString(data, 0, data.length, sb);
			result = sb.toString();
		}
		return result;
	}

	/**
	 * @return the bytes written as hex text in either case, or null when the text is null, has an
	 * odd length or holds a character that is not a hex digit.
	 */
	public static byte[] fromHexString(String text) {
		byte[] result = null;
		// An odd length cannot hold whole bytes, so it is rejected before any work is done.
		if (text != null && text.length() % 2 == 0) {
			result = new byte[text.length() / 2];
			// Checking result != null ends the loop at the first bad pair.
			for (int i = 0; result != null && i < result.length; i++) {
				// Character.digit with radix 16 accepts both cases and gives -1 for any other
				// character, which the check below turns into null.
				int high = Character.digit(text.charAt(2 * i), 16);
				int low = Character.digit(text.charAt(2 * i + 1), 16);
				if (high < 0 || low < 0) {
					result = null;
				} else {
					// "7f" gives 0x7f and "ff" gives the byte -1.
					result[i] = (byte) ((high << 4) | low);
				}
			}
		}
		return result;
	}

	/**
	 * ACCOUNT FUNCTIONS
	 */

	/**
	 * Deposit accounts: checking (1), money market (2), savings (11) and the term deposit types 61
	 * and 62.
	 */
	public static boolean isDeposit(CompassAccountData account) {
		// account must not be null here, unlike in isCheckDepositAccount.
		int type = account.getTypeInt();
		return type == 1 || type == 2 || type == 11 || type == 61 || type == 62;
	}

	/**
	 * Credit accounts: the card, credit line and loan types 71 to 74 and 81.
	 */
	public static boolean isCredit(CompassAccountData account) {
		int type = account.getTypeInt();
		return (type >= 71 && type <= 74) || type == 81;
	}

	/**
	 * Adds the shown deposit accounts of the dashboard to the vector, in dashboard order.
	 *
	 * @return the sum of their cumulative amounts.
	 */
	public static double addDepositAccounts(DashboardData dashboard, Vector<CompassAccountData> accounts) {
		double total = 0;
		if (dashboard != null) {
			for (int i = 0; i < dashboard.getAccountCount(); i++) {
				CompassAccountData account = dashboard.getAccountAtPosition(i);
				// Skips null entries and accounts not marked to show. The vector is added to, not
				// cleared, so one vector can collect deposits and then credits.
				if (account != null && account.getShowStatus() && isDeposit(account)) {
					accounts.add(account);
					total += account.getCumulativeAmount();
				}
			}
		}
		return total;
	}

	/**
	 * Adds the shown credit accounts of the dashboard to the vector, in dashboard order.
	 *
	 * @return the sum of their cumulative amounts.
	 */
	public static double addCreditAccounts(DashboardData dashboard, Vector<CompassAccountData> accounts) {
		double total = 0;
		if (dashboard != null) {
			for (int i = 0; i < dashboard.getAccountCount(); i++) {
				CompassAccountData account = dashboard.getAccountAtPosition(i);
				if (account != null && account.getShowStatus() && isCredit(account)) {
					accounts.add(account);
					total += account.getCumulativeAmount();
				}
			}
		}
		return total;
	}

	/**
	 * @return the sum of the cumulative amounts of the accounts; 0 for null.
	 */
	public static double getCumulatedAmount(CompassAccountData[] accounts) {
		double total = 0;
		if (accounts != null) {
			for (CompassAccountData account : accounts) {
				if (account != null) {
					total += account.getCumulativeAmount();
				}
			}
		}
		return total;
	}

	/**
	 * A check can be deposited by a consumer into a checking (1), money market (2) or savings
	 * (11) account that the dashboard marks as a consumer's.
	 */
	public static boolean isValidConsumerAccount(OperationAccountData account, DashboardData dashboard) {
		return isCheckDepositAccount(account) && isConsumerAccount(account, dashboard);
	}

	/**
	 * A small business takes the same account types, among those that the dashboard does not mark
	 * as a consumer's.
	 */
	public static boolean isValidNonConsumerAccount(OperationAccountData account, DashboardData dashboard) {
		return isCheckDepositAccount(account) && !isConsumerAccount(account, dashboard);
	}

	/** An account that the dashboard does not list counts as a consumer's, as for quick pay today. */
	private static boolean isConsumerAccount(OperationAccountData account, DashboardData dashboard) {
		// dashboard must not be null. The lookup uses the number of the operation account.
		CompassAccountData compassAccount = dashboard.getAccountFromAccountNumber(account.getNumber());
		// An account missing from the dashboard counts as a consumer's. This sends it to
		// isValidConsumerAccount and away from the non-consumer check.
		return compassAccount == null || compassAccount.getHasConsumer();
	}

	private static boolean isCheckDepositAccount(OperationAccountData account) {
		boolean result = false;
		if (account != null) {
			int type = account.getTypeInt();
			// Only checking, money market and savings take check deposits, a narrower set than
			// isDeposit, which also counts the term deposit types.
			result = type == 1 || type == 2 || type == 11;
		}
		return result;
	}

	/**
	 * Quick pay today debits a deposit account on the same day, so it is offered when the origin
	 * account is a deposit account and today is a working day: not a Saturday, a Sunday or a
	 * holiday of the session list (read in GMT, as the date pickers do).
	 */
	public static boolean showQuickPayTodayOption(CompassAccountData account, Toolbox toolbox) {
		// Starts from the account test. The weekend and holiday checks below can only turn it off.
		boolean result = (account != null) && isDeposit(account);
		// Today is read in the device time zone.
		Calendar today = Calendar.getInstance();
		int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
			result = false;
		}
		HolidayListData holidayList = toolbox.getSession().getHolidayList();
		// The holiday list is read only while the option is still on, and a missing list counts as
		// no holidays.
		if (result && holidayList != null) {
			Calendar holidayCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// The loop ends at the first holiday that matches today.
			for (int i = 0; result && i < holidayList.getHolidayCount(); i++) {
				Date holiday = holidayList.getHolidayAtPosition(i).getDate();
				if (holiday != null) {
					holidayCalendar.setTime(holiday);
					// Compares the holiday's day in GMT with today's local day. Holidays parsed by
					// dateAsStringMMDDYYYYToDate sit at GMT midnight, so this gives back the
					// listed day.
					result = compareDate(holidayCalendar, today) != 0;
				}
			}
		}
		return result;
	}

	/**
	 * IMAGE AND RESOURCE FUNCTIONS
	 */

	/**
	 * Decodes an image, sampled down by powers of two while it stays at least as wide as the
	 * target width.
	 *
	 * @return the bitmap, or null when the bytes are not an image.
	 */
	public static Bitmap createBitmapToAproxWidth(byte[] data, int width) {
		Bitmap result = null;
		if (data != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only reads the size; no pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			// Doubles the sample while the halved width still reaches the target. Width 2000 with
			// target 400 gives 2 (1000), then 4 (500), then stops, because 2000 / 8 is 250. Bytes
			// that are not an image leave outWidth at -1, so the sample stays 1.
			while (width > 0 && options.outWidth / (sampleSize * 2) >= width) {
				sampleSize *= 2;
			}
			// New options, so the second decode has inJustDecodeBounds false and returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		return result;
	}

	/**
	 * @return a drawable showing the bitmap, or null when there is no bitmap.
	 */
	public static Drawable createDrawableFromBitmap(Context context, Bitmap bitmap) {
		Drawable result = null;
		if (bitmap != null) {
			result = new BitmapDrawable(context.getResources(), bitmap);
		}
		return result;
	}

	/**
	 * The path of a downloaded file in a folder given relative to the external storage, e.g.
	 * "Android/data/com.rensatec.compass/CRM". The folder is created when missing.
	 */
	public static String getResourcesPath(Context context, String folderPath, String fileName) {
		File folder = new File(Environment.getExternalStorageDirectory(), folderPath);
		// mkdirs also creates missing parents. A failure is only logged, and the path is still
		// returned.
		if (!folder.exists() && !folder.mkdirs()) {
			logLine(LOG_TAG, "Folder not created: " + folder);
		}
		return new File(folder, fileName).getAbsolutePath();
	}

	/**
	 * Loads a downloaded white-label image. The name is the resource name without extension; the
	 * white-label extension is added as the download does.
	 *
	 * @return the bitmap, or null when it has not been downloaded.
	 */
	public static Bitmap getWhiteLabelBitmapFromFilename(String resourceName, Toolbox toolbox) {
		Context context = toolbox.getApplication();
		// The extension comes from a string resource, so it must match the one the download used.
		String fileName = resourceName + context.getString(R.string.white_label_resource_extension);
		return decodeFile(getResourcesPath(context, WHITE_LABEL_RESOURCES_PATH, fileName));
	}

	/**
	 * Loads a downloaded CRM image, stored under the lead code followed by the file name.
	 *
	 * @return the bitmap, or null when it has not been downloaded.
	 */
	public static Bitmap getCRMBitmapFromFilename(String leadCode, String fileName, Toolbox toolbox) {
		// The lead code and the file name are joined with no separator to form the stored name.
		return decodeFile(getResourcesPath(toolbox.getApplication(), CRM_RESOURCES_PATH, leadCode + fileName));
	}

	private static Bitmap decodeFile(String path) {
		Bitmap result = null;
		// A missing path returns null without decoding, and BitmapFactory also gives null for a
		// file that is not an image.
		if (new File(path).isFile()) {
			result = BitmapFactory.decodeFile(path);
		}
		return result;
	}

	/**
	 * Deletes the files downloaded into a folder given relative to the external storage.
	 */
	public static void clearResourcesCache(String folderPath) {
		File[] files = new File(Environment.getExternalStorageDirectory(), folderPath).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only files are deleted; subfolders and the folder itself stay.
				if (file.isFile() && !file.delete()) {
					logLine(LOG_TAG, "File not deleted: " + file);
				}
			}
		}
	}

	/**
	 * DEVICE FUNCTIONS
	 */

	/**
	 * @return the Android ID of the device, or "" when there is none.
	 */
	public static String getDeviceID(Context context) {
		// Reads ANDROID_ID from the secure settings; a null value becomes "".
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (id == null) ? "" : id;
	}

	/**
	 * @return the device as a UUID, built from the Android ID, for the CSAPI user field.
	 */
	public static String getDeviceIDForCSAPI(Context context) {
		// nameUUIDFromBytes builds a name-based UUID, so the same Android ID always gives the same
		// UUID.
		return UUID.nameUUIDFromBytes(getDeviceID(context).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/**
	 * @return the first address of the device that is not a loopback one, IPv4 or IPv6 as asked,
	 * or "" when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		String result = "";
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces != null) {
				// Interfaces and their addresses are checked in the order the platform lists them.
				for (NetworkInterface networkInterface : Collections.list(interfaces)) {
					for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
						// Once an address is found the result is no longer empty, so later
						// addresses are skipped while the loops run to the end.
						if (result.length() == 0 && !address.isLoopbackAddress()) {
							if (useIPv4 && address instanceof Inet4Address) {
								result = address.getHostAddress();
							} else if (!useIPv4 && address instanceof Inet6Address) {
								String host = address.getHostAddress();
								// Drops the scope suffix that starts at '%' on link-local IPv6
								// addresses.
								int scope = host.indexOf('%');
								result = (scope < 0) ? host : host.substring(0, scope);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a SocketException from the interface list, leaves the result as
			// "".
			logThrowable(LOG_TAG, e);
		}
		return result;
	}

	/**
	 * @return the platform name the services expect.
	 */
	public static String getPlatformName() {
		return "Android";
	}

	/**
	 * @return true when the device can make phone calls.
	 */
	public static boolean isPhoneCallAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/**
	 * MAP FUNCTIONS
	 */

	/**
	 * Formats a distance in miles with at most one decimal and the miles text, e.g. "2.3" gives
	 * "2.3 mi".
	 *
	 * @return the text, or null when the distance is missing or not a number.
	 */
	public static String formatDistance(Context context, String distance) {
		String result = null;
		if (distance != null) {
			try {
				double miles = Double.parseDouble(distance.trim());
				// "0.#" keeps at most one decimal and drops ".0", so 2.0 gives "2". DecimalFormat
				// rounds half-even, so 2.25 gives "2.2". The separator follows the default locale.
				result = new DecimalFormat("0.#").format(miles) + " " + context.getString(R.string.miles);
			} catch (NumberFormatException e) {
				logLine(LOG_TAG, "Not a distance: " + distance);
			}
		}
		return result;
	}

	/**
	 * Turns a duration in seconds into whole minutes, e.g. "330" gives "6".
	 *
	 * @return the minutes, or null when the duration is under a minute or not a number.
	 */
	public static String formatDuration(String duration) {
		String result = null;
		if (duration != null) {
			try {
				double seconds = Double.parseDouble(duration.trim());
				// Durations under 60 seconds, zero and negatives included, give null.
				if (seconds >= 60) {
					// Rounds to the nearest minute: 330 seconds is 5.5 minutes and gives "6",
					// while 89 seconds gives "1".
					result = String.valueOf(Math.round(seconds / 60));
				}
			} catch (NumberFormatException e) {
				logLine(LOG_TAG, "Not a duration: " + duration);
			}
		}
		return result;
	}

	/**
	 * @return the straight distance between two screen points, in pixels.
	 */
	public static double euclideanDistance(Point first, Point second) {
		// Math.hypot avoids the overflow that squaring large differences could cause.
		return Math.hypot(first.x - second.x, first.y - second.y);
	}
}
