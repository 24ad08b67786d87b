package app.snag.core.account;

import com.lorvarel.Snaggingapplication.Model.AccountApiData.AccountData;

import java.util.ArrayList;

/**
 * Holds the signed-in user's account as the server last sent it, for every screen of the app.
 */
public class AccountHolder {

    public static AccountHolder instance;

    /**
     * One mutable list shared by every screen; callers fill or replace its contents.
     */
    public ArrayList<AccountData> accounts = new ArrayList<>();

    public static synchronized AccountHolder getInstance() {
        if (instance == null) {
            instance = new AccountHolder();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }
}
