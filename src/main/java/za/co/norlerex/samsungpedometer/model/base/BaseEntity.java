package za.co.norlerex.samsungpedometer.model.base;

/**
 * Common supertype of the model entities.
 */
public class BaseEntity {

}
