/*
 * Carries one long step count as a BaseEntity, with a plain getter and setter.
 */
package za.co.norlerex.samsungpedometer.model;

import za.co.norlerex.samsungpedometer.model.base.BaseEntity;

public class Step extends BaseEntity {

    long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
