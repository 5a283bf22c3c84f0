/*
 * Constant holder for the server base, a site name, a request timeout, string keys and the
 * endpoint URLs.
 */
package com.ixdara.switchapp.Common;

public class Define {

    /*
    區域設定
  */
    public static final String SERVER = "https://api.example/";


    public static final String SITE_DOMAIN = "SWITCH";


    public static final int HTTP_REQUEST_TIMEOUT = 5000;


    //user info
    public final static String USER_UNIQUE_ID = "USER_UNIQUE_ID";
    /**
     * Each key constant's value is the same text as its own name, so renaming a constant does not
     * change the string it carries.
     */
    public static final String USER_ID = "USER_ID";
    public static final String USER_ADDR = "USER_ADDR";
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
    public static final String USER_PASS = "USER_PASS";

    public static final String REP_REASON = "REP_REASON";

    public static final String COIN_NUMBER = "COIN_NUMBER";
    public static final String COIN_NAME = "COIN_NAME";
    public static final String COIN_ADDRESS = "COIN_ADDRESS";


    /**
     * Each endpoint repeats the base as a literal instead of concatenating SERVER, so changing
     * SERVER leaves these URLs as they are.
     */
    public static final String URL_API_BORAD = "https://api.example/board_write_pw_api";
    //登入
    public static final String URL_API_LOGIN = "https://api.example/member/login_api";

    //註冊
    public static final String URL_API_CREATE_ACCOUNT = "https://api.example/member/join_api";

    //忘記密碼
    public static final String URL_API_CHANGE_PASS = "https://api.example/member/change_api";

    //pin認證
    public static final String URL_API_CHECK_PIN = "https://api.example/member/pin_api";

    //瀏覽餘額
    public static final String URL_API_WALLET_INFO = "https://api.example/balance_api";

    //瀏覽交易記錄
    public static final String URL_API_WALLET_HIST = "https://api.example/history_api";

    //發送虛擬幣
    public static final String URL_API_SEND_COIN = "https://api.example/send_coin_api";
    //確認user
    public static final String URL_API_IS_USER = "https://api.example/api/is_user.php";
}
