/*
 * A builder-style file chooser shown in an AlertDialog. The with* calls set the options, build()
 * creates the dialog, and show() displays it and lists the start folder. open() keeps shown, the
 * Files behind each row in order, in step with the adapter's names, and the click listener and
 * ticked() index into it. Tick state lives in the ListView, so it is reset whenever a folder is
 * opened.
 */
package com.gcam.simple.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A file chooser dialog: folders first (and ".." to go up), then the files that match the filter.
 * With a multiple count above 1 the files are ticked and OK hands on the ticked ones.
 */
public class ChooserDialog {
    /**
     * onChoosePath is called for a single pick. onChoosePathList is called on OK in multiple mode;
     * its default does nothing.
     */
    public interface Result {
        void onChoosePath(String path, File pathFile);

        default void onChoosePathList(List<File> files) {
        }
    }

    private Context context;
    private String title;
    private boolean dirOnly, allowHidden;
    private Pattern filter;
    private File folder;
    /**
     * 1 (or less) means single choice: a tap on a file picks it at once.
     */
    private int multipleCount = 1;
    private Result result;
    private AlertDialog dialog;
    private final List<File> shown = new ArrayList<>();

    public ChooserDialog with(Context context) { this.context = context; return this; }

    public ChooserDialog withTitle(String title) { this.title = title; return this; }

    public ChooserDialog withFilterRegex(boolean dirOnly, boolean allowHidden, String regex) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        // matches() must cover the whole name, and case is ignored, so ".*\\.cube" accepts
        // "warm.CUBE". open() tests this filter on every file that is not a folder, so it must be
        // set before show().
        this.filter = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return this;
    }

    /**
     * The folder listed by show(); it is also updated as the user navigates.
     */
    public ChooserDialog withStartFile(String path) { this.folder = new File(path); return this; }

    public ChooserDialog withMultipleCount(int count) { this.multipleCount = count; return this; }

    public ChooserDialog withChosenListener(Result result) { this.result = result; return this; }

    public ChooserDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1), null)
                .setNegativeButton(android.R.string.cancel, null);
        // An OK button exists only in multiple mode and hands on the files ticked in the current
        // folder.
        if (multipleCount > 1) builder.setPositiveButton(android.R.string.ok, (d, which) -> result.onChoosePathList(ticked()));
        dialog = builder.create();
        return this;
    }

    /**
     * Requires build() first, and runs on the main thread because it shows the dialog.
     */
    public AlertDialog show() {
        dialog.show();
        ListView list = dialog.getListView();
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Positions map straight onto shown, because names was built in the same order.
            File file = shown.get(position);
            if (file.isDirectory()) {
                open(file);
            } else if (multipleCount <= 1) {
                dialog.dismiss();
                result.onChoosePath(file.getAbsolutePath(), file);
            } else if (ticked().size() > multipleCount) {
                list.setItemChecked(position, false);
            }
        });
        // The list view exists only once the dialog is showing, so the first listing happens after
        // dialog.show().
        open(folder);
        return dialog;
    }

    /** Lists a folder: ".." (unless it is the root), its folders, then its matching files. */
    private void open(File dir) {
        folder = dir;
        shown.clear();
        List<String> names = new ArrayList<>();
        // The ".." row is backed by the parent File, so a tap on it opens the parent like any
        // other folder.
        if (dir.getParentFile() != null) {
            shown.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable path or one that is not a folder; that folder
        // then shows only "..".
        if (files == null) files = new File[0];
        // Folders sort before files, then by name ignoring case, so "b/" comes before "A.cube".
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        for (File file : files) {
            if (!allowHidden && file.isHidden()) continue;
            // Folders always pass. In dirOnly mode every file is dropped; otherwise a file stays
            // only if its full name matches.
            if (!file.isDirectory() && (dirOnly || !filter.matcher(file.getName()).matches())) continue;
            shown.add(file);
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        ListView list = dialog.getListView();
        // Ticks do not carry over to a new folder, because positions now mean other files.
        list.clearChoices();
        list.setChoiceMode(multipleCount > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(context, multipleCount > 1 ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
    }

    private List<File> ticked() {
        List<File> files = new ArrayList<>();
        ListView list = dialog.getListView();
        // Ticked rows that are folders, including "..", are left out.
        for (int i = 0; i < shown.size(); i++) if (list.isItemChecked(i) && !shown.get(i).isDirectory()) files.add(shown.get(i));
        return files;
    }
}
