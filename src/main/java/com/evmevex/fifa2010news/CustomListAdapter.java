package com.evmevex.fifa2010news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import twitter4j.Status;

    public class CustomListAdapter extends ArrayAdapter<Status>
{
    int resource;
    public CustomListAdapter(Context _context,int _resource,ArrayList<Status> status)
    {
    	// Only the context and layout id reach the superclass, so the adapter starts with no items
    	// and gains them only through add.
    	super(_context,_resource);
    	resource=_resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
		
     Status item=this.getItem(position);
     // The character class includes a space, so the match runs on across following words until it
     // reaches punctuation or the end of the text.
     String data=item.getText().replaceAll("via @[a-z A-Z 0-9]*", "");
     data=data.replaceAll("#[a-z A-Z 0-9 -]*", "");
     String link="";
     if(data.contains("http://"))
     {
    	 link=data.substring(data.indexOf("http://"));
    	 data=data.replace(link,"");
     }
     String time=item.getCreatedAt().toLocaleString();
     	RelativeLayout thisView;
    	// A reused convertView is assumed to be the RelativeLayout this method built earlier,
    	// which is why the cast below holds.
    	if(convertView==null)
    	{
    		thisView= new RelativeLayout(getContext());
    		LayoutInflater li;
			li=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(resource,thisView,true);    		
    	}
    	else
    	{
    		thisView=(RelativeLayout)convertView;
    	}
    	
    	TextView dataTV=(TextView)thisView.findViewById(R.id.dataTV);
    	TextView linkTV=(TextView)thisView.findViewById(R.id.linkTV);
    	TextView dateTV=(TextView)thisView.findViewById(R.id.dateTV);
    	dataTV.setText(data);
    	linkTV.setText(link);
    	dateTV.setText(time);
    	
    	return thisView;
    }
    	
}
