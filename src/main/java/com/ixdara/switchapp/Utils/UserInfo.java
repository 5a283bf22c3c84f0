package com.ixdara.switchapp.Utils;

/**
 * The login answer: the user's number, member ID and wallet address.
 */
public class UserInfo {
    private String user_no;
    private String user_id;
    private String addr;

    public String getUser_no() {
        return user_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAddr() {
        return addr;
    }

    @Override
    public String toString() {
        return "UserInfo{user_no='" + user_no + "', user_id='" + user_id + "', addr='" + addr + "'}";
    }
}
