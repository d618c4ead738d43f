/*
 * Builds price, buy and sell query URLs and passes each one to sq.httpGet. The reply string goes
 * to toData, which parses a JSON array into Data objects holding food, cogs and tech values; buy
 * and sell keep only the first element.
 */
package com.syvadex.ew.entitys;

import android.app.Activity;
import android.content.Context;

import com.syvadex.squery.utility.S;

import org.json.JSONArray;
import org.json.JSONException;

public class DataHelper {
	private static final String TECH = "tech";
	private static final String COGS = "cogs";
	private static final String FOOD = "food";
	private S<Activity> sq;
	
	public static final String urlPrice = "http://game-market.example/price.php?produit=";
	public static final String urlBuy = "http://game-market.example/buy.php?";
	public static final String urlsell = "http://game-market.example/sell.php?";
	
	/**
	 * A context that is not an Activity throws ClassCastException at this cast.
	 */
	public DataHelper(Context ctx){
		sq = new S<Activity>((Activity)ctx);
	}
	public Data[] get(int number){
		String s = sq.httpGet(urlPrice + number);
		return toData(number, s);
	}
	public Data sell(int id,double qte){
		Data data = null;
		String url = "http://game-market.example/sell.php?id=" + id + "&qte=" + qte;
		String s = sq.httpGet(url);
		// A null reply skips parsing. A null array from toData makes the [0] index throw, which is
		// caught, so the caller gets null in both cases.
		if(s != null)
			try{
				data = this.toData(1, s)[0];
			}catch(Exception e){}
		
		return data;
	}
	public Data buy(int id,int qte){
		Data data = null;
		String url = "http://game-market.example/buy.php?id=" + id + "&qte=" + qte;
		String s = sq.httpGet(url);
		if(s!=null)
			try{
				data = this.toData(1, s)[0];
			}catch(Exception e){}
		
		return data;
	}
	/**
	 * The array has exactly number slots. A reply with fewer elements leaves null entries at the
	 * end, and a reply with more elements overflows the array, which the catch below turns into
	 * null.
	 */
	public Data[] toData(int number,String s){
		Data[] data = new Data[number];
		JSONArray jArray;
		try {
			jArray = new JSONArray(s);
			
			for(int i= 0; i < jArray.length(); i++){
				Data d = new Data();
				d.setFood(jArray.getJSONObject(i).getDouble(FOOD));
				d.setCogs(jArray.getJSONObject(i).getDouble(COGS));
				d.setTech(jArray.getJSONObject(i).getDouble(TECH));
				data[i] = d;
			}
		} catch (Exception e) {
			// No reply, or any malformed element, discards the whole result rather than returning
			// a partial array.
			data = null;
		}
		return data;
	}
}
