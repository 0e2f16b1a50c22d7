// Stand-in for the IM service's client: accounts, login and sent messages are kept in memory;
// login and account creation succeed for any account the caller gives.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static EMClient instance;
    private final Map<String, String> accounts = new HashMap<>();
    private final ChatManager chatManager = new ChatManager();
    private final GroupManager groupManager = new GroupManager();
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public synchronized void createAccount(String user, String pwd) throws HyphenateException {
        if (user == null || user.isEmpty()) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "illegal user name");
        }
        accounts.put(user, pwd);
    }

    public void login(String user, String pwd, EMCallBack callBack) {
        synchronized (this) {
            accounts.put(user, pwd);
            currentUser = user;
        }
        callBack.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public GroupManager groupManager() {
        return groupManager;
    }

    public static class ChatManager {
        private final List<EMMessage> sent = new ArrayList<>();

        public synchronized void sendMessage(EMMessage message) {
            sent.add(message);
        }

        public void loadAllConversations() {
        }
    }

    public static class GroupManager {
        public void loadAllGroups() {
        }
    }
}
