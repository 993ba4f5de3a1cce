/*
 * Static helpers for views and resources. They read screen size and density from a Context's
 * display metrics, measure a single view or a whole ListView before layout, and map numeric
 * resource ids back to field names by reflecting over the R classes. No method keeps state between
 * calls.
 */
package com.fenvara.bdb;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

public class ActivityUtil {
    private static final String TAG = "ActivityUtil";
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    
    /**
     * Converts dp to pixels using the display density. Adding 0.5 before the cast rounds positive
     * results to the nearest pixel: with density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which
     * becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 按布局参数测量View，没有布局参数时按宽MATCH_PARENT、高WRAP_CONTENT测量
     *
     * @param child view
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means UNSPECIFIED mode with size 0, and padding is 0. A fixed
        // positive width is therefore measured exactly, while MATCH_PARENT or WRAP_CONTENT leave
        // the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive height is measured exactly. WRAP_CONTENT, MATCH_PARENT and 0 all fall to
        // UNSPECIFIED, so the view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 计算ListView所有子项及分隔线的总高度
     *
     * @param listView ListView
     * @return int
     */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A ListView with no adapter is treated as empty and has height 0.
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as the convertView creates a fresh item view for every position, so the
            // cost grows with the item count.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each item reports its
            // wrap-content height whatever the ListView's width is.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // Dividers sit only between items. For example, 3 items of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304. Math.max keeps an empty adapter at 0 rather than subtracting one
        // divider.
        int height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //height最后得到整个ListView完整显示需要的高度
        return height;
    }

    /**
     * get View string format id
     *
     * @param rootView View
     * @return String
     */
    public static String getViewId(View rootView) {
        int id = rootView.getId();
        return getResId(id);
    }


    /**
     * id转R.id.xxx字符串
     *
     * @param id id
     * @return R.id.xxx 字符串
     */
    public static String getResId(int id) {
        // Scans the public fields of the app's R.id class and returns the bare name of the first
        // field whose value equals id, without any "R.id." prefix. It returns null when nothing
        // matches or reflection throws.
        try {
            Field[] fields = R.id.class.getFields();
            for (Field field : fields
            ) {
                if (field.getInt(null) == id) {
                    return field.getName();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getResId, but over R.drawable.
     */
    public static String getDrawableId(int id) {
        try {
            Field[] fields = R.drawable.class.getFields();
            for (Field field : fields
            ) {
                if (field.getInt(null) == id) {
                    return field.getName();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isActivityAlive(Activity activity) {
        // False for null, for an activity that is finishing, and for one that is already
        // destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int getSystemId(String name) {
        int resId = 0;

        try {
            // Looks up the named field in the platform's internal R$id class by reflection. Any
            // failure to find or read the class or field is printed, and the method then returns
            // 0.
            Class<?> idClazz = Class.forName("com.android.internal.R$id");
            Field field = idClazz.getField(name);
            field.setAccessible(true);
            resId = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resId;
    }

}
