/*
 * Encodes routes of GeoPoints and per-point levels into the encoded-polyline text format, and
 * decodes such strings back. Each value is a signed delta in 1e-5 degree units, split into
 * five-bit chunks and written as characters offset by 63. getDouglasPeuckerReduction thins a route
 * and its parallel level array by keeping the indexes the recursive Douglas-Peucker search
 * selects. Also provides HTML entity replacement, serialized-object file reading and writing,
 * reservation of unused random file names, and literal string replacement. The only shared state
 * is a lazily built entity map.
 */
package com.cybenor.googlemaps.tools;

import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.cybenor.googlemaps.GoogleMapsNotificationCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds an application Context and a notification center for callers that need them; every other
 * member is static and uses neither.
 */
public class ToolBox {
	
	/**
	 * Built on the first call to htmlEscapedCharactersTransformed and reused by every later call.
	 */
	private static HashMap<String, String> escapedCharactersDictionary;
	
	private Context applicationContext;
	
	private GoogleMapsNotificationCenter notificationCenter;
	
	public ToolBox(Context application,
				   GoogleMapsNotificationCenter notificationCenter) {
		super();
		
		this.applicationContext = application;
		this.notificationCenter = notificationCenter;
	}
	
	public Context getApplication() {
		return this.applicationContext;
	}
	
	public GoogleMapsNotificationCenter getNotificationCenter() {
		return this.notificationCenter;
	}
	
	/**
	 * AUXILIAR FUNCTIONS
	 */
	
	public static String[] encodeRoute(GeoPoint[] route, Integer[] levels) {
		// Returns {polyline, levels}, where each point's delta from the last encoded position
		// becomes two encoded numbers and its level one encoded integer. route and levels must
		// have equal, nonzero length; otherwise the result is an empty array.
		StringBuffer polylineStringBuffer = new StringBuffer();
		StringBuffer levelsStringBuffer = new StringBuffer();
		
		int pointsCount = route.length;
		int levelsCount = levels.length;
		
		if (pointsCount == levelsCount && pointsCount > 0) {
			// Deltas start from (0,0), so the first pair carries the absolute position, matching
			// the decoder's running sums that also start at zero.
			GeoPoint previousCoordinate = new GeoPoint(0, 0);
			
			for (int i=0; i < pointsCount; i++) {
				GeoPoint coordinate = route[i];
				GeoPoint auxCoordinate = new GeoPoint(coordinate.getLatitudeE6() - previousCoordinate.getLatitudeE6(), coordinate.getLongitudeE6() - previousCoordinate.getLongitudeE6());
				Integer levelNumber = null;
				
				// A point equal to the last encoded position is skipped together with its level,
				// so both strings keep the same number of entries.
				if (auxCoordinate.getLatitudeE6() != 0 || auxCoordinate.getLongitudeE6() != 0) {
					levelNumber = levels[i];
					
					polylineStringBuffer.append(ToolBox.encodeFloatingPoint(auxCoordinate.getLatitudeE6() * 1e-6));
					polylineStringBuffer.append(ToolBox.encodeFloatingPoint(auxCoordinate.getLongitudeE6() * 1e-6));
					levelsStringBuffer.append(ToolBox.encodeInteger(levelNumber.intValue()));
					
					// Advances only by what was actually encoded: a latitude delta of 12345678 E6
					// encodes as 1234567, so the position moves 12345670 and the leftover 8 joins
					// the next delta. A delta under 10 E6 encodes as zero and stays pending in the
					// same way.
					previousCoordinate = new GeoPoint(previousCoordinate.getLatitudeE6() + (int)(auxCoordinate.getLatitudeE6() * 1e-6 * 1e5) * 10, previousCoordinate.getLongitudeE6() + (int)(auxCoordinate.getLongitudeE6() * 1e-6 * 1e5) * 10);
				}
			}
		}
		
		String[] encodedRoute;
		
		if (polylineStringBuffer.length() > 0 && levelsStringBuffer.length() > 0) {
			encodedRoute = new String[] { polylineStringBuffer.toString(), levelsStringBuffer.toString() };
		} else {
			// Callers get a zero-length array, not two empty strings, so check the length before
			// indexing.
			encodedRoute = new String[] {};
		}
		
		return encodedRoute;
	}
	
