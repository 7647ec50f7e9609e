package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One table of assets/tutorial.json: the chips per point, the chips needed to sit down and the
 * least chips the table is listed for.
 */
public class TableInfo {

    private final int pointValue;
    private final long entryChips;
    private final long minChips;
    private int chipPack;

    public TableInfo(JSONObject entry) throws JSONException {
        pointValue = entry.getInt("point");
        entryChips = entry.getLong("entry");
        minChips = entry.getLong("min");
    }

    public int getPointValue() {
        return pointValue;
    }

    public long getEntryChips() {
        return entryChips;
    }

    public long getMinChips() {
        return minChips;
    }

    public void setChipPack(int chipPack) {
        this.chipPack = chipPack;
    }
}
