/*
 * Holds one shared constant, REGISTER_ACTION, whose value equals its name.
 */
package za.co.norlerex.samsungpedometer.service;

public class Navigation {

	public static final String REGISTER_ACTION = "REGISTER_ACTION";
}
