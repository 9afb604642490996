package za.co.norlerex.samsungpedometer;

/**
 * Callback for step events.
 */
public interface StepListener {
    /**
     * Called once for each detected step.
     */
    public void onStep();

	public void passValue();
}
