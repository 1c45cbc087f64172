/*
 * Replays a scripted session against the app and prints the screen after every step, so a run can
 * be read from the console. run launches the driver once, prints the first screen, then hands each
 * step to that same driver in order; steps turns the property into a list of trimmed step texts.
 */
package com.rensatec.compass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: launches the app as a phone does, with the stand-ins on this machine, then runs the
 * steps of -Dsteps (a file with a step a line, or steps separated by ";") and prints what the
 * screen shows after each. Not a test: it asserts nothing, and mvn test leaves it out.
 *
 * mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsteps=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	@Test
	public void run() throws Exception {
		AppDriver driver = new AppDriver(System.out).launch();
		driver.print();
		for (String step : steps(System.getProperty("steps", ""))) {
			System.out.println("> " + step);
			try {
				driver.step(step);
			} catch (RuntimeException e) {
				System.out.println("!! " + e.getMessage());
			}
			driver.print();
		}
	}

	private static List<String> steps(String steps) throws Exception {
		List<String> lines = new ArrayList<String>();
		// A value naming an existing file is read line by line; anything else, such as "a;b", is
		// split on semicolons, and an empty property splits into one empty entry that the filter
		// below drops.
		List<String> given = Files.isRegularFile(Paths.get(steps))
				? Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)
				: Arrays.asList(steps.split(";"));
		for (String line : given) {
			// Blank entries and entries starting with # are skipped, so a steps file can carry
			// comment lines.
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				lines.add(line.trim());
			}
		}
		return lines;
	}
}
