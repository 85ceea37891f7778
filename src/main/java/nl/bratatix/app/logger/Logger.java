/*
 * Declares static error, debug and info logging calls, each taking a class-name tag and a message,
 * with or without an exception; every overload returns without using its arguments.
 */
package nl.bratatix.app.logger;

public class Logger {

	public static void error(String className, String errorText, Exception e) {
	}

	public static void error(String className, String errorText) {
	}

	public static void debug(String className, String errorText, Exception e) {
	}

	public static void debug(String className, String errorText) {
	}

	public static void info(String className, String errorText, Exception e) {
	}

	public static void info(String className, String errorText) {
	}
}
