/*
 * Static formatters turn milliseconds, byte counts and epoch seconds into display text. Two
 * instance methods build UI pieces: a three-row popup menu anchored to a view, and a rename dialog
 * around a caller's EditText. The formatters keep no state.
 */
package com.calvilor.newvideoplayer.e;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.calvilor.newvideoplayer.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.text.StringDecoder;

public class UiUtils {




    /**
     * Integer division splits the value into whole hours, minutes and seconds and drops leftover
     * milliseconds. For example, 3,725,000 gives 1 h, 2 min, 5 s. The hour pattern is used only
     * when hours > 0, so 125,000 gives 2 min, 5 s with the shorter pattern.
     */
    public static String formatDuration(int millis) {
        int hours = millis / 3600000;
        int remainder = millis % 3600000;
        int minutes = remainder / 60000;
        int seconds = (remainder % 60000) / 1000;
        return hours > 0 ? String.format(StringDecoder.decode(101), hours, minutes, seconds) : String.format(StringDecoder.decode(102), minutes, seconds);
    }



    public static String formatSize(long bytes) {
        // Zero and negative sizes return a fixed decoded string, which also keeps log10 away from
        // zero and negative arguments.
        if (bytes <= 0) {
            return StringDecoder.decode(93);
        }
        String[] units = {StringDecoder.decode(94), StringDecoder.decode(95), StringDecoder.decode(96), StringDecoder.decode(97), StringDecoder.decode(98)};
        // The index is the floor of log base 1024. For example, 1,572,864 bytes gives 2.06, so
        // index 2, and 1,572,864 / 1024² = 1.5 in that unit. The five units allow indexes 0 to 4,
        // so only sizes below 1024⁵ bytes map to a unit.
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0d));
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(99));
        return decimalFormat.format(bytes / Math.pow(1024.0d, unitIndex)) + StringDecoder.decode(100) + units[unitIndex];
    }

    /**
     * Formats a date given in seconds since the epoch, the unit of MediaStore's DATE_ADDED that
     * MediaFile.dateAdded holds.
     */
    public static String formatDate(long seconds) {
        return DateFormat.getDateTimeInstance().format(new Date(seconds * 1000L));
    }


    /**
     * Each row is a one-entry map, and the adapter shows the value stored under the decoded key in
     * item_text. The width is 130 dp converted to pixels with rounding; density 2.0 gives 260.5,
     * which becomes 260. The horizontal offset lines up the popup's right edge with the anchor's
     * right edge.
     */
    public ListPopupWindow createPopupMenu(Context context, View view) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        List<HashMap<String,String>> menuItemList = new ArrayList<>();
        if (menuItemList.isEmpty()) {
            menuItemList.clear();
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(103), StringDecoder.decode(104));
            menuItemList.add(hashMap);
            HashMap<String,String> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecoder.decode(105), StringDecoder.decode(106));
            menuItemList.add(hashMap2);
            HashMap<String,String> hashMap3 = new HashMap<>();
            hashMap3.put(StringDecoder.decode(107), StringDecoder.decode(108));
            menuItemList.add(hashMap3);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, menuItemList, R.layout.media_menu_item, new String[]{StringDecoder.decode(109)}, new int[]{R.id.item_text});
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setAdapter(simpleAdapter);
        listPopupWindow.setWidth((int) ((context.getApplicationContext().getResources().getDisplayMetrics().density * 130.0f) + 0.5f));
        listPopupWindow.setHorizontalOffset(view.getWidth() - listPopupWindow.getWidth());
        return listPopupWindow;
    }

    /**
     * The given EditText is pre-filled with currentName and becomes the dialog's view. Both
     * buttons have null listeners, so a click only closes the dialog.
     */
    public AlertDialog createRenameDialog(Context context, String currentName, EditText dialogLayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringDecoder.decode(110));
        dialogLayout.setText(currentName);
        builder.setView(dialogLayout);
        builder.setPositiveButton(StringDecoder.decode(111), null);
        builder.setNegativeButton(StringDecoder.decode(112), null);
        return builder.create();
    }


}
