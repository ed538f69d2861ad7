/*
 * A full-screen panel that inflates its layout and opens a web link in a viewing activity when one
 * of five views is tapped. The banner and the first button share one link.
 */
package com.lanlaren.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlaren.Res;

public class FirstRunEducationView extends FrameLayout implements View.OnClickListener {
    public FirstRunEducationView(Context context) {
        super(context);

        // Inflating with this as root attaches the layout, so the later findViewById calls search
        // it.
        inflate(context, Res.layout.agc_first_run_education_view_layout, this);
        this.findViewById(Res.getIdID("banner")).setOnClickListener(this);
        this.findViewById(Res.getIdID("gcam_tools_btn")).setOnClickListener(this);
        this.findViewById(Res.getIdID("donate_btn")).setOnClickListener(this);
        this.findViewById(Res.getIdID("telegram_btn")).setOnClickListener(this);
        this.findViewById(Res.getIdID("telegram_photography_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved through Res on each click; views with no matching id fall through and
        // do nothing.
        if (v.getId() == Res.getIdID("banner") || v.getId() == Res.getIdID("gcam_tools_btn")) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://feed.example/post/2")));
        } else if (v.getId() == Res.getIdID("donate_btn")) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example")));
        } else if (v.getId() == Res.getIdID("telegram_btn")) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://feed.example/post/1")));
        } else if (v.getId() == Res.getIdID("telegram_photography_btn")) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/photography")));
        }
    }
}
