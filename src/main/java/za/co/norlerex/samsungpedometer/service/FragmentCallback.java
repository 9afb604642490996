/*
 * Callback through which an implementer receives a long counter value.
 */
package za.co.norlerex.samsungpedometer.service;

public interface FragmentCallback {
    public void updateCounter(long value);
}
