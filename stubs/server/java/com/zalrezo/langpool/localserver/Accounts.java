// Stand-in for the app's server: the accounts of the old sign-in and of registration, kept in memory
// for the run. No SMS is sent here: a code is asked for, and any non-empty code for that phone is taken
// as the one sent. Passwords are kept as the app posts them, MD5 (MyUtil.stringToMd5).
package com.zalrezo.langpool.localserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {

    /** One account, with the fields that the old sign-in answers as its user (UserBean's names). */
    static final class Account {
        String uid;
        String cellphone = "";
        /** MD5 of the password, as posted */
        String passwd;
        /** The token of the latest sign-in; a request for the account carries it */
        String token = "";
        String chnname = "";
        String engname = "";
        String realname = "";
        String city = "";

        /** The user as UserBean reads it */
        Map<String, Object> user() {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("token", token);
            user.put("cellphone", cellphone);
            user.put("chnname", chnname);
            user.put("engname", engname);
            user.put("realname", realname);
            user.put("city", city);
            user.put("wechatID", "");
            user.put("wechatName", "");
            user.put("inreg", "0");
            return user;
        }
    }

    /**
     * uid -> account: every account this stand-in knows, registered or made by a first sign-in.
     * Other handlers that act for a signed-in user (user/update, logout/index) look the account up
     * here by the posted uid and check the posted token against {@link Account#token}; hold the
     * map's lock (synchronized (Accounts.byUid)) while reading or changing an account.
     */
    static final Map<String, Account> byUid = new HashMap<>();
    /** Phones that asked for a code (registration or SMS sign-in) and have not used it yet */
    static final Set<String> codeSent = new HashSet<>();

    /** The account of the phone, or null. Call with byUid's lock held. */
    static Account byPhone(String cellphone) {
        for (Account account : byUid.values())
            if (account.cellphone.equals(cellphone)) return account;
        return null;
    }

    /** A new account under the given uid, or the next free one from 10001 when uid is empty. Call with byUid's lock held. */
    static Account create(String uid, String cellphone, String passwd) {
        Account account = new Account();
        int next = 10001;
        while (uid.isEmpty() && byUid.containsKey("" + next)) next++;
        account.uid = uid.isEmpty() ? "" + next : uid;
        account.cellphone = cellphone;
        account.passwd = passwd;
        byUid.put(account.uid, account);
        return account;
    }

    /** Starts a new sign-in of the account: a new token */
    static void signIn(Account account) {
        account.token = UUID.randomUUID().toString();
    }
}
