/*
 * Shows a fixed list of news sources in one section and opens the article list of the chosen
 * source. onCreateView opens the news database, fills the list with six entries and builds a
 * sectioned adapter. RefreshNews rebuilds that adapter when the view is created, on each resume
 * and after a delete. A click on a row marked SELECTED opens NewsSelectedListItemsActivity with
 * the row's type. Any other tagged row asks whether to delete its stored item.
 */
package com.syrotor.pipemedia.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.SelectedNewsAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.database.NewsDataSource;
import com.syrotor.pipemedia.items.NewInfo;
import com.syrotor.pipemedia.items.SelectedNews;
import com.syrotor.pipemedia.items.TotalNewInfo;
import com.syrotor.pipemedia.news.NewsSelectedListItemsActivity;

import java.util.ArrayList;

public class  NewsFragment extends SherlockListFragment{
	private ListView list_view;
	/**
	 * Opened in onCreateView and used by the delete dialog. RefreshNews opens and closes it again.
	 */
	private NewsDataSource news_data;
	private SeparatedListAdapter separate_adapter;
	/**
	 * Filled once by FillSelectedNews. Every adapter that RefreshNews builds wraps this same list.
	 */
	private ArrayList<SelectedNews> selected_news_array;
	
	protected static final String TAG  = NewsFragment.class.getSimpleName();
	private SelectedNewsAdapter  SelectedNews_Adapter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_news, null);
            list_view= (ListView) v.findViewById(android.R.id.list);    
            news_data = new NewsDataSource(getActivity());
            news_data.open();
            selected_news_array= new ArrayList<SelectedNews>();
            FillSelectedNews();
            separate_adapter = new SeparatedListAdapter(getActivity());
            // RefreshNews reassigns separate_adapter, so the adapter set on the list view below is
            // the one RefreshNews builds, not this one.
            SelectedNews_Adapter = new SelectedNewsAdapter(getActivity(),R.layout.row_acc_info,selected_news_array);
            separate_adapter.addSection(" Add News to favourites " ,SelectedNews_Adapter);
            RefreshNews();
            list_view.setAdapter(separate_adapter);
            return v;
    }
  
    @Override
    public void onResume() {
            super.onResume();
            RefreshNews();
            
    }
    @Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the handle opened in onCreateView.
		news_data.close();

	}
    @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Only rows whose view tag holds a TotalNewInfo are handled; untagged rows do nothing.
		Object obj = v.getTag();
		if( obj== null)
			return ;

		TotalNewInfo total = (TotalNewInfo)v.getTag();
		// Mode SELECTED marks a news source entry. Its type string becomes NEWS_TYPE for the
		// article list screen.
		if(total.getAccount_Mode().equals("SELECTED"))
		{
			SelectedNews selected_news =  total.getSelected();
			String Type = selected_news.getNews_Type();
			Intent intent = new Intent(getActivity(),NewsSelectedListItemsActivity.class);
			intent.putExtra("NEWS_TYPE", Type);
			startActivity(intent);
			return ;
		}
		// Any other mode means a stored news item, which is offered for deletion.
		NewInfo news_info =total.getLogged();
		AlertDialogdata(news_info);
	}
    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons.
     */
    protected  void AlertDialogdata(final NewInfo news_info)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(" pIpeMedia ");
		alertDialogBuilder
		.setMessage("You want to delete this news item ?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				// if this button is clicked, delete the news item
				// and refresh the list
				news_data.deleteNewsAcc(news_info);
				RefreshNews();
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				// if this button is clicked, just close
				// the dialog box and do nothing
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

/**
 * Builds a new single-section adapter over selected_news_array and sets it as the fragment's list
 * adapter.
 */
private void RefreshNews()
{
	news_data.open();
    news_data.close();	
    
    // A new adapter is built on each call over the same selected_news_array.
    separate_adapter = new SeparatedListAdapter(getActivity());
    SelectedNews_Adapter = new SelectedNewsAdapter(getActivity(),R.layout.row_acc_info,selected_news_array);
    
    separate_adapter.addSection(" Add News to favourites " ,SelectedNews_Adapter);

    setListAdapter(separate_adapter);
	separate_adapter.notifyDataSetChanged();
	SelectedNews_Adapter.notifyDataSetChanged();

}

/**
 * Adds six fixed entries whose display name and type are the same string. The type is what a click
 * passes on as NEWS_TYPE.
 */
private void FillSelectedNews()
{
	SelectedNews select_cnn= new SelectedNews();
	select_cnn.setNews_Name("Cnn");
	select_cnn.setNews_Type("Cnn");
	selected_news_array.add(select_cnn);
	
	SelectedNews select_google= new SelectedNews();
	select_google.setNews_Name("Google");
	select_google.setNews_Type("Google");
	selected_news_array.add(select_google);
	
	SelectedNews select_retu= new SelectedNews();
	select_retu.setNews_Name("Reuters");
	select_retu.setNews_Type("Reuters");
	selected_news_array.add(select_retu);
	
	SelectedNews select_yahoo= new SelectedNews();
	select_yahoo.setNews_Name("Yahoo");
	select_yahoo.setNews_Type("Yahoo");
	selected_news_array.add(select_yahoo);
	
	SelectedNews select_fox= new SelectedNews();		
	select_fox.setNews_Name("Fox");
	select_fox.setNews_Type("Fox");
	selected_news_array.add(select_fox);
	
	SelectedNews select_wash= new SelectedNews();		
	select_wash.setNews_Name("WashingtonPost");
	select_wash.setNews_Type("WashingtonPost");
	selected_news_array.add(select_wash);
	
}

}
