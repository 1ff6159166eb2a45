// Stand-in for the NumberPickerView library: Android's NumberPicker wheel showing a list of
// strings, whose values run from 0 to the last index.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the strings, one per value from 0; the current value is kept when still in range. */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        // The old strings go first so that the range can change without outgrowing them.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(displayedValues.length - 1);
        setDisplayedValues(displayedValues);
    }
}
