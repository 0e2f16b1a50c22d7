// Stand-in for the IM service's client: accounts, login and messages are kept in memory; login
// succeeds for any account, account creation for any it doesn't hold yet. A message waits in its
// addressee's inbox until that account is logged in here, then goes to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
        if (accounts.containsKey(user)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
        }
        accounts.put(user, pwd);
    }

    public void login(String user, String pwd, EMCallBack callBack) {
        synchronized (this) {
            accounts.put(user, pwd);
            currentUser = user;
        }
        callBack.onSuccess();
        chatManager.deliver(user);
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

    public class ChatManager {
        private final Map<String, List<EMMessage>> inboxes = new HashMap<>();
        private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

        public void sendMessage(EMMessage message) {
            synchronized (EMClient.this) {
                if (!inboxes.containsKey(message.getTo())) {
                    inboxes.put(message.getTo(), new ArrayList<EMMessage>());
                }
                inboxes.get(message.getTo()).add(message);
            }
            deliver(message.getTo());
        }

        public void addMessageListener(EMMessageListener listener) {
            listeners.remove(listener);
            listeners.add(listener);
        }

        void deliver(String user) {
            List<EMMessage> messages;
            synchronized (EMClient.this) {
                if (user == null || !user.equals(currentUser) || !inboxes.containsKey(user)) {
                    return;
                }
                messages = inboxes.remove(user);
            }
            for (EMMessageListener listener : listeners) {
                listener.onCmdMessageReceived(messages);
            }
        }

        public void loadAllConversations() {
        }
    }

    public static class GroupManager {
        public void loadAllGroups() {
        }
    }
}
