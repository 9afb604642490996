/*
 * Lifecycle callback: preExecute, inExecute returning a String, postExecute overloaded for a
 * String or a BaseUser result, and cancelExecute.
 */
package za.co.norlerex.samsungpedometer.service;

import za.co.norlerex.samsungpedometer.model.BaseUser;

public interface RestCallback {
	public void preExecute();

	public String inExecute();

	public void postExecute(String result);

    public void postExecute(BaseUser userResult);

    public void cancelExecute();
}
