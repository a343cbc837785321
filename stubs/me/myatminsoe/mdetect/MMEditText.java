// Stand-in for MDetect (served by no registry): the device is taken to render Unicode Burmese,
// so text is shown as it is given.
package me.myatminsoe.mdetect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MMEditText extends EditText {

    public MMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
