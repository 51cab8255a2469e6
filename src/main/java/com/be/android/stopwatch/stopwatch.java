/*
 * A single-screen Android stopwatch that stores split or lap times in a local SQLite table and
 * shows them in a list, with average, fastest and slowest statistics. Touch listeners on three
 * image buttons drive a start, pause and reset state machine kept in the start and pause flags
 * plus startTime and stopTime. A chained CountDownTimer redraws the elapsed time while the
 * stopwatch runs. Each split goes through addItemDB, which writes a row, and then openDB, which
 * rereads every row newest first into parallel arrays, recomputes the statistics, rebuilds the
 * list adapter and restores splitposition from the newest row. Preferences for lap mode, font,
 * background and precision are read at creation and again when the settings screen returns.
 */
package com.be.android.stopwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class stopwatch extends Activity {
	ImageButton btnStopwatch1, btnStopwatchSplit1, btnStopwatchReset1;
	TextView txtStopwatch1, txtListviewText1, txtListviewText2;
	/**
	 * Tick period in ms passed to every MyCount; 100 ms gives ten display refreshes a second,
	 * which matches the tenths shown while running.
	 */
	int counterInterval = 100;
	/**
	 * Holds the current ticker; pause, reset and the lifecycle methods cancel whatever instance
	 * this field points to, and it is replaced whenever ticking restarts.
	 */
	static MyCount counter;
	/**
	 * With pause below, this encodes the state: both false is idle, start true with pause false is
	 * running, and both true is paused.
	 */
	boolean start = false; 
	boolean pause = false;
	/**
	 * Wall-clock ms that elapsed time is measured from; it is shifted forward on resume so paused
	 * time is excluded, and moved to now after each lap.
	 */
	long startTime = 0;
	/**
	 * Wall-clock ms of the last pause press, or of the last split stored while running.
	 */
	long stopTime = 0;
	/**
	 * Number of the newest stored split; openDB reloads it from the newest row, so numbering
	 * carries on across launches.
	 */
	int splitposition = 0;
	String splittime = "00:00:00.000";
	View mainlayout, lvwData;
	static final String MY_DB_NAME = "stopwatchDbnew";
	static final String MY_DB_TABLE = "stopwatchnew";
	/**
	 * Parallel arrays filled by openDB, with index 0 the newest row. durations holds each entry's
	 * stop - start in ms. Up to 100 rows fit.
	 */
	String [] splitPositions = new String[100];
	String [] splitTimes = new String[100];
	String [] startTimes = new String[100];
	String [] stopTimes = new String[100];
	String [] durationStrings = new String[100];
	Long [] durations = new Long[100];
	/**
	 * Scratch strings shared by addItemDB, openDB and statisticDialog; the three statistics
	 * strings are set by openDB and dropDatabase.
	 */
	String splitpositionString;
	String startTimeString;
	String stopTimeString;
	String averageTimeString;
	String fastestTimeString;
	String slowestTimeString;
	/**
	 * Read from the "lapmode" preference; it changes both the split button image and what a split
	 * press does.
	 */
	boolean lap;
	/**
	 * font takes 1 to 4 and styles both the main display and the list rows.
	 */
	int font, background, backgroundColor;
	/**
	 * From "stopwatch_precision", default 1000; 100 or 10 cut the millisecond digits when
	 * calculateTimeDifferenceCounter is called with counterBreak 0.
	 */
	int stopwatchPrecision;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        
        txtStopwatch1 = (TextView)findViewById(R.id.txtStopwatch1);
        btnStopwatch1 = (ImageButton)findViewById(R.id.btnStopwatch1);
        btnStopwatchSplit1 = (ImageButton)findViewById(R.id.btnStopwatchSplit1);
        btnStopwatchReset1  = (ImageButton)findViewById(R.id.btnStopwatchReset1);
        mainlayout = findViewById(R.id.mainlayout);
        lvwData = findViewById(R.id.lvwData);
        
        // Must run after the findViewById calls, because it sets images, typefaces and the
        // background on those views.
        GetPreferences();
        
        // The table has to exist before openDB queries it; openDB also restores splitposition and
        // the statistics.
        createDBAndDBTable();
		openDB();
		
		txtStopwatch1.setText("00:00:00.0");
        // A 60-second countdown ticking every counterInterval ms; onFinish chains a new one, so it
        // works as an endless ticker.
        counter = new MyCount(60000,counterInterval);
        
        btnStopwatch1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN changes state; ACTION_UP just swaps the button to its resting
				// image.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {				
					if (start == false && pause == false) {
						counter.start();						
						startTime = System.currentTimeMillis();	
						btnStopwatch1.setImageResource(R.drawable.btn_start_pressed);
						start = true;
					} 
					else if (start == true && pause == true) {								
						counter = new MyCount(60000,counterInterval);
						counter.start();
						long tempTime = System.currentTimeMillis() - stopTime;
						startTime = startTime + tempTime;
						pause = false;
						btnStopwatch1.setImageResource(R.drawable.btn_start_pressed);
					}	 		
					else if (start == true && pause == false) {
						counter.cancel();
						stopTime = System.currentTimeMillis();
						long timeDifference = stopTime - startTime;
						txtStopwatch1.setText(calculateTimeDifferenceCounter(0,timeDifference));    
						btnStopwatch1.setImageResource(R.drawable.btn_stop_pressed);
						pause = true;
					}
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP) { 
					if (pause == true)
						btnStopwatch1.setImageResource(R.drawable.btn_start_default);
					else 
						btnStopwatch1.setImageResource(R.drawable.btn_stop_default);						
				}				
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
        
        btnStopwatchSplit1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					// Lap mode while running: the row is stored and then timing restarts from now,
					// so each row holds only that lap's duration; a press while paused falls
					// through to the split branch.
					if (lap == true && pause == false) {
						btnStopwatchSplit1.setImageResource(R.drawable.btn_lap_pressed);
						if (start == true) {		
							// Numbering stops at 99; a press at 99 only shows a toast.
							if (splitposition<99) {
								splitposition++;	
								addItemDB();
								openDB();
								pause = false;
								// addItemDB has just set stopTime to now, so the next lap starts
								// where this one ended.
								startTime = System.currentTimeMillis();
							} else {
								toast("" +  getText(R.string.only99SplitTimes));
							}							
						}					
					} else {	
						btnStopwatchSplit1.setImageResource(R.drawable.btn_split_pressed);
						if (start == true) {
							
							if (splitposition<99) {
								splitposition++;
								addItemDB();
								openDB();
							} else {
								toast("" +  getText(R.string.only99SplitTimes));
							}	
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {  
					if (lap == true) {		
						btnStopwatchSplit1.setImageResource(R.drawable.btn_lap_default);
					} else 	{
						btnStopwatchSplit1.setImageResource(R.drawable.btn_split_default);				
					}					
				}
				return false;
			}
		});
        
        btnStopwatchReset1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnStopwatchReset1.setImageResource(R.drawable.btn_reset_pressed);
					// Run state is cleared only if a run exists; stored splits and splitposition
					// are left as they are.
					if (start == true) {
						counter.cancel();
						btnStopwatch1.setImageResource(R.drawable.btn_start_default);
						start = false; 
						pause = false;
						startTime = 0;
						stopTime = 0;
					}	
					txtStopwatch1.setText("00:00:00.0");
				} else if (event.getAction() == MotionEvent.ACTION_UP) { 
					btnStopwatchReset1.setImageResource(R.drawable.btn_reset_default);
				}
				return false;
			}
		});
        
		ListView list = (ListView) findViewById(R.id.lvwData);
		list.setTextFilterEnabled(true);
	      
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    	  // The list position indexes splitPositions because the adapter draws rows in that
	    	  // same order.
	    	  openDeleteView(splitPositions[position]);
	      }
	    });
    }

    /**
     * ID is the stored splitposition text with a trailing dot, for example "12.", which is cut to
     * "12" and parsed to 12 for both the title and the delete.
     */
    public void openDeleteView(final String ID)	{
    	CharSequence[] items = {getText(R.string.deleteID), getText(R.string.cancel)};
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	int lengthID = ID.length();
        String newID = ID.substring(0, lengthID-1); 
        int newIDint = Integer.parseInt(newID);
    	
    	builder.setTitle("Split ID: " + newIDint);
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	    	// Item 0 is delete; choosing item 1 just closes the dialog.
    	    	if (item==0) {
    	    		int lengthID = ID.length();
    	            String newID = ID.substring(0, lengthID-1); 
    	            int IDint = Integer.parseInt(newID);	            
    	            deleteItem(IDint);      	            
    	            // Reloading refreshes the list, the statistics and splitposition after the row
    	            // is gone.
    	            openDB();
    	    	}
    	    }
    	});
		AlertDialog alert = builder.create();
		alert.show();    	
    }

	/**
	 * Matches rows by the text addItemDB writes, the number followed by a dot, so ID 12 deletes
	 * every row stored as "12.".
	 */
	public void deleteItem(int ID)	{
    	SQLiteDatabase myDB = null;

    	try {
    		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
    		myDB.execSQL("DELETE FROM " + MY_DB_TABLE +
    				" WHERE splitposition='" + ID + ".'");          	    						        	
    	}
    	finally
    	{                	
    		if (myDB != null) {         		
    			myDB.close();  	
    		}    			
    	} 	
    }
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) { 
        // Saves the run state across activity recreation; the ticker itself is not saved, and
        // onResume restarts it from startTime.
        savedInstanceState.putBoolean("start", start); 
        savedInstanceState.putBoolean("pause", pause); 
        savedInstanceState.putLong("startTime", startTime); 
        savedInstanceState.putLong("stopTime", stopTime);
        savedInstanceState.putString("splitpositionString", splitpositionString);
        super.onSaveInstanceState(savedInstanceState);         
    } 
	
	@Override 
    public void onRestoreInstanceState(Bundle savedInstanceState) { 
        super.onRestoreInstanceState(savedInstanceState); 
        
        // Android calls this after onCreate and before onResume, so onResume sees the restored
        // flags.
        start = savedInstanceState.getBoolean("start"); 
        pause = savedInstanceState.getBoolean("pause"); 
        startTime = savedInstanceState.getLong("startTime"); 
        stopTime = savedInstanceState.getLong("stopTime");
        splitpositionString = savedInstanceState.getString("splitpositionString");
    } 
	
	@Override
    public void onPause() {
        super.onPause();
        
        try {
        	// Only a running stopwatch has a live ticker; elapsed time is still measured from
        	// startTime by the wall clock, so time keeps counting while the screen is hidden.
        	if (start == true && pause == false) {
        		counter.cancel();
        	} 
        } catch (Exception e) {
			Log.e("onPause", "Error onPause", e);
		}          
    }   
	
	@Override
    public void onStop() {
        super.onStop();
        
        try {
        	// Same as onPause; both may run in sequence, and cancelling an already cancelled
        	// CountDownTimer has no effect.
        	if (start == true && pause == false) {
        		counter.cancel();
        	} 
        } catch (Exception e) {
			Log.e("onStop", "Error onStop", e);
		}          
    }   
    
	@Override
    public void onResume() {
        super.onResume();
        
        try { 
        	// Running: a new ticker starts and the display is redrawn at once instead of waiting
        	// for the first tick.
        	if (start == true && pause == false) {
        		counter = new MyCount(60000,counterInterval);
            	counter.start();
            	long timeDifference = System.currentTimeMillis() - startTime;
    			txtStopwatch1.setText(calculateTimeDifferenceCounter(0,timeDifference));  
    			btnStopwatch1.setImageResource(R.drawable.btn_stop);
        	} 
        	else if (start == true && pause == true) {
        		long timeDifference = stopTime - startTime;
				txtStopwatch1.setText(calculateTimeDifferenceCounter(0,timeDifference));  
				btnStopwatch1.setImageResource(R.drawable.btn_start);
        	}
        } catch (Exception e) {
			Log.e("onResume", "Error onResume", e);
		}          
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
        // Request code 0 is the settings launch in onOptionsItemSelected; preferences are
        // reapplied whatever resultCode comes back.
        switch (requestCode) {
			case 0:
				GetPreferences();
				break;
        }
    }
    
    /**
     * Font, background and precision are stored as strings and parsed with Integer.valueOf; if a
     * parse throws, settings applied before that point keep their new values and later ones keep
     * their old ones.
     */
    private void GetPreferences() {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					
			lap = prefs.getBoolean("lapmode", false);
			if (lap==true) {
				btnStopwatchSplit1.setImageResource(R.drawable.btn_lap);
			} 
			else {
				btnStopwatchSplit1.setImageResource(R.drawable.btn_split);
			}
			
			// A value outside 1 to 4 leaves the current typeface and size unchanged.
			font = Integer.valueOf(prefs.getString("font", "1"));  
			if (font==1) {	
				Typeface tf = Typeface.DEFAULT; 
				txtStopwatch1.setTypeface(tf);	
				txtStopwatch1.setTextSize(50);
			}
			else if (font==2) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/quartz.ttf"); 
				txtStopwatch1.setTypeface(tf);
				txtStopwatch1.setTextSize(60);
			}
			else if (font==3) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/lato.ttf");
				txtStopwatch1.setTypeface(tf);
				txtStopwatch1.setTextSize(48);
			}
			else if (font==4) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/nunito.ttf"); 
				txtStopwatch1.setTypeface(tf);
				txtStopwatch1.setTextSize(44);
			}
			
			// 3 is a plain black background; values outside 1 to 3 leave the background as it is.
			background = Integer.valueOf(prefs.getString("background", "1")); 
			if (background==1) { 
				mainlayout.setBackgroundResource(R.drawable.background1);
			} else if (background==2) {
				mainlayout.setBackgroundResource(R.drawable.background2);
			} else if (background==3) {
				mainlayout.setBackgroundColor(Color.BLACK); 
			} 
			
			stopwatchPrecision = Integer.valueOf(prefs.getString("stopwatch_precision", "1000"));
		} 
		catch (Exception e) {
			Log.e("GetPreferences", "Error GetPreferences", e);
		}         
	}
    
    /**
     * Splits ms into zero-padded h:m:s.ms. Example: 3723456 gives ms 456, seconds 3723 % 60 = 3,
     * minutes 62 % 60 = 2, hours 1, so "01:02:03.456"; counterBreak 0 applies stopwatchPrecision,
     * and any other value gives tenths.
     */
    public String calculateTimeDifferenceCounter(int counterBreak, long timeDifference)	{
		int milliseconds = (int)(timeDifference % 1000);
		// Seconds and minutes are below 60 after the modulo, so they fit in a byte.
		byte seconds = (byte)((timeDifference / 1000) % 60);
		byte minutes = (byte)(((timeDifference / 1000) / 60) % 60);
		int hours = (int)(((timeDifference / 1000) / 60) / 60);
		String timeString = "00:00:00.0";
		String h = "00";
		String m = "00";
		String s = "00";
		String ms = "000";		
		
		if (hours < 10)
			h = "0" + hours;
		else 
			h = "" + hours;
		
		if (minutes < 10)
			m = "0" + minutes;
		else 
			m = "" + minutes;
		
		if (seconds < 10)
			s = "0" + seconds;
		else 
			s = "" + seconds;
		
		if (milliseconds < 10)
			ms = "00" + milliseconds;
		else if (milliseconds < 100)
			ms = "0" + milliseconds;
		else 
			ms = "" + milliseconds;
		
		// Beyond 99 hours every field shows zero and the shared ticker is cancelled.
		if (hours > 99) {
			h = "00";
			m = "00";
			s = "00";	
			ms = "000";
			counter.cancel();
		}	
		
		// milliseconds 0-999 -- ThousandthsSecs
		// milliseconds 00-99 -- HundredthsSecs
		// milliseconds 0-9   -- TenthsSecs
		if (counterBreak==0) { 			
			// Digits are cut, not rounded: 456 ms becomes "45" at precision 100 and "4" at
			// precision 10.
			if (stopwatchPrecision==10)
				ms = ms.substring(0, 1);
			else if (stopwatchPrecision==100)
				ms = ms.substring(0, 2);
		}
		else 
			ms = ms.substring(0, 1); // TenthsSecs
		
		timeString = h+":"+m+":"+s+"."+ms;		
		return timeString;		
	}
    
    /**
     * Inner timer that reads the activity's state directly; each tick draws elapsed time in
     * tenths.
     */
    public class MyCount extends CountDownTimer {
    	public MyCount(long millisInFuture, long countDownInterval) {
    		super(millisInFuture, countDownInterval);
    	}
    	
	    @Override
	    public void onFinish() {
	    	// When the 60 s run ends it draws once more and stores a new timer in counter, so a
	    	// later cancel through that field reaches the live instance.
	    	if (start == true) {
	    		long timeDifference = System.currentTimeMillis() - startTime;
	    		txtStopwatch1.setText(calculateTimeDifferenceCounter(1,timeDifference));     			
	    	}
	    	counter = new MyCount(60000,counterInterval);
	    	counter.start();
	    }
	
	    @Override
	    public void onTick(long millisUntilFinished) {
	    	// An exception while drawing is logged instead of escaping the timer callback.
	    	try {	    	
		    	if (start == true) {
		    		long timeDifference = System.currentTimeMillis() - startTime;
		    		txtStopwatch1.setText(calculateTimeDifferenceCounter(1,timeDifference));     			
		    	}
	    	} catch (Exception e) {
	    		Log.e("MyCount-onTick", "Error MyCount-onTick", e);
			}
	    }
	}
    
    /**
     * Formats the current local time as date, a spaced dash, then 24-hour time.
     */
    public static String timestamp() {        
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd - HH:mm:ss"); 
        Date currentDateTime = new Date(System.currentTimeMillis()); 
        String dateString = formatter.format(currentDateTime);        
        return dateString;
    }

    /**
     * Every column is text; start and stop times are stored as epoch-ms strings and parsed back to
     * long in openDB.
     */
    public void createDBAndDBTable() {
    	SQLiteDatabase myDB = null;
    	
    	try
    	{
    		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);

    		// IF NOT EXISTS makes this repeatable on each launch and after dropDatabase.
    		myDB.execSQL("CREATE TABLE IF NOT EXISTS "
    				+ MY_DB_TABLE
    				+ " (_id integer primary key autoincrement, splitposition varchar(5), splittime varchar(20), starttime varchar(20), stoptime varchar(20));");               	    						        	
    	}
    	finally
    	{
    		if (myDB != null) {
    			myDB.close();  	
    		}   			
    	}     	
    }
    
    
    /**
     * Builds a row from the current state: the position as "N.", the formatted split time, and raw
     * start and stop ms; the split time uses counterBreak 0, so it follows the precision setting.
     */
    public void addItemDB() {
    	splitpositionString = ""+ splitposition + ".";
    	String splittime;
    	if (pause == true)	{
    		long timeDifference = stopTime - startTime;
    		splittime = calculateTimeDifferenceCounter(0,timeDifference);    		
    		startTimeString = String.valueOf(startTime);
    		stopTimeString = String.valueOf(stopTime);
    	} else {
    		// Running: stopTime is set to now, which the lap branch relies on before moving
    		// startTime.
    		stopTime = System.currentTimeMillis();
    		long timeDifference = stopTime - startTime;
    		splittime = calculateTimeDifferenceCounter(0,timeDifference);
    		startTimeString = String.valueOf(startTime);
    		stopTimeString = String.valueOf(stopTime);
    	}    	

    	SQLiteDatabase myDB = null;

    	try {     		
    		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
    		myDB.execSQL("INSERT INTO "
    				+ MY_DB_TABLE
    				+ " (splitposition, splittime, starttime, stoptime) VALUES ('"
    				+ splitpositionString + "','" + splittime + "','" + startTimeString + "','" + stopTimeString + "');");                

    	}
    	catch (Exception e) {
			Log.e("addItemDB", "Error addItemDB", e);
		}     
    	finally	{        		
    		if (myDB != null) {         		
    			myDB.close();   
    		}   			
    	}
    }
   
    /**
     * Rows come back newest first, so index 0 is the newest. Example: durations 4000, 6000 and
     * 5000 give a total of 15000 and an average of 5000 ("00:00:05.000" at precision 1000),
     * fastest 4000 and slowest 6000.
     */
    public void openDB() {
    	SQLiteDatabase myDB = null;
		Cursor c;
		int i = 0,j = 0;
		long timeDifference = 0;
    	
    	try {
    		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);    		
    		c = myDB.rawQuery("SELECT _id, splitposition, splittime, starttime, stoptime FROM " 
    				+ MY_DB_TABLE + " ORDER BY _id DESC", null);   
    		
    		// Ties the cursor to the activity lifecycle until stopManagingCursor is called just
    		// before close.
    		startManagingCursor( c );
        	
    		while (c.moveToNext()) {
    			splitpositionString = c.getString(c.getColumnIndex("splitposition"));
    			splittime = c.getString(c.getColumnIndex("splittime"));
    			startTimeString = c.getString(c.getColumnIndex("starttime"));
    			stopTimeString = c.getString(c.getColumnIndex("stoptime"));
    			
    			splitPositions[i] = splitpositionString;
            	splitTimes[i] = splittime;
            	startTimes[i] = startTimeString;
            	stopTimes[i] = stopTimeString;
            	durationStrings[i] = "" + (Long.valueOf(stopTimeString)-Long.valueOf(startTimeString));
            	durations[i] = (Long.valueOf(stopTimeString)-Long.valueOf(startTimeString));
            	
            	// Running total of stop minus start, used for the average below.
            	timeDifference = timeDifference + (Long.valueOf(stopTimeString)-Long.valueOf(startTimeString));

            	i++;
            	j++;
            }
            // The j > 0 guard keeps the average from dividing by zero.
            if (j>0)	{
            	//calculate average time            	
				timeDifference = timeDifference/j;
				averageTimeString = calculateTimeDifferenceCounter(0,timeDifference); 
				
				//calculate fastest time
				long min = durations[0];

	            for (int k = 1; k < j; k++) {
	                if (durations[k] < min) {
	                    min = durations[k];
	                }
	            }
	            //calculate slowest time
				long max = durations[0];
	            for (int k = 1; k < j; k++) {
	                if (durations[k] > max) { 
	                    max = durations[k];
	                }
	            }
	              
				fastestTimeString = calculateTimeDifferenceCounter(0,min); 
				slowestTimeString = calculateTimeDifferenceCounter(0,max); 
			}
            else	{
				// With an empty table all three statistics fall back to zero text.
				averageTimeString = "00:00:00.0"; 
				fastestTimeString = "00:00:00.0"; 
				slowestTimeString = "00:00:00.0"; 
			}
			
            // Placeholder items set only the row count. getView reads splitPositions and
            // splitTimes by position.
            listItems.clear();
            
            for (int k = 0; k < j; k++) {	    			    
				Object object = new Object();
				listItems.add(object);	    
			}
		    
			ListView list = (ListView) findViewById(R.id.lvwData);
			// A new adapter is set on each reload, so the list redraws from the arrays just
			// filled.
			adapter = new ListItemsAdapter(listItems);
			list.setAdapter(adapter);
			
			// The newest row's number becomes splitposition: "7." becomes 7, so the next split is
			// numbered 8.
			if (j>0)	{
				int lengthsplitpositionString = splitPositions[0].length();
				String newsplitpositionString = splitPositions[0].substring(0, lengthsplitpositionString-1);
				splitposition = Integer.parseInt(newsplitpositionString);
			}
			else	{
				// With no rows, numbering starts again at 1 on the next split.
				splitposition = 0;
			}
			stopManagingCursor( c );
			c.close();
     		
    	}    	
    	finally
    	{               	
    		if (myDB != null) {
    			myDB.close();  
    		}   			
    	}    	
    }
    
    /**
     * Asks for confirmation; only the yes button drops the table.
     */
    public void dropDatabaseDialog() {        	
    	String title = "" + getText(R.string.clearAllSplitTimes);
		String note = "" + getText(R.string.areYouSure);			
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(title);
		alertbox.setMessage(note);
		alertbox.setPositiveButton(getText(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {  
				dropDatabase();
			}
		});	
		alertbox.setNegativeButton(getText(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {        
				//do nothing
			}			
		});			
		alertbox.show();
    }    
    
    /**
     * Removes every stored split at once, empties the list and resets the statistics; the arrays
     * keep old values, but the list shows none because its item count is zero.
     */
    public void dropDatabase() {
    	SQLiteDatabase myDB = null;
    	
    	try {
    		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
    		myDB.execSQL("DROP TABLE IF EXISTS "
    				+ MY_DB_TABLE
					+ ";");
    		
    		listItems.clear();
			ListView list = (ListView) findViewById(R.id.lvwData);
			adapter = new ListItemsAdapter(listItems);
			list.setAdapter(adapter);  
			splitposition = 0;
			
			averageTimeString = "00:00:00.0"; 
			fastestTimeString = "00:00:00.0"; 
			slowestTimeString = "00:00:00.0"; 
    	} 
    	finally {		
    		if (myDB != null) {         		
    			myDB.close();    			
    		}
    		// Recreates the empty table after closing, so later inserts and queries find it.
    		createDBAndDBTable();
    	}     	
    }
    
    /**
     * Shows the statistics as last computed by openDB or dropDatabase; they are not recomputed
     * here.
     */
    public void statisticDialog()	{
    	try {
	    	LayoutInflater factory = LayoutInflater.from(this);
			final View statisticDialogView = factory.inflate(R.layout.statisticdialog, null);
			final View statisticDialogTitleView = factory.inflate(R.layout.statisticdialogtitle, null);			
	    	String title = "" + getText(R.string.statistic);
			
			String note = getText(R.string.averageTime) + ":\n" + averageTimeString + 
						"\n\n" + 
						getText(R.string.fastestTime) + ": \n" + fastestTimeString + 
						"\n\n" + 
						getText(R.string.slowestTime) + ": \n" + slowestTimeString;

			AlertDialog.Builder alertbox = new AlertDialog.Builder(this); 	    	
			// Not cancelable, so only the OK button closes it.
			alertbox.setCancelable(false); 
			alertbox.setView(statisticDialogView);
			alertbox.setCustomTitle(statisticDialogTitleView);
			
			TextView txtStatisticDialogTitle = (TextView)statisticDialogTitleView.findViewById(R.id.txtStatisticDialogTitle);
			TextView txtStatisticDialogInfo = (TextView)statisticDialogView.findViewById(R.id.txtStatisticDialogInfo);
			txtStatisticDialogTitle.setText(title);
			txtStatisticDialogInfo.setText(note);
			alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int whichButton) {
					//do nothing
				}
			});	
			alertbox.show();
    	} catch (Exception e) {
			
    		}
    }
    
    /**
     * Yes finishes the activity; no just closes the dialog.
     */
    public void exitStopwatchDialog()	{
    	try {
	    	String title = "" + getText(R.string.exitStopwatch);
			String note = "" + getText(R.string.areYouSure);
	
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle(title);
			alertbox.setCancelable(false);
			alertbox.setMessage(note);
			alertbox.setPositiveButton(getText(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					finish();					
				}
			});
			alertbox.setNegativeButton(getText(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
				}
			});

			alertbox.show();
    	} catch (Exception e) {
			
    	}
    }
    
    public void toast(String note)
	{
    	Toast.makeText(getBaseContext(), note, Toast.LENGTH_SHORT).show(); 
	}
    
    /**
     * Simple message box with a single OK button that only closes it.
     */
    public void AlertDialog(String title, String note)
   	{         		
   		AlertDialog.Builder ad = new AlertDialog.Builder(this);
   		ad.setTitle(title);
   		ad.setMessage(note);
   		ad.setPositiveButton("OK", null);        
   		ad.show();           			
   	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {		
		//Key Code
		if (keyCode == KeyEvent.KEYCODE_BACK)	{
			exitStopwatchDialog();
		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			toast("KEYCODE_VOLUME_UP");
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			toast("KEYCODE_VOLUME_DOWN");

		return false;
	}  

    /**
     * Placeholder objects whose only role is to set the list's row count.
     */
    private List<Object> listItems = new ArrayList<Object>();
	private ListItemsAdapter adapter = null;
   
	/**
	 * The simple_list_item_1 layout given to the super constructor is not what gets drawn, since
	 * getView inflates list_items itself.
	 */
	private class ListItemsAdapter extends ArrayAdapter<Object> {
		public ListItemsAdapter(List<Object> items) {
			super(stopwatch.this, android.R.layout.simple_list_item_1, items);
		}	
		
		/**
		 * Inflates a new row on every call; text1 shows the "N." position and text2 the split time
		 * for the same index, sized to match the font preference.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.list_items, null);
						
			ViewHolder holder = new ViewHolder();
		    holder.text1 = (TextView)view.findViewById(R.id.text1);
		    holder.text2 = (TextView)view.findViewById(R.id.text2);
		
		    if (font==1) {	
				Typeface tf = Typeface.DEFAULT; 
				holder.text1.setTypeface(tf);
				holder.text2.setTypeface(tf);
				holder.text1.setTextSize(25);
				holder.text2.setTextSize(35);
			}
			else if (font==2) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/quartz.ttf"); 
				holder.text1.setTypeface(tf);
				holder.text2.setTypeface(tf);
				holder.text1.setTextSize(30);
				holder.text2.setTextSize(40);
			}
			else if (font==3) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/lato.ttf");
				holder.text1.setTypeface(tf);
				holder.text2.setTypeface(tf);
				holder.text1.setTextSize(20);
				holder.text2.setTextSize(30);
			}
			else if (font==4) {
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/nunito.ttf"); 
				holder.text1.setTypeface(tf);	
				holder.text2.setTypeface(tf);	
				holder.text1.setTextSize(20);
				holder.text2.setTextSize(30);
			}
			
			view.setTag(holder);
			
			holder.text1.setText(splitPositions[position]);
			holder.text2.setText(splitTimes[position]);
			
			return view;
		}
		
		private class ViewHolder {
			TextView text1;
			TextView text2;
		}		
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 0 to 3 match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 0, 0,   getString(R.string.clear)).setIcon(R.drawable.ic_menu_delete); 
		menu.add(Menu.NONE, 1, 1,   getString(R.string.settings)).setIcon(R.drawable.ic_menu_preferences); 
		menu.add(Menu.NONE, 2, 2,	getString(R.string.statistic)).setIcon(R.drawable.ic_menu_statistic); 
		menu.add(Menu.NONE, 3, 3,	getString(R.string.exit)).setIcon(R.drawable.ic_menu_close_clear_cancel); 		

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent stopwatchSettings1;
		
		switch (item.getItemId()) {			
			case 0:
				// Clearing is offered only when splitposition is above zero; the dialog does not
				// block, so the openDB call below runs before the user answers, and dropDatabase
				// refreshes the list itself.
				if (splitposition > 0)	{
					dropDatabaseDialog();
					openDB();
				}						
				else	{
					AlertDialog("", "" + getText(R.string.nosplittimeInTheDatabase));
				}					
				break;
			case 1:
				stopwatchSettings1 = new Intent(getBaseContext(), stopwatchSettings.class);
				// Request code 0 ties the result to the GetPreferences call in onActivityResult.
				startActivityForResult(stopwatchSettings1, 0);
				break;
			case 2:
				statisticDialog();				
				break;
			case 3:	
				exitStopwatchDialog();	
				break;
		}
		return false;
	}
}
