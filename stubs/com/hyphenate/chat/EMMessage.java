// Stand-in for the IM service's message: keeps its type, bodies, receiver and attributes.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMessage {
    public enum Type {TXT, CMD}

    private final Type type;
    private final List<EMCmdMessageBody> bodies = new ArrayList<>();
    private final Map<String, String> attributes = new HashMap<>();
    private String to;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public void addBody(EMCmdMessageBody body) {
        bodies.add(body);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public EMCmdMessageBody getBody() {
        return bodies.isEmpty() ? null : bodies.get(0);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
    }
}
