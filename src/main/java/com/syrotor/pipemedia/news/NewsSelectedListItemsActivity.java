/*
 * Shows a fixed menu of RSS feed entries for one news source and lets the user save one of them as
 * a favourite. onCreate reads the source key from the "NEWS_TYPE" intent extra, fills news_list
 * through News, and binds that list to a ListView with NewsListAdapter. Tapping a row takes the
 * News_Item stored as the row's view tag and opens a confirmation dialog built by AlertDialogdata.
 * On "Yes", OnSelected writes the entry through NewsDataSource, NewsMainActivity is started, and
 * this screen finishes. The News_type field is read once and then used for three things: the
 * action bar title, which branch of News fills the list, and the prefix of the stored favourite
 * name.
 */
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
 * Extends the ActionBarSherlock fragment activity, so the action bar comes from
 * getSupportActionBar and menu callbacks use the ActionBarSherlock Menu and MenuItem types.
 */
public class NewsSelectedListItemsActivity extends SherlockFragmentActivity{

	/**
	 * Created once in onCreate; OnSelected opens it just before its single insert and closes it
	 * right after, so it is not held open between saves.
	 */
	private NewsDataSource news_data;
	/**
	 * Filled only by News, before the adapter is built; if the source key matches no branch it
	 * stays empty and the screen shows no rows.
	 */
	private ArrayList<News_Item>news_list;
	private ListView listview;
	/**
	 * The raw string from the intent extra, for example "Reuters"; News compares it with equals,
	 * so case and spelling must match exactly.
	 */
	private String News_type;
	
	

	
	
