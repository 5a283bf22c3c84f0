package com.ixdara.switchapp.Models;

/**
 * The "ret" code that the server's JSON answers carry.
 */
public class Result {
    private String ret;

    public String getRet() {
        return ret;
    }
}
