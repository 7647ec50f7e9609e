/*
 * Fills each cell of a table list from a TableInfo, and every cell uses the same layout. A
 * recycled cell view is reused when the list passes one in, and the layout is inflated otherwise.
 * The point value is shown as stored and the entry chips through the shared AppUtils formatter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnobex.rummy.R;

import java.util.List;

import model.TableInfo;
import utils.AppUtils;

/**
 * The grid of tables: each cell shows the table's point value and its entry chips.
 */
public class TableAdapter extends ArrayAdapter<TableInfo> {

    /**
     * Layout id given at construction, kept so getView can inflate the same layout for new cells.
     */
    private final int resource;

    public TableAdapter(Context context, int resource, List<TableInfo> tables) {
        super(context, resource, tables);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids a new inflation per scrolled cell; attach is false because
        // the list adds the returned view itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TableInfo table = getItem(position);
        AppUtils appUtils = AppUtils.getInstance();
        TextView point = view.findViewById(R.id.table_point);
        point.setTypeface(appUtils.typeface);
        point.setText("Point " + table.getPointValue());
        TextView entry = view.findViewById(R.id.table_entry);
        entry.setTypeface(appUtils.typeface);
        entry.setText("Entry " + appUtils.formatChips(table.getEntryChips()));
        return view;
    }
}
