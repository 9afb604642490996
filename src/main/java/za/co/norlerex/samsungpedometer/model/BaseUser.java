/*
 * Plain data holder for three strings and a TotalStep, each with a getter and setter; it is built
 * either empty or from email, password and username.
 */
package za.co.norlerex.samsungpedometer.model;

import za.co.norlerex.samsungpedometer.model.base.BaseEntity;

/**
 * User sent to and returned by the REST service; the password is the MD5 hash, never the plain
 * text.
 */
public class BaseUser extends BaseEntity {

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String email;
    String password;
    String username;
    /**
     * The three-argument constructor does not set this, so it stays null until setTotalStep is
     * called.
     */
    TotalStep totalStep;

    /**
     * Leaves every field null.
     */
    public BaseUser() {
    }

    public BaseUser(String email, String password, String username) {
        this.email = email;
        this.password = password;
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public TotalStep getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(TotalStep totalStep) {
        this.totalStep = totalStep;
    }

}
