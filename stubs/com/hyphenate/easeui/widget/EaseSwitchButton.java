// Stand-in for the IM UI kit's switch: a plain view that keeps its on/off state and shows it.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class EaseSwitchButton extends TextView {
    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeSwitch();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        setText("ON");
        setBackgroundColor(Color.rgb(0x3c, 0x9a, 0x3c));
    }

    public void closeSwitch() {
        open = false;
        setText("OFF");
        setBackgroundColor(Color.GRAY);
    }
}
