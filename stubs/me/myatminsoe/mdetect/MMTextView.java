// Stand-in for MDetect (served by no registry): the device is taken to render Unicode Burmese,
// so text is shown as it is given.
package me.myatminsoe.mdetect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MMTextView extends TextView {

    public MMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMMText(String text) {
        setText(text);
    }
}