	/**
	 * Each value ends at the first character whose chunk lacks bit 0x20. Values alternate latitude
	 * then longitude and are added to running sums; each completed pair yields one GeoPoint in E6
	 * units. A trailing latitude without a longitude is dropped.
	 */
	public static GeoPoint[] decodeGeographicPolyline(String encodedPolyline) {
		Vector<GeoPoint> result = new Vector<GeoPoint>();
		
		int encodedPolylineLength = encodedPolyline.length();
		
		// Each encoded value may span at most seven characters, the size of this buffer.
		byte[] blocks = new byte[7];
		int blockPos = 0;
		
		boolean analyzingLatitude = true;
		
		double previousLatitude = 0;
		double previousLongitude = 0;
		
		for (int i=0; i < encodedPolylineLength; i++) {
			// Subtracting 63 recovers the raw chunk; bit 0x20 means more chunks of the same value
			// follow.
			byte polylineChar = (byte) (encodedPolyline.charAt(i)-63);
			
			blocks[blockPos] = polylineChar;
			blockPos++;
			
			if ((polylineChar & 0x20) == 0) {
				double coordinateComponent = analyzeDoubleFromFiveBitsGroups(blocks, blockPos);
				
				if (analyzingLatitude) {
					previousLatitude += coordinateComponent;
					
					analyzingLatitude = !analyzingLatitude;
				} else {
					previousLongitude += coordinateComponent;
					
					analyzingLatitude = !analyzingLatitude;
				
					// The coordinate has been calculated, so we add it to the result vector
					GeoPoint coordinates = new GeoPoint((int)(previousLatitude * 1e6), (int)(previousLongitude * 1e6));
					
					result.addElement(coordinates);
				}
				
				blockPos = 0;
			}
		}
		
		return result.toArray(new GeoPoint[result.size()]);
	}
	
	/**
	 * Decodes a string of unsigned values, written as encodeInteger writes them, into one Integer
	 * per value, in order.
	 */
	public static Integer[] decodeLevels(String encodedLevelList) {
		Vector<Integer> mutableResult = new Vector<Integer>();
		
		int encodedLevelListLength = encodedLevelList.length();
		
		byte[] blocks = new byte[7];
		int blockPos = 0;
		
		for (int i=0; i < encodedLevelListLength; i++) {
			byte levelChar = (byte) (encodedLevelList.charAt(i)-63);
			
			blocks[blockPos] = levelChar;
			
			blockPos++;
			
			if ((levelChar & 0x20) == 0) {
				Integer analyzedNumber = analyzeIntegerFromFiveBitsGroups(blocks, blockPos);
				
				if (analyzedNumber != null) {
					mutableResult.add(analyzedNumber);
				}
				
				blockPos = 0;
			}
		}
		
		Integer[] result = mutableResult.toArray(new Integer[mutableResult.size()]);
		
		return result;
	}
	
