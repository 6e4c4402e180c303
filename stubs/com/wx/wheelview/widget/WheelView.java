/*
 * Stand-in for WheelView (com.wx.wheelview.widget): a scrolling picker over a ListView. It shows
 * wheelSize rows; the item in the middle row is the selection. Scrolling snaps to the nearest item
 * when the list comes to rest, and tapping an item selects it. Each new selection (including the
 * first item when data is set) is reported to OnWheelItemSelectedListener, and a joined wheel
 * then gets joinDatas' list for the selected item's text. The Holo skin draws two lines round the
 * middle row.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Holo
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Colours (ARGB) and text sizes (sp) of the rows and of the Holo lines. */
    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int holoBorderColor = Color.LTGRAY;
        public int textSize = 16;
        public int selectedTextSize = 18;

        public WheelViewStyle() {
        }

        public WheelViewStyle(WheelViewStyle style) {
            textColor = style.textColor;
            selectedTextColor = style.selectedTextColor;
            holoBorderColor = style.holoBorderColor;
            textSize = style.textSize;
            selectedTextSize = style.selectedTextSize;
        }
    }

    private static final int ROW_HEIGHT_DP = 40;

    private ArrayWheelAdapter<T> adapter;
    private List<T> data;
    private int wheelSize = 3;
    private int selection;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    private WheelView joinedWheel;
    private HashMap<String, List<T>> joinedData;
    private final int rowHeight;
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (ROW_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(android.R.color.transparent);
        setWillNotDraw(false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position - wheelSize / 2);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refresh();
    }

    /** Number of rows shown; the middle one holds the selection. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        refresh();
        requestLayout();
    }

    /** New items; the first one becomes the selection. */
    public void setWheelData(List<T> data) {
        this.data = data;
        selection = 0;
        refresh();
        report();
    }

    /** The selected item, or null while there are no items. */
    public T getSelectionItem() {
        return data != null && selection < data.size() ? data.get(selection) : null;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** The wheel that follows this one's selection with the lists given to joinDatas. */
    public void join(WheelView wheelView) {
        this.joinedWheel = wheelView;
    }

    /** For the joined wheel: the list to show for each item text of this wheel. */
    public void joinDatas(HashMap<String, List<T>> data) {
        this.joinedData = data;
    }

    /** Selects the item at index and brings it to the middle row. */
    private void select(int index) {
        if (data == null || index < 0 || index >= data.size()) {
            return;
        }
        setSelectionFromTop(index, 0);
        if (index != selection) {
            selection = index;
            if (adapter != null) {
                adapter.setSelection(selection);
            }
            report();
        }
    }

    private void refresh() {
        if (adapter != null) {
            adapter.setWheel(data, wheelSize / 2, rowHeight, style);
            adapter.setSelection(selection);
            setSelectionFromTop(selection, 0);
        }
    }

    /** The item whose row is nearest the middle, brought exactly there. */
    private void snap() {
        if (getChildCount() == 0 || data == null || data.isEmpty()) {
            return;
        }
        View top = getChildAt(0);
        int index = getFirstVisiblePosition();
        if (top.getBottom() < rowHeight / 2) {
            index++;
        }
        index = Math.max(0, Math.min(index, data.size() - 1));
        if (index == selection) {
            setSelectionFromTop(index, 0);
        } else {
            select(index);
        }
    }

    private void report() {
        if (data == null || data.isEmpty()) {
            return;
        }
        T item = data.get(selection);
        if (listener != null) {
            listener.onItemSelected(selection, item);
        }
        if (joinedWheel != null && joinedData != null) {
            joinedWheel.setWheelData(joinedData.get(String.valueOf(item)));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            linePaint.setColor(style.holoBorderColor);
            linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            float top = rowHeight * (wheelSize / 2);
            float bottom = top + rowHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }
}
