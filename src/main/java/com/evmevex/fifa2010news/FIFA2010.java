/*
 * Shows the timeline of one fixed Twitter account in a list, 20 tweets per page, with a "more"
 * footer that loads the next page. onCreate checks the network, shows a progress dialog, sets up
 * the list and starts a Fetching thread. That thread sends each status to mhandle, which runs on
 * the UI thread, closes the current progress dialog and adds the row. The fields progress and
 * tweetPage are shared: the more button replaces them before it starts each fetch, and the thread
 * and handler read them later. Tapping a row offers to email the tweet or open its link, and the
 * menu offers feedback, about, mute and exit.
 */
package com.evmevex.fifa2010news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.TwitterStream;

public class FIFA2010 extends Activity {
	ArrayList<Status> tweets=new ArrayList<Status>();
	CustomListAdapter mAdapter;
	ListView list;
	View footer;
	TwitterStream twitterStream;
	/**
	 * Numeric account id whose timeline getUserTimeline requests.
	 */
	int twitterID=38839266;
	/**
	 * One-based page number. The more button increments it before it starts a fetch, which reads
	 * it when run executes, so the first tap loads page 2, tweets 21–40.
	 */
	int tweetPage=1;
	ProgressDialog progress;
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and
	 * handleMessage runs where views may be touched. Each message dismisses progress, so the
	 * dialog closes when the first tweet of a page arrives.
	 */
	public Handler mhandle=new Handler()
	{
		  @SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		  {			   
			  progress.dismiss();
			  	Status status=(Status)msg.obj;
				mAdapter.add(status);
			   	mAdapter.notifyDataSetChanged();	   	   
		  }      
	};
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {	
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Without a connection, only the error dialog appears; list, progress, mAdapter and player
        // stay null.
        if(!is_Internet(this))
    	{
    		display_networkError();
    	}
    	else
    	{
    		progress=new ProgressDialog(this);
    		 progress.setMessage("Loading. Please wait...");
    		 progress.setTitle("");
    	     progress.setIndeterminate(true);
    	     // The dialog can be cancelled, so Back closes it when a fetch delivers nothing.
    	     progress.setCancelable(true);
    	     progress.setOnCancelListener(new DialogInterface.OnCancelListener()
    	     {
				public void onCancel(DialogInterface dialog) {
			    	dialog.dismiss();
					
				}
			});
    	     progress.show();        
    	     list=(ListView)findViewById(R.id.list);
    	     footer=getLayoutInflater().inflate(R.layout.footer,null,false);
    	     Button moreB=(Button)footer.findViewById(R.id.moreB);
    	     moreB.setOnClickListener(new View.OnClickListener() 
    	     {			
				public void onClick(View v)
				{
					// Replaces the field, so the handler dismisses this dialog rather than the
					// first one. If the fetch returns nothing, it stays open until the user
					// cancels it.
					progress=new ProgressDialog(FIFA2010.this);
					 progress.setMessage("Loading. Please wait...");
					 progress.setTitle("");
				     progress.setIndeterminate(true);
				     progress.setCancelable(true);
				     progress.setOnCancelListener(new DialogInterface.OnCancelListener()
				     {
						public void onCancel(DialogInterface dialog) {
					    	dialog.dismiss();
							
						}
					});
				     progress.show();        
					// The increment must come before start, because the thread reads tweetPage
					// only inside run.
					tweetPage=tweetPage+1;
					Fetching fetch=new Fetching();
	    	   	    fetch.start();
					
				}
			});
    	    
    	     // The footer is added before setAdapter, since older list views accept footers only
    	     // before an adapter is set.
    	     list.addFooterView(footer);
    	      mAdapter=new CustomListAdapter(FIFA2010.this,R.layout.term_row,tweets);
    	      list.setBackgroundColor(Color.WHITE);  
    	 	    list.setAdapter(mAdapter);
    	 	   list.setDivider(getResources().getDrawable(R.drawable.divider));
    	 	    list.setDividerHeight(3);
    	 	    list.setDrawingCacheEnabled(true);
    	 	   // A white cache hint matching the background keeps rows from turning dark while
    	 	   // scrolling.
    	 	   list.setCacheColorHint(Color.WHITE);
    	 	   list.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	 	   {
				public void onItemClick(AdapterView<?> parent, View v,int position, long id)
				{
					// v is the row built by CustomListAdapter.getView, so these ids resolve inside
					// it, and the texts are the cleaned tweet and its link.
					TextView linkTV=(TextView)v.findViewById(R.id.linkTV);
					TextView detailsTV=(TextView)v.findViewById(R.id.dataTV);
					String url=""+linkTV.getText();
					String details=""+detailsTV.getText();
					displayChoices(url,details);
					
				}
			});
    	    
    	  	 
    	 	// The first fetch loads page 1; its rows clear the dialog that was shown above.
    	 	Fetching fetch=new Fetching();
    	  	    fetch.start();
    	 // Background music starts only on this connected path.
    	 player=MediaPlayer.create(this, R.raw.smallfifa);
         player.start();
    	}   
    	
    }
    private MediaPlayer player;
    /**
     * Releasing the player and nulling it means music does not return after a resume, because only
     * onCreate creates it.
     */
    @Override
    public void onPause()
    {
    	// player is only created when a network connection was found
    	if(player!=null)
    	{
    		player.stop();
    		player.release();
    		player=null;
    	}
    	super.onPause();
    }
    private void displayChoices(final String url,final String details)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(FIFA2010.this);
    	CharSequence[] choices={"share via email","get details"};
		 builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		 {
			public void onCancel(DialogInterface dialog) {
		    	dialog.dismiss();
				
			} 
		});
			 // Item 0 emails the tweet, and item 1 opens its link in a viewer.
			 builder.setItems(choices, new DialogInterface.OnClickListener() {

			            @SuppressWarnings("deprecation")
						public void onClick(DialogInterface dialog, int item)
			        {
			                        		            
			           if(item==0)
			           {
			        	   String message=details+"\n"+"link :"+url;
			        	   emailTweet(message);
			           }
			           else
			           {
			        	   Uri uri = Uri.parse (url);
			        	   Intent i = new Intent (Intent.ACTION_VIEW, uri);
			        	   // A tweet without a link leaves url empty, and no viewer takes that.
			        	   try
			        	   {
			        		   startActivity(i);
			        	   }
			        	   catch(ActivityNotFoundException e)
			        	   {
			        		   Toast.makeText(FIFA2010.this, "No link to open", Toast.LENGTH_SHORT).show();
			        	   }
			           }
			           
			        }
			    });
				    AlertDialog alert = builder.create();
				    alert.show();
    }
    /*************************fetch-Thread***********************************/
    class Fetching extends Thread
    {   	
    	/**
    	 * Runs off the UI thread, so the network call does not block the screen. Paging(tweetPage,
    	 * 20) asks for that page of 20 statuses, and each status goes to the handler as its own
    	 * message.
    	 */
    	@SuppressWarnings("unchecked")
		public void run()
    	{
    		// Unauthenticated client. A failed page adds no rows; its dialog is closed with a toast.
    		Twitter unauthenticatedTwitter = new TwitterFactory().getInstance();
		        	try
		        {
		        
			        	  List<Status> statuses = unauthenticatedTwitter.getUserTimeline(twitterID,
			        			  new Paging(tweetPage,20));
			        
			        	  for(Status status : statuses) 
			        	  {
			        		  // what is 0 and obj holds the status, which handleMessage casts
			        		  // back.
			        		  Message msg = mhandle.obtainMessage(0,status);	 
					    	    mhandle.sendMessage(msg);
			        		  
			        		 
			        	  }
		  		}catch(Exception e)
		  		{
		  			// The failure path hops to the UI thread through the handler, because the
		  			// dialog and the toast must be touched there.
		  			mhandle.post(new Runnable()
		  			{
		  				public void run()
		  				{
		  					progress.dismiss();
		  					Toast.makeText(FIFA2010.this, "Could not load the tweets", Toast.LENGTH_SHORT).show();
		  				}
		  			});
		  		}
    	}
    }  
    /************************network check**********************************/
    private void display_networkError()
    {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Network");
		
		String message="The application requires an internet connection. Please verify.";		
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which)
		   {}
		});
		alertDialog.show();
    }
    /**
     * Returns true only if the mobile or Wi-Fi network reports CONNECTED. A missing NetworkInfo
     * gives a null state, which matches neither test, and any other network type counts as
     * offline.
     */
    public static boolean is_Internet(Context context)
	{

		ConnectivityManager connec =(ConnectivityManager)
	     context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device without a mobile radio or without Wi-Fi has no NetworkInfo for that type.
		android.net.NetworkInfo mobileInfo=connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		android.net.NetworkInfo.State
		   mobile=mobileInfo==null?null:mobileInfo.getState();
		
		android.net.NetworkInfo wifiInfo=connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo.State
		   wifi=wifiInfo==null?null:wifiInfo.getState();

		if (mobile==android.net.NetworkInfo.State.CONNECTED)
	    {
	      return true;
	    }
		else if (wifi==android.net.NetworkInfo.State.CONNECTED)
		{
		   return true;
		}
		return false;
	}
    
  /*************************sending mail******************************************/
    private void emailTweet(String message)
	    {
	    	String subject="Interesting "+getResources().getString(R.string.app_name);    	
	    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	emailIntent.setType("plain/text");
    		// An empty recipient leaves the mail app for the user to address.
    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
    		startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	    }
    
    private void sendEmail()
    {
    	
    		// Opens a mail chooser with a fixed recipient, a subject built from the app name and
    		// an empty body.
    		String subject="Feedback "+getResources().getString(R.string.app_name);    			
    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    		emailIntent.setType("plain/text");
    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@appmaker.example"});
    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
    		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    	
    }
    /*****************************music play/stop*************************************/
    private void mute_player()
    {
          	    // player is null when there was no network at start or after onPause released it,
          	    // and then the toggle does nothing.
          	    if(player==null)
          	    {
          	    	return;
          	    }
          	    // The toggle flips between paused and playing and reports each change with a
          	    // toast.
          	    if(player.isPlaying()==true)
    	    	{
    	    		player.pause();
    	    		Toast.makeText(this, "Paused", Toast.LENGTH_SHORT).show();
    	    	}
    	    	else
    	    	{
    	    		player.start();
    	    		Toast.makeText(this, "Resumed", Toast.LENGTH_SHORT).show();
    	    	}
    }
    /************************************about********************************************/
    public void show_about()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		String message="developed by,\n\nJohn Doe \n\ncontact@appmaker.example \nwww.appmaker.example";		
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which)
		   {}
		});
		alertDialog.show();
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item ids 0–3 are the case labels that onOptionsItemSelected switches on.
        menu.add(0, 0, 0, "Feedback").setIcon(android.R.drawable.ic_dialog_email);        
        menu.add(0, 1, 0, "About").setIcon(android.R.drawable.ic_dialog_info);
        menu.add(0, 2, 0, "Mute").setIcon(android.R.drawable.ic_lock_silent_mode);
        menu.add(0, 3, 0, "Exit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {

	        switch (item.getItemId()) 
	        {

	            case 0:
	                sendEmail();	              	
	                break;
	                
	            case 1:            
	                show_about();
	                break;
	                        
	            case 2:
	            	mute_player();
	                break;
	                
	            case 3:	             	              
	              super.onDestroy();
	              // finish ends the activity, and the lifecycle then calls onPause, which releases
	              // the player.
	              finish();
	                break;
	               
	        }
	        // Returns true for every item, marking the selection as handled.
	        return true;
	}
}
