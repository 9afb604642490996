/*
 * Groups the day, month, year, distance and overall step totals in one object. The fields are
 * public and the class has only getters, so callers fill it by assigning the fields directly.
 */
package za.co.norlerex.samsungpedometer.model;

public class TotalStepCounts {

    public long totalOfStepsPerDay;
    public long totalOfStepsPerMonth;
    public long totalOfStepsPerYear;
    public long totalDistance;
    public long totalSteps;


    public long getTotalOfStepsPerDay() {
        return totalOfStepsPerDay;
    }

    public long getTotalOfStepsPerMonth() {
        return totalOfStepsPerMonth;
    }

    public long getTotalOfStepsPerYear() {
        return totalOfStepsPerYear;
    }

    public long getTotalDistance() {
        return totalDistance;
    }

    public long getTotalSteps() {
        return totalSteps;
    }
}
