/*
 * Reads and writes the game's saved settings and counters in one private SharedPreferences file
 * named "my pref". A single shared instance keeps the Context from its first getInstance call, and
 * every getter and setter opens the file through it, so a value's setter and getter must use the
 * same key string. Setters call commit, which writes synchronously, so the value is stored when
 * the call returns. Getters fall back to a per-key default when the key was never written.
 */
package com.elbelix.skyfighters_33946900.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AppPreferences {

	
	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static AppPreferences instance;
	
	private Context context;
	
	
	private AppPreferences(Context context) {
		this.context = context;
	}
	
	/**
	 * Any context passed after the first call is ignored; the instance keeps using the first one.
	 */
	public static AppPreferences getInstance(Context context){
		if(instance==null){
			instance = new AppPreferences(context);
		}
		return instance;
	}
	
	public int getScore(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		// Score and high score live under separate keys "s" and "hs"; neither setter compares
		// them, so keeping the high score at or above the score is up to callers.
		return pref.getInt("s", 0);
	}
	
	public void setScore(int score){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("s", score);
		editor.commit();
	}
	
	public void setDate(long date){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong("date", date);
		editor.commit();
	}
	
	public void setColor(String color){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("color", color);
		editor.commit();
	}
	
	public void setSoundOn(boolean soundOn){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// The key contains a slash; isSoundOn reads the identical string, so renaming one without
		// the other makes the setting read back as its default.
		editor.putBoolean("soundon/off", soundOn);
		editor.commit();
	}
	
	public int getHighScore(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		return pref.getInt("hs", 0);
	}
	
	public void setHighScore(int hs){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("hs", hs);
		editor.commit();
	}
	
	public void setSkinName(String skin){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("cs", skin);
		editor.commit();
	}
	
	public void setReviewed(boolean isReview){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("isreviewed", isReview);
		editor.commit();
	}
	
	public void setRateCount(int count){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("rc", count);
		editor.commit();
	}
	
	public void setLiked(boolean liked){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("like", liked);
		editor.commit();
	}
	
	public boolean isSoundOn(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		// Defaults to true, so sound is on before anything is saved, unlike the other booleans
		// here, which default to false.
		return pref.getBoolean("soundon/off", true);
	}
	
	public void setHpCount(int hp){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("hpcount", hp);
		editor.commit();
	}

	public void setPurchased(boolean b){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("purchase", b);
		editor.commit();
	}
	
	public boolean isReviewed(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		return pref.getBoolean("isreviewed", false);
	}
	
	public int getRateCount(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		return pref.getInt("rc", 0);
	}
	
	public void setGamesPlayed(int gamesPlayed){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("gp", gamesPlayed);
		editor.commit();
	}
		
	public int getHpCount(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		// Defaults to 1, not 0, when hpcount was never saved.
		return pref.getInt("hpcount", 1);
	}
	
	public String getColor(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		// Falls back to "red" when no color was saved.
		return pref.getString("color", "red");
	}
	
	public boolean isLiked(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		return pref.getBoolean("like", false);
	}
	
	public boolean isPurchased(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		return pref.getBoolean("purchase", false);
	}
	
	public long getDate(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		// Returns 0 when no date was ever saved.
		return pref.getLong("date", 0);
	}
	
	public String getSkinName(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		return pref.getString("cs", "");
	}
	
	public int getGamesPlayed(){
		SharedPreferences pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
		// Defaults to 1, so a read before any setGamesPlayed call already reports one game.
		return pref.getInt("gp", 1);
	}
	
}
