// Stands in for Flipboard's BottomSheetLayout (com.flipboard.bottomsheet): a FrameLayout around the
// screen content that shows a sheet view at its bottom over a dimmed backdrop; tapping the backdrop
// or dismissSheet() removes the sheet again.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View backdrop;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The sheet is added at once, with no slide-in animation and no dragging, unlike Flipboard's
     * BottomSheetLayout, whose sheet slides up and can be dragged between peeked and expanded
     * states.
     */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        backdrop = new View(getContext());
        backdrop.setBackgroundColor(0x66000000);
        backdrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        int height = given != null ? given.height : LayoutParams.WRAP_CONTENT;
        // Clickable, so taps on the sheet's own background do not reach the backdrop.
        sheetView.setClickable(true);
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        this.sheetView = sheetView;
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeView(sheetView);
            removeView(backdrop);
            sheetView = null;
            backdrop = null;
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }
}
