package com.ixdara.switchapp.Models;

import java.util.Map;

/**
 * The wallet answer of balance_api: {"balances":{"SWITCH":{"balance":"..."}}}.
 */
public class MyWalletInfo {
    private Map<String, Balance> balances;

    /**
     * Returns the balance of the named coin, or null when the wallet holds none.
     */
    public Balance getBalances(String coin) {
        return balances == null ? null : balances.get(coin);
    }
}
