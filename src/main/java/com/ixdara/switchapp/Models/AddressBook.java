/*
 * Holds one saved recipient as a plain mutable bean: an id, a name, a wallet address and a
 * creation time kept as text. The tests fill it through the setters and hand it to
 * DBHandler.insertAddressBook.
 */
package com.ixdara.switchapp.Models;

/**
 * One row of the address_book table.
 */
public class AddressBook {
    /**
     * When a caller inserts a row without calling setId, the id stays at Java's default of 0.
     */
    private int id;
    private String name;
    private String address;
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
