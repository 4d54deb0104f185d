/*
 * Base cursor adapter that builds list rows and drop-down rows by inflating a layout resource with
 * a LayoutInflater fetched once in the constructor, leaving binding to subclasses. Both layout ids
 * start equal, and inflation passes the parent with attachToRoot false so the list view attaches
 * each row itself.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class LayoutCursorAdapter extends CursorAdapter {

    private int layoutId;
    private LayoutInflater inflater;
    private int dropDownLayoutId;

    @Deprecated
    public LayoutCursorAdapter(Context context, int layoutId, Cursor cursor,
                               boolean autoRequery) {
        super(context, cursor, autoRequery);

        this.layoutId = layoutId;
        this.dropDownLayoutId = layoutId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }

}
