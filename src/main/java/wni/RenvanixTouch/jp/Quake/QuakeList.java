/*
 * Lists earthquakes grouped under date headings and lets the user pick one. The entries and the
 * index of the current selection arrive as Intent extras. addHeadder inserts a heading entry
 * whenever the calendar day changes. The adapter draws headings (link -100) as disabled rows and
 * quake entries as three-column cells, highlighting the selected one. Tapping an entry returns its
 * index in the original list as the "selected" result extra.
 */
package wni.RenvanixTouch.jp.Quake;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wni.RenvanixTouch.jp.R;

public class QuakeList extends ListActivity
{
	/**
	 * list is the original list without headings, so indexes returned to the caller refer to it
	 * and not to the adapter positions.
	 */
	private ArrayList<QuakeDataModel>	list;
	private QuakeDataModel					selected;

	private static class ViewHolder
	{
		View	view;
		TextView	date;
		TextView	spot;
		TextView	max;
	}
	private static class HeaderHolder
	{
		TextView title;
	}

	/**
	 * Builds two row types from one list, using isEnabled to choose between them. Each type keeps
	 * its child views in a holder stored as the row's tag.
	 */
	private class QuakeAdapter extends ArrayAdapter<QuakeDataModel>
	{
		private LayoutInflater	inflater; 

		public QuakeAdapter( Context context, List<QuakeDataModel> objects )
		{
			super(context, 0, objects);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{ 
			QuakeDataModel q = getItem(position);
			if( isEnabled(position) )
			{ 
				ViewHolder holder;
				
				if(convertView!=null && convertView.getId() == R.layout.quake_list_cell)
				{
					holder = (ViewHolder)convertView.getTag();
				}
				else
				{
					convertView = inflater.inflate(R.layout.quake_list_cell, parent, false);
					holder = new ViewHolder();
					
					holder.view	 = convertView.findViewById(R.id.quake_list_cell);
					holder.date	 = (TextView)convertView.findViewById(R.id.quake_list_date);
					holder.spot	 = (TextView)convertView.findViewById(R.id.quake_list_spot);
					holder.max	 = (TextView)convertView.findViewById(R.id.quake_list_max) ;
					
					convertView.setTag(holder);
				}
				// cellContent must contain at least three space-separated parts: date, place and
				// maximum value. Fewer parts throw an index exception.
				String[] str = q.cellContent.split(" ");
				
				holder.date.setText(str[0]);
				holder.spot.setText(str[1]);
				holder.max .setText(str[2]);

				// Entries are compared by reference, which works because selected is taken from
				// the same list object.
				if( q.equals( selected ) )
				{ 
					holder.view.setBackgroundResource(R.drawable.quake_list_cell_selected_bg);
				}
				else
				{
					holder.view.setBackgroundResource(R.drawable.quake_list_cell_bg);
				} 
			}
			else
			{
				HeaderHolder holder;
				if(convertView != null && convertView.getId() == R.layout.quake_list_cell_header)
				{
					holder = (HeaderHolder)convertView.getTag();
				}
				else
				{
					convertView = inflater.inflate( R.layout.quake_list_cell_header, parent, false );
					holder = new HeaderHolder();

					holder.title = (TextView)convertView.findViewById(R.id.quake_list_cell_title);
					convertView.setTag(holder);
				}

				holder.title.setText(q.title);
			}

			return convertView;
		}

		/**
		 * Heading rows are not clickable, so only quake entries reach the item click listener.
		 */
		@Override
		public boolean isEnabled( int position )
		{
			return getItem( position ).link != -100;
		}
	}

	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.quake_list);

		/* データ取り出し */
		list		= (ArrayList<QuakeDataModel>)getIntent().getSerializableExtra("list");
		int index	= getIntent().getIntExtra("selected",-1);

		// Index -1 (no extra) means nothing is highlighted.
		selected = index != -1 ? list.get(index) : null;
		
		/* セット */
		QuakeAdapter adapter = new QuakeAdapter(this, addHeadder(list));
		setListAdapter(adapter);

		/* イベントリスナーセット */
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view,
				int position, long id )
			{
				// 選択された項目を取得
				QuakeDataModel q = (QuakeDataModel)parent.getItemAtPosition( position );
				Intent i = new Intent();
				i.putExtra("selected", list.indexOf( q ));
				setResult(RESULT_OK, i);
				finish();
			}
		});

		/* クローズ */
		findViewById(R.id.quake_list_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		return;
	}

	/**
	 * Walks the list in order, and when an entry's day differs from the previous heading it adds a
	 * new heading row before the entry. Days are compared as text, so the input must already be
	 * grouped by date or repeated headings appear.
	 */
	private ArrayList<QuakeDataModel> addHeadder( ArrayList<QuakeDataModel> list )
	{
		ArrayList<QuakeDataModel> result = new ArrayList<QuakeDataModel>();

		String lastHeader = null;

		for( QuakeDataModel q : list )
		{
			Date date = null;

			// First format, minute precision, for example "2011年03月11日 14時46分頃".
			java.text.SimpleDateFormat sdf1 = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH時mm分頃");

			try
			{
				Log.e("QuakeList", "quake date = " + q.dateString);
				date = sdf1.parse( q.dateString );
			}
			catch( ParseException e )
			{
			}
			catch( NullPointerException e )
			{
			}
			   // Second format, with seconds. A failed parse leaves date as set by the first
			   // format, so either format is accepted.
			   java.text.SimpleDateFormat sdf2 = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH時mm分ss秒");

			try
			{
				Log.e("QuakeList", "quake date = " + q.dateString);
				date = sdf2.parse( q.dateString );
			}
			catch( ParseException e )
			{
			}
			catch( NullPointerException e )
			{
			}
			// Headings show only the day part, so entries on the same day share one heading.
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy年MM月dd日");
			String dateStr = sdf.format( date );

			if( !dateStr.equals( lastHeader ) )
			{
				result.add(  new QuakeDataModel(dateStr) );
				lastHeader = dateStr;
			}

			result.add( q );
		}

		return result;
	}
}
