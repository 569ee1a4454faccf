package com.syrotor.pipemedia.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.NewsListAdapter;
import com.syrotor.pipemedia.database.NewsDataSource;
import com.syrotor.pipemedia.items.News_Item;

import java.util.ArrayList;

/**
 * Lists the feeds of one news source chosen by the NEWS_TYPE extra. Tapping a feed asks whether to
 * save it as a favourite through NewsDataSource.
 */
public class NewsSelectedListItemsActivity extends SherlockFragmentActivity{

	/**
	 * Opened and closed only inside OnSelected.
	 */
	private NewsDataSource news_data;
	private ArrayList<News_Item>news_list;
	private ListView listview;
	/**
	 * Used as the action bar title, to pick which feeds News() adds, and as the prefix of the
	 * stored favourite name.
	 */
	private String News_type;
	
	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.news_list);
	    ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		// Enables the up affordance whose click arrives as android.R.id.home in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		// The launching intent must carry a NEWS_TYPE string extra. News() calls equals on it, so
		// it must not be null, and it must exactly match one of the branch names there.
		News_type = getIntent().getExtras().getString("NEWS_TYPE");
		Log.i("TAG", "News_type"+News_type);
		// The raw type string is the title, e.g. "WashingtonPost".
		ab.setTitle(News_type);
		news_data = new NewsDataSource(this);
		news_list = new ArrayList<News_Item>();
		listview = (ListView)findViewById(R.id.news_listview);
		// news_list is fully built here, before it is handed to the adapter below.
		News(News_type);
		NewsListAdapter adapter = new NewsListAdapter(this, R.layout.row_newslist, news_list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
					// rows carry their News_Item as the view tag
					Object ob = view.getTag();
					// Rows whose view has no tag are ignored. Any tag that is set must be a
					// News_Item or the cast below fails.
					if(ob != null) {
						News_Item news_item = (News_Item) view.getTag();
						String name = news_item.getName();
						String url = news_item.getUrl();
						AlertDialogdata(name, url, news_item);
						
				
					}
			}
			});
	    
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)

	{
		// No items are inflated, so the action bar shows only the up affordance.
		return super.onCreateOptionsMenu(menu);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		switch (item.getItemId()) {
		// Up simply finishes this activity rather than starting a parent, returning to whatever
		// launched it.
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}
		// Any other item returns false, leaving it unhandled here.
		return handled;

	}
	
	
	
	/**
	 * Asks whether to save news_item as a favourite. Yes saves it and moves to the main screen,
	 * while No leaves the list as it was.
	 */
	protected void AlertDialogdata(String name, String url,
			final News_Item news_item) {
		
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(name);
		// The dialog cannot be cancelled, so Back or a touch outside does nothing. Only Yes or No
		// closes it.
		alertDialogBuilder
		.setMessage("Add this news to favourites?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
		// if this button is clicked, save the news, open the
		// main screen and close current activity
		
				OnSelected(news_item);
				// The favourite is written and the data source closed before the main screen is
				// started.
				Intent intent=new Intent(NewsSelectedListItemsActivity.this,NewsMainActivity.class);
				startActivity(intent);
				// Finishing removes this list from the back stack, so Back from the main screen
				// does not return to it.
				NewsSelectedListItemsActivity.this.finish();
			
		}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			// Nothing is written when No is chosen.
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
	
	protected void OnSelected(News_Item news_item) {
		Log.i("TAG", "Type="+news_item.getType());
		// The data source is opened only for this single write and closed right after, so it is
		// not held open while the activity lives.
		news_data.open();
		// The stored name is the source, a dash and the feed name, e.g. "Cnn-World" or
		// "Reuters-Reuters_Top News". It uses News_type rather than the item's type, which News()
		// always sets to the same string.
		news_data.createNewsAcc(News_type+"-"+news_item.getName(), news_item.getUrl(), News_type);
		news_data.close();
		
		
	}

	/**
	 * Fills news_list with the fixed feeds for one source, in the order they appear as rows. The
	 * match is exact and case-sensitive, so "cnn" or an unknown source adds nothing and the screen
	 * shows an empty list.
	 */
	private void News(String news_type) {
		
		// Yahoo gives 8 rows, Google 8, Cnn 20, Reuters 15, Fox 12 and WashingtonPost 7.
		if(news_type.equals("Yahoo"))
		{
			
			// Each item gets its type set to the same string as the branch, so type and News_type
			// always agree.
			News_Item yahoo_bus = new News_Item();
			yahoo_bus.setUrl("http://news.yahoo.com/rss/business");
			yahoo_bus.setName("Business");
			yahoo_bus.setType("Yahoo");
			news_list.add(yahoo_bus);
			
			News_Item yahoo_weather = new News_Item();
			yahoo_weather.setUrl("http://news.yahoo.com/rss/weather");
			yahoo_weather.setName("Weather");
			yahoo_weather.setType("Yahoo");
			news_list.add(yahoo_weather);
			
			News_Item yahoo_sci = new News_Item();
			yahoo_sci.setUrl("http://news.yahoo.com/rss/science");
			yahoo_sci.setName("Science");
			yahoo_sci.setType("Yahoo");
			news_list.add(yahoo_sci);
			
			News_Item yahoo_health = new News_Item();
			yahoo_health.setUrl("http://news.yahoo.com/rss/health");
			yahoo_health.setName("Health");
			yahoo_health.setType("Yahoo");
			news_list.add(yahoo_health);
			
			News_Item yahoo_poli = new News_Item();
			yahoo_poli.setUrl("http://news.yahoo.com/rss/politics");
			yahoo_poli.setName("Politics");
			yahoo_poli.setType("Yahoo");
			news_list.add(yahoo_poli);
			
			News_Item yahoo_sports = new News_Item();
			yahoo_sports.setUrl("http://news.yahoo.com/rss/sports");
			yahoo_sports.setName("Sports");
			yahoo_sports.setType("Yahoo");
			news_list.add(yahoo_sports);
			
			News_Item yahoo_world = new News_Item();
			yahoo_world.setUrl("http://news.yahoo.com/rss/world");
			yahoo_world.setName("World");
			yahoo_world.setType("Yahoo");
			news_list.add(yahoo_world);
			
			News_Item yahoo_ent = new News_Item();
			yahoo_ent.setUrl("http://news.yahoo.com/rss/entertainment");
			yahoo_ent.setName("Entertainment");
			yahoo_ent.setType("Yahoo");
			news_list.add(yahoo_ent);
			
			
			
		}
		else if(news_type.equals("Google"))
		{
			// The variable names here do not follow the categories. The setName value is what the
			// row shows and what OnSelected stores, e.g. google_bus is "World".
			News_Item google_bus = new News_Item();
			google_bus.setUrl("http://news.google.com/news?ned=us&topic=w&output=rss");
			google_bus.setName("World");
			google_bus.setType("Google");
			news_list.add(google_bus);
			
			News_Item google_weather = new News_Item();
			google_weather.setUrl("http://news.google.com/news?ned=in&topic=n&output=rss");
			// Some Google names keep a trailing space, and it carries into the stored name, e.g.
			// "Google-Nation ".
			google_weather.setName("Nation ");
			google_weather.setType("Google");
			news_list.add(google_weather);
			
			News_Item google_sci = new News_Item();
			google_sci.setUrl("http://news.google.com/news?pz=1&cf=all&ned=us&hl=en&topic=tc&output=rss");
			google_sci.setName("Technology ");
			google_sci.setType("Google");
			news_list.add(google_sci);
			
			News_Item google_health = new News_Item();
			google_health.setUrl("http://news.google.com/news?ned=us&topic=b&output=rss");
			google_health.setName("Business");
			google_health.setType("Google");
			news_list.add(google_health);
			
			News_Item google_poli = new News_Item();
			google_poli.setUrl("http://news.google.com/news?ned=us&topic=m&output=rss");
			google_poli.setName("Health ");
			google_poli.setType("Google");
			news_list.add(google_poli);
			
			News_Item google_sports = new News_Item();
			google_sports.setUrl("http://news.google.com/news?ned=us&topic=s&output=rss");
			google_sports.setName("Sports");
			google_sports.setType("Google");
			news_list.add(google_sports);
			
			News_Item google_world = new News_Item();
			google_world.setUrl("http://news.google.com/news?ned=us&topic=e&output=rss");
			google_world.setName("Entertainment ");
			google_world.setType("Google");
			news_list.add(google_world);
			
			News_Item google_ent = new News_Item();
			google_ent.setUrl("http://news.google.com/news?pz=1&cf=all&ned=us&hl=en&topic=snc&output=rss");
			google_ent.setName("Science");
			google_ent.setType("Google");
			news_list.add(google_ent);
			
			
			
			
		}
		else if(news_type.equals("Cnn"))
		{
			News_Item cnn_bus = new News_Item();
			cnn_bus.setUrl("http://rss.cnn.com/rss/edition.rss");
			cnn_bus.setName("Top Stories");
			cnn_bus.setType("Cnn");
			news_list.add(cnn_bus);
			
			News_Item cnn_weather = new News_Item();
			cnn_weather.setUrl("http://rss.cnn.com/rss/edition_world.rss");
			cnn_weather.setName("World");
			cnn_weather.setType("Cnn");
			news_list.add(cnn_weather);
			
			News_Item cnn_sci = new News_Item();
			cnn_sci.setUrl("http://rss.cnn.com/rss/edition_africa.rss");
			cnn_sci.setName("Africa");
			cnn_sci.setType("Cnn");
			news_list.add(cnn_sci);
			
			News_Item cnn_health = new News_Item();
			cnn_health.setUrl("http://rss.cnn.com/rss/edition_americas.rss");
			cnn_health.setName("Americas");
			cnn_health.setType("Cnn");
			news_list.add(cnn_health);
			
			News_Item cnn_poli = new News_Item();
			cnn_poli.setUrl("http://rss.cnn.com/rss/edition_asia.rss");
			cnn_poli.setName("Asia");
			cnn_poli.setType("Cnn");
			news_list.add(cnn_poli);
			
			News_Item cnn_sports = new News_Item();
			cnn_sports.setUrl("http://rss.cnn.com/rss/edition_europe.rss");
			cnn_sports.setName("Europe");
			cnn_sports.setType("Cnn");
			news_list.add(cnn_sports);
			
			News_Item cnn_world = new News_Item();
			cnn_world.setUrl("http://rss.cnn.com/rss/edition_meast.rss");
			cnn_world.setName("Middle East");
			cnn_world.setType("Cnn");
			news_list.add(cnn_world);
			
			News_Item cnn_ent = new News_Item();
			cnn_ent.setUrl("http://rss.cnn.com/rss/edition_us.rss");
			cnn_ent.setName("U.S.");
			cnn_ent.setType("Cnn");
			news_list.add(cnn_ent);
			
			News_Item cnn_bus1 = new News_Item();
			cnn_bus1.setUrl("http://rss.cnn.com/rss/edition_business.rss");
			cnn_bus1.setName("Business");
			cnn_bus1.setType("Cnn");
			news_list.add(cnn_bus1);
			
			News_Item cnn_tech = new News_Item();
			cnn_tech.setUrl("http://rss.cnn.com/rss/edition_technology.rss");
			cnn_tech.setName("Technology");
			cnn_tech.setType("Cnn");
			news_list.add(cnn_tech);
			
			News_Item cnn_space = new News_Item();
			cnn_space.setUrl("http://rss.cnn.com/rss/edition_space.rss");
			cnn_space.setName("Space");
			cnn_space.setType("Cnn");
			news_list.add(cnn_space);
			
			News_Item cnn_ente = new News_Item();
			cnn_ente.setUrl("http://rss.cnn.com/rss/edition_entertainment.rss");
			cnn_ente.setName("Entertainment");
			cnn_ente.setType("Cnn");
			news_list.add(cnn_ente);
			
			News_Item cnn_sport = new News_Item();
			cnn_sport.setUrl("http://rss.cnn.com/rss/edition_sport.rss");
			cnn_sport.setName("Sports");
			cnn_sport.setType("Cnn");
			news_list.add(cnn_sport);
			
			News_Item cnn_football = new News_Item();
			cnn_football.setUrl("http://rss.cnn.com/rss/edition_football.rss");
			cnn_football.setName("Football");
			cnn_football.setType("Cnn");
			news_list.add(cnn_football);
			
			News_Item cnn_golf = new News_Item();
			cnn_golf.setUrl("http://rss.cnn.com/rss/edition_golf.rss");
			cnn_golf.setName("Golf");
			cnn_golf.setType("Cnn");
			news_list.add(cnn_golf);
			
			News_Item cnn_motorsport = new News_Item();
			cnn_motorsport.setUrl("http://rss.cnn.com/rss/edition_motorsport.rss");
			cnn_motorsport.setName("Motorsport");
			cnn_motorsport.setType("Cnn");
			news_list.add(cnn_motorsport);
			
			News_Item cnn_tennis = new News_Item();
			cnn_tennis.setUrl("http://rss.cnn.com/rss/edition_tennis.rss");
			cnn_tennis.setName("Tennis");
			cnn_tennis.setType("Cnn");
			news_list.add(cnn_tennis);
			
			News_Item cnn_travel = new News_Item();
			cnn_travel.setUrl("http://rss.cnn.com/rss/edition_travel.rss");
			cnn_travel.setName("Travel");
			cnn_travel.setType("Cnn");
			news_list.add(cnn_travel);
			
			News_Item cnn_freevideo = new News_Item();
			cnn_freevideo.setUrl("http://rss.cnn.com/rss/cnn_freevideo.rss");
			cnn_freevideo.setName("Freevideo");
			cnn_freevideo.setType("Cnn");
			news_list.add(cnn_freevideo);
			
			News_Item cnn_latest = new News_Item();
			cnn_latest.setUrl("http://rss.cnn.com/rss/cnn_latest.rss");
			cnn_latest.setName("Latest");
			cnn_latest.setType("Cnn");
			news_list.add(cnn_latest);
			
		}
		else if(news_type.equals("Reuters"))
		{
			News_Item reuters_bus = new News_Item();
			reuters_bus.setUrl("http://feeds.reuters.com/reuters/INtopNews");
			reuters_bus.setName("Reuters_Top News");
			reuters_bus.setType("Reuters");
			news_list.add(reuters_bus);
			
			News_Item reuters_weather = new News_Item();
			reuters_weather.setUrl("http://feeds.reuters.com/reuters/INbusinessNews");
			reuters_weather.setName("Business");
			reuters_weather.setType("Reuters");
			news_list.add(reuters_weather);
			
			News_Item reuters_sci = new News_Item();
			reuters_sci.setUrl("http://feeds.reuters.com/reuters/INsouthAsiaNews");
			reuters_sci.setName("SouthAsia");
			reuters_sci.setType("Reuters");
			news_list.add(reuters_sci);
			
			News_Item reuters_health = new News_Item();
			reuters_health.setUrl("http://feeds.reuters.com/reuters/INworldNews");
			reuters_health.setName("WorldNews");
			reuters_health.setType("Reuters");
			news_list.add(reuters_health);
			
			News_Item reuters_poli = new News_Item();
			reuters_poli.setUrl("http://feeds.reuters.com/reuters/INentertainmentNews");
			reuters_poli.setName("Entertainment");
			reuters_poli.setType("Reuters");
			news_list.add(reuters_poli);
			
			News_Item reuters_sports = new News_Item();
			reuters_sports.setUrl("http://feeds.reuters.com/reuters/INbollywood");
			reuters_sports.setName("Bollywood");
			reuters_sports.setType("Reuters");
			news_list.add(reuters_sports);
			
			News_Item reuters_world = new News_Item();
			reuters_world.setUrl("http://feeds.reuters.com/reuters/INhollywood");
			reuters_world.setName("Hollywood");
		reuters_world.setType("Reuters");
			news_list.add(reuters_world);
			
			News_Item reuters_ent = new News_Item();
			reuters_ent.setUrl("http://feeds.reuters.com/reuters/worldOfSport");
			reuters_ent.setName("WorldOfSport");
			reuters_ent.setType("Reuters");
			news_list.add(reuters_ent);
			
			News_Item reuters_bus1 = new News_Item();
			reuters_bus1.setUrl("http://feeds.reuters.com/reuters/INcricketNews");
			reuters_bus1.setName("Cricket");
			reuters_bus1.setType("Reuters");
			news_list.add(reuters_bus1);
			
			News_Item reuters_tech = new News_Item();
			reuters_tech.setUrl("http://feeds.reuters.com/reuters/INformulaOne");
			reuters_tech.setName("FormulaOne");
			reuters_tech.setType("Reuters");
			news_list.add(reuters_tech);
			
			News_Item reuters_space = new News_Item();
			reuters_space.setUrl("http://feeds.reuters.com/reuters/INgolf");
			reuters_space.setName("Golf");
			reuters_space.setType("Reuters");
			news_list.add(reuters_space);
			
			News_Item reuters_ente = new News_Item();
			reuters_ente.setUrl("http://feeds.reuters.com/reuters/INtechnologyNews");
			reuters_ente.setName("Technology");
			reuters_ente.setType("Reuters");
			news_list.add(reuters_ente);
			
			News_Item reuters_sport = new News_Item();
			reuters_sport.setUrl("http://feeds.reuters.com/reuters/INhealth");
			reuters_sport.setName("Health");
			reuters_sport.setType("Reuters");
			news_list.add(reuters_sport);
			
			News_Item reuters_football = new News_Item();
			reuters_football.setUrl("http://feeds.reuters.com/reuters/INlifestyle");
			reuters_football.setName("Lifestyle");
			reuters_football.setType("Reuters");
			news_list.add(reuters_football);
			
			News_Item reuters_golf = new News_Item();
			reuters_golf.setUrl("http://feeds.reuters.com/reuters/INoddlyEnoughNews");
			reuters_golf.setName("Oddly Enough");
			reuters_golf.setType("Reuters");
			news_list.add(reuters_golf);
			
		}
		
		else if(news_type.equals("Fox"))
		{
			News_Item fox_bus = new News_Item();
			fox_bus.setUrl("http://feeds.foxnews.com/foxnews/latest");
			fox_bus.setName("Latest");
			fox_bus.setType("Fox");
			news_list.add(fox_bus);
			
			News_Item fox_weather = new News_Item();
			fox_weather.setUrl("http://feeds.foxnews.com/foxnews/entertainment");
			fox_weather.setName("Entertainment");
			fox_weather.setType("Fox");
			news_list.add(fox_weather);
			
			News_Item fox_sci = new News_Item();
			fox_sci.setUrl("http://feeds.foxnews.com/foxnews/health");
			fox_sci.setName("Health");
			fox_sci.setType("Fox");
			news_list.add(fox_sci);
			
			News_Item fox_health = new News_Item();
			fox_health.setUrl("http://feeds.foxnews.com/foxnews/section/lifestyle");
			fox_health.setName("Lifestyle");
			fox_health.setType("Fox");
			news_list.add(fox_health);
			
			News_Item fox_poli = new News_Item();
			fox_poli.setUrl("http://feeds.foxnews.com/foxnews/most-popular");
			fox_poli.setName("Most-popular");
			fox_poli.setType("Fox");
			news_list.add(fox_poli);
			
			News_Item fox_sports = new News_Item();
			fox_sports.setUrl("http://feeds.foxnews.com/foxnews/politics");
			fox_sports.setName("Politics");
			fox_sports.setType("Fox");
			news_list.add(fox_sports);
			
			News_Item fox_world = new News_Item();
			fox_world.setUrl("http://feeds.foxnews.com/foxnews/scitech");
			fox_world.setName("Scitech");
			fox_world.setType("Fox");
			news_list.add(fox_world);
			
			News_Item fox_ent = new News_Item();
			fox_ent.setUrl("http://feeds.foxnews.com/foxnews/sports");
			fox_ent.setName("Sports");
			fox_ent.setType("Fox");
			news_list.add(fox_ent);
			
			News_Item fox_bus1 = new News_Item();
			fox_bus1.setUrl("http://feeds.foxnews.com/foxnews/internal/travel/mixed");
			fox_bus1.setName("Travel");
			fox_bus1.setType("Fox");
			news_list.add(fox_bus1);
			
			News_Item fox_tech = new News_Item();
			fox_tech.setUrl("http://feeds.foxnews.com/foxnews/national");
			fox_tech.setName("National");
			fox_tech.setType("Fox");
			news_list.add(fox_tech);
			
			News_Item fox_space = new News_Item();
			fox_space.setUrl("http://feeds.foxnews.com/foxnews/video");
			fox_space.setName("Video");
			fox_space.setType("Fox");
			news_list.add(fox_space);
			
			News_Item fox_ente = new News_Item();
			fox_ente.setUrl("http://feeds.foxnews.com/foxnews/world");
			fox_ente.setName("World");
			fox_ente.setType("Fox");
			news_list.add(fox_ente);
			
			
		}
		else if(news_type.equals("WashingtonPost"))
		{
			
			News_Item was_bus = new News_Item();
			was_bus.setUrl("http://feeds.washingtonpost.com/rss/politics");
			was_bus.setName("Politics");
			was_bus.setType("WashingtonPost");
			news_list.add(was_bus);
			
			News_Item was_weather = new News_Item();
			was_weather.setUrl("http://feeds.washingtonpost.com/rss/sports");
			was_weather.setName("Sports");
			was_weather.setType("WashingtonPost");
			news_list.add(was_weather);
			
			News_Item was_sci = new News_Item();
			was_sci.setUrl("http://feeds.washingtonpost.com/rss/national");
			was_sci.setName("National");
			was_sci.setType("WashingtonPost");
			news_list.add(was_sci);
			
			News_Item was_health = new News_Item();
			was_health.setUrl("http://feeds.washingtonpost.com/rss/world");
			was_health.setName("World");
			was_health.setType("WashingtonPost");
			news_list.add(was_health);
			
			News_Item was_poli = new News_Item();
			was_poli.setUrl("http://feeds.washingtonpost.com/rss/business");
			was_poli.setName("Business");
			was_poli.setType("WashingtonPost");
			news_list.add(was_poli);
			
			News_Item was_sports = new News_Item();
			was_sports.setUrl("http://feeds.washingtonpost.com/rss/lifestyle");
			was_sports.setName("Lifestyle");
			was_sports.setType("WashingtonPost");
			news_list.add(was_sports);
			
			News_Item was_world = new News_Item();
			was_world.setUrl("http://feeds.washingtonpost.com/rss/entertainment");
			was_world.setName("Entertainment");
			was_world.setType("WashingtonPost");
			news_list.add(was_world);
			
			
		}
		
		
		
		
		
		
		
		
		
		
		
	}

}
