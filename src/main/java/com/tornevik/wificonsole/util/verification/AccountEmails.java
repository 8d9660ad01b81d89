/*
 * Collects the names of the device's accounts that match the platform email pattern, each followed
 * by a semicolon, trailing one included. No match gives an empty string. Any exception, including
 * a missing appContext, returns whatever was collected before it.
 */
package com.tornevik.wificonsole.util.verification;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Patterns;

import com.tornevik.wificonsole.library.MainScreenActivity;

import java.util.regex.Pattern;

public class AccountEmails {


    public static String getAccountEmails() {
        String emails = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        try {
            Account[] accounts = AccountManager.get(MainScreenActivity.appContext).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;
                    emails += possibleEmail + ";";
                }
            }
        } catch(Exception ex) {

        }
        return emails;
    }

}
