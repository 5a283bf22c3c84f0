package com.ixdara.switchapp.Models;

/**
 * One coin's balance in the wallet answer, as text.
 */
public class Balance {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