	/**
	 * Returns {GeoPoint[], Integer[]} holding the kept points and their levels in original order.
	 * The original arrays come back unchanged when their lengths differ, when the route has fewer
	 * than three points, or when an index is out of range.
	 */
	public static Object[] getDouglasPeuckerReduction(GeoPoint[] route,
													  Integer[] levels,
													  double tolerance) {
		Vector<GeoPoint> simplifiedRouteArray = null;
		Vector<Integer> simplifiedLevelArray = null;
		
		int routeArrayCount = route.length;
		int levelArrayCount = levels.length;
		
		if (routeArrayCount == levelArrayCount) {
			Vector<Integer> orderedIndexes = ToolBox.getDouglasPeuckerIndexes(route, tolerance);
			
			if (orderedIndexes.size() > 0) {
				
				// We sort the indexes vector and then we extract the positions with those indexes from the original route and level arrays
				Collections.sort(orderedIndexes);
				
				simplifiedRouteArray = new Vector<GeoPoint>();
				simplifiedLevelArray = new Vector<Integer>();
				
				for (int i=0; i < orderedIndexes.size(); i++) {
					int index = orderedIndexes.elementAt(i).intValue();
					
					// Check that the index is coherent (the elements of the original route were ordered, and thus correspond to those of the original level array)
					if (index < routeArrayCount) {
						simplifiedRouteArray.add(route[index]);
						simplifiedLevelArray.add(levels[index]);
					} else {
						// We consider that if an error has happened, no element has to be returned
						
						simplifiedRouteArray = null;
						simplifiedLevelArray = null;
						
						break;
					}
				}
			}
		}
		
		Object[] result = new Object[2];
		
		if (simplifiedRouteArray == null || simplifiedRouteArray.size() == 0 || simplifiedLevelArray == null || simplifiedLevelArray.size() == 0) {
			result[0] = route;
			result[1] = levels;
		} else {
			result[0] = simplifiedRouteArray.toArray(new GeoPoint[simplifiedRouteArray.size()]);
			result[1] = simplifiedLevelArray.toArray(new Integer[simplifiedLevelArray.size()]);
		}
		return result;
	}
	
	/**
	 * Always keeps the first and last index when the route has more than two points, then lets the
	 * recursive overload add interior indexes; shorter routes give an empty vector.
	 */
	private static Vector<Integer> getDouglasPeuckerIndexes(GeoPoint[] route,
														    double tolerance) {
		Vector<Integer> result = new Vector<Integer>();
		
		int routeArrayCount = route.length;
		
		if (routeArrayCount > 2) {
			int firstIndex = 0;
			int lastIndex = routeArrayCount - 1;
			
			result.add(firstIndex);
			result.add(lastIndex);
			
			GeoPoint firstLocation = route[firstIndex];
			GeoPoint lastLocation = route[lastIndex];
			
			// Trailing points equal to the first are skipped so the baseline has nonzero length,
			// as in a closed loop. The original last index and the new one both stay in the result; if every point is
			// identical, lastIndex reaches 0 and only the two ends are kept.
			while (lastIndex > 0 && firstLocation.getLatitudeE6() == lastLocation.getLatitudeE6() && firstLocation.getLongitudeE6() == lastLocation.getLongitudeE6()) {
				lastIndex--;
				lastLocation = route[lastIndex];
			}
			
			if (lastIndex > firstIndex && lastIndex < routeArrayCount - 1) {
				result.add(lastIndex);
			}
			
			ToolBox.getDouglasPeuckerIndexes(route, firstIndex, lastIndex, tolerance, result);
		}
		
		return result;
	}
	
	/**
	 * Finds the point farthest from the line between firstIndex and lastIndex and, if it lies
	 * beyond tolerance, keeps it and recurses on both halves. The farthest index always lies
	 * strictly between the ends, because the endpoint itself has zero distance, so no index is
	 * added twice.
	 */
	private static void getDouglasPeuckerIndexes(GeoPoint[] route,
												 int firstIndex,
												 int lastIndex,
												 double tolerance,
												 Vector<Integer> indexesArraY) {
		if (firstIndex < lastIndex && lastIndex < route.length) {
			double maxDistance = 0.0;
			int indexFarthest = 0;
			
			GeoPoint originLocation = route[firstIndex];
			GeoPoint destinationLocation = route[lastIndex];
			
			for (int i=firstIndex; i < lastIndex; i++) {
				GeoPoint location = route[i];
				double distance = ToolBox.getPerpendicularDistance(originLocation, destinationLocation, location);
				
				if (distance > maxDistance) {
					maxDistance = distance;
					indexFarthest = i;
				}
			}
			
			// tolerance is in degrees, since distances are measured on raw latitude and longitude
			// values.
			if (maxDistance > tolerance && indexFarthest != 0) {
				indexesArraY.add(indexFarthest);
				
				ToolBox.getDouglasPeuckerIndexes(route, firstIndex, indexFarthest, tolerance, indexesArraY);
				ToolBox.getDouglasPeuckerIndexes(route, indexFarthest, lastIndex, tolerance, indexesArraY);
			}
		}
	}
	
