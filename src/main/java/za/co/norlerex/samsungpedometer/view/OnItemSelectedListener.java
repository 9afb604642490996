/*
 * Callbacks for return, register and login-success events; HomeActivity invokes
 * handleLoginSuccess.
 */
package za.co.norlerex.samsungpedometer.view;

public interface OnItemSelectedListener {

	public void handleReturnAction(String action);
	
	public void handleRegisterAction(String email, String password);
	
	public void handleLoginSuccess(boolean isSucess);
}
