/*
 * Pins the formatting, parsing, masking, escaping and validation rules of Tools with plain JUnit,
 * without the Android runtime. Each test groups related helpers, and its asserted values serve as
 * worked examples of rounding, date formats, and null or malformed input.
 */
package com.rensatec.compass.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void amountsAreShownInDollarsAndSentWithTwoDecimals() {
		assertEquals("$1,234.50", Tools.formatAmountWithCurrency(1234.5, Tools.getMainCurrencySymbol()));
		assertEquals("-$12.50", Tools.formatAmountWithCurrency(-12.5, "$"));
		// A half rounds up, so 0.125 shows as $0.13, while -0.001 rounds to zero and shows no
		// minus sign.
		assertEquals("$0.13", Tools.formatAmountWithCurrency(0.125, "$"));
		assertEquals("$0.00", Tools.formatAmountWithCurrency(-0.001, "$"));
		assertEquals("USD 1,000.00", Tools.formatAmountWithCurrency(1000, 2, Tools.getMainCurrencyLiteral()));
		assertEquals("$105.00", Tools.formatAmount("105.0", "$"));
		assertEquals("1234.50", Tools.formatAmountTwoDecimalToServer(1234.5));
		// 100 * 12.34 is not exactly 1234 in double arithmetic, yet the expected result is 1234
		// with the zero decimals removed.
		assertEquals("1234", Tools.formatAmountTwoDecimalToServerRemovingDecimalsIfZero(100 * 12.34));
		assertTrue(Tools.isPositiveNonZeroAmount("0.01"));
		assertFalse(Tools.isPositiveNonZeroAmount("0"));
		assertFalse(Tools.isPositiveNonZeroAmount("abc"));
	}

	@Test
	public void serverDatesRoundTripAndCompareByDay() {
		// Months are 1-based here: 3 gives March, as the formatted 20240305 shows.
		Date day = Tools.getDateFromComponents(2024, 3, 5);
		assertEquals("20240305", Tools.formatDateForServer(day));
		assertEquals(day, Tools.dateAsStringToDate("20240305"));
		// A hyphenated date does not parse in the compact server format, so it gives null.
		assertNull(Tools.dateAsStringToDate("2024-03-05"));
		assertEquals("2024-03-05", Tools.getHyphenStringFromDate(day));
		assertEquals(day, Tools.dateAsHyphenatedStringToDate("2024-03-05T10:00:00"));
		assertEquals("03/05/2024", Tools.getShortStringFromDate(day));
		Date complete = Tools.completeDateAsStringToDate("2024-03-05T14:30:00.000-05:00");
		// compareDate works by day: a later time on the same day compares equal, an earlier day
		// gives -1, and null comes before any date.
		assertEquals(0, Tools.compareDate(day, complete));
		assertEquals(-1, Tools.compareDate(day, Tools.getDateFromComponents(2024, 3, 6)));
		assertEquals(-1, Tools.compareDate(null, day));

		// The MMDDYYYY parse is read in GMT and is expected to fall on July 4 in that zone.
		Calendar holiday = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		holiday.setTime(Tools.dateAsStringMMDDYYYYToDate("07042024"));
		assertEquals(4, holiday.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.JULY, holiday.get(Calendar.MONTH));
	}

	@Test
	public void numbersAndNamesAreMaskedAndStripped() {
		// All but the last four digits become asterisks; four digits or fewer are left as they
		// are, and null stays null.
		assertEquals("******5678", Tools.obfuscateAccountNumber("0012345678"));
		assertEquals("5678", Tools.obfuscateAccountNumber("5678"));
		assertNull(Tools.obfuscateAccountNumber(null));
		assertEquals("js****", Tools.obfuscateUsername("jsmith"));
		assertEquals("1", Tools.removePrecedingZerosOfNumberAccount("0000000001"));
		assertEquals("5551234567", Tools.onlyNumbers("(555) 123-4567"));
	}

	@Test
	public void xmlValuesAreEscapedAndHexTextRoundTrips() {
		assertEquals("A&amp;B &lt;c&gt; &quot;d&quot; &apos;e&apos;", Tools.getTextForXMLElement("A&B <c> \"d\" 'e'"));
		assertEquals("", Tools.getTextForXMLElement(null));

		byte[] bytes = { 0, 15, -1, 127, -128 };
		assertEquals("000fff7f80", Tools.toHexString(bytes));
		assertArrayEquals(bytes, Tools.fromHexString("000FFF7F80"));
		// Odd length and non-hex digits both give null, while upper and lower case both parse.
		assertNull(Tools.fromHexString("abc"));
		assertNull(Tools.fromHexString("zz"));
	}

	@Test
	public void emailsAndUsernamesFollowTheFormRules() {
		assertTrue(Tools.isEmailValid("john.doe@mail.example.com"));
		assertFalse(Tools.isEmailValid("john@"));
		assertFalse(Tools.isEmailValid("john@example"));
		assertFalse(Tools.isEmailValid("john doe@example.com"));
		assertFalse(Tools.validateEmailAddress(null));
		assertTrue(Tools.isValidUsername("jsmith01"));
		assertFalse(Tools.isValidUsername("1jsmith"));
		assertFalse(Tools.isValidUsername("js"));
	}
}
