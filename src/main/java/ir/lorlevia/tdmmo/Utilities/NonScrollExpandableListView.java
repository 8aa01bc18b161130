/*
 * An ExpandableListView that measures to its full content height. onMeasure passes the superclass
 * an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size that fits in a MeasureSpec's 30
 * size bits, and then copies the measured height into the layout params. Those params must already
 * be set, as they are for an inflated view.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class NonScrollExpandableListView extends ExpandableListView {

    public NonScrollExpandableListView(Context context) {
            super(context);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // measure at full content height so the list never scrolls itself
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
    }
}
