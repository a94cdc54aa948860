package net.briberix.core.service;

// Stands in for the core library's StringHelper, which is not part of this code; it holds only the
// members this code calls.

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Static helpers to parse and format the values of solution, project and data files.
 */
public class StringHelper {

	/**
	 * @param aValue any value
	 * @return true for null or a value whose text is blank
	 */
	public static boolean isEmpty(Object aValue) {
		return aValue == null || aValue.toString().isBlank();
	}

	/**
	 * @param aValue a Boolean or text such as true, false, 1, 0, yes or no
	 * @return the boolean, or null for an empty value
	 */
	public static Boolean parseBoolean(Object aValue) {
		if (aValue instanceof Boolean) {
			return (Boolean) aValue;
		}
		if (isEmpty(aValue)) {
			return null;
		}
		String tText = aValue.toString().trim();
		return tText.equalsIgnoreCase("true") || tText.equals("1") || tText.equalsIgnoreCase("yes");
	}

	/**
	 * Parses a date: text is read as an ISO date (2000-01-31).
	 * 
	 * @param aValue a LocalDateTime, LocalDate or text
	 * @param aPattern not used; callers pass null
	 * @return the date at midnight, or null for an empty value
	 */
	public static LocalDateTime parseDate(Object aValue, String aPattern) {
		if (aValue instanceof LocalDateTime || aValue == null) {
			return (LocalDateTime) aValue;
		}
		if (aValue instanceof LocalDate) {
			return ((LocalDate) aValue).atStartOfDay();
		}
		String tText = aValue.toString().trim();
		if (tText.isEmpty()) {
			return null;
		}
		return LocalDate.parse(tText).atStartOfDay();
	}

	/**
	 * Parses a list of integers such as "1,3" or "2-4,7" (a range includes both ends).
	 * 
	 * @param aText the list, separated by commas or semicolons
	 * @param aUnique not used; callers pass false
	 * @return the numbers in the order given
	 */
	public static int[] parseIntegerToArray(String aText, boolean aUnique) {
		List<Integer> tNumbers = new ArrayList<>();
		for (String tPart : splitList(aText)) {
			String[] tRange = tPart.split("-", 2);
			int tFrom = Integer.parseInt(tRange[0].trim());
			int tTo = tRange.length > 1 ? Integer.parseInt(tRange[1].trim()) : tFrom;
			for (int tI = tFrom; tI <= tTo; tI++) {
				tNumbers.add(tI);
			}
		}
		return tNumbers.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * @param aText values separated by commas or semicolons
	 * @return the trimmed values, none for blank text
	 */
	public static String[] splitList(String aText) {
		return aText.isBlank() ? new String[0] : Arrays.stream(aText.split("[,;]")).map(String::trim).toArray(String[]::new);
	}

	/**
	 * Formats a value for output: arrays separated by semicolons, dates as ISO dates, null as
	 * empty text.
	 * 
	 * @param aValue any value
	 * @return its text
	 */
	public static String format(Object aValue) {
		if (aValue == null) {
			return "";
		}
		if (aValue instanceof Object[]) {
			return Arrays.stream((Object[]) aValue).map(StringHelper::format).collect(Collectors.joining(";"));
		}
		if (aValue instanceof LocalDateTime) {
			return ((LocalDateTime) aValue).toLocalDate().toString();
		}
		return aValue.toString();
	}
}
