// Stand-in for the IM service's command message body.
package com.hyphenate.chat;

public class EMCmdMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