	/**
	 * Treats latitude and longitude as planar coordinates and returns the height of the triangle
	 * over the origin-destination base. Example: origin (0,0), destination (0,1), reference
	 * (1,0.5) gives area 0.5, base 1, height 1.
	 */
	private static double getPerpendicularDistance(GeoPoint originLocation,
												   GeoPoint destinationLocation,
												   GeoPoint referenceLocation) {
		double originLatitude = originLocation.getLatitudeE6() * 1e-6;
		double originLongitude = originLocation.getLongitudeE6() * 1e-6;
		double destinationLatitude = destinationLocation.getLatitudeE6() * 1e-6;
		double destinationLongitude = destinationLocation.getLongitudeE6() * 1e-6;
		double referenceLatitude = referenceLocation.getLatitudeE6() * 1e-6;
		double referenceLongitude = referenceLocation.getLongitudeE6() * 1e-6;
		
		// Shoelace formula for the triangle area.
		double area = Math.abs((originLatitude * destinationLongitude + destinationLatitude * referenceLongitude + referenceLatitude * originLongitude - destinationLatitude * originLongitude - referenceLatitude * destinationLongitude - originLatitude * referenceLongitude)/2);
		
		double bottom = Math.sqrt(Math.pow(originLatitude - destinationLatitude, 2) + Math.pow(originLongitude - destinationLongitude, 2));
		
		double height = 0;
		
		// Coincident endpoints give a zero base, so the distance is 0 and the segment is not
		// split.
		if (bottom > 0) {
			height = area / bottom * 2;
		}
		
		return height;
	}
	
	/**
	 * Rebuilds the value from its most significant chunk down. Bit 0 of the lowest chunk is the
	 * sign flag: negative values were stored inverted, so the value is inverted back before the
	 * shift drops that flag. Example: chunk 1 inverts to -2, shifts to -1 and returns -0.00001.
	 */
	private static double analyzeDoubleFromFiveBitsGroups(byte[] fiveBitsGroupsArray,
														  int fiveBitsGroupsArrayCount) {
		int resultInteger = 0;
		byte block;
		boolean negativeNumber = false;
		
		for (int i=fiveBitsGroupsArrayCount-1; i>=0; i--) {
			resultInteger <<= 5;
			
			block = (byte) (fiveBitsGroupsArray[i] & 0x1F);
			
			if (i == 0 && (block & 0x01) > 0) {
				negativeNumber = true;
			}
			
			resultInteger |= block;
		}
		
		if (negativeNumber) {
			resultInteger = ~resultInteger;
		}
		
		resultInteger >>= 1;
		
		if (negativeNumber) {
			resultInteger |= 0x80000000;
		} else {
			resultInteger &= 0x7FFFFFFF;
		}
		
		return resultInteger / 100000.0;
	}
	
	/**
	 * Same chunk assembly as analyzeDoubleFromFiveBitsGroups, without the sign flag or scaling.
	 */
	private static int analyzeIntegerFromFiveBitsGroups(byte[] fiveBitsGroupsArray,
														int fiveBitsGroupsArrayCount) {
		int result = 0;
		byte block;
		
		for (int i=fiveBitsGroupsArrayCount-1; i >= 0; i--) {
			result <<= 5;
			
			block = (byte) (fiveBitsGroupsArray[i] & 0x1F);
			
			result |= block;
		}
		
		return result;
	}
	
