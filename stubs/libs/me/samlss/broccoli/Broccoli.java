// Stands in for Broccoli (me.samlss.broccoli), which no Maven registry serves. Written for this app's
// calls: new Broccoli(color), addPlaceholders(views...), show(), removeAllPlaceholders(). While shown, each
// placeholder view gets a plain background of the colour; removing puts the views' own backgrounds back.
package me.samlss.broccoli;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Broccoli {
    private final int color;
    private final List<View> placeholders = new ArrayList<>();
    private final Map<View, Drawable> savedBackgrounds = new LinkedHashMap<>();

    public Broccoli(int color) {
        this.color = color;
    }

    public Broccoli addPlaceholders(View... views) {
        for (View v : views) {
            if (v != null && !placeholders.contains(v)) {
                placeholders.add(v);
            }
        }
        return this;
    }

    public void show() {
        for (View v : placeholders) {
            if (!savedBackgrounds.containsKey(v)) {
                savedBackgrounds.put(v, v.getBackground());
                v.setBackground(new ColorDrawable(color));
            }
        }
    }

    public void removeAllPlaceholders() {
        for (Map.Entry<View, Drawable> e : savedBackgrounds.entrySet()) {
            e.getKey().setBackground(e.getValue());
        }
        savedBackgrounds.clear();
        placeholders.clear();
    }
}
