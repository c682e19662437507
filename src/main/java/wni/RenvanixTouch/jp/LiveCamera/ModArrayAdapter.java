/*
 * An ArrayAdapter whose list and drop-down row views can come from a pluggable IViewCreator. When
 * no creator is set, or the creator returns null for a position, the standard ArrayAdapter view
 * for that call is used instead. One creator serves both getView and getDropDownView and is not
 * told which of them called it.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ModArrayAdapter<T> extends ArrayAdapter<T> {

    public ModArrayAdapter(Context context) {
        super(context, 0);
    }

    public ModArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public ModArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ModArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ModArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ModArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
    }

    public ModArrayAdapter(Context context, int textViewResourceId, T[] objects) {
        super(context, textViewResourceId, objects);
    }

    /**
     * Receives the adapter so it can fetch items with getItem(position) and reuse convertView;
     * returning null defers to the default view.
     */
    public static interface IViewCreator<T> {
        public View create(ModArrayAdapter<T> adapter, int position, View convertView, ViewGroup parent);
    }
    
    private IViewCreator<T> _creator = null;
    
    public IViewCreator<T> getCreator() { return _creator; }
    public void setCreator(IViewCreator<T> _creator) { this._creator = _creator; }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        
        if(null != _creator) {
            v = _creator.create(this, position, convertView, parent);
        }
        // Null means either no creator or a declined row; both take the default path.
        if(null == v) {
            v = super.getView(position, convertView, parent);
        }
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = null;
        
        if(null != _creator) {
            v = _creator.create(this, position, convertView, parent);
        }
        // Same fallback as getView, but with the drop-down default.
        if(null == v) {
            v = super.getDropDownView(position, convertView, parent);
        }
        return v;
    }

}
