/*
 * Shows five fixed labels in a plain list. A tap returns the 1-based position as a string, so
 * "Hand" at position 3 sends "4". Then the activity finishes.
 */
package com.quarifen.ghostcameraprank;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Lists the effect categories; picking one returns its number as "catname" with result 888. */
public class SubcatActivity extends ListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The order of the labels fixes the numbers sent back, so inserting a label renumbers
		// every category after it.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { "Ghost A", "Ghost B", "Ghost C", "Hand", "Blood" }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		setResult(888, new Intent().putExtra("catname", String.valueOf(position + 1)));
		finish();
	}
}
