/*
 * An ArrayAdapter whose row and drop-down views can come from a pluggable IViewCreator. Whenever
 * no creator is set or the creator returns null, it falls back to ArrayAdapter's own rendering.
 * The constructors only pass through to ArrayAdapter.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ModArrayAdapter<T> extends ArrayAdapter<T> {
	/**
	 * Builds the view for a position; the adapter is passed so the creator can call getItem, and
	 * returning null selects the default view.
	 */
	public interface IViewCreator<T> {
		View create(ModArrayAdapter<T> adapter, int position, View convertView, ViewGroup parent);
	}
	
	private IViewCreator<T>	_creator = null;
	
	public ModArrayAdapter(Context context)
	{
		super(context, 0);
	}

	public ModArrayAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
	}

	public ModArrayAdapter(Context context, int resource, int textViewResourceId)
	{
		super(context, resource, textViewResourceId);
	}

	public ModArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects)
	{
		super(context, resource, textViewResourceId, objects);
	}

	public ModArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects)
	{
		super(context, resource, textViewResourceId, objects);
	}

	public ModArrayAdapter(Context context, int textViewResourceId, List<T> objects)
	{
		super(context, textViewResourceId, objects);
	}

	public ModArrayAdapter(Context context, int textViewResourceId, T[] objects)
	{
		super(context, textViewResourceId, objects);
	}
	
	public IViewCreator<T> getCreator()
	{
		return this._creator;
	}
	
	public void setCreator(IViewCreator<T> viewCreator)
	{
		this._creator = viewCreator;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing creator and a null result both fall through to super.getView, which may reuse
		// convertView.
		View v = null;
		if (this._creator != null) {
			v = this._creator.create(this, position, convertView, parent);
		}
		if (v == null) {
			v = super.getView(position, convertView, parent);
		}
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// Drop-down rows use the same creator as main rows, so the creator can tell them apart
		// only through parent.
		if (this._creator != null) {
			v = this._creator.create(this, position, convertView, parent);
		}
		if (v == null) {
			v = super.getDropDownView(position, convertView, parent);
		}
		return v;
	}
	
}
