// Stand-in for the IM service's message listener: the app sends command messages only.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onCmdMessageReceived(List<EMMessage> messages);
}