	/**
	 * Truncates to 1e-5 units, shifts left to free bit 0, and inverts negatives so bit 0 carries
	 * the sign. It then emits five-bit chunks, least significant first, setting 0x20 on each chunk
	 * except the last. Example: -0.00001 gives -1, then -2, then 1, and encodes as the single
	 * character '@'.
	 */
	private static String encodeFloatingPoint(double value) {
		StringBuffer result = new StringBuffer();
		
		int auxValue = (int)(value * 1e5);
		
		boolean isNegative = auxValue < 0;
		boolean isZero = (auxValue == 0);
		
		auxValue <<= 1;
		
		if (isNegative) {
			auxValue = ~auxValue;
		}
		
		byte[] blocks = new byte[7];
		int blocksLength = 0;
		
		if (!isZero) {
			for (int i=0; i < 7; i++) {
				blocks[i] = (byte)(auxValue & 0x1F);
				
				auxValue >>= 5;
			}
			
			// Scans from the top: the highest nonzero chunk fixes the length and stays unflagged,
			// and every chunk below it gets the continuation bit.
			for (int i=6; i >= 0; i--) {
				if (blocks[i] != 0 && blocksLength == 0) {
					blocksLength = i + 1;
				} else if (blocksLength > 0) {
					blocks[i] |= 0x20;
				}
			}
		} else {
			// Zero is written as the single character '?' (chunk 0).
			blocksLength = 1;
			blocks[0] = 0;
		}
		
		for (int i=0; i < blocksLength; i++) {
			result.append((char) (blocks[i] + 63));
		}
		
		return result.toString();
	}
	
	/**
	 * Encodes the value unchanged, with no sign bit, using the same chunking and continuation
	 * rules as encodeFloatingPoint.
	 */
	private static String encodeInteger(int value) {
		StringBuffer result = new StringBuffer();
		
		int auxValue = value;
		
		boolean isZero = (auxValue == 0);
		
		byte[] blocks = new byte[7];
		int blocksLength = 0;
		
		if (!isZero) {
			for (int i=0; i < 7; i++) {
				blocks[i] = (byte)(auxValue & 0x1F);
				
				auxValue >>= 5;
			}
			
			for (int i=6; i >= 0; i--) {
				if (blocks[i] != 0 && blocksLength == 0) {
					blocksLength = i + 1;
				} else if (blocksLength > 0) {
					blocks[i] |= 0x20;
				}
			}
		} else {
			blocksLength = 1;
			blocks[0] = 0;
		}
		
		for (int i=0; i < blocksLength; i++) {
			result.append((char) (blocks[i] + 63));
		}
		
		return result.toString();
	}
	
	/**
	 * Replaces each mapped entity everywhere in the string; entities not in the map stay as they
	 * are.
	 */
	public static String htmlEscapedCharactersTransformed(String string) {
		String result = new String(string);
		
		if (ToolBox.escapedCharactersDictionary == null) {
			ToolBox.escapedCharactersDictionary = new HashMap<String, String>();
			
			ToolBox.escapedCharactersDictionary.put("&euro;", "\u20ac");
			ToolBox.escapedCharactersDictionary.put("&nbsp;", " ");
			ToolBox.escapedCharactersDictionary.put("&quot;", "\"");
			ToolBox.escapedCharactersDictionary.put("&lt;", "<");
			ToolBox.escapedCharactersDictionary.put("&gt;", ">");
			ToolBox.escapedCharactersDictionary.put("&cent;", "\u00a2");
			ToolBox.escapedCharactersDictionary.put("&pound;", "\u00a3");
			ToolBox.escapedCharactersDictionary.put("&curren;", "\u00a4");
			ToolBox.escapedCharactersDictionary.put("&yen;", "\u00a5");
			ToolBox.escapedCharactersDictionary.put("&copy;", "\u00a9");
			ToolBox.escapedCharactersDictionary.put("&ordf;", "\u00aa");
			ToolBox.escapedCharactersDictionary.put("&reg;", "\u00ae");
			ToolBox.escapedCharactersDictionary.put("&deg;", "\u00ba");
		}
		
		Iterator<String> escapedCharacters = ToolBox.escapedCharactersDictionary.keySet().iterator();
		
		while (escapedCharacters.hasNext()) {
			String escapedCharacter = escapedCharacters.next();
			String translatedCharacter = ToolBox.escapedCharactersDictionary.get(escapedCharacter);
			
			if (translatedCharacter != null) {
				result = result.replace(escapedCharacter, translatedCharacter);
			}
		}
		
		// Runs after the other entities so that "&amp;lt;" becomes "&lt;" rather than "<".
		result = result.replace("&amp;", "&");
		
		return result;
	}
	
