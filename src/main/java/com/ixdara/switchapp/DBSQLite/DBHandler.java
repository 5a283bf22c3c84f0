/*
 * Wraps the address_book table created by DBHelper with insert, query, update and delete calls on
 * one SQLiteDatabase opened in the constructor. Rows map to AddressBook objects. The single-row
 * lookups read columns by position in the CREATE TABLE order (_id, name, address, create_date),
 * while select() looks columns up by name.
 */
package com.ixdara.switchapp.DBSQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdara.switchapp.Models.AddressBook;

import java.util.ArrayList;
import java.util.List;

public class DBHandler {
    private DBHelper dbHelper;
    private SQLiteDatabase database;

    private static final String TABLE_NAME = "address_book";

    public DBHandler(Context context) {
        dbHelper = new DBHelper(context);
        database = dbHelper.getReadableDatabase();
    }

    //Insert Addressbook
    public boolean insertAddressBook(AddressBook addressBook) {
        ContentValues values = new ContentValues();
        values.put("name", addressBook.getName());
        values.put("address", addressBook.getAddress());
        values.put("create_date", addressBook.getCreateDate());
        // insert returns the new row id, or -1 on failure, so a null name, address or date
        // rejected by the NOT NULL columns yields false.
        return (database.insert(TABLE_NAME, null, values)) > 0;
    }

    public List<AddressBook> select() {

        List<AddressBook> entityList = new ArrayList<>();

        // select() reopens the database through the helper, replacing the field that the other
        // methods also use.
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);

        // An empty table gives an empty list; rows come back in the query's unspecified order.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String createDate = cursor.getString(cursor.getColumnIndex("create_date"));


            AddressBook addressBook = new AddressBook();
            addressBook.setId(id);
            addressBook.setName(name);
            addressBook.setAddress(address);
            addressBook.setCreateDate(createDate);


            entityList.add(addressBook);
        }
        cursor.close();

        return entityList;

    }

    public AddressBook selectAddressBook(String address) {
        String query = "SELECT * FROM address_book WHERE address = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(address)});
        AddressBook addressBook = new AddressBook();
        // With no match the result is the fresh empty AddressBook, never null; with several
        // matches the loop leaves the last row's values.
        while (cursor.moveToNext()) {
            addressBook.setId(cursor.getInt(0));
            addressBook.setName(cursor.getString(1));
            addressBook.setAddress(cursor.getString(2));
            addressBook.setCreateDate(cursor.getString(3));

        }
        cursor.close();
        return addressBook;
    }

    public AddressBook currentAddressBook() {
        // create_date is TEXT, so the ordering compares characters: "9" sorts after "10", and the
        // newest row is found only if dates are stored in a form that sorts as text.
        String query = "SELECT * FROM address_book ORDER BY create_date DESC limit 1";
        Cursor cursor = database.rawQuery(query, null);
        AddressBook addressBook = new AddressBook();

        while (cursor.moveToNext()) {
            addressBook.setId(cursor.getInt(0));
            addressBook.setName(cursor.getString(1));
            addressBook.setAddress(cursor.getString(2));
            addressBook.setCreateDate(cursor.getString(3));

        }
        cursor.close();
        return addressBook;
    }

    public boolean updateAddressBook(AddressBook addressBook) {

        ContentValues values = new ContentValues();
        values.put("name", addressBook.getName());
        values.put("address", addressBook.getAddress());
        values.put("create_date", addressBook.getCreateDate());
        // Rows are matched on the new object's own address, so the address itself cannot be
        // changed here, and every row sharing that address is rewritten.
        return (database.update(TABLE_NAME, values, "address" + " = ?", new String[]{addressBook.getAddress()})) > 0;
    }

    public boolean updateDisconnect() {

        ContentValues values = new ContentValues();
        values.put("connected", 0);
        // With no where clause, every row's connected flag is set to 0; an empty table returns
        // false.
        return (database.update(TABLE_NAME, values, null, null)) > 0;
    }

    public int delete(Integer id) {
        // id is unboxed, so null throws. Returns the number of rows deleted.
        return database.delete(TABLE_NAME, "_id = ?", new String[]{Integer.toString(id)});
    }

    public int addDelete() {
        return database.delete(TABLE_NAME, null, null);
    }


}