	/**
	 * Order matters: the layout must be set before findViewById, the key must be read before News
	 * runs, and the list must be filled before the adapter is created because nothing notifies the
	 * adapter of later changes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.news_list);
	    // The home/up affordance enabled here is what gives android.R.id.home meaning in
	    // onOptionsItemSelected.
	    ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		// getExtras() returns null if the intent carried no extras, and that throws here; a
		// missing key gives null, which later throws inside News at news_type.equals.
		News_type = getIntent().getExtras().getString("NEWS_TYPE");
		// Logs the selected key under the literal tag "TAG".
		Log.i("TAG", "News_type"+News_type);
		// The title shows the key exactly as passed, for example "WashingtonPost" with no space
		// added.
		ab.setTitle(News_type);
		news_data = new NewsDataSource(this);
		news_list = new ArrayList<News_Item>();
		// The news_list layout must contain a ListView with id news_listview, or the cast yields
		// null and setAdapter throws.
		listview = (ListView)findViewById(R.id.news_listview);
		News(News_type);
		// Each row is inflated from row_newslist; the click handler only works if the adapter tags
		// every row view with its News_Item.
		NewsListAdapter adapter = new NewsListAdapter(this, R.layout.row_newslist, news_list);
		listview.setAdapter(adapter);
		// position and id are not used; the clicked entry is identified only through the view's
		// tag.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
					// rows carry their News_Item as the view tag
					Object ob = view.getTag();
					// Rows without a tag are ignored silently, so the tap does nothing and no
					// dialog opens.
					if(ob != null) {
						// Reads the tag a second time and casts it; a tag of any other type would
						// throw ClassCastException here.
						News_Item news_item = (News_Item) view.getTag();
						String name = news_item.getName();
						String url = news_item.getUrl();
						// The item's display name becomes the dialog title, so trailing spaces in
						// names such as "Nation " show there too.
						AlertDialogdata(name, url, news_item);
						
				
					}
			}
			});
	    
	}
	
	/**
	 * Adds no items of its own; the only action the bar handles is the home/up button.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)

	{
		return super.onCreateOptionsMenu(menu);

	}
	/**
	 * Returns true only for the home button, and false for any other item so it is not reported as
	 * consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishing pops this screen and returns to whatever launched it, with nothing saved.
			finish();
			handled = true;
			break;
		}
		return handled;

	}
	
	
	
	/**
	 * Builds and shows a modal Yes/No dialog for one entry; news_item is final so the anonymous
	 * click listener can capture it.
	 */
	protected void AlertDialogdata(String name, String url,
			final News_Item news_item) {
		
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(name);
		// setCancelable(false) stops the back key and outside taps from dismissing the dialog, so
		// the user has to choose one of the two buttons.
		alertDialogBuilder
		.setMessage("Add this news to favourites?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		// The steps run in order: the save finishes first, then the main screen is launched, then
		// this activity finishes, so pressing back on the main screen does not come back to this
		// list.
		public void onClick(DialogInterface dialog,int id) {
		// if this button is clicked, save the news, open the
		// main screen and close current activity
		
				OnSelected(news_item);
				// The intent carries no extras, so the main screen gets no hint of which entry was
				// just saved.
				Intent intent=new Intent(NewsSelectedListItemsActivity.this,NewsMainActivity.class);
				startActivity(intent);
				NewsSelectedListItemsActivity.this.finish();
			
		}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			// Cancelling only closes the dialog; the list and the activity stay as they were, and
			// another row can be tapped.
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
	 * Stores one favourite, named by joining the activity's key and the item name with a hyphen:
	 * key "Cnn" and name "World" give "Cnn-World", and the Google "Nation " entry gives
	 * "Google-Nation " with its trailing space. The third argument is the activity's News_type
	 * rather than news_item.getType(); the two agree because every branch of News sets each item's
	 * type to its own branch key.
	 */
	protected void OnSelected(News_Item news_item) {
		// Logs the item's own type field, which in practice matches News_type.
		Log.i("TAG", "Type="+news_item.getType());
		news_data.open();
		news_data.createNewsAcc(News_type+"-"+news_item.getName(), news_item.getUrl(), News_type);
		news_data.close();
		
		
	}

	/**
	 * Appends a hard-coded set of entries for the given key, in the order shown, which is also the
	 * row order on screen. Keys are matched with equals against "Yahoo", "Google", "Cnn",
	 * "Reuters", "Fox" and "WashingtonPost"; any other value adds nothing, and a null key throws.
	 */
	private void News(String news_type) {
		
		if(news_type.equals("Yahoo"))
		{
			
			// Each entry follows the same four steps: create, set the feed URL, set the display
			// name, set the type to the branch key, then add it to the list. A new entry should
			// keep that type equal to the key so OnSelected's stored type stays consistent.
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
			// The setName value is what the row shows and what OnSelected stores.
			News_Item google_world = new News_Item();
			// The query strings differ between entries in their ned, topic, pz, cf and hl
			// parameters; only the Nation entry uses ned=in, and only Technology and Science add
			// pz, cf and hl.
			google_world.setUrl("http://news.google.com/news?ned=us&topic=w&output=rss");
			google_world.setName("World");
			google_world.setType("Google");
			news_list.add(google_world);
			
			News_Item google_nation = new News_Item();
			google_nation.setUrl("http://news.google.com/news?ned=in&topic=n&output=rss");
			// The trailing space in this name, and in Technology, Health and Entertainment below,
			// is kept in the row text and in the stored favourite name.
			google_nation.setName("Nation ");
			google_nation.setType("Google");
			news_list.add(google_nation);
			
			News_Item google_technology = new News_Item();
			google_technology.setUrl("http://news.google.com/news?pz=1&cf=all&ned=us&hl=en&topic=tc&output=rss");
			google_technology.setName("Technology ");
			google_technology.setType("Google");
			news_list.add(google_technology);
			
			News_Item google_business = new News_Item();
			google_business.setUrl("http://news.google.com/news?ned=us&topic=b&output=rss");
			google_business.setName("Business");
			google_business.setType("Google");
			news_list.add(google_business);
			
			News_Item google_health = new News_Item();
			google_health.setUrl("http://news.google.com/news?ned=us&topic=m&output=rss");
			google_health.setName("Health ");
			google_health.setType("Google");
			news_list.add(google_health);
			
			News_Item google_sports = new News_Item();
			google_sports.setUrl("http://news.google.com/news?ned=us&topic=s&output=rss");
			google_sports.setName("Sports");
			google_sports.setType("Google");
			news_list.add(google_sports);
			
			News_Item google_entertainment = new News_Item();
			google_entertainment.setUrl("http://news.google.com/news?ned=us&topic=e&output=rss");
			google_entertainment.setName("Entertainment ");
			google_entertainment.setType("Google");
			news_list.add(google_entertainment);
			
			News_Item google_science = new News_Item();
			google_science.setUrl("http://news.google.com/news?pz=1&cf=all&ned=us&hl=en&topic=snc&output=rss");
			google_science.setName("Science");
			google_science.setType("Google");
			news_list.add(google_science);
			
			
			
			
		}
		else if(news_type.equals("Cnn"))
		{
			// This branch adds twenty entries; all but the last two use an edition_*.rss path.
			News_Item cnn_top_stories = new News_Item();
			cnn_top_stories.setUrl("http://rss.cnn.com/rss/edition.rss");
			cnn_top_stories.setName("Top Stories");
			cnn_top_stories.setType("Cnn");
			news_list.add(cnn_top_stories);
			
			News_Item cnn_world = new News_Item();
			cnn_world.setUrl("http://rss.cnn.com/rss/edition_world.rss");
			cnn_world.setName("World");
			cnn_world.setType("Cnn");
			news_list.add(cnn_world);
			
			News_Item cnn_africa = new News_Item();
			cnn_africa.setUrl("http://rss.cnn.com/rss/edition_africa.rss");
			cnn_africa.setName("Africa");
			cnn_africa.setType("Cnn");
			news_list.add(cnn_africa);
			
			News_Item cnn_americas = new News_Item();
			cnn_americas.setUrl("http://rss.cnn.com/rss/edition_americas.rss");
			cnn_americas.setName("Americas");
			cnn_americas.setType("Cnn");
			news_list.add(cnn_americas);
			
			News_Item cnn_asia = new News_Item();
			cnn_asia.setUrl("http://rss.cnn.com/rss/edition_asia.rss");
			cnn_asia.setName("Asia");
			cnn_asia.setType("Cnn");
			news_list.add(cnn_asia);
			
			News_Item cnn_europe = new News_Item();
			cnn_europe.setUrl("http://rss.cnn.com/rss/edition_europe.rss");
			cnn_europe.setName("Europe");
			cnn_europe.setType("Cnn");
			news_list.add(cnn_europe);
			
			News_Item cnn_middle_east = new News_Item();
			cnn_middle_east.setUrl("http://rss.cnn.com/rss/edition_meast.rss");
			cnn_middle_east.setName("Middle East");
			cnn_middle_east.setType("Cnn");
			news_list.add(cnn_middle_east);
			
			News_Item cnn_us = new News_Item();
			cnn_us.setUrl("http://rss.cnn.com/rss/edition_us.rss");
			cnn_us.setName("U.S.");
			cnn_us.setType("Cnn");
			news_list.add(cnn_us);
			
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
			// These last two entries use a cnn_*.rss path instead of the edition_ prefix the
			// earlier ones use.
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
			// This branch adds fifteen entries, and most of its paths carry an IN prefix.
			News_Item reuters_top_news = new News_Item();
			reuters_top_news.setUrl("http://feeds.reuters.com/reuters/INtopNews");
			// Unlike the other names, this one has its own "Reuters_" prefix, so saving it stores
			// "Reuters-Reuters_Top News".
			reuters_top_news.setName("Reuters_Top News");
			reuters_top_news.setType("Reuters");
			news_list.add(reuters_top_news);
			
			News_Item reuters_business = new News_Item();
			reuters_business.setUrl("http://feeds.reuters.com/reuters/INbusinessNews");
			reuters_business.setName("Business");
			reuters_business.setType("Reuters");
			news_list.add(reuters_business);
			
			News_Item reuters_south_asia = new News_Item();
			reuters_south_asia.setUrl("http://feeds.reuters.com/reuters/INsouthAsiaNews");
			reuters_south_asia.setName("SouthAsia");
			reuters_south_asia.setType("Reuters");
			news_list.add(reuters_south_asia);
			
			News_Item reuters_world_news = new News_Item();
			reuters_world_news.setUrl("http://feeds.reuters.com/reuters/INworldNews");
			reuters_world_news.setName("WorldNews");
			reuters_world_news.setType("Reuters");
			news_list.add(reuters_world_news);
			
			News_Item reuters_entertainment = new News_Item();
			reuters_entertainment.setUrl("http://feeds.reuters.com/reuters/INentertainmentNews");
			reuters_entertainment.setName("Entertainment");
			reuters_entertainment.setType("Reuters");
			news_list.add(reuters_entertainment);
			
			News_Item reuters_bollywood = new News_Item();
			reuters_bollywood.setUrl("http://feeds.reuters.com/reuters/INbollywood");
			reuters_bollywood.setName("Bollywood");
			reuters_bollywood.setType("Reuters");
			news_list.add(reuters_bollywood);
			
			News_Item reuters_hollywood = new News_Item();
			reuters_hollywood.setUrl("http://feeds.reuters.com/reuters/INhollywood");
			reuters_hollywood.setName("Hollywood");
		reuters_hollywood.setType("Reuters");
			news_list.add(reuters_hollywood);
			
			News_Item reuters_world_of_sport = new News_Item();
			// This path is the only one in the branch without the IN prefix.
			reuters_world_of_sport.setUrl("http://feeds.reuters.com/reuters/worldOfSport");
			reuters_world_of_sport.setName("WorldOfSport");
			reuters_world_of_sport.setType("Reuters");
			news_list.add(reuters_world_of_sport);
			
			News_Item reuters_cricket = new News_Item();
			reuters_cricket.setUrl("http://feeds.reuters.com/reuters/INcricketNews");
			reuters_cricket.setName("Cricket");
			reuters_cricket.setType("Reuters");
			news_list.add(reuters_cricket);
			
			News_Item reuters_formula_one = new News_Item();
			reuters_formula_one.setUrl("http://feeds.reuters.com/reuters/INformulaOne");
			reuters_formula_one.setName("FormulaOne");
			reuters_formula_one.setType("Reuters");
			news_list.add(reuters_formula_one);
			
			News_Item reuters_golf = new News_Item();
			reuters_golf.setUrl("http://feeds.reuters.com/reuters/INgolf");
			reuters_golf.setName("Golf");
			reuters_golf.setType("Reuters");
			news_list.add(reuters_golf);
			
			News_Item reuters_technology = new News_Item();
			reuters_technology.setUrl("http://feeds.reuters.com/reuters/INtechnologyNews");
			reuters_technology.setName("Technology");
			reuters_technology.setType("Reuters");
			news_list.add(reuters_technology);
			
			News_Item reuters_health = new News_Item();
			reuters_health.setUrl("http://feeds.reuters.com/reuters/INhealth");
			reuters_health.setName("Health");
			reuters_health.setType("Reuters");
			news_list.add(reuters_health);
			
			News_Item reuters_lifestyle = new News_Item();
			reuters_lifestyle.setUrl("http://feeds.reuters.com/reuters/INlifestyle");
			reuters_lifestyle.setName("Lifestyle");
			reuters_lifestyle.setType("Reuters");
			news_list.add(reuters_lifestyle);
			
			News_Item reuters_oddly_enough = new News_Item();
			reuters_oddly_enough.setUrl("http://feeds.reuters.com/reuters/INoddlyEnoughNews");
			reuters_oddly_enough.setName("Oddly Enough");
			reuters_oddly_enough.setType("Reuters");
			news_list.add(reuters_oddly_enough);
			
		}
		
		else if(news_type.equals("Fox"))
		{
			// This branch adds twelve entries; most paths sit directly under /foxnews/, but
			// Lifestyle and Travel use deeper paths.
			News_Item fox_latest = new News_Item();
			fox_latest.setUrl("http://feeds.foxnews.com/foxnews/latest");
			fox_latest.setName("Latest");
			fox_latest.setType("Fox");
			news_list.add(fox_latest);
			
			News_Item fox_entertainment = new News_Item();
			fox_entertainment.setUrl("http://feeds.foxnews.com/foxnews/entertainment");
			fox_entertainment.setName("Entertainment");
			fox_entertainment.setType("Fox");
			news_list.add(fox_entertainment);
			
			News_Item fox_health = new News_Item();
			fox_health.setUrl("http://feeds.foxnews.com/foxnews/health");
			fox_health.setName("Health");
			fox_health.setType("Fox");
			news_list.add(fox_health);
			
			News_Item fox_lifestyle = new News_Item();
			fox_lifestyle.setUrl("http://feeds.foxnews.com/foxnews/section/lifestyle");
			fox_lifestyle.setName("Lifestyle");
			fox_lifestyle.setType("Fox");
			news_list.add(fox_lifestyle);
			
			News_Item fox_most_popular = new News_Item();
			fox_most_popular.setUrl("http://feeds.foxnews.com/foxnews/most-popular");
			// The hyphen in this name also appears in the stored name, giving "Fox-Most-popular",
			// which has two hyphens.
			fox_most_popular.setName("Most-popular");
			fox_most_popular.setType("Fox");
			news_list.add(fox_most_popular);
			
			News_Item fox_politics = new News_Item();
			fox_politics.setUrl("http://feeds.foxnews.com/foxnews/politics");
			fox_politics.setName("Politics");
			fox_politics.setType("Fox");
			news_list.add(fox_politics);
			
			News_Item fox_scitech = new News_Item();
			fox_scitech.setUrl("http://feeds.foxnews.com/foxnews/scitech");
			fox_scitech.setName("Scitech");
			fox_scitech.setType("Fox");
			news_list.add(fox_scitech);
			
			News_Item fox_sports = new News_Item();
			fox_sports.setUrl("http://feeds.foxnews.com/foxnews/sports");
			fox_sports.setName("Sports");
			fox_sports.setType("Fox");
			news_list.add(fox_sports);
			
			News_Item fox_travel = new News_Item();
			fox_travel.setUrl("http://feeds.foxnews.com/foxnews/internal/travel/mixed");
			fox_travel.setName("Travel");
			fox_travel.setType("Fox");
			news_list.add(fox_travel);
			
			News_Item fox_national = new News_Item();
			fox_national.setUrl("http://feeds.foxnews.com/foxnews/national");
			fox_national.setName("National");
			fox_national.setType("Fox");
			news_list.add(fox_national);
			
			News_Item fox_video = new News_Item();
			fox_video.setUrl("http://feeds.foxnews.com/foxnews/video");
			fox_video.setName("Video");
			fox_video.setType("Fox");
			news_list.add(fox_video);
			
			News_Item fox_world = new News_Item();
			fox_world.setUrl("http://feeds.foxnews.com/foxnews/world");
			fox_world.setName("World");
			fox_world.setType("Fox");
			news_list.add(fox_world);
			
			
		}
		else if(news_type.equals("WashingtonPost"))
		{
			
			// The key has to be the single word "WashingtonPost" to reach this branch, which adds
			// seven entries.
			News_Item was_politics = new News_Item();
			was_politics.setUrl("http://feeds.washingtonpost.com/rss/politics");
			was_politics.setName("Politics");
			was_politics.setType("WashingtonPost");
			news_list.add(was_politics);
			
			News_Item was_sports = new News_Item();
			was_sports.setUrl("http://feeds.washingtonpost.com/rss/sports");
			was_sports.setName("Sports");
			was_sports.setType("WashingtonPost");
			news_list.add(was_sports);
			
			News_Item was_national = new News_Item();
			was_national.setUrl("http://feeds.washingtonpost.com/rss/national");
			was_national.setName("National");
			was_national.setType("WashingtonPost");
			news_list.add(was_national);
			
			News_Item was_world = new News_Item();
			was_world.setUrl("http://feeds.washingtonpost.com/rss/world");
			was_world.setName("World");
			was_world.setType("WashingtonPost");
			news_list.add(was_world);
			
			News_Item was_business = new News_Item();
			was_business.setUrl("http://feeds.washingtonpost.com/rss/business");
			was_business.setName("Business");
			was_business.setType("WashingtonPost");
			news_list.add(was_business);
			
			News_Item was_lifestyle = new News_Item();
			was_lifestyle.setUrl("http://feeds.washingtonpost.com/rss/lifestyle");
			was_lifestyle.setName("Lifestyle");
			was_lifestyle.setType("WashingtonPost");
			news_list.add(was_lifestyle);
			
			// This is the last entry of the final branch; no else follows it, so an unmatched key
			// leaves news_list empty.
			News_Item was_entertainment = new News_Item();
			was_entertainment.setUrl("http://feeds.washingtonpost.com/rss/entertainment");
			was_entertainment.setName("Entertainment");
			was_entertainment.setType("WashingtonPost");
			news_list.add(was_entertainment);
			
			
		}
		
		
		
		
		
		
		
		
		
		
		
	}

}
