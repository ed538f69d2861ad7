/*
 * Shows a preview dialog of a curve for one channel, named by the prefix, when a preference is
 * clicked. The click handler builds the control points from seven stored integer settings, draws
 * them on a white 600x600 bitmap and shows the bitmap in an AlertDialog. The prefix picks both the
 * setting keys and the line color. The points field is rebuilt on each click, just before drawing.
 */
package com.selneVio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.preference.Preference;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Utils.Pref;

import java.util.LinkedList;

public class Curve implements Preference.OnPreferenceClickListener {
    private String prefix;
    private final Activity activity;
    private Context context;
    private ImageView preview;
    private LinkedList<Point> points;

    public Curve(Activity activity, String prefix){
        this.activity = activity;
        this.prefix = prefix;
    }

    /**
     * Points are added in increasing x order, so joining each point to the next traces the curve
     * from left to right. The list always has a start point and an end point, so it holds between
     * two and seven points.
     */
    private void getPoints(){
        points = new LinkedList<>();

        int a = Pref.MenuValue("pref_" + prefix + "_a");
        int b = Pref.MenuValue("pref_" + prefix + "_b");
        int c = Pref.MenuValue("pref_" + prefix + "_c");
        int d = Pref.MenuValue("pref_" + prefix + "_d");
        int e = Pref.MenuValue("pref_" + prefix + "_e");
        int f = Pref.MenuValue("pref_" + prefix + "_f");
        int g = Pref.MenuValue("pref_" + prefix + "_g");

        // Canvas y grows downward, so y=600 is the bottom edge. If a=10, the start point is
        // (0,540). If a=-10, it is (60,600), which shifts the start right along the bottom.
        if (a > 0) points.add(new Point(0,600-a*6));
        else if (a >= 0) points.add(new Point(0, 600));
        else {
            points.add(new Point(-a*6, 600));
        }
        // Each middle setting is skipped when it equals 100. Otherwise y is the point's base
        // height minus six times the value. For example, b=50 gives (100, 500-300) = (100,200).
        if (b != 100) points.add(new Point(100, 500-b*6));
        if (c != 100) points.add(new Point(200, 400-c*6));
        if (d != 100) points.add(new Point(300, 300-d*6));
        if (e != 100) points.add(new Point(400, 200-e*6));
        if (f != 100) points.add(new Point(500, 100-f*6));
        // If g=10, the end point is (540,0) on the top edge. If g=-10, it is (600,60) on the right
        // edge. If g=0, it is the top-right corner.
        if (g > 0) points.add(new Point(600-g*6, 0));
        else if (g < 0) points.add(new Point(600, -g*6));
        else points.add(new Point(600, 0));
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The 600x600 size matches the coordinate range of the points, so every computed point
        // lies on this bitmap.
        Bitmap bitmapMaster = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmapMaster.eraseColor(Color.WHITE);
        Canvas canvasMaster = new Canvas(bitmapMaster);

        context = activity;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        preview = new ImageView(context);
        linearLayout.addView(preview);
        preview.setLayoutParams(new LinearLayout.LayoutParams(600, 600));

        Paint paint = new Paint();
        int color;
        switch (prefix){
            case "r": color = Color.RED; break;
            case "g": color = Color.GREEN; break;
            case "b": color = Color.BLUE; break;
            default: color = Color.BLACK; break;
        }

        paint.setColor(color);
        paint.setStrokeWidth(3);
        getPoints();
        // Connect consecutive control points
        for (int i = 0; i < points.size()-1; i++) {
            // There are always at least two points, so at least one segment is drawn.
            canvasMaster.drawLine(points.get(i).x, points.get(i).y, points.get(i + 1).x, points.get(i + 1).y, paint);
        }

        // The dots are drawn after the lines, so they sit on top of them.
        paint.setColor(Color.GRAY);
        for(Point point: points) {
            canvasMaster.drawCircle(point.x, point.y, 5, paint);
        }

        preview.setImageBitmap(bitmapMaster);

        // Build AlertDialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Preview");
        builder.setView(linearLayout);

        // The listener does nothing. Pressing the button only closes the dialog.
        builder.setPositiveButton("Back", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // Returning true reports the click as handled.
        return true;
    }
}
