/*
 * Holds an overall running total and previous step count as a BaseEntity. It has plain long fields
 * with getters and setters, and no checks or logic.
 */
package za.co.norlerex.samsungpedometer.model;

import za.co.norlerex.samsungpedometer.model.base.BaseEntity;

public class TotalStep extends BaseEntity {

    long runningTotal;
    long previousStepCount;


    public long getRunningTotal() {
        return runningTotal;
    }

    public void setRunningTotal(long runningTotal) {
        this.runningTotal = runningTotal;
    }

    public long getPreviousStepCount() {
        return previousStepCount;
    }

    public void setPreviousStepCount(long previousStepCount) {
        this.previousStepCount = previousStepCount;
    }

}