	/**
	 * READ / WRITE FILE FUNCTIONS
	 */
	
	public static Serializable readFromFile(File file) {
		// Returns null when the file is missing or when opening or deserializing fails for any
		// reason, since every exception is swallowed.
		Serializable result = null;

		if (file.exists()) {
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				
				result = (Serializable) ois.readObject();
			} catch (Exception e) {	
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {}
				}
				if (ois != null) {
					try {
						ois.close();
					} catch (Exception e) {}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Overwrites any existing content. Opening and writing failures propagate as IOException,
	 * while failures while closing are ignored.
	 */
	public static void writeToFile(Serializable object,
								   File file) throws IOException {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			
			oos.writeObject(object);
		} finally {
			// The object stream is closed first so its buffered bytes are flushed into the file
			// stream before that closes.
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Picks names from Math.random() and retries while a file with that name exists. The chosen
	 * file is created empty to reserve the name. Returns only the name, with the extension
	 * appended if one is given, or null if creation throws.
	 */
	public static String findAndCreateNotUsedFileName(File directory,
													  String fileExtension) {
		String result = null;
		
		do {
			result = String.valueOf(Math.random());
			
			if (result.length() > 0) {
				if (fileExtension != null && fileExtension.length() > 0) {
					result = result + "." + fileExtension;
				}
				
				File fileDescriptor = new File(directory, result);
				
				if (!fileDescriptor.exists()) {
					try {
						fileDescriptor.createNewFile();
					} catch (IOException e) {
						result = null;
						
						break;
					}
				} else {
					result = null;
				}
			} else {
				result = null;
			}
		} while(result == null);
		
		return result;
	}
	
	/**
	 * mkdirs also creates missing parent directories; its result is not checked.
	 */
	public static void checkAndCreateDirectory(File directory) {
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}
	
	/**
	 * DEBUG FUNCTIONS
	 */
	
	public static void logThrowable(Object applier,
									Throwable exception) {
	}
	
	public static void logLine(Object applier,
							   String logLine) {
	}
	
	/**
	 * COMMON FUNCTIONS
	 */
	
	public static String replaceAll(String source,
									String pattern,
									String replacement) {
		// Replaces every literal occurrence of pattern without treating it as a regex. A null
		// source gives "" and an empty pattern leaves source unchanged.
		String result = "";
		
		if (source != null) {
			StringBuffer sb = new StringBuffer();
			
			result = source;
			
			int idx = -1;
			int from = 0;
			
			while (pattern.length() > 0 && (idx = result.indexOf(pattern, from)) != -1) {
				sb.append(result.substring(0, idx));
				sb.append(replacement);
				// Searching resumes after the inserted replacement, so a replacement that contains
				// the pattern is not matched again. Example: "aa" with "a" replaced by "aa" gives
				// "aaaa".
				from = sb.length();
				sb.append(result.substring(idx + pattern.length()));
				
				result = sb.toString();
				
				sb.delete(0, sb.length());
			}
		}
		
		return result;
	}
	
}
